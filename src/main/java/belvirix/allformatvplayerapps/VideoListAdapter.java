/*
 * Feeds a ListView with saved videos (SavedVideo). Each row shows the file size and a Glide
 * thumbnail; the share button sends the file through a FileProvider, and the delete button asks
 * for confirmation, then removes the entry from VideoDatabase and from the list. Tapping a row
 * opens the player through PlayerLauncher with the video's stored position and group type. The
 * constructor opens the database, and the adapter keeps it open for its deletes.
 */
package belvirix.allformatvplayerapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class VideoListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<SavedVideo> videos;
	Activity activity;
	private VideoDatabase database;

	@Override
	public int getCount() {
		return videos.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the SavedVideo, so getItemAtPosition on
		// the ListView yields an index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class VideoViewHolder {
		TextView titleView;
		ImageView thumbView;
		ImageView deleteView;
		ImageView shareView;
	}

	public VideoListAdapter(Context context, ArrayList<SavedVideo> videos,
			Activity activity) {
		this.context = context;
		this.activity = activity;
		this.videos = videos;
		// The database is opened once here; open must run before any delete, since it sets the
		// database handle.
		database = new VideoDatabase(this.activity);
		database.open();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		// retrieve the item for every row is rendered
		View row;

		// A new row and holder are built on each call; convertView is not consulted.
		row = LayoutInflater.from(context).inflate(R.layout.saveitem, parent,
				false);
		VideoViewHolder viewHolder = new VideoViewHolder();

		viewHolder.titleView = row.findViewById(R.id.txtTitle);
		viewHolder.thumbView = row.findViewById(R.id.imgIcon);
		viewHolder.shareView = row.findViewById(R.id.share);
		viewHolder.deleteView = row.findViewById(R.id.delete);

		final String path = videos.get(position).getPath();

		// File.length returns 0 for a missing file, so such a row shows 0KB.
		int sizeKb = (int) (new File(path).length() / 1024);

		// Integer division truncates: 5,500,000 bytes gives 5371 KB, shown as 5MB, while exactly
		// 1024 KB still shows 1024KB.
		if (sizeKb > 1024) {
			int sizeMb = sizeKb / 1024;
			viewHolder.titleView.setText(sizeMb + "MB");
		} else {

			viewHolder.titleView.setText(sizeKb + "KB");
		}

		Glide.with(context).load(path)

				.centerCrop().into(viewHolder.thumbView);

		viewHolder.shareView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// to share video

				Intent shareIntent = new Intent(Intent.ACTION_SEND);

				shareIntent.setType("video/*");

				// The authority must match a FileProvider declared for this app; getUriForFile
				// throws IllegalArgumentException for a file outside its configured paths.
				shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, "belvirix.allformatvplayerapps.provider", new File(path)));

				// The read grant lets the receiving app open the content URI.
				shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

				activity.startActivity(Intent.createChooser(shareIntent,
						"Share Video"));

			}
		});
		viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (videos.size() > 0) {
					AlertDialog.Builder alert = new AlertDialog.Builder(
							activity);
					alert.setTitle("Delete Video");
					alert.setMessage("Are you sure you want to delete?");
					alert.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// The database row goes first, by the item's id, then the list
									// entry; notifyDataSetChanged rebuilds every row, so the
									// positions captured by the listeners are refreshed.
									database.deleteVideo(videos.get(position)
											.getId());
									videos.remove(position);
									notifyDataSetChanged();

									dialog.dismiss();
								}
							});

					alert.setNegativeButton(android.R.string.no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
								}
							});
					alert.show();
				}
			}
		});

		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The single data string is wrapped in an ArrayList so it can be stored as a
				// Serializable under the key "Data".
				String[] dataArray = new String[] { videos.get(position).getData() };
				ArrayList<String> stringList = new ArrayList<String>(
						Arrays.asList(dataArray));
				Log.e("stringList", String.valueOf(stringList));
				Bundle args = new Bundle();
				args.putSerializable("Data", stringList);

				// The stored position and group type are strings; Integer.parseInt throws
				// NumberFormatException if either is not an integer.
				PlayerLauncher.getInstance().openPlayer(
						Integer.parseInt(videos.get(position).getPositionData()),
						Integer.parseInt(videos.get(position).getGroupTypeData()), args,
						videos.get(position).getPath() // FULL_PATH
				);
			}
		});
		return row;
	}
}
