/*
 * A fragment that rebuilds its list from the Videos table each time it resumes. onCreateView
 * inflates the layout and opens the database once, and onResume reads every row into SavedVideo
 * objects and sets a fresh adapter. It also registers its activity with the PlayerLauncher
 * singleton, which starts the player from that activity.
 */
package belvirix.allformatvplayerapps;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * Lists the recorded plays from VideoDatabase. The list is read again on each resume, so a play
 * made meanwhile shows when the page comes back.
 */
public class RecentFragment extends Fragment {

    private ListView recentList;
    private VideoDatabase database;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.recent, container, false);
        recentList = (ListView) root.findViewById(R.id.recent_list);
        // Opened once per view; onResume reads from it and relies on this field being set first.
        database = new VideoDatabase(getActivity()).open();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume so the singleton holds the current activity before any row is
        // tapped.
        PlayerLauncher.getInstance().setActivity(getActivity());
        ArrayList<SavedVideo> videos = new ArrayList<>();
        Cursor cursor = database.queryVideos();
        // queryVideos has already moved to the first row
        if (cursor.getCount() > 0) {
            // The count check guards the do-while, which would otherwise read a row from an empty
            // cursor; with zero rows the list is simply empty.
            do {
                videos.add(new SavedVideo(
                        cursor.getString(cursor.getColumnIndexOrThrow("_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("path")),
                        cursor.getString(cursor.getColumnIndexOrThrow("alldata")),
                        cursor.getString(cursor.getColumnIndexOrThrow("postiondata")),
                        cursor.getString(cursor.getColumnIndexOrThrow("grouptypedata"))));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // A new adapter on each resume replaces whatever the list showed before.
        recentList.setAdapter(new VideoListAdapter(getActivity(), videos, getActivity()));
    }
}
