/*
 * Loads the device's videos once storage and phone state permissions are held, groups them by
 * folder and shows them through a FolderAdapter. onCreateView calls checkPermissions, which either
 * creates a VideoLoader with this fragment as listener or requests the permissions; in the second
 * case onRequestPermissionsResult creates the loader. onVideosLoaded refreshes the library's
 * collections and calls loadFolders. loadFolders builds one VideoFolder per folder key and
 * publishes the list through AppData.folders and the static folders field.
 */
package belvirix.allformatvplayerapps;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoFolderFragment extends Fragment implements VideoLoadCallback.VideosLoadedListener {
    public static FolderAdapter folderAdapter;
    public static ArrayList<VideoFolder> folders = new ArrayList();
    ArrayList<String> bucketIds = new ArrayList();
    VideoLoader videoLoader;

    TextView allVideoView;
    VideoLibrary videoCache;
    ProgressDialog progressDialog;
    private RecyclerView recyclerView;


    /**
     * Collects the permissions not yet held and asks for them together with request code 1,
     * returning at once if none are missing. A permission gets a label only when it is missing and
     * no rationale is due, yet both branches end in the same single request.
     */
    private void requestStoragePermissions() {
        List<String> requiredPermissions = new ArrayList();
        List<String> permissionsToRequest = new ArrayList();

        boolean storageGranted=checkAndAddPermission(permissionsToRequest,"android.permission.WRITE_EXTERNAL_STORAGE");
        if (!storageGranted) requiredPermissions.add("Read Storage");
        boolean phoneStateGranted=checkAndAddPermission(permissionsToRequest,"android.permission.READ_PHONE_STATE");
        if (!phoneStateGranted) {
            requiredPermissions.add("Phone state");
        }
        if(permissionsToRequest.size()<=0){
            return;
        }
        if (requiredPermissions.size() > 0) {
            for(int i=0;i<1;i++){
                if (VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    this.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
                }
            }
            return;
        }
        Log.e("outsiceforloop0","forloop");


        if (VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.requestPermissions(permissionsToRequest.toArray(new String[permissionsToRequest.size()]), 1);
        }
    }

    /**
     * Returns true when the permission is held or the platform is below M; otherwise adds it to
     * the request list and returns whether a rationale should be shown.
     */
    private boolean checkAndAddPermission(List<String> permissionsToRequest, String permission) {
        if (VERSION.SDK_INT < Build.VERSION_CODES.M || this.getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        permissionsToRequest.add(permission);
        return this.shouldShowRequestPermissionRationale(permission);
    }
    /**
     * Only the first result is checked. The loader is created only if it is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("requestcode",String.valueOf(grantResults));
        // When both were requested, permissions[0] is the write storage permission.
        if(permissions.length>=1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                videoLoader = new VideoLoader(this.getActivity(), 3);
                videoLoader.setOnVideosLoadedListener(this);
            }
        }
        // After any result, on M and later, missing write settings access sends the user through a
        // dialog to the system screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                showWriteSettingsDialog();
            }
        }
    }
    /**
     * The dialog cannot be cancelled; OK opens the system write settings screen for this package.
     */
    private void showWriteSettingsDialog()

    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle("Important!");
        builder.setCancelable(false);
        builder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                        Uri.parse("package:" + getActivity().getPackageName()));
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(intent);

            }
        });
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.video, container, false);

        progressDialog = new ProgressDialog(getContext());
        // Starts the permission check, and with it video loading when both permissions are already
        // held.
        checkPermissions();
        recyclerView = root.findViewById(R.id.my_recycler_view);
        allVideoView = root.findViewById(R.id.allvid);


        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A grid with one span, so folders show in a single column.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(),1 );
        recyclerView.setLayoutManager(layoutManager);
        return root;
    }
    /**
     * Builds folders from the library's secondary folder map and installs a new FolderAdapter. It
     * needs videoCache set and at least one item per map value, since the first item supplies the
     * folder's path and display name.
     */
    public void loadFolders() {

        this.bucketIds = new ArrayList();

        this.bucketIds.addAll(videoCache.getVideosByFolderSecondary().keySet());


        HashMap<String, List<VideoItem>> videosByFolder = videoCache.getVideosByFolderSecondary();
        ArrayList<VideoFolder> sortFolderslist = new ArrayList();
        for (String bucketId : videosByFolder.keySet()) {


            List<VideoItem> videoItems = videosByFolder.get(bucketId);
            ArrayList<VideoItem> files = new ArrayList();
            files.addAll(videoItems);
            VideoFolder folder = new VideoFolder();
            // The map key becomes the bucket name; path and cover both take the first video's
            // bucketId, and the thumbnail path holds the video count as text.
            folder.setBucketName(bucketId);
            folder.setVideos(files);
            folder.setFolderPath(videoItems.get(0).bucketId);
            folder.setCoverPath(videoItems.get(0).bucketId);
            folder.setThumbnailPath(String.valueOf(videoItems.size()));
            folder.setDisplayName(videoItems.get(0).bucketName);
            sortFolderslist.add(folder);
        }
        // A fresh list is stored in AppData and shared by the static field and the adapter, so all
        // three refer to the same list.
        AppData.folders = new ArrayList();
        AppData.folders.addAll(sortFolderslist);
        folders = AppData.folders;

        folderAdapter = new FolderAdapter(getActivity(), getActivity(), AppData.folders);
        recyclerView.setAdapter(folderAdapter);
        folderAdapter.notifyDataSetChanged();

        // The all-videos button appends every folder's videos to the static selectedVideos list
        // and opens the list screen with group_pos and bucket_id both "0".
        allVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                for (int i = 0; i<folders.size(); i++) {
                    FolderAdapter.selectedVideos.addAll(folders.get(i).getVideos());
                }
                Bundle args = new Bundle();
                args.putSerializable("FilesList", FolderAdapter.selectedVideos);
                args.putString("group_pos", "0");
                args.putString("bucket_id", "0");
                Intent intent = new Intent(getActivity(), ListFolVideoActivity.class);
                intent.putExtras(args);
                getActivity().startActivity(intent);

            }
        });
    }


    @Override
    public void onVideosLoaded(VideoLibrary videoLibrary) {
        this.videoCache = videoLibrary;
        if (this.videoCache.getFilePathList() != null) {
            this.videoCache.getFilePathList().clear();
        }
        videoCache.getFilePathList().addAll(videoCache.getFilePaths());
        if (videoCache.getVideosByFolderSecondary() != null) {
            videoCache.getVideosByFolderSecondary().clear();
        }
        videoCache.getVideosByFolderSecondary().putAll(videoCache.getVideosByFolder());
        if (videoCache.getVideoItems() != null) {
            videoCache.getVideoItems().clear();
        }
        videoCache.getVideoItems().addAll(videoCache.getVideos());
        videoCache.setCurrentVideos(FolderGrouper.findVsmpFolder(videoCache.getVideosByFolderSecondary()));
        loadFolders();

    }

    /**
     * Creates the loader and returns true below M or when both permissions are held; otherwise
     * starts the request and returns false, leaving loading to onRequestPermissionsResult.
     */
    public boolean checkPermissions() {
        if (VERSION.SDK_INT < Build.VERSION_CODES.M) {
            videoLoader = new VideoLoader(this.getActivity(), 3);
            videoLoader.setOnVideosLoadedListener(this);
            return true;
        }
        boolean permissionGranted = androidx.core.content.ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(this.getActivity(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        if (permissionGranted) {
            videoLoader = new VideoLoader(this.getActivity(), 3);
            videoLoader.setOnVideosLoadedListener(this);
            return true;
        }
        requestStoragePermissions();
        return false;
    }

}
