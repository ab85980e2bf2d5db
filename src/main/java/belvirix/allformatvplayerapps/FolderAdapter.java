/*
 * Lists video folders in a RecyclerView with a native ad row after every three folders. A tap
 * opens the folder's list screen or, in selection mode, toggles its selection. A tap stores the
 * folder index in selectedPosition. If an interstitial is loaded, it is shown after a one second
 * delay and the ad's close callback finishes the tap; otherwise the click handler does the same
 * steps at once. Selection state is a SparseBooleanArray keyed by folder index, and
 * isSelectionMode stays on while any entry is selected.
 */
package belvirix.allformatvplayerapps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set once any folder is selected; while true, a tap toggles selection instead of opening the
     * folder.
     */
    public boolean isSelectionMode = false;
    /**
     * The folder opened last; the next open resets its position to 0.
     */
    int previousPosition = 0;
    /**
     * Folder index, not adapter position, of the last tapped row; the interstitial close callback
     * reads it to finish that tap.
     */
    int selectedPosition = 0;
    Context context;
    Activity activity;
    ProgressDialog loadingDialog;
    RelativeLayout nativeAdLayout;
    /**
     * View type values returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    final int nativeViewType = 2;
    final int normalViewType = 1;
    int spanCount = 1;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;

    /**
     * Refers to the shimmer of the most recently created ad holder; each new NativeAdViewHolder
     * overwrites it, as it does nativeAdLayout.
     */
    private ShimmerFrameLayout shimmerLayout;
    ArrayList<VideoFolder> folders = new ArrayList();
    /**
     * Maps folder index to true for selected folders; deselected entries are deleted, so its size
     * is the selected count.
     */
    private SparseBooleanArray selectedItems;

    /**
     * Static, so it is shared by every adapter instance and is also filled by the fragment's
     * all-videos button.
     */
    public static ArrayList<VideoItem> selectedVideos = new ArrayList();

    public FolderAdapter(final Activity activity, Context context, ArrayList<VideoFolder> albumList) {

        this.folders = albumList;
        this.context = context;
        this.activity = activity;
        this.selectedItems = new SparseBooleanArray();

        // The dialog covers the one second wait between a tap and showing a loaded interstitial.
        loadingDialog = new ProgressDialog(this.activity);
        this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(this.activity);

        interstitialAd.setAdUnitId(AppConstants.adUnitSecond);


        loadingDialog.setMessage("Please Wait Ads is Loading");
        setHasStableIds(true);


        // The first interstitial is requested at construction; the listener set below handles load
        // failures and closes.
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdLoaded() {
            }


            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("admob", errorCode + "");
            }

            @Override
            public void onAdClosed() {
                // In selection mode the tap becomes a toggle and the method returns, so no new
                // interstitial is requested on this path.
                if (isSelectionMode) {
                    toggleSelection(selectedPosition);
                    return;
                } else {
                    isSelectionMode = false;
                    Log.e("TAG", "onClick:-- " + selectedPosition + " >>> " + previousPosition);
                    // Clears the mark on the last opened folder and sets it on the tapped one
                    // before launching its list.
                    folders.get(previousPosition).setPosition(0);
                    folders.get(selectedPosition).setPosition(1);
                    previousPosition = selectedPosition;
                    Bundle args = new Bundle();

                    args.putSerializable("FilesList", folders.get(selectedPosition).getVideos());
                    args.putString("group_pos", String.valueOf(selectedPosition));
                    args.putString("bucket_id", folders.get(selectedPosition).getFolderPath());
                    Intent intent = new Intent(context, ListFolVideoActivity.class);
                    intent.putExtras(args);
                    context.startActivity(intent);
                }
                // Requests the next interstitial so a later tap can show one again.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });


    }


    @Override
    public int getItemCount() {


        // Adds one ad row per three folders: 7 folders give 7 + 7/3 = 9 rows, with ads at
        // positions 3 and 7 and folders at the other seven.
        return folders.size() + (folders.size() / 3);
    }

    @Override
    public long getItemId(int position) {
        // With stable ids turned on, the id is the adapter position, so an item's id changes when
        // rows shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 3, 7, 11 and so on, where position + 1 is a multiple of 4, are ad rows.
        return ((position + 1) % 4 == 0 ? nativeViewType : normalViewType);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;

        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        Log.d("TAG", "onCreateViewHolder: " + viewType);
        RecyclerView.ViewHolder viewHolder = null;

        // Any other type returns a null holder.
        switch (viewType) {
            case normalViewType:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.alubumitem_row, null);
                viewHolder = new FolderViewHolder(view);
                break;
            case nativeViewType:
                view = inflater.inflate(R.layout.nativeaditem, viewGroup, false);
                // The ad holder starts loading in its constructor, and onBindViewHolder does
                // nothing for ad rows.
                viewHolder = new NativeAdViewHolder(view);

                break;
            default:
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = holder.getItemViewType();
        switch (viewType) {
            case normalViewType:
                final FolderViewHolder folderHolder = (FolderViewHolder) holder;
                // Every fourth row is an ad, so map the adapter position to the folder index
                final int folderIndex = position - ((position + 1) / 4);
                // An exception while filling the texts is caught and ignored, leaving the row's
                // earlier text and colors.
                try {
                    // A display name of "0" is shown as Internal Memory.
                    if (folders.get(folderIndex).getDisplayName().equalsIgnoreCase("0")) {
                        folderHolder.folderNameText.setText("Internal Memory");
                    } else {
                        folderHolder.folderNameText.setText(folders.get(folderIndex).getDisplayName());
                    }
                    folderHolder.videoCountText.setText(
                            folders.get(folderIndex).getVideos().size() + " Video");

                    // Colors are reset to black and gray unless last_played is "1" and last_bucket
                    // equals this folder's display name; in that case the recycled view's current
                    // colors are kept.
                    if (!Prefs.getStringPref(context, "last_played").equals("1")) {
                        folderHolder.folderNameText.setTextColor(this.activity.getResources().getColor(R.color.black));
                        folderHolder.videoCountText.setTextColor(this.activity.getResources().getColor(R.color.gray));
                    } else if (!Prefs.getStringPref(context, "last_bucket").equals(folders.get(folderIndex).getDisplayName())) {
                        folderHolder.folderNameText.setTextColor(this.activity.getResources().getColor(R.color.black));
                        folderHolder.videoCountText.setTextColor(this.activity.getResources().getColor(R.color.gray));
                    }

                } catch (Exception e) {
                }
                // get returns false for an index not in the array, so unselected folders get the
                // white background.
                Boolean isSelected = selectedItems.get(folderIndex);
                if (isSelected != null) {
                    if (isSelected) {
                        folderHolder.selectionBackground.setBackgroundResource(R.drawable.bg_video_selected);
                    } else {
                        folderHolder.selectionBackground.setBackgroundColor(context.getResources().getColor(R.color.white));
                    }

                }
                folderHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the folder index so the interstitial close callback can open or
                        // toggle this folder later.
                        selectedPosition = folderIndex;
                        // With an ad ready, the dialog shows for 1000 ms, then the ad is shown and
                        // onAdClosed does the rest; otherwise the same steps run here directly.
                        if (interstitialAd.isLoaded()) {
                            loadingDialog.show();
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    interstitialAd.show();
                                    loadingDialog.dismiss();
                                }
                            }, 1000);
                        } else {
                            if (isSelectionMode) {
                                toggleSelection(selectedPosition);
                            } else {
                                isSelectionMode = false;
                                Log.e("TAG", "onClick:-- " + selectedPosition + " >>> " + previousPosition);
                                folders.get(previousPosition).setPosition(0);
                                folders.get(selectedPosition).setPosition(1);
                                previousPosition = selectedPosition;
                                Bundle args = new Bundle();

                                args.putSerializable("FilesList", folders.get(selectedPosition).getVideos());
                                args.putString("group_pos", String.valueOf(selectedPosition));
                                args.putString("bucket_id", folders.get(selectedPosition).getFolderPath());
                                Intent intent = new Intent(context, ListFolVideoActivity.class);
                                intent.putExtras(args);
                                context.startActivity(intent);
                            }
                        }
                    }


                });

                // Divider color alternates by adapter position, ad rows included, so the folder
                // rows at positions 2 and 4 around the ad at 3 are both black.
                if (position % 2 == 0) {
                    folderHolder.divider.setBackgroundColor(Color.BLACK);

                } else {
                    folderHolder.divider.setBackgroundColor(Color.RED);
                }
                break;
            default:

        }
    }

    public void toggleSelection(int position) {
        // An index missing from the array reads as false, so the first toggle selects it.
        setItemSelected(position, !selectedItems.get(position));
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }



    /**
     * Marks or unmarks one folder index, redraws the whole list and keeps isSelectionMode equal to
     * whether any folder is still selected. Selecting one folder turns the mode on; deselecting
     * that same folder brings the count to 0 and turns it off.
     */
    public void setItemSelected(int position, boolean isSelected) {

        if (isSelected) {
            selectedItems.put(position, isSelected);
        } else {
            selectedItems.delete(position);
        }

        notifyDataSetChanged();
        if (!isSelectionMode)
            isSelectionMode = true;
        if (getSelectedCount() <= 0) {
            isSelectionMode = false;
        }
    }

    /**
     * Each ad row starts its shimmer and hands the placeholder frame to a new NativeAdLoader when
     * the holder is created; binding never reloads it.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder implements NativeAdLoader.NativeAdListener {
        View adLayout;

        public NativeAdViewHolder(View itemView) {

            super(itemView);
            adLayout = itemView.findViewById(R.id.llad);



            nativeAdLayout = itemView.findViewById(R.id.rel);


            shimmerLayout = itemView.findViewById(R.id.native_ad_container1);
            shimmerLayout.startShimmer();
            NativeAdLoader nativeAdLoader = new NativeAdLoader(context, this);
            Log.e("abc", "TypeNativeViewHolder: nativead");
            nativeAdLoader.loadAd((FrameLayout) itemView.findViewById(R.id.fl_adplaceholder)
                    , nativeAdLayout, shimmerLayout);
            Log.e("abc", "TypeNativeViewHolder: nativead");
        }
    }

    /**
     * Holds the views of one folder row, looked up once when the holder is created.
     */
    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        FrameLayout rootView;
        RelativeLayout selectionBackground;
        TextView folderNameText;
        TextView videoCountText;
        View divider;

        public FolderViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootview);
            selectionBackground = itemView.findViewById(R.id.selection_bg);
            folderNameText = itemView.findViewById(R.id.folder_name);
            videoCountText = itemView.findViewById(R.id.no_video);
            divider = itemView.findViewById(R.id.view1);
        }
    }
}
