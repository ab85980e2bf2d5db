/*
 * Shows a list of videos in a RecyclerView, with an ad row after each full group of three videos,
 * and handles taps, long-press selection and sharing. Each bind maps the adapter position to a
 * video index, fills the row from that VideoItem and from display settings in Prefs, and reads the
 * duration through MediaPlayer. A plain tap calls back into the owning activity with the index and
 * the whole list, but once any row is selected, taps toggle selection instead. Ad rows start their
 * own native ad load when their holder is created.
 */
package belvirix.allformatvplayerapps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.Locale;

import belvirix.allformatvplayerapps.roundedimageview.RoundedImageView;

public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final int adSpacing = 2;
    public final int spanCount = 2;
    private final Context context;
    private final ArrayList<VideoItem> videos;
    private final ThumbnailLoader thumbnailLoader;
    public final int videoViewType = 1;
    int defaultViewType = videoViewType;
    /**
     * Every NativeAdViewHolder constructor sets this, so it holds the container of the most
     * recently created ad row.
     */
    RelativeLayout adContainer;
    /**
     * This is a video index, not an adapter position; the two differ from position 4 on, because
     * position 3 is an ad.
     */
    int clickedPosition;

    /**
     * Keys are video indexes, and only selected entries are kept, so size() is the selected count.
     */
    private SparseBooleanArray selectedItems;
    int sourceIndex = 0;
    ListFolVideoActivity activity;
    private ShimmerFrameLayout adShimmer;

    int pendingIndex = 0;
    /**
     * setItemSelected keeps this equal to whether any item is selected, and clearSelection resets
     * it.
     */
    public boolean isSelectionMode = false;
    final int adViewType = 2;



    /**
     * The list is held, not copied, so later changes to it need a notify call to show. The value i
     * sourceIndex is stored and passed back to activity.openVideo on a tap.
     */
    public VideoGridAdapter(ListFolVideoActivity activity, Context context, ArrayList<VideoItem> videos, int sourceIndex) {
        this.context = context;
        this.videos = videos;
        this.sourceIndex = sourceIndex;
        this.activity = activity;
        Log.e("TAG", "GridAdapter: " + videos.size());
        this.thumbnailLoader = new ThumbnailLoader(context);
        this.selectedItems = new SparseBooleanArray();
    }

    public void clearSelection() {
        this.selectedItems = new SparseBooleanArray();
        notifyDataSetChanged();
        this.isSelectionMode = false;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final  int  position) {
        // Ad holders fall through with nothing bound, because their load starts once in the
        // NativeAdViewHolder constructor, so recycling an ad row starts no new load here.
        if (holder.getItemViewType() == videoViewType) {
            // Every fourth row is an ad, so map the adapter position to the video index
            final int videoIndex = position - ((position + 1) / 4);
            // Worked mapping: position 4 gives 4 - 5/4 = 3, and position 8 gives 8 - 9/4 = 6.
            final VideoItem video = this.videos.get(videoIndex);
            final String mimeType = video.mimeType;

            VideoViewHolder videoHolder = (VideoViewHolder) holder;
            // "thumbnail" reads 0 when unset, so Glide loads thumbnails by default; any other
            // value skips the load.
            if (Prefs.getIntPrefZero(context, "thumbnail") == 0) {
                try {
                    Glide.with(this.context).load(video.path).into(videoHolder.thumbnail);
                } catch (Exception unused) {
                }
            }
            videoHolder.durationText.setVisibility(View.VISIBLE);

            int duration = 0;
            try {
                // MediaPlayer.create prepares the file synchronously on the binding thread, once
                // per bind. If create returns null, getDuration throws, duration stays 0, and the
                // later setText shows formatDuration(0), which is "00:00".
                MediaPlayer mp = MediaPlayer.create(this.context, Uri.parse(this.videos.get(videoIndex).path));
                duration = mp.getDuration();
                mp.release();
            } catch (Exception e){
                videoHolder.durationText.setText("00:00");
            }
            videoHolder.durationText.setText(formatDuration(duration));

            // "file_extention" falls back to 30, so only a stored 2 keeps the full name.
            if (Prefs.getIntPrefOr30(this.context, "file_extention") == 2) {
                String title = this.videos.get(videoIndex).title;
                // replaceFirst takes a regex whose "." matches any character, and here that
                // character is the leading dot: ".clip.mp4" becomes "clip.mp4".
                String displayTitle = title.startsWith(".") ? title.replaceFirst(".", "") : title;
                videoHolder.videoName.setText(displayTitle);

            } else {

                String title = this.videos.get(videoIndex).title;
                // The first dot must be past index 0, and then the cut is at the last dot:
                // "clip.v1.mp4" becomes "clip.v1", while ".mp4" stays whole.
                String displayTitle = title.indexOf(".") > 0 ? title.substring(0, title.lastIndexOf(".")) : title;
                try {
                    videoHolder.videoName.setText(displayTitle);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
                videoHolder.resolutionText.setVisibility(View.VISIBLE);
                videoHolder.resolutionText.setText(this.videos.get(videoIndex).width + "x" + this.videos.get(videoIndex).height);

            videoHolder.dateText.setText(this.videos.get(videoIndex).date);
            // "size" falls back to 5, so sizes show unless another value was stored. The size
            // string must parse as a long; otherwise Long.parseLong throws NumberFormatException,
            // and nothing here catches it.
            if (Prefs.getIntPref(this.context, "size") == 5) {

                videoHolder.sizeText.setVisibility(View.VISIBLE);
                videoHolder.sizeText.setText(formatFileSize(Long.parseLong(this.videos.get(videoIndex).size)));
            }
            else {
                videoHolder.sizeText.setVisibility(View.GONE);
            }

            videoHolder.dateText.setText(this.videos.get(videoIndex).date);
            if (Prefs.getIntPref(this.context, "size") == 5) {

                videoHolder.sizeText.setVisibility(View.VISIBLE);
                videoHolder.sizeText.setText(formatFileSize(Long.parseLong(this.videos.get(videoIndex).size)));
            }
            else {
                videoHolder.sizeText.setVisibility(View.GONE);
            }


            Log.i("jj", "onBindViewHolder: " + this.videos.get(videoIndex).folderPath);
            // Takes the text after the last '/', which is the file name: "/sdcard/Movies/a.mp4"
            // gives "a.mp4".
            String parentFolder = this.videos.get(videoIndex).path.substring(this.videos.get(videoIndex).path.lastIndexOf('/') + 1);


            videoHolder.locationText.setText(parentFolder);

            videoHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // videoIndex comes from this holder's latest bind, because each bind sets a
                    // new listener.
                    clickedPosition = videoIndex;


                    if (isSelectionMode) {

                        toggleSelection(clickedPosition);

                        return;
                    }

                    isSelectionMode = false;


                    Bundle bundle =new Bundle();
                    // The whole list, not only the tapped item, goes into the bundle under "Data",
                    // and openVideo gets the index into that list along with sourceIndex.
                    bundle.putSerializable("Data", videos);


                    Log.e("position",clickedPosition+"");
                    activity.openVideo(clickedPosition, sourceIndex,bundle);



                }
            });

            // SparseBooleanArray.get returns a primitive false for absent keys, so selected is
            // never null. Unselected rows are therefore repainted white, which clears any
            // highlight left on a recycled view.
            Boolean selected = selectedItems.get(videoIndex);

            if (selected != null) {
                if (selected) {
                    videoHolder.selectionBackground.setBackgroundResource(R.drawable.bg_video_selected);
                } else {
                    videoHolder.selectionBackground.setBackgroundColor(
                            context.getResources().getColor(R.color.white));
                }
            }
            // setPackage sends the intent only to that app package, and if that app is not
            // installed, startActivity throws ActivityNotFoundException. The same holds for the
            // two buttons below that name a package.
            videoHolder.facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("video/*");
                    // The authority must match a FileProvider declared for this app, or
                    // getUriForFile throws IllegalArgumentException; it also throws when the path
                    // lies outside the provider's configured roots.
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, "belvirix.allformatvplayerapps.provider", new File(video.path)));
                    intent.setPackage("com.facebook.katana");
                    activity.startActivity(intent);
                }
            });




            // Returning true consumes the long press, so the click listener does not also run; the
            // first long press turns on selection mode through setItemSelected.
            videoHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    clickedPosition = videoIndex;
                    toggleSelection(clickedPosition);



                    return true;
                }
            });

            videoHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    File file = new File(video.path);

                    Uri photoURI = FileProvider.getUriForFile(activity, "belvirix.allformatvplayerapps.provider", file);
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.TEXT", "Text");
                    intent.putExtra("android.intent.extra.STREAM", photoURI);
                    intent.setType("video/*");
                    // Lets the chosen app read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    activity.startActivity(Intent.createChooser(intent, "send"));
                }
            });


            videoHolder.youtubeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("video/*");
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, "belvirix.allformatvplayerapps.provider", new File(video.path)));
                    intent.setPackage("com.sharinsta.android");
                    activity.startActivity(intent);
                }
            });

            videoHolder.whatsappButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("video/*");
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(activity, "belvirix.allformatvplayerapps.provider", new File(video.path)));
                    intent.setPackage("com.whatsapp");
                    activity.startActivity(intent);
                }
            });


        }
    }


    /**
     * Stores only true entries and deletes false ones, so getSelectedCount counts selections.
     * Whatever the earlier mode, it ends true when at least one item is selected and false when
     * none is, and every call redraws all rows.
     */
    public void setItemSelected(int position, boolean selected) {
        if (selected) {
            selectedItems.put(position, selected);
        } else {
            selectedItems.delete(position);
        }
        notifyDataSetChanged();
        if (!this.isSelectionMode) {
            this.isSelectionMode = true;

        }
        if (getSelectedCount() <= 0) {
            this.isSelectionMode = false;

        }
    }

    public void toggleSelection(int position) {
        // An absent key reads false, so the first toggle of an index selects it.
        setItemSelected(position, !selectedItems.get(position));
    }


    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * duration is in milliseconds and is truncated to whole seconds: 3,725,000 gives "1:02:05" and
     * 65,000 gives "01:05". Digits follow the default locale.
     */
    public static String formatDuration(int duration) {
        StringBuilder sb = new StringBuilder();
        Formatter formatter = new Formatter(sb, Locale.getDefault());
        int totalSeconds = duration / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        sb.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        }
        // This happens only for a negative input whose seconds remainder is -1, because Java's %
        // keeps the sign of the dividend: -1000 ms gives totalSeconds -1 and returns "".
        if (seconds == -1) {
            return formatter.format("").toString();
        }
        return formatter.format("%02d:%02d", minutes, seconds).toString();


    }





    @Override
    public int getItemCount() {
        // One ad per full group of three videos: 7 videos give 7 + 2 = 9 rows, with ads at
        // positions 3 and 7.
        return this.videos.size() + (this.videos.size() / 3);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 3, 7, 11 and so on are ads, and this must agree with the mapping in
        // onBindViewHolder and the count in getItemCount.
        if ((position + 1) % 4 == 0) {
            return this.adViewType;
        }
        return this.defaultViewType;
    }

    /**
     * Uses 1024-based units with a strict greater-than, so exactly 1024 bytes prints "1024.0 B",
     * while 1,572,864 bytes prints "1.5 MB". The decimal separator follows the default locale.
     */
    public String formatFileSize(long bytes) {
        double size = bytes;
        double kb = size / 1024.0d;
        double mb = kb / 1024.0d;
        double gb = mb / 1024.0d;
        double tb = gb / 1024.0d;
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        if (tb > 1.0d) {
            return decimalFormat.format(tb).concat(" TB");
        }
        if (gb > 1.0d) {
            return decimalFormat.format(gb).concat(" GB");
        }
        if (mb > 1.0d) {
            return decimalFormat.format(mb).concat(" MB");
        }
        if (kb > 1.0d) {
            return decimalFormat.format(kb).concat(" KB");
        }
        return decimalFormat.format(size).concat(" B");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        Log.d("TAG", "onCreateViewHolder: " + viewType);
        // Any other type returns null, which RecyclerView rejects.
        switch (viewType) {
            case videoViewType:
                return new VideoViewHolder(inflater.inflate(R.layout.rowvid_item, viewGroup, false));
            case adViewType:
                return new NativeAdViewHolder(inflater.inflate(R.layout.nativeaditem, viewGroup, false));

            default:
                return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the adapter position, which counts ad rows too.
        return position;
    }

    /**
     * Looks up each child view once, when the holder is created, so binds only set values.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder{
        TextView durationText;
        private final LinearLayout selectionBackground;
        private final CardView mainLayout;
        ImageView defaultImage,facebookButton,shareButton,youtubeButton,whatsappButton;
        TextView videoName,sizeText,dateText,locationText,resolutionText;
        RoundedImageView thumbnail;
        public VideoViewHolder(View view) {
            super(view);
            durationText = view.findViewById(R.id._time);
            selectionBackground = view.findViewById(R.id.selection_bg);
            mainLayout = view.findViewById(R.id.mainlayout);
            thumbnail = view.findViewById(R.id.video_img);
            defaultImage = view.findViewById(R.id.default_img);
            videoName = view.findViewById(R.id.video_name);
            sizeText = view.findViewById(R.id.size);
            dateText = view.findViewById(R.id.date);
            locationText = view.findViewById(R.id.location);
            resolutionText = view.findViewById(R.id.resolution);
            facebookButton = view.findViewById(R.id.fb_layout);
            youtubeButton = view.findViewById(R.id.you_layout);
            whatsappButton = view.findViewById(R.id.wp_layout);
            shareButton = view.findViewById(R.id.share_layout);
        }
    }




    /**
     * As an inner class it writes the adapter's adContainer and adShimmer, so those fields track
     * the latest ad row. Each holder starts one ad load with the shimmer running when it is
     * created, and passes itself to NativeAdLoader as the listener.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder implements NativeAdLoader.NativeAdListener {
        View adLayout;




        public NativeAdViewHolder(View view) {
            super(view);
            adLayout = view.findViewById(R.id.llad);

            adContainer = view.findViewById(R.id.rel);
            adShimmer = view.findViewById(R.id.native_ad_container1);
            adShimmer.startShimmer();
            NativeAdLoader adLoader = new NativeAdLoader(context, this);
            Log.e("abc", "TypeNativeViewHolder: nativead");
            adLoader.loadAd((FrameLayout) view.findViewById(R.id.fl_adplaceholder), adContainer, adShimmer);
        }


    }




}
