/*
 * Shows one folder's videos in a vertical list. The caller passes the list, a group position and a
 * bucket id as intent extras, and initViews hands them to a VideoGridAdapter on a RecyclerView.
 * openVideo starts the player for a chosen item under request code 200. A header shows the folder
 * of the first item, but only when the "location" preference equals 4.
 */
package belvirix.allformatvplayerapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class ListFolVideoActivity extends AppCompatActivity {

    public TextView locationText;
    /**
     * These defaults stay in place when the intent carries no extras.
     */
    String bucketId = "";
    ArrayList<VideoItem> files = new ArrayList<>();
     /**
      * This activity's own adapter, so it goes with the activity.
      */
     public VideoGridAdapter videoAdapter;
    public static int defaultGroupPos =1;
    Context context;
    LinearLayout lastPlayLayout;
    private LinearLayout noMediaLayout;
    private RecyclerView recyclerView;
    private ProgressBar imagesLoader;
    ProgressDialog loadingDialog;
    String groupPos = "0";

    PlayerSettings helper;
    Boolean isEnabled=false;
    private boolean isLoading = false;
    boolean loaded = false;

    @Override
    public void onBackPressed() {
        finish();
        if (files.size()>0){
            // finish() only schedules the close, so this still runs afterwards; the size check
            // skips it when nothing was listed.
            videoAdapter.clearSelection();
        }
  }
    /**
     * Position and group are sent as strings, type marks a folder launch and isrecent "0" a
     * non-recent one. The caller's bundle is merged in last, so any key it shares with these
     * replaces them.
     */
    public void openVideo(int pos, int groupPos, Bundle bundle) {
        Intent intent = new Intent(this, VideoPlayerActivity.class);
        intent.putExtra("position", "" + pos);
        intent.putExtra("group", String.valueOf(groupPos));
        intent.putExtra("type", "folder");
        intent.putExtra("isrecent", "0");
        intent.putExtras(bundle);
        AppData.isActive = false;

        // onActivityResult here only defers to super, so request code 200 gets no handling of its
        // own in this class.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.listvideo_activity);

        ImageView backButton = findViewById(R.id.Btnback);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        context = getApplicationContext();
        initViews();
        Log.e("Listdddd",""+files);
    }

    private void initViews() {
        locationText = findViewById(R.id.location);
        lastPlayLayout = findViewById(R.id.lin_last_play);
        imagesLoader = findViewById(R.id.images_loader);
        noMediaLayout = findViewById(R.id.noMediaLayout);
        recyclerView = findViewById(R.id.Image_recyclerview2);
        recyclerView.setVisibility(View.GONE);
        EffectVideoApplication.adPrefs.getInt("adcount", 3);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Please Wait......");
        helper = new PlayerSettings(getApplicationContext());
        isEnabled = helper.isEnabled();
        try {
            // Extras must hold a serialized ArrayList under FilesList and a numeric string under
            // group_pos; Integer.valueOf below throws on a missing or non-numeric value.
            // Exceptions while reading the bundle are swallowed.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                files = (ArrayList<VideoItem>) bundle.getSerializable("FilesList");
                Log.e("arrylist", "" + files.size());
                groupPos = bundle.getString("group_pos");
                bucketId = bundle.getString("bucket_id");
            }
        } catch (Exception e) {
        }
        Log.e("TAG", "lin_video_cutter: " + files.size() + " ?? " + groupPos);


        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        videoAdapter = new VideoGridAdapter(this,context, files, Integer.valueOf(groupPos));
        recyclerView.setAdapter(videoAdapter);
        recyclerView.setVisibility(View.VISIBLE);


        // Needs at least one item: the text is the parent of the first item's path, so
        // "/storage/0/Movies/a.mp4" shows "/storage/0/Movies".
        locationText.setText(new File(files.get(0).path).getParent());
        if (Prefs.getIntPref(context, "location") == 4) {
            locationText.setVisibility(View.VISIBLE);
        } else {
            locationText.setVisibility(View.GONE);
        }
        lastPlayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG", "onBindViewHolder: "+files.size());
                if (files.size() <= 0) {
                    return;
                }
                // Returns when the string preference stored under the first item's bucket name
                // equals that item's title; otherwise it only logs.
                if (Prefs.getStringPref(context, files.get(0).bucketName).equals(files.get(0).title)) {
                    return;
                }else
                {
                    Log.e("TAG", "onClick:------ 0000000000");
                }


            }
        });

        Log.e("TAG", "run: "+new Random().nextInt(3));


    }


    @Override
    protected void onResume() {
        super.onResume();

    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

}
