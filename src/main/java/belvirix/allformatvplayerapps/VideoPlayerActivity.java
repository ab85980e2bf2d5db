/*
 * Plays a list of video items, or one uri from an ACTION_VIEW launch, through a MediaPlayer drawn
 * on a surface, with overlay controls, touch gestures for brightness, volume, seeking and pinch
 * zoom, a five-band equalizer and saved watch progress. onCreate fills the static playlist from
 * intent extras in loadPlaylist, or skips that, then initViews creates the player, equalizer,
 * once-a-second progress ticker and listeners. Surface creation loads and synchronously prepares
 * the source, onPrepared starts it, and completion or the next and previous buttons move
 * currentIndex. Player, playlist, index, hide task and many views are static so static helpers
 * reach them, so initViews must run first.
 */
package belvirix.allformatvplayerapps;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.IllegalFormatConversionException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * the activity registers itself as every player listener, the surface holder callback and the seek
 * bar listener for the five equalizer bars, so those callbacks all land in this one object and
 * share its fields.
 */
public class VideoPlayerActivity extends Activity implements
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener, Runnable {

    final int presetCount = 10;
    /**
     * the spinner's chosen position is passed straight to usePreset as the preset number, so a
     * label is tied to a device preset only by its index in this array.
     */
    String[] presetNames = {"Normal", "Classic", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
    /**
     * groupId keeps "0" unless a folder or lastplay launch reads the "group" extra, and onPause
     * writes whatever it holds to prefs. playType stays null for an ACTION_VIEW launch, and each
     * shown read of it sits behind a check that the action is not ACTION_VIEW.
     */
    String logTag = "video_view_activity", groupId = "0", playType = null;
    PlayerSettings settings;
    /**
     * opened once in onCreate after the views exist, then written from onResume for launches that
     * did not come from the recent list.
     */
    public static VideoDatabase recentStore;
    /**
     * milliseconds the controls stay up after the last touch; each listener that restarts the hide
     * timer posts hideRunnable with this delay.
     */
    public int hideDelay = 3000;
    private OrientationEventListener orientationListener;
    /**
     * one handler shared by every instance and by the static helpers, so a hide posted in one
     * place can be cancelled in another through removeCallbacks on the same runnable.
     */
    public static Handler controlHandler = new Handler();
    Type videoListType = new VideoListTypeToken().getType();
    /**
     * -1 matches no sensor bucket, so the first orientation reading always counts as a change and
     * reaches applyOrientation.
     */
    private int orientationState = -1;
    /**
     * static and shared with other screens; loadPlaylist swaps in a new list each launch but keeps
     * the previous one for index lookups in the file_selected case.
     */
    public static ArrayList<VideoItem> playlist = new ArrayList<>();
    /**
     * index into playlist of the item being played, and also the number appended to the progress
     * pref keys written by saveWatchProgress and read back by resumePlayback.
     */
    static int currentIndex = 0;
    int videoHeight = 0, videoWidth = 0;
    /**
     * the press position, kept until release so ACTION_UP can measure total travel and tell a tap
     * from a drag.
     */
    private int touchDownY;
    private int touchDownX;
    private int touchSlop;
    /**
     * the anchor for movement deltas; each handled move event resets it to the current point, so
     * dx and dy are the distance since the previous handled event, not since the press.
     */
    private float touchStartX, touchStartY;
    /**
     * static so toggleControls and updatePlayPauseButton, which are static, can reach them; they
     * point at the views of whichever instance last ran initViews.
     */
    public static ImageView startButton, lockButton, unlockButton;
    ImageView btnback, ratioButton,
            fullscreenButton, previousButton, nextButton, forwardButton, backwardButton;
    public static ImageView volumeIcon, brightnessIcon;
    public static SeekBar progressSeek, progressSeek2, volumeSeek, brightnessSeek;
    TextView currentTimeText, currentTimeText1, totalTimeText, totalTimeText1, zoomText;
    public static TextView titleText;
    public static RelativeLayout titleContainer, transparentLayer;
    LinearLayout fullscreenLayout, previousLayout, playLayout, nextLayout,
            equalizerToggleLayout, scaleLayout;
    public static LinearLayout equalizerLayout, bottomControls;
    public static SurfaceVideoResize videoSurface;
    public static FrameLayout adContainer;
    /**
     * taken from the surface itself in startPlayback and resumePlayback, so cycleScaleMode, the
     * fullscreen button and pinch zoom write sizes into the surface's own layout params alongside
     * setSurfaceSize.
     */
    public static FrameLayout.LayoutParams videoLayoutParams;
    public static MediaPlayer mediaPlayer;
    public static Activity activity;
    private boolean isTap = true;
    SurfaceHolder surfaceHolder;
    Equalizer equalizer;
    /**
     * scaleMode is the step cycleScaleMode applies next, 0 to 3 then back to 0. bandLevels holds
     * the first five band levels in millibels as read from the equalizer.
     */
    int scaleMode = 0, bandLevels[];
    /**
     * minBandLevel is the offset between a band bar's progress and its level: level = minBandLevel
     * + progress.
     */
    short bandCount, minBandLevel, maxBandLevel;
    private SeekBar[] equalizerBands = new SeekBar[5];
    static VidSeekVericalBar equalizerBand1;
    static VidSeekVericalBar equalizerBand2;
    static VidSeekVericalBar equalizerBand3;
    static VidSeekVericalBar equalizerBand4;
    static VidSeekVericalBar equalizerBand5;
    Spinner presetSpinner;

    /**
     * when finishAfterPlay is true, next, previous and completion finish the activity instead of
     * moving through the playlist. fullscreen is read by applyOrientation and flipped by the
     * fullscreen button, and onVideoSizeChanged sets it for landscape video.
     */
    boolean zoomGesture = true, finishAfterPlay = false, adsEnabled = false, fullscreen = false, stateFlag = false;
    FrameLayout mainLayout;
    FrameLayout parentView;
    private ScaleGestureDetector scaleDetector;
    private AudioManager audioManager;
    float screenHeight, screenWidth;
    double zoomLevel;
    /**
     * all true between gestures. The first control a drag picks switches the other flags off, so
     * the rest of that drag stays on one control until ACTION_UP sets them all true again.
     */
    boolean brightnessGesture = true, volumeGesture = true, seekGesture = true;
    GestureDetector gestureDetector;
    public static TextView forwardText;
    public static RelativeLayout forwardLayout;
    private String groupPosition;
    Gson gson = new Gson();
    String listData;
    private int loopIndex;
    public static Runnable hideRunnable;
    /**
     * filled by the file_selected, group_file_selected and file launch types and then used as the
     * playlist itself.
     */
    ArrayList<VideoItem> selectedVideos = new ArrayList<>();
    /**
     * single-thread scheduler that drives the progress display; shut down in onDestroy so no tick
     * runs after the player is released.
     */
    ScheduledExecutorService scheduler;
    /**
     * static, so onCreate resets it to false; otherwise a lock from an earlier instance would
     * carry over.
     */
    public static boolean lockEnabled;
    ProgressBar loadingBar;
    /**
     * created with the activity on the main thread, so messages sent from the scheduler thread are
     * handled there, where views may be changed.
     */
    Handler progressHandler = new ProgressHandler();
    ArrayList<String> stringList = new ArrayList<>();

    /**
     * returns the "_data" column of the first row the resolver returns for this uri and selection,
     * or null when the query gives no cursor or no rows; the finally block closes the cursor even
     * on the early return.
     */
    public static String queryDataColumn(Context context, Uri uri,
                                         String selection, String[] selectionArgs) {

        Cursor cursor = null;
        String column = "_data";
        String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                // throws IllegalArgumentException if the provider's result has no "_data" column,
                // and the exception goes to the caller after the cursor is closed.
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keeps the display awake for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.videoactivity_player);
        settings = new PlayerSettings(getApplicationContext());
        adsEnabled = settings.isAdsEnabled();
        finishAfterPlay = false;
        lockEnabled = false;
        // an ACTION_VIEW launch carries a uri rather than playlist extras, so it goes straight to
        // building views; the uri is resolved later in startPlayback once the surface exists.
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            initViews();
        } else {

            try {
                loadPlaylist();
            } catch (Exception e) {
                // missing or malformed extras leave nothing to play
                finish();
            }
        }
        recentStore = new VideoDatabase(VideoPlayerActivity.this);
        recentStore.open();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onBackPressed() {
        // progress is saved before release because saveWatchProgress reads the live player. the
        // static player is nulled so updatePlayPauseButton and onDestroy
        // see it gone
        setResult(RESULT_OK);
        // the requested orientation and the status bar are restored before the activity is left.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Log.d("TAG", "intentData_12: " + currentIndex);
        saveWatchProgress(currentIndex);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onBackPressed();
    }

    /**
     * called with lockEnabled. Locking shows the unlock button and the transparent layer and
     * slides the title away; unlocking hides those two, shows the start button and slides the
     * title back. Both cancel a pending hide so the timer cannot flip the controls after the
     * change.
     */
    @SuppressLint("WrongConstant")
    private void setControlsVisible(boolean enabled) {
        if (enabled) {
            unlockButton.setVisibility(View.VISIBLE);
            transparentLayer.setVisibility(View.VISIBLE);
            updatePlayPauseButton();
            bottomControls.setVisibility(View.VISIBLE);
            // setFillAfter keeps the view at its end offset once the 500 ms slide finishes; with a
            // title 120 px high it ends 120 px above its place.
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
            animation.setDuration(500);
            animation.setFillAfter(true);
            titleContainer.startAnimation(animation);
            titleContainer.setVisibility(View.INVISIBLE);
            controlHandler.removeCallbacks(hideRunnable);
        } else {
            transparentLayer.setVisibility(View.GONE);
            unlockButton.setVisibility(View.GONE);

            updatePlayPauseButton();
            startButton.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
            animation.setDuration(500);
            animation.setFillAfter(true);
            titleContainer.startAnimation(animation);
            titleContainer.setVisibility(View.VISIBLE);
            controlHandler.removeCallbacks(hideRunnable);
        }
    }

    /**
     * each call applies the current step and then advances: native video pixels, fit inside the
     * display keeping the aspect ratio, five times native size, then a 4:3 box taken from the
     * shorter screen side. If a step throws, scaleMode is not advanced, so the same step is tried
     * on the next tap.
     */
    private void cycleScaleMode() {

        switch (scaleMode) {
            case 0:
                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    videoLayoutParams.width = videoWidth;
                    videoLayoutParams.height = videoHeight;
                    videoSurface.setSurfaceSize(videoWidth, videoHeight);
                    videoSurface.invalidate();
                    ratioButton.setImageResource(R.drawable.scale);
                    scaleMode++;
                } catch (Exception e) {
                }
                break;
            case 1:
                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);
                    float videoProportion = (float) videoWidth / (float) videoHeight;
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    float sw = displayMetrics.widthPixels;
                    float sh = displayMetrics.heightPixels;
                    // a wider video than the display fills the width, otherwise the height.
                    // 1920x1080 video on a 1080x2400 portrait display: 1.78 > 0.45, so 1080 wide
                    // and 1080 / 1.78 = 607 high; on 2400x1080 landscape: 1.78 < 2.22, so 1080 *
                    // 1.78 = 1920 wide and 1080 high.
                    if (videoProportion > sw / sh) {
                        videoLayoutParams.width = (int) sw;
                        videoLayoutParams.height = (int) (sw / videoProportion);
                    } else {
                        videoLayoutParams.width = (int) (sh * videoProportion);
                        videoLayoutParams.height = (int) sh;
                    }
                    videoSurface.setSurfaceSize(videoLayoutParams.width, videoLayoutParams.height);
                    videoSurface.invalidate();
                    ratioButton.setImageResource(R.drawable.original);
                    scaleMode++;
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    // five times the native size, so 1920x1080 becomes a 9600x5400 surface, most
                    // of it off screen.
                    videoLayoutParams.width = 5 * videoWidth;
                    videoLayoutParams.height = 5 * videoHeight;
                    videoSurface.setSurfaceSize(videoLayoutParams.width, videoLayoutParams.height);
                    videoSurface.invalidate();
                    ratioButton.setImageResource(R.drawable.zoom);
                    scaleMode++;
                } catch (Exception e) {
                }
                break;
            case 3:
                try {
                    DisplayMetrics dm;
                    dm = this.getResources().getDisplayMetrics();
                    int w, h;
                    // the division happens before the multiply, so 1080 / 4 * 3 gives 270 * 3 =
                    // 810. Portrait 1080x2400 gives 1080x810; landscape 2400x1080 gives 810x1080.
                    if (dm.widthPixels < dm.heightPixels) {
                        w = dm.widthPixels;
                        h = dm.widthPixels / 4 * 3;
                    } else {
                        w = dm.heightPixels / 4 * 3;
                        h = dm.heightPixels;
                    }
                    videoLayoutParams.width = w;
                    videoLayoutParams.height = h;
                    videoSurface.setSurfaceSize(videoLayoutParams.width, videoLayoutParams.height);
                    videoSurface.invalidate();
                    ratioButton.setImageResource(R.drawable.strach);
                    scaleMode = 0;
                } catch (Exception e) {
                }
                break;

        }
    }

    /**
     * for an ACTION_VIEW launch the player is only stopped and reset, with no dialog. Otherwise a
     * dialog names the item; both ok and cancel move to the next item, load it and prepare it
     * synchronously, then reset both progress bars to the new duration. If currentIndex is out of
     * range when the title is read, the outer catch logs it and no dialog is shown.
     */
    public void showPlaybackError() {
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        } else {
            try {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(VideoPlayerActivity.this);
                builder.setTitle(playlist.get(currentIndex).title);
                builder.setMessage("This video can't play");
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // moves past the failed item; when that runs off the end nothing new
                            // is loaded, but the bar resets below still run on the player as it
                            // is.
                            currentIndex++;
                            if (currentIndex < playlist.size()) {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                                Log.d(logTag, "DataPass: " + currentIndex + "     " + playlist.get(currentIndex).path);
                                mediaPlayer.setDisplay(surfaceHolder);
                                mediaPlayer.prepare();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (IndexOutOfBoundsException e) {

                        }
                        videoSurface.requestFocus();
                        progressSeek.setProgress(0);
                        progressSeek2.setProgress(0);
                        progressSeek.setMax(mediaPlayer.getDuration());
                        progressSeek2.setMax(mediaPlayer.getDuration());
                        new Thread(VideoPlayerActivity.this).start();
                        updatePlayPauseButton();

                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        try {
                            currentIndex++;
                            if (currentIndex < playlist.size()) {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                                Log.d(logTag, "DataPass: " + currentIndex + "     " + playlist.get(currentIndex).path);
                                mediaPlayer.setDisplay(surfaceHolder);
                                mediaPlayer.prepare();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        videoSurface.requestFocus();
                        progressSeek.setProgress(0);
                        progressSeek2.setProgress(0);
                        progressSeek.setMax(mediaPlayer.getDuration());
                        progressSeek2.setMax(mediaPlayer.getDuration());
                        new Thread(VideoPlayerActivity.this).start();
                        updatePlayPauseButton();

                    }
                });
                builder.show();
            } catch (Exception e) {

                Log.e(logTag, "cannotplay: " + e.getMessage());
            }
        }
    }

    /**
     * wires every control. Most handlers restart the hide timer by removing hideRunnable and
     * posting it again with hideDelay, so at most one hide is pending and it fires hideDelay ms
     * after the latest touch.
     */
    public void setupListeners() {

        // the lock and unlock buttons do the same thing: each flips lockEnabled and shows the
        // controls for the new state.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lockEnabled) {
                    lockEnabled = false;
                } else {
                    lockEnabled = true;
                }
                setControlsVisible(lockEnabled);
            }
        });

        unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lockEnabled) {
                    lockEnabled = false;
                } else {
                    lockEnabled = true;
                }
                setControlsVisible(lockEnabled);
            }
        });


        // the bar's max is the duration in ms, so progress is a position in ms. User drags seek
        // there. Updates made in code arrive with fromUser false and only save progress, so each
        // progress tick also stores the watch position.
        progressSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                try {
                    if (mediaPlayer != null) {
                        if (fromUser) {

                            controlHandler.removeCallbacks(hideRunnable);
                            controlHandler.postDelayed(hideRunnable, hideDelay);
                            Log.e("progressdvvvddsdsdsdsv", String.valueOf(progress));
                            int duration = mediaPlayer.getDuration();
                            int position = mediaPlayer.getCurrentPosition();
                            Log.e("musictimeghsufeghh", String.valueOf(duration + "  " + position));
                            mediaPlayer.seekTo(progress);
                            // shows the position read before the seekTo above, so the label lags
                            // the seek until the next progress tick.
                            currentTimeText.setText(ThumbnailLoader.formatTime(position));
                        }
                        saveWatchProgress(currentIndex);
                    }
                } catch (Exception e) {
                    Log.e("seek bar", "" + e);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                controlHandler.removeCallbacks(hideRunnable);
                controlHandler.postDelayed(hideRunnable, hideDelay);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                controlHandler.removeCallbacks(hideRunnable);
                controlHandler.postDelayed(hideRunnable, hideDelay);
            }
        });

        fullscreenLayout.setOnClickListener(new FullscreenClickListener());

        btnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        // past the last item, or while AppData.isActive is set, this goes through onBackPressed,
        // which saves progress and releases the player. Otherwise the next item is loaded,
        // prepared synchronously and started, and both bars are reset to its duration. Any failure
        // goes to showPlaybackError.
        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    controlHandler.removeCallbacks(hideRunnable);
                    controlHandler.postDelayed(hideRunnable, hideDelay);
                    if (finishAfterPlay) {
                        finishAfterPlay = false;
                        finish();
                    } else {
                        updatePlayPauseButton();
                        ++currentIndex;
                        // with three items and currentIndex 2, the increment gives 3, 3 <= 3
                        // holds, and the activity is left.
                        if (playlist.size() <= currentIndex || AppData.isActive) {
                            onBackPressed();
                        } else {
                            mediaPlayer.reset();
                            mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                            mediaPlayer.prepare();
                            mediaPlayer.start();
                            progressSeek.setProgress(0);
                            progressSeek.setMax(mediaPlayer.getDuration());
                            progressSeek2.setProgress(0);
                            progressSeek2.setMax(mediaPlayer.getDuration());
                            titleText.setText(playlist.get(currentIndex).title);
                            new Thread(VideoPlayerActivity.this).start();
                        }
                    }
                } catch (Exception e) {
                    showPlaybackError();
                }


            }
        });

        previousLayout.setOnClickListener(new PreviousClickListener());

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlHandler.removeCallbacks(hideRunnable);
                controlHandler.postDelayed(hideRunnable, hideDelay);
                // toggles on the player's current state, then updatePlayPauseButton swaps the icon
                // and shows or hides the ad container to match.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                } else {
                    mediaPlayer.start();
                }
                updatePlayPauseButton();
            }
        });

        scaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                controlHandler.removeCallbacks(hideRunnable);
                controlHandler.postDelayed(hideRunnable, hideDelay);
                Log.d(logTag, "onClick: countdsds  " + scaleMode);
                cycleScaleMode();
            }
        });

        equalizerToggleLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // only flips the panel's visibility; a single tap on the video also closes it
                // through TapGestureListener.
                if (equalizerLayout.getVisibility() == View.VISIBLE) {
                    equalizerLayout.setVisibility(View.GONE);
                } else {
                    equalizerLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // returning true consumes every touch that reaches the bar itself, so those touches are
        // not passed on to the gesture handling of the layout behind it; each one restarts the
        // hide timer.
        bottomControls.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                controlHandler.removeCallbacks(hideRunnable);
                controlHandler.postDelayed(hideRunnable, hideDelay);
                return true;

            }
        });

        // both detectors see every event first, so taps and pinches are recognised alongside the
        // drag handling below, which always returns true to keep receiving the rest of the
        // gesture.
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("WrongConstant")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);

                float x = motionEvent.getX();
                float y = motionEvent.getY();

                scaleDetector.onTouchEvent(motionEvent);
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartX = x;
                        touchStartY = y;
                        touchDownX = (int) x;
                        touchDownY = (int) y;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float dx = x - touchStartX, dy = y - touchStartY;
                        float absX = Math.abs(dx), absY = Math.abs(dy);
                        boolean horizontal;
                        // the flag named horizontal is true when the drag is more vertical than
                        // sideways, and that case drives brightness and volume; false drives
                        // seeking. Moves under touchSlop on both axes return early without moving
                        // the anchor, so small steps add up until one axis passes it.
                        if ((absX > touchSlop) && (absY > touchSlop)) {
                            horizontal = (absX < absY);
                        } else {
                            if ((absX < touchSlop) && (absY > touchSlop)) {
                                horizontal = true;
                            } else if ((absX > touchSlop) && (absY < touchSlop)) {
                                horizontal = false;
                            } else {
                                return true;
                            }
                        }
                        // a vertical drag on the left half of the screen (x below 540 on a 1080 px
                        // wide screen) changes brightness while brightnessGesture holds; otherwise
                        // it changes volume if volumeGesture still holds.
                        if (horizontal) {
                            if ((x < screenWidth / 2) && (brightnessGesture)) {
                                if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayPauseButton();
                                    bottomControls.setVisibility(View.INVISIBLE);
                                    titleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                brightnessIcon.setVisibility(View.VISIBLE);
                                brightnessSeek.setVisibility(View.VISIBLE);
                                volumeIcon.setVisibility(View.GONE);
                                volumeSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forwardText.setVisibility(View.GONE);
                                // commits the drag to brightness: the other flags are cleared, so
                                // crossing to the right half mid-drag does not switch to volume.
                                brightnessGesture = true;
                                volumeGesture = false;
                                seekGesture = false;
                                zoomGesture = false;

                                // moving the finger down (dy > 0) dims and moving up brightens;
                                // both SDK branches do the same.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (dy > 0) {
                                        decreaseBrightness(absY);
                                    } else if (dy < 0) {
                                        increaseBrightness(absY);
                                    }
                                } else {
                                    if (dy > 0) {
                                        decreaseBrightness(absY);
                                    } else if (dy < 0) {
                                        increaseBrightness(absY);
                                    }
                                }

                            } else if (volumeGesture) {
                                if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayPauseButton();
                                    bottomControls.setVisibility(View.INVISIBLE);
                                    titleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                volumeIcon.setVisibility(View.VISIBLE);
                                volumeSeek.setVisibility(View.VISIBLE);
                                brightnessIcon.setVisibility(View.GONE);
                                brightnessSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.GONE);
                                forwardText.setVisibility(View.GONE);
                                brightnessGesture = false;
                                volumeGesture = true;
                                seekGesture = false;
                                zoomGesture = false;

                                if (dy > 0) {
                                    decreaseVolume(absY);
                                } else if (dy < 0) {

                                    increaseVolume(absY);
                                }
                            }
                        } else {
                            if (seekGesture) {
                                if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                                    updatePlayPauseButton();
                                    bottomControls.setVisibility(View.INVISIBLE);
                                    titleContainer.setVisibility(View.INVISIBLE);
                                }
                                zoomText.setVisibility(View.GONE);
                                brightnessIcon.setVisibility(View.GONE);
                                brightnessSeek.setVisibility(View.GONE);
                                volumeIcon.setVisibility(View.GONE);
                                volumeSeek.setVisibility(View.GONE);
                                forwardLayout.setVisibility(View.VISIBLE);
                                forwardText.setVisibility(View.VISIBLE);
                                brightnessGesture = false;
                                volumeGesture = false;
                                seekGesture = true;
                                zoomGesture = false;

                                // the player is muted for the length of a seek drag; ACTION_UP
                                // sets the volume back to full.
                                mediaPlayer.setVolume(0, 0);
                                if (dx > 0) {
                                    seekForward(absX);
                                } else if (dx < 0) {
                                    seekBackward(absX);
                                }

                            }
                        }
                        // moves the anchor only after a handled move, so the next delta is
                        // measured from here.
                        touchStartX = x;
                        touchStartY = y;
                        break;

                    // the release ends any gesture: all control flags go back to true and every
                    // overlay indicator is hidden, so the next drag can pick any control again.
                    case MotionEvent.ACTION_UP:
                        try {

                            mediaPlayer.setVolume(1, 1);
                            brightnessGesture = true;
                            volumeGesture = true;
                            seekGesture = true;
                            zoomGesture = true;
                            zoomText.setVisibility(View.GONE);
                            brightnessIcon.setVisibility(View.GONE);
                            brightnessSeek.setVisibility(View.GONE);
                            volumeIcon.setVisibility(View.GONE);
                            volumeSeek.setVisibility(View.GONE);
                            forwardLayout.setVisibility(View.GONE);
                            forwardText.setVisibility(View.GONE);

                            float xDiff = Math.abs(x - touchDownX);
                            float yDiff = Math.abs(y - touchDownY);

                            // a release more than touchSlop from the press counts as a drag rather
                            // than a tap.
                            if (xDiff > touchSlop || yDiff > touchSlop) {
                                isTap = false;
                            }
                            touchStartX = 0;
                            touchStartY = 0;
                            touchDownX = 0;
                            if (!isTap) {
                                isTap = true;
                            } else {
                                isTap = true;
                            }

                        } catch (Exception e) {
                            finish();
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    @SuppressLint("WrongConstant")
    private void applyOrientation(int orientation, int previousOrientation) {
        // in fullscreen, states 3 and 4 request sensor landscape; otherwise states 1 and 2
        // request sensor portrait. any other state leaves the requested orientation as it is
        if (fullscreen) {
            switch (orientation) {
                case 3:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 4:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                default:
                    break;
            }
        } else {
            switch (orientation) {
                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    return;
                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    Log.v("CameraActivity", "Orientation = 270");
                    return;
                default:
                    return;
            }
        }

    }

    /**
     * parses the "position" extra into currentIndex and picks the playlist source by the "type"
     * extra: a serialized list, colon-separated indexes into the previous playlist or into a
     * folder's videos, a copied list, a whole folder, or a single URL item. An unrecognised type
     * leaves an empty playlist. Views are built once the list is in place.
     */
    @SuppressLint("WrongConstant")
    public void loadPlaylist() {
        // kept because file_selected indexes point into the playlist as it stood before this
        // launch replaced it.
        ArrayList<VideoItem> previousPlaylist = playlist;
        playlist = new ArrayList<>();

        loadingBar = findViewById(R.id.app_video_loading);

        // a non-numeric or missing extra throws here, and onCreate's catch then finishes the
        // activity.
        currentIndex = Integer.parseInt(getIntent().getExtras().getString("position"));
        playType = getIntent().getExtras().getString("type");
        currentIndex = Integer.parseInt(getIntent().getExtras().getString("position"));
        if (playType.equalsIgnoreCase("folder")) {
            if (playType != null) {
                groupId = getIntent().getExtras().getString("group");

                playlist = (ArrayList<VideoItem>) getIntent().getExtras().getSerializable("Data");
                Log.e(" this.data", "" + playlist);
            }
        } else if (playType.equalsIgnoreCase("file_selected")) {
            if (playType != null) {
                listData = getIntent().getExtras().getString("list");
                // a list of "0:2" against a previous playlist of [a, b, c] selects [a, c], and
                // that order becomes the play order.
                String indexes[] = listData.split(":");
                for (String index : indexes)
                    selectedVideos.add(previousPlaylist.get(Integer.parseInt(index)));
                // the indexes pick from the playlist as it stood before this load
                playlist.clear();
                playlist = selectedVideos;
                Log.e("dadad", "" + selectedVideos);
            }
        } else if (playType.equalsIgnoreCase("group_file_selected")) {
            if (playType != null) {
                listData = getIntent().getExtras().getString("list");
                groupPosition = getIntent().getExtras().getString("pos");
                String indexes[] = listData.split(":");
                for (String index : indexes)
                    selectedVideos.add(AppData.folders.get(Integer.parseInt(groupPosition)).getVideos().get(Integer.parseInt(index)));
                playlist.clear();
                playlist = selectedVideos;
                Log.e("dadad", "" + selectedVideos);
            }
        } else if (playType.equalsIgnoreCase("file")) {
            if (playType != null) {
                groupPosition = getIntent().getExtras().getString("pos");
                ArrayList<VideoItem> data = (ArrayList<VideoItem>) getIntent().getSerializableExtra("data");
                for (loopIndex = 0; loopIndex < data.size(); loopIndex++) {
                    Log.e("dadad", "" + loopIndex);
                    selectedVideos.add(data.get(loopIndex));
                }
                Log.e("dadad", "" + selectedVideos);
                playlist.clear();
                playlist = selectedVideos;
            }
        } else if (playType.equalsIgnoreCase("lastplay")) {
            if (playType != null) {
                groupId = getIntent().getExtras().getString("group");
                // the playlist becomes the video list of the folder at the "group" position in
                // AppData.folders.
                playlist = AppData.folders.get(Integer.parseInt(groupId)).getVideos();
            }
        } else if (playType.equalsIgnoreCase("URL")) {
            if (playType != null) {
                String fileUrl = getIntent().getStringExtra("VURL");
                Log.e("FileData", fileUrl);
                VideoItem data = new VideoItem();
                // a URL launch plays a one-item list whose path and title are both the raw url.
                data.path = fileUrl;
                data.title = fileUrl;
                playlist = new ArrayList<>();
                playlist.add(data);

                // the spinner stays up until onPrepared hides it for this launch type.
                loadingBar.setVisibility(View.VISIBLE);

            }
        }
        initViews();
    }

    /**
     * looks up every view, registers the surface callback that starts playback, creates the
     * gesture detectors, a new player with this activity as every listener, an equalizer on its
     * audio session, the band bars and preset spinner, and the progress ticker. createHideTask has
     * to run before setControlsVisible, which removes hideRunnable callbacks, and setupListeners
     * comes last so every field it uses is set.
     */
    public void initViews() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        videoSurface = findViewById(R.id.SurfaceView);
        surfaceHolder = videoSurface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        forwardLayout = findViewById(R.id.forward);
        forwardText = findViewById(R.id.forward_text);
        forwardText.setVisibility(View.GONE);
        forwardLayout.setVisibility(View.GONE);

        startButton = findViewById(R.id.start);
        adContainer = findViewById(R.id.native_ads);
        fullscreenButton = findViewById(R.id.fullscreen);
        progressSeek = findViewById(R.id.progress);
        progressSeek2 = findViewById(R.id.progress1);
        currentTimeText = findViewById(R.id.current);
        totalTimeText = findViewById(R.id.total);
        currentTimeText1 = findViewById(R.id.current1);
        totalTimeText1 = findViewById(R.id.total1);
        bottomControls = findViewById(R.id.bottom_control);
        titleText = findViewById(R.id.title);
        btnback = findViewById(R.id.Btnback);

        parentView = findViewById(R.id.parentview);
        titleContainer = findViewById(R.id.title_container);
        lockButton = findViewById(R.id.lock_view);
        unlockButton = findViewById(R.id.ivunlock_view);
        transparentLayer = findViewById(R.id.rel_transpernt_view);
        previousButton = findViewById(R.id.btn_pre);
        nextButton = findViewById(R.id.btnNext);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), new ScaleListener());
        gestureDetector = new GestureDetector(getApplicationContext(), new TapGestureListener());
        // read once here; the left-half test for brightness and the volume step size both use
        // these values, even after later rotations.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        forwardButton = findViewById(R.id.btn_forward);
        backwardButton = findViewById(R.id.btn_backword);
        Log.e("TAG", "AppInit: " + screenWidth + " >>> " + screenHeight);
        fullscreenLayout = findViewById(R.id.fullscreeen_layout);
        previousLayout = findViewById(R.id.previous_layout);
        playLayout = findViewById(R.id.play_layout);
        nextLayout = findViewById(R.id.next_layout);
        scaleLayout = findViewById(R.id.scale_layout);
        equalizerToggleLayout = findViewById(R.id.lin_equalizer);
        equalizerLayout = findViewById(R.id.layout_equilizer);
        zoomText = findViewById(R.id.zoom_percentage);
        zoomText.setVisibility(View.GONE);
        // finishAfterPlay was just set false in onCreate, so this takes the enabled branch unless
        // the flag was changed in between.
        if (finishAfterPlay) {
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            previousButton.setBackgroundResource(R.drawable.pre_disable);
            nextButton.setBackgroundResource(R.drawable.next_disable);
        } else {
            previousButton.setEnabled(true);
            nextButton.setEnabled(true);
            previousButton.setBackgroundResource(R.drawable.pre);
            nextButton.setBackgroundResource(R.drawable.next);
        }
        mainLayout = findViewById(R.id.main_layout);
        brightnessIcon = findViewById(R.id.brightness);
        brightnessSeek = findViewById(R.id.broght_seek);
        // the bars are drawn without thumbs, as plain progress lines.
        progressSeek.setThumb(null);
        progressSeek.setPadding(5, 5, 5, 5);
        brightnessSeek.setThumb(null);
        brightnessSeek.setPadding(5, 5, 5, 5);
        progressSeek2.setThumb(null);
        progressSeek2.setPadding(5, 5, 5, 5);
        volumeIcon = findViewById(R.id.volume);
        volumeSeek = findViewById(R.id.volume_seek);
        volumeSeek.setThumb(null);
        volumeSeek.setPadding(5, 5, 5, 5);
        equalizerBand1 = findViewById(R.id.equilizer_Band1);
        equalizerBand2 = findViewById(R.id.equilizer_Band2);
        equalizerBand3 = findViewById(R.id.equilizer_Band3);
        equalizerBand4 = findViewById(R.id.equilizer_Band4);
        equalizerBand5 = findViewById(R.id.equilizer_Band5);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        bandLevels = new int[5];
        // the effect is attached to this player's audio session at priority 0. If construction
        // fails, equalizer stays null; the next block then throws on its first call and the catch
        // leaves the band range at 0 to 0.
        try {
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            Log.e("ddd", " " + equalizer);
        } catch (Exception e) {
            Log.e("jjj", " " + e.getMessage());
        }

        try {
            equalizer.setEnabled(true);
            bandCount = equalizer.getNumberOfBands();
            minBandLevel = equalizer.getBandLevelRange()[0];
            maxBandLevel = equalizer.getBandLevelRange()[1];
            // reads bands 0 to 4; on a device with fewer bands the read throws part way, the catch
            // swallows it, and the bands not read stay at level 0.
            for (short i = 0; i < 5; i++) bandLevels[i] = equalizer.getBandLevel(i);
        } catch (Exception e) {
        }
        equalizerBand1.setOnSeekBarChangeListener(this);
        equalizerBand2.setOnSeekBarChangeListener(this);
        equalizerBand3.setOnSeekBarChangeListener(this);
        equalizerBand4.setOnSeekBarChangeListener(this);
        equalizerBand5.setOnSeekBarChangeListener(this);
        // with a band range of -1500 to 1500 the bar spans 3000 steps, each step one millibel.
        equalizerBand1.setMax(maxBandLevel - minBandLevel);
        // each bar starts at its band's level as read above (setMax already reports progress 0);
        // with min -1500 and the band at 0 this sets progress 1500, which keeps the level at 0
        equalizerBand1.setProgress(bandLevels[0] - minBandLevel);

        equalizerBand2.setMax(maxBandLevel - minBandLevel);
        equalizerBand2.setProgress(bandLevels[1] - minBandLevel);

        equalizerBand3.setMax(maxBandLevel - minBandLevel);
        equalizerBand3.setProgress(bandLevels[2] - minBandLevel);

        equalizerBand4.setMax(maxBandLevel - minBandLevel);
        equalizerBand4.setProgress(bandLevels[3] - minBandLevel);

        equalizerBand5.setMax(maxBandLevel - minBandLevel);
        equalizerBand5.setProgress(bandLevels[4] - minBandLevel);

        // collects the five bars in band order, matching the indexes used in onProgressChanged.
        equalizerBands[0] = equalizerBand1;
        equalizerBands[1] = equalizerBand2;
        equalizerBands[2] = equalizerBand3;
        equalizerBands[3] = equalizerBand4;
        equalizerBands[4] = equalizerBand5;

        presetSpinner = findViewById(R.id.spinnergo);
        ArrayAdapter<String> presetSpinnerAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.row_spinitem, presetNames);
        presetSpinnerAdapter.setDropDownViewResource(R.layout.dropdown_spinactivity);
        presetSpinner.setAdapter(presetSpinnerAdapter);
        // the chosen position becomes the preset number, then bandLevels is re-read from the
        // device and each bar's refreshSize is called. Spinner reports its initial selection once
        // laid out, so preset 0 is applied at start.
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // nothing to apply when the equalizer could not be created.
                if (equalizer == null) return;
                switch (position) {
                    case 0:
                        equalizer.usePreset((short) 0);
                        break;
                    case 1:
                        equalizer.usePreset((short) 1);
                        break;
                    case 2:
                        equalizer.usePreset((short) 2);
                        break;
                    case 3:
                        equalizer.usePreset((short) 3);
                        break;
                    case 4:
                        equalizer.usePreset((short) 4);
                        break;
                    case 5:
                        equalizer.usePreset((short) 5);
                        break;
                    case 6:
                        equalizer.usePreset((short) 6);
                        break;
                    case 7:
                        equalizer.usePreset((short) 7);
                        break;
                    case 8:
                        equalizer.usePreset((short) 8);
                        break;
                    case 9:
                        equalizer.usePreset((short) 9);
                        break;
                }
                for (int i = 0; i < 5; i++) {
                    bandLevels[i] = equalizer.getBandLevel((short) i);
                }

                equalizerBand1.refreshSize();
                equalizerBand2.refreshSize();
                equalizerBand3.refreshSize();
                equalizerBand4.refreshSize();
                equalizerBand5.refreshSize();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ratioButton = findViewById(R.id.ratio);
        scheduler = Executors.newScheduledThreadPool(1);
        // the first tick comes 200 ms after start, then 1000 ms after each tick ends; the tick
        // only posts a message, so the view work runs on the main thread in ProgressHandler.
        scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                progressHandler.sendMessage(progressHandler.obtainMessage());
            }
        }, 200, 1000, TimeUnit.MILLISECONDS);

        // on API 21 and later the window draws its own status bar background, which lets the color
        // be set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.black_de));
        }

        // both bars start hidden, so the first single tap's toggleControls shows them and
        // schedules their hide.
        bottomControls.setVisibility(View.INVISIBLE);
        titleContainer.setVisibility(View.INVISIBLE);

        createHideTask();
        setControlsVisible(lockEnabled);
        setupListeners();

    }

    /**
     * the main-thread side of the progress ticker; each message refreshes the time labels and bars
     * once.
     */
    class ProgressHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            updateProgressDisplay();
        }
    }

    /**
     * a subclass so the generic type List<VideoItem> survives erasure and Gson can read it through
     * getType.
     */
    class VideoListTypeToken extends TypeToken<List<VideoItem>> {
    }


    /**
     * only the five equalizer bars use this listener, since progressSeek has its own. Level =
     * minBandLevel + progress, so with a minimum of -1500, progress 2000 sets the band to 500.
     * Calls made from setProgress in initViews write back the level just read, and any exception
     * is swallowed.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            switch (seekBar.getId()) {
                case R.id.equilizer_Band1:
                    equalizer.setBandLevel((short) 0, (short) (minBandLevel + progress));
                    break;
                case R.id.equilizer_Band2:
                    equalizer.setBandLevel((short) 1, (short) (minBandLevel + progress));
                    break;
                case R.id.equilizer_Band3:
                    equalizer.setBandLevel((short) 2, (short) (minBandLevel + progress));
                    break;
                case R.id.equilizer_Band4:
                    equalizer.setBandLevel((short) 3, (short) (minBandLevel + progress));
                    break;
                case R.id.equilizer_Band5:
                    equalizer.setBandLevel((short) 4, (short) (minBandLevel + progress));
                    break;
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * authority checks that getPathFromUri uses to tell which documents provider a uri belongs to.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }


    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri
                .getAuthority());
    }

    @Override
    protected void onResume() {
        // the surface is looked up again and this activity registered with its holder on every
        // resume.
        videoSurface = findViewById(R.id.SurfaceView);
        surfaceHolder = videoSurface.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
        // auto-rotation follows the sensor only while the controls are not locked and the
        // "VideoAUTO_ROTATED1" pref holds "0".
        if (!lockEnabled) {
            if (Prefs.getStringPref(getApplicationContext(), "VideoAUTO_ROTATED1").equals("0")) {
                if (orientationListener == null) {
                    // the listener is built once, enabled on each resume and disabled in onPause
                    orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
                        @Override
                        public void onOrientationChanged(int orientation) {
                            int oldOrientation = orientationState;
                            // the sensor angle is put into buckets: 315 to 44 is state 1, 45 to
                            // 134 state 4, 135 to 224 state 2, 225 to 314 state 3. So 90 gives 4
                            // and 270 gives 3. An unknown reading of -1 is below 45 and counts as
                            // state 1.
                            if ((orientation >= 315 || orientation < 45)) {
                                if (orientationState != 1) {
                                    orientationState = 1;
                                }
                            } else if ((orientation >= 315 || orientation < 225)) {
                                if ((orientation >= 225 || orientation < 135)) {
                                    if (orientationState != 4) {
                                        orientationState = 4;
                                    }
                                } else if (orientationState != 2) {
                                    orientationState = 2;
                                }
                            } else if (orientationState != 3) {
                                orientationState = 3;
                            }
                            // applyOrientation is called only when the bucket changes, not on
                            // every sensor event.
                            if (oldOrientation != orientationState) {
                                applyOrientation(orientationState, oldOrientation);
                            }
                        }
                    };
                }
                // on a device without a usable sensor the listener is left disabled.
                if (orientationListener.canDetectOrientation()) {
                    orientationListener.enable();
                }
            }
        }
        // an ACTION_VIEW launch has no playlist and no "isrecent" extra, so nothing is recorded.
        // items not started from the recent list are added to recentStore with the playlist
        // flattened to comma-separated text, "[a, b]" becoming "a, b"
        if (!Intent.ACTION_VIEW.equals(getIntent().getAction()) && !getIntent().getStringExtra("isrecent").equalsIgnoreCase("1")) {
            String listData = playlist.toString().replaceAll("\\[", "").replaceAll("\\]", "");
            Log.e("DAAA", listData);
            recentStore.insertVideo(playlist.get(currentIndex).title, playlist.get(currentIndex).path, getIntent().getStringExtra("position"), getIntent().getStringExtra("group"), getIntent().getStringExtra("type"), listData);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // the sensor listener is stopped and the player paused before the last-played details are
        // written to prefs.
        if (orientationListener != null) {
            orientationListener.disable();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        if (playlist != null) {
            try {
                Log.e("pause", currentIndex + "   == " + playlist.size());
                // once completion has moved currentIndex past the end, the last item is the one
                // before it: with three items and currentIndex 3, item 2 is stored. Any exception
                // in this block is swallowed, so the pause still completes.
                if (playlist.size() <= currentIndex) {
                    if (currentIndex >= 0) {
                        Prefs.setStringPref(getApplicationContext(), "last_played_video", playlist.get(currentIndex - 1).title);
                        Prefs.setStringPref(getApplicationContext(), "last_bucket", playlist.get(currentIndex - 1).bucketName);
                        Prefs.setStringPref(getApplicationContext(), playlist.get(currentIndex - 1).bucketName, playlist.get(currentIndex - 1).title);
                        Prefs.setStringPref(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                        Prefs.setStringPref(getApplicationContext(), "LAST_GROUP_POSITON1", groupId);
                        Prefs.setStringPref(getApplicationContext(), "LAST_VIDEO_PATH1", playlist.get(currentIndex - 1).path);
                    }
                } else {
                    Prefs.setStringPref(getApplicationContext(), "last_played_video", playlist.get(currentIndex).title);
                    Prefs.setStringPref(getApplicationContext(), "last_bucket", playlist.get(currentIndex).bucketName);
                    Prefs.setStringPref(getApplicationContext(), playlist.get(currentIndex).bucketName, playlist.get(currentIndex).title);
                    Prefs.setStringPref(getApplicationContext(), "LAST_POSITON1", String.valueOf(currentIndex));
                    Prefs.setStringPref(getApplicationContext(), "LAST_GROUP_POSITON1", String.valueOf(groupId));
                    Prefs.setStringPref(getApplicationContext(), "LAST_VIDEO_PATH1", playlist.get(currentIndex).path);
                }


                Log.e(logTag, "onPause:--------------- " + playlist.get(currentIndex).path);
            } catch (Exception e) {
            }
        }
        super.onPause();
    }

    /**
     * stores nothing unless the player is playing. Duration and position are split into hours,
     * minutes and seconds under keys ending in the playlist index, and the key named duration
     * receives the current position in ms. resumePlayback compares the split values.
     */
    protected void saveWatchProgress(int position) {

        try {
            Log.v("mediaplayer1234", String.valueOf(videoSurface != null));
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                int duration = mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();

                // 5,025,000 ms gives 5,025,000 / 3,600,000 = 1 hour, a remainder of 1,425,000 ms
                // giving 23 minutes, and 45,000 ms left giving 45 seconds.
                int totalHour = duration / (60 * 60 * 1000);
                int totalMinute = (duration % (60 * 60 * 1000)) / (60 * 1000);
                int totalSecond = ((duration % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

                int hour = currentPosition / (60 * 60 * 1000);
                int minute = (currentPosition % (60 * 60 * 1000)) / (60 * 1000);
                int second = ((currentPosition % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
                Log.e("positionofpre", String.valueOf(position));
                Prefs.setIntPref(getApplicationContext(), "hour" + position   , hour);
                Prefs.setIntPref(getApplicationContext(), "minute" + position , minute);
                Prefs.setIntPref(getApplicationContext(), "second" + position , second);
                Prefs.setIntPref(getApplicationContext(), "total_hour" + position , totalHour);
                Prefs.setIntPref(getApplicationContext(), "total_minute" + position , totalMinute);
                Prefs.setIntPref(getApplicationContext(), "total_second" + position , totalSecond);
                Prefs.setIntPref(getApplicationContext(), "duration" + position  , mediaPlayer.getCurrentPosition());
            }
        } catch (Exception e) {

        }
    }



    /**
     * moves to the next item. Past the end, or while AppData.isActive is set, it finishes after
     * saving; otherwise it loads the next item with a synchronous prepare, starts it and resets
     * both bars to its duration, and any failure goes to showPlaybackError.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (finishAfterPlay) {
            finishAfterPlay = false;
            finish();
        } else {
            Log.d("TAG", "onCompletion: " + currentIndex);
            ++currentIndex;
            // with three items, finishing item 2 makes currentIndex 3, so the activity finishes
            // instead of loading.
            if (playlist.size() <= currentIndex || AppData.isActive) {
                try {
                    saveWatchProgress(currentIndex - 1);
                } catch (Exception e) {

                }
                finish();
            } else {
                try {
                    saveWatchProgress(currentIndex - 1);
                    mp.reset();
                    mp.setDataSource(playlist.get(currentIndex).path);
                    mp.prepare();
                    mp.start();
                    titleText.setText(playlist.get(currentIndex).title);
                    videoSurface.requestFocus();
                    progressSeek.setProgress(0);
                    progressSeek.setMax(mp.getDuration());
                    progressSeek2.setProgress(0);
                    progressSeek2.setMax(mp.getDuration());
                    titleText.setText(playlist.get(currentIndex).title);
                    new Thread(VideoPlayerActivity.this).start();
                    Log.e("abcabcabc", currentIndex + "   >>   " + playlist.size());
                } catch (Exception e) {
                    Log.e("TAG", "onCompletion:>>> " + e.getMessage());
                    showPlaybackError();
                }
            }
        }
    }

    /**
     * returning false makes MediaPlayer go on to call onCompletion, so a playback error moves on
     * to the next item in the same way as a finished one.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Server Died " + extra);
        } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
            Log.v("CUSTOM_VIDEO_PLAYER", "Media Error, Error Unknown " + extra);
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {

        // returning false marks the info event as not handled.
        return false;
    }

    @Override
    protected void onDestroy() {
        // the ticker stops first so no new tick reaches a released player. The static player is
        // set to null so updateProgressDisplay and updatePlayPauseButton stop early for messages
        // still queued.
        if (scheduler != null) scheduler.shutdown();
        if (equalizer != null) equalizer.release();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // the bars take the duration in ms as max, so updateProgressDisplay can feed positions
        // straight in. a fresh Equalizer is attached to the player's session and the one before it
        // is released; the band bars and preset spinner act on whichever instance the field holds
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            progressSeek.setMax(mp.getDuration());
            progressSeek2.setMax(mp.getDuration());
            mediaPlayer = mp;
            Equalizer previousEqualizer = equalizer;
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            if (previousEqualizer != null) previousEqualizer.release();
            videoSurface.requestFocus();
            mp.start();
        } else {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            progressSeek.setMax(mp.getDuration());
            progressSeek2.setMax(mp.getDuration());
            mediaPlayer = mp;
            try {
                Equalizer previousEqualizer = equalizer;
                equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
                if (previousEqualizer != null) previousEqualizer.release();
            } catch (Exception e) {

            }
            // playType is set here, since an ACTION_VIEW launch took the other branch.
            if (playType.equalsIgnoreCase("URL")) {
                loadingBar.setVisibility(View.GONE);
            }
            videoSurface.requestFocus();
            mp.start();
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // portrait video requests portrait; landscape or square video requests landscape and
        // marks the player fullscreen. width and height are 0 while the size is unknown, which
        // counts as landscape
        if (width < height) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            fullscreen = true;
            fullscreenButton.setImageResource(R.drawable.full_screen);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * runs each time the surface is created, including after the app comes back from the
     * background. The display is attached before loading so the prepared video has somewhere to
     * draw. If there is no player on a playlist launch, the activity finishes.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
                surfaceHolder = holder;
                startPlayback();
            }
        } else {
            Log.e("TAG:", "surfaceCreated: ");
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(holder);
                surfaceHolder = holder;
                // URL launches load through startPlayback; every other playlist launch goes
                // through resumePlayback and its saved-progress check.
                if (playType.equalsIgnoreCase("URL")) {
                    startPlayback();
                } else {
                    resumePlayback();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {

    }

    @Override
    public void run() {

    }

    class FullscreenClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            controlHandler.removeCallbacks(hideRunnable);
            controlHandler.postDelayed(hideRunnable, hideDelay);
            // leaving fullscreen restores the status bar, requests sensor portrait and sizes
            // the surface to the native video pixels. entering uses the same fit-to-display sizing
            // as cycleScaleMode's second step, except that an ACTION_VIEW launch gets a fixed
            // 1024x1024 surface; both request sensor landscape
            if (fullscreen) {
                VideoPlayerActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                fullscreen = false;
                fullscreenButton.setImageResource(R.drawable.portrait);
                try {
                    int videoWidth = mediaPlayer.getVideoWidth();
                    int videoHeight = mediaPlayer.getVideoHeight();
                    videoLayoutParams.width = videoWidth;
                    videoLayoutParams.height = videoHeight;
                    videoSurface.setSurfaceSize(videoLayoutParams.width, videoLayoutParams.height);
                    videoSurface.invalidate();
                } catch (Exception ex) {
                }
            } else {
                int videoWidth = mediaPlayer.getVideoWidth();
                int videoHeight = mediaPlayer.getVideoHeight();
                Log.e("TAG", "setVideDisplay: " + videoWidth + " ?? " + videoHeight);
                float videoProportion = (float) videoWidth / (float) videoHeight;
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                final float sw = displayMetrics.widthPixels;
                final float sh = displayMetrics.heightPixels;
                if (videoProportion > sw / sh) {
                    videoLayoutParams.width = (int) sw;
                    videoLayoutParams.height = (int) (sw / videoProportion);
                } else {
                    try {
                        videoLayoutParams.width = (int) (sh * videoProportion);
                        videoLayoutParams.height = (int) sh;
                    } catch (Exception e) {
                    }
                }
                if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)) {
                    videoSurface.setSurfaceSize(1024, 1024);
                    videoSurface.invalidate();
                    VideoPlayerActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    fullscreen = true;
                    fullscreenButton.setImageResource(R.drawable.full_screen);

                } else {
                    videoSurface.setSurfaceSize(videoLayoutParams.width, videoLayoutParams.height);
                    videoSurface.invalidate();
                    VideoPlayerActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    fullscreen = true;
                    fullscreenButton.setImageResource(R.drawable.full_screen);

                }
            }
        }
    }

    /**
     * single taps are acted on only once the double-tap timeout passes without a second tap, and
     * onDoubleTap consumes double taps so they do nothing.
     */
    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {

            // while locked a tap leaves the controls as they are, but an open equalizer panel
            // still closes.
            if (!VideoPlayerActivity.lockEnabled) {
                VideoPlayerActivity.toggleControls();
            }
            if (VideoPlayerActivity.equalizerLayout.getVisibility() == View.VISIBLE) {
                VideoPlayerActivity.equalizerLayout.setVisibility(View.GONE);
            }
            Log.d(VideoPlayerActivity.this.logTag, "onSingleTapConfirmed: ");
            return super.onSingleTapConfirmed(motionEvent);
        }

        @Override
        public boolean onDoubleTap(MotionEvent motionEvent) {
            return true;
        }
    }

    /**
     * steps back one item and loads it the same way the next button loads forward. Going below 0,
     * or an empty list, leaves through onBackPressed. A failure opens a dialog whose ok and cancel
     * both step back one more item.
     */
    class PreviousClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                controlHandler.removeCallbacks(hideRunnable);
                controlHandler.postDelayed(hideRunnable, hideDelay);
                if (finishAfterPlay) {
                    finishAfterPlay = false;
                    finish();
                    return;
                } else {
                    updatePlayPauseButton();
                    --currentIndex;
                }
                // from item 0 the decrement gives -1, so the activity is left rather than indexing
                // the playlist.
                if (currentIndex < 0 || playlist.size() <= 0 || AppData.isActive) {
                    onBackPressed();
                } else {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    progressSeek.setProgress(0);
                    progressSeek.setMax(mediaPlayer.getDuration());
                    progressSeek2.setProgress(0);
                    progressSeek2.setMax(mediaPlayer.getDuration());
                    titleText.setText(playlist.get(currentIndex).title);
                    new Thread(VideoPlayerActivity.this).start();
                }
            } catch (Exception e) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoPlayerActivity.this);
                // throws if currentIndex is out of range; this call sits inside the catch block,
                // so nothing here catches that.
                builder.setTitle(playlist.get(currentIndex).title);
                builder.setMessage("This video can't play");
                builder.setPositiveButton("ok", new PlaybackErrorOkListener());
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.e("dialogcancle", "dialogcancle");
                        try {
                            currentIndex--;
                            if (currentIndex >= 0) {
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                                Log.d(logTag, "DataPass: " + currentIndex + "     " + playlist.get(currentIndex).path);
                                mediaPlayer.setDisplay(surfaceHolder);
                                mediaPlayer.prepare();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        videoSurface.requestFocus();
                        progressSeek.setProgress(0);
                        progressSeek2.setProgress(0);
                        progressSeek.setMax(mediaPlayer.getDuration());
                        progressSeek2.setMax(mediaPlayer.getDuration());
                        new Thread(VideoPlayerActivity.this).start();
                        updatePlayPauseButton();
                    }
                });
                builder.show();
            }
        }

        /**
         * after a failed load the user's ok moves one more item back, loads it and prepares it; at
         * index -1 nothing is loaded, but the bars are still reset.
         */
        class PlaybackErrorOkListener implements DialogInterface.OnClickListener {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    currentIndex--;
                    if (currentIndex >= 0) {
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                        Log.d(logTag, "DataPass: " + currentIndex + "     " + playlist.get(currentIndex).path);
                        mediaPlayer.setDisplay(surfaceHolder);
                        mediaPlayer.prepare();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                videoSurface.requestFocus();
                progressSeek.setProgress(0);
                progressSeek2.setProgress(0);
                progressSeek.setMax(mediaPlayer.getDuration());
                progressSeek2.setMax(mediaPlayer.getDuration());
                new Thread(VideoPlayerActivity.this).start();
                updatePlayPauseButton();
            }
        }
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * turns a uri into a filesystem path. Documents on the primary external volume map to a path
     * under the external storage directory; downloads and media documents, and plain content uris,
     * are looked up through their "_data" column; file uris give their path. Any other uri gives
     * null.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // a document id of "primary:Movies/a.mp4" splits into type "primary" and the
                // relative path "Movies/a.mp4", which is appended to the external storage
                // directory.
                final String split[] = docId.split(":");
                final String type = split[0];

                // ids on other volumes fall out of this branch and end at the final return of
                // null.
                if ("primary".equalsIgnoreCase(type))
                    return Environment
                            .getExternalStorageDirectory() + "/" + split[1];

            } else if (isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                final Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"),
                        Long.valueOf(id));

                return queryDataColumn(context, contentUri, null, null);

            } else if (isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String split[] = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                // a media id of "video:42" selects the video table and queries it for _id 42. A
                // type other than image, video or audio leaves contentUri null before the query.
                selection = "_id=?";
                selectionArgs = new String[]{
                        split[1]
                };

                return queryDataColumn(context, contentUri, selection,
                        selectionArgs);
            }

        } else {

            if ("content".equalsIgnoreCase(uri.getScheme())) {
                return queryDataColumn(context, uri, null, null);
            }

            // File
            else if ("file".equalsIgnoreCase(uri.getScheme())) {
                return uri.getPath();
            }

        }

        return null;
    }

    /**
     * for an ACTION_VIEW launch it resolves the uri to a file path, titles the screen with the
     * file name and prepares that file. Otherwise it prepares the current playlist item when the
     * "isrecent" extra is "1", or the "path" extra when it is not. Preparation is synchronous, and
     * onPrepared starts playback.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void startPlayback() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Log.d("INTENTDATA", "ACTION_VIEW");
            if (getIntent().getData() != null) {

                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    Log.d("INTENTDATA", "" + getPathFromUri(getApplicationContext(), intent.getData()));
                    // a uri that resolves to no path gives a null argument here, the File
                    // constructor throws, and the outer catch sends it to showPlaybackError, which
                    // for this launch just stops and resets the player.
                    File file = new File(getPathFromUri(getApplicationContext(), intent.getData()));
                    titleText.setText(file.getName());
                    videoLayoutParams = ((FrameLayout.LayoutParams) videoSurface.getLayoutParams());
                    Log.d("TAG:", "" + file);
                    try {
                        mediaPlayer.setDataSource(file.toString());
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    Log.d("Intent", "vddv");
                    showPlaybackError();
                }
            }
        } else {
            videoLayoutParams = ((FrameLayout.LayoutParams) videoSurface.getLayoutParams());
            if (getIntent().getStringExtra("isrecent").equalsIgnoreCase("1")) {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    Log.d(logTag, "playfunction: " + playlist.get(currentIndex).path);
                    mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
                    showPlaybackError();
                }
            } else {
                try {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    Log.e(logTag, "Path: " + getIntent().getStringExtra("path"));
                    mediaPlayer.setDataSource(getIntent().getStringExtra("path"));
                    mediaPlayer.prepare();
                } catch (Exception e) {
                    Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
                    showPlaybackError();
                }
            }
        }
    }

    /**
     * loads the "path" extra for recent-list launches and the current playlist item otherwise. In
     * both cases, when the saved hour, minute and second equal the saved totals, the player is
     * stopped first and a load failure reaches showPlaybackError; otherwise a failure drops to the
     * outer catch and is ignored.
     */
    void resumePlayback() {
        if (getIntent().getStringExtra("isrecent").equalsIgnoreCase("1")) {
            try {
                // the title is the part after the last slash, so "/storage/Movies/a.mp4" shows
                // "a.mp4".
                titleText.setText(getIntent().getStringExtra("path").substring(getIntent().getStringExtra("path").lastIndexOf("/") + 1));
                videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                videoLayoutParams = ((FrameLayout.LayoutParams) videoSurface.getLayoutParams());

                Log.e(logTag, "playfunction:== " + Prefs.getIntPrefOrZero(getApplicationContext(), "second" + currentIndex) + "     " + Prefs.getIntPrefOrZero(getApplicationContext(), "minute" + currentIndex));
                if (Prefs.getIntPrefOrZero(getApplicationContext(), "hour" + currentIndex) ==
                        Prefs.getIntPrefOrZero(getApplicationContext(), "total_hour" + currentIndex) &&
                        Prefs.getIntPrefOrZero(getApplicationContext(), "second" + currentIndex) ==
                                Prefs.getIntPrefOrZero(getApplicationContext(), "total_second" + currentIndex) &&
                        Prefs.getIntPrefOrZero(getApplicationContext(), "minute" + currentIndex) ==
                                Prefs.getIntPrefOrZero(getApplicationContext(), "total_minute" + currentIndex)) {
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        Log.d(logTag, "playfunction: " + getIntent().getStringExtra("path"));
                        mediaPlayer.setDataSource(getIntent().getStringExtra("path"));
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        showPlaybackError();
                    }
                    new Thread(VideoPlayerActivity.this).start();
                } else {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(getIntent().getStringExtra("path"));
                    mediaPlayer.prepare();
                }
                updatePlayPauseButton();
            } catch (Exception e) {

            }
        } else {
            Log.e("TAG", "playfunction: ");
            try {
                titleText.setText(playlist.get(currentIndex).title);
                videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                videoLayoutParams = ((FrameLayout.LayoutParams) videoSurface.getLayoutParams());

                Log.e(logTag, "playfunction:== " + Prefs.getIntPrefOrZero(getApplicationContext(), "second" + currentIndex) + "     " + Prefs.getIntPrefOrZero(getApplicationContext(), "minute" + currentIndex));
                if (Prefs.getIntPrefOrZero(getApplicationContext(), "hour" + currentIndex) ==
                        Prefs.getIntPrefOrZero(getApplicationContext(), "total_hour" + currentIndex) &&
                        Prefs.getIntPrefOrZero(getApplicationContext(), "second" + currentIndex) ==
                                Prefs.getIntPrefOrZero(getApplicationContext(), "total_second" + currentIndex) &&
                        Prefs.getIntPrefOrZero(getApplicationContext(), "minute" + currentIndex) ==
                                Prefs.getIntPrefOrZero(getApplicationContext(), "total_minute" + currentIndex)) {
                    try {
                        mediaPlayer.stop();
                        mediaPlayer.reset();
                        Log.d(logTag, "playfunction: " + playlist.get(currentIndex).path);
                        mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                        mediaPlayer.prepare();
                    } catch (Exception e) {
                        Log.e("TAG", "playfunction:Exception " + e.getMessage());
                        Log.v("CUSTOM_VIDEO_PLAYER", e.getMessage());
                        showPlaybackError();
                    }
                    new Thread(VideoPlayerActivity.this).start();
                } else {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(playlist.get(currentIndex).path);
                    Log.e("TAG", "playfunction:>>>> " + playlist.get(currentIndex).path);
                    mediaPlayer.prepare();
                }
                updatePlayPauseButton();
            } catch (Exception e) {

            }
        }
    }

    /**
     * runs on the main thread once a tick, only while playing. Both bars get the position in ms,
     * which fits because their max was set to the duration in ms. Setting progressSeek this way
     * also triggers its listener, which saves watch progress.
     */
    private void updateProgressDisplay() {
        try {


            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                int duration = mediaPlayer.getDuration();
                int currentPosition = mediaPlayer.getCurrentPosition();
                Log.d(logTag, "mediaPlayerMonitor: " + mediaPlayer.getDuration());
                currentTimeText.setText(ThumbnailLoader.formatTime(mediaPlayer.getCurrentPosition()));
                totalTimeText.setText(ThumbnailLoader.formatTime(mediaPlayer.getDuration()));
                currentTimeText1.setText(ThumbnailLoader.formatTime(mediaPlayer.getCurrentPosition()));
                totalTimeText1.setText(ThumbnailLoader.formatTime(mediaPlayer.getDuration()));
                progressSeek.setProgress(currentPosition);
                progressSeek2.setProgress(currentPosition);
                updatePlayPauseButton();
            }
        } catch (IllegalFormatConversionException e) {
        }
    }

    /**
     * static so the hide task and gesture handlers can call it. The ad container is shown only
     * while the player is not playing. It relies on the static views having been set by initViews.
     */
    @SuppressLint("WrongConstant")
    public static void updatePlayPauseButton() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            adContainer.setVisibility(View.GONE);
            startButton.setImageResource(R.drawable.pause);
        } else {
            adContainer.setVisibility(View.VISIBLE);
            startButton.setImageResource(R.drawable.play);

        }
    }

    /**
     * the one runnable posted and removed through controlHandler everywhere; it has to exist
     * before any removeCallbacks or postDelayed call uses the field.
     */
    public static void createHideTask() {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                runHideTask();
            }
        };
    }

    /**
     * toggles rather than only hiding; the hide branch of toggleControls cancels any further
     * pending run.
     */
    public static void runHideTask() {
        toggleControls();
    }

    /**
     * hides only when both bars are visible; any other state shows both and schedules a hide after
     * 3000 ms. hiding cancels a pending hide, so a hide task left from showing can't show them
     * again
     */
    public static void toggleControls() {
        if (bottomControls.getVisibility() == View.VISIBLE && titleContainer.getVisibility() == View.VISIBLE) {
            updatePlayPauseButton();
            controlHandler.removeCallbacks(hideRunnable);
            bottomControls.setVisibility(View.GONE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -titleContainer.getHeight());
            animation.setDuration(500);
            animation.setFillAfter(true);
            titleContainer.startAnimation(animation);
            titleContainer.setVisibility(View.INVISIBLE);
        } else {
            updatePlayPauseButton();
            startButton.setVisibility(View.VISIBLE);
            bottomControls.setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, -titleContainer.getHeight(), 0);
            animation.setDuration(500);
            animation.setFillAfter(true);
            titleContainer.startAnimation(animation);
            titleContainer.setVisibility(View.VISIBLE);
            controlHandler.removeCallbacks(hideRunnable);
            controlHandler.postDelayed(hideRunnable, 3000);
        }
    }

    /**
     * 3,725,000 ms has 3725 whole seconds: 1 hour, 2 minutes and 5 seconds, formatted "1:02:05";
     * 65,000 ms has no whole hour and gives "01:05". Digits follow the default locale.
     */
    public static String formatDuration(int duration) {
        int seconds = (duration / 1000) % 60;
        int minutes = ((duration / 1000) / 60) % 60;
        int hours = (duration / 1000) / 3600;
        StringBuilder formatBuilder = new StringBuilder();
        Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
        String out;
        formatBuilder.setLength(0);
        if (hours > 0) {
            out = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            out = formatter.format("%02d:%02d", minutes, seconds).toString();
        }
        return out;
    }

    /**
     * each qualifying move event lowers the system brightness by a fixed 10 out of 255, whatever
     * the distance. The step applies only if the result stays above 0, so 15 becomes 5 but 10
     * stays at 10.
     */
    private void decreaseBrightness(float distance) {
        int oldBrightness = getScreenBrightness();
        if (oldBrightness - 10 > 0) {
            int newBrightness = oldBrightness - 10;
            Window window = activity.getWindow();
            setWindowBrightness(window, newBrightness);
            Log.d("touch", "volumeDown: " + newBrightness);
        }
    }

    /**
     * raises by a fixed 10 only if the result stays at or below 255, so 240 becomes 250 but 250
     * stays at 250.
     */
    private void increaseBrightness(float distance) {
        int oldBrightness = getScreenBrightness();
        int newBrightness = oldBrightness + 10;
        if (newBrightness <= 255) {
            Log.e("activityheight1234", String.valueOf(newBrightness));
            Window window = activity.getWindow();
            setWindowBrightness(window, newBrightness);
            Log.d("touch", "volumeUp: " + newBrightness);
        }
    }

    void setWindowBrightness(Window window, int brightness) {
        // writes the system-wide brightness where allowed (API 23 and later need the write-settings
        // grant, else putInt throws SecurityException), then mirrors it on this window: 128 gives
        // 128/255, about 0.50
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this))
            Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = (float) brightness / 255;
        window.setAttributes(layoutParams);
        // the bar shows the system setting read back, which stays at its old value when the write
        // above was not allowed.
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
    }

    /**
     * reads the system brightness, 0 if the setting is absent, and also moves the brightness bar
     * to that value.
     */
    int getScreenBrightness() {
        brightnessSeek.setProgress(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        Log.d("getCurrentBrightness: ", String.valueOf(Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0)));
        return Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }

    /**
     * the step is the drag distance as a share of the screen height, times the stream's max
     * volume, times 3, truncated. On a 2400 px tall screen with max 15, a 160 px move gives 3
     * steps, but a 40 px move gives 0.75, which truncates to 0 and changes nothing. The result is
     * clamped at 0.
     */
    private void decreaseVolume(float distance) {
        int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int newVolume = oldVolume - (int) (((distance / screenHeight) * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) * 3);
        newVolume = Math.max(newVolume, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        if (newVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        volumeSeek.setProgress(newVolume);
        mediaPlayer.setVolume(newVolume, newVolume);
    }

    /**
     * the same step size as decreaseVolume, added and clamped at the stream's max volume.
     */
    private void increaseVolume(float distance) {
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int oldVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int newVolume = oldVolume + (int) (((distance / screenHeight) * maxVolume) * 3);
        newVolume = Math.min(newVolume, maxVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);
        Log.d("TAG", "volumeUp: " + newVolume);
        volumeSeek.setProgress(newVolume);
        if (newVolume == 0) {
            volumeIcon.setImageResource(R.drawable.volume_off);
        } else {
            volumeIcon.setImageResource(R.drawable.volume_on);
        }
        mediaPlayer.setVolume(newVolume, newVolume);
    }

    /**
     * onScaleBegin takes the surface's current size, then each onScale multiplies that running
     * size by the frame's factor. A width under 300 resets to the surface's actual size without
     * resizing, and a width of 10000 or more is ignored.
     */
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        private int viewHeight;
        private int viewWidth;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            try {
                brightnessGesture = false;
                volumeGesture = false;
                seekGesture = false;
                zoomGesture = true;

                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);
                zoomText.setVisibility(View.VISIBLE);

                // the size compounds across frames and is truncated each time: a 1000x562 surface
                // with a factor of 1.1 becomes 1100x618.
                this.viewWidth = (int) (((float) this.viewWidth) * detector.getScaleFactor());
                this.viewHeight = (int) (((float) this.viewHeight) * detector.getScaleFactor());
                if (this.viewWidth < 300) {
                    this.viewWidth = VideoPlayerActivity.videoSurface.getWidth();
                    this.viewHeight = VideoPlayerActivity.videoSurface.getHeight();
                    return true;
                }
                if (this.viewWidth >= 10000) {
                    return true;
                }
                VideoPlayerActivity.videoSurface.setSurfaceSize(this.viewWidth, this.viewHeight);
                videoLayoutParams.height = this.viewHeight;
                videoLayoutParams.width = this.viewWidth;
                VideoPlayerActivity.videoSurface.invalidate();
                zoomLevel *= detector.getScaleFactor();
                // the clamp returns the larger of the new width and the zoom value, so the label
                // ends up as the width divided by ten, rounded: 1100 px shows "110%".
                zoomLevel = Math.max((double) this.viewWidth, Math.min(zoomLevel, 8.0d));
                zoomText.setText(Math.round(zoomLevel / 10.0d) + "%");
            } catch (Exception e) {
            }
            return true;

        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            brightnessGesture = false;
            volumeGesture = false;
            seekGesture = false;
            zoomGesture = true;

            brightnessIcon.setVisibility(View.GONE);
            brightnessSeek.setVisibility(View.GONE);
            volumeIcon.setVisibility(View.GONE);
            volumeSeek.setVisibility(View.GONE);
            forwardLayout.setVisibility(View.GONE);
            forwardText.setVisibility(View.GONE);
            zoomText.setVisibility(View.VISIBLE);
            this.viewWidth = VideoPlayerActivity.videoSurface.getWidth();
            this.viewHeight = VideoPlayerActivity.videoSurface.getHeight();
            Log.d("onScaleBegin", "scale=" + detector.getScaleFactor() + ", w=" + this.viewWidth + ", h=" + this.viewHeight);
            return true;


        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            Log.d("onScaleEnd", "scale=" + detector.getScaleFactor() + ", w=" + this.viewWidth + ", h=" + this.viewHeight);
        }

    }

    /**
     * handles touches that reach the activity without a view consuming them, using the same
     * gesture logic as mainLayout's listener with two differences. Moves under touchSlop on both
     * axes are handled as seeks instead of being skipped, and seek drags here do not mute the
     * player.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        gestureDetector.onTouchEvent(motionEvent);
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        scaleDetector.onTouchEvent(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = x;
                touchStartY = y;
                touchDownX = (int) x;
                touchDownY = (int) y;
                break;

            case MotionEvent.ACTION_UP:
                brightnessGesture = true;
                volumeGesture = true;
                seekGesture = true;
                zoomGesture = true;
                zoomText.setVisibility(View.GONE);
                brightnessIcon.setVisibility(View.GONE);
                brightnessSeek.setVisibility(View.GONE);
                volumeIcon.setVisibility(View.GONE);
                volumeSeek.setVisibility(View.GONE);
                forwardLayout.setVisibility(View.GONE);
                forwardText.setVisibility(View.GONE);

                float xDiff = Math.abs(x - touchDownX);
                float yDiff = Math.abs(y - touchDownY);

                if (xDiff > touchSlop || yDiff > touchSlop) {
                    isTap = false;
                }
                touchStartX = 0;
                touchStartY = 0;
                touchDownX = 0;
                if (isTap) {
                    isTap = true;
                    break;
                }
                isTap = true;
                // a release after a drag ends it here
                break;

            case MotionEvent.ACTION_MOVE:
                float dx = x - touchStartX, dy = y - touchStartY;
                float absX = Math.abs(dx), absY = Math.abs(dy);
                boolean horizontal;
                if ((absX > touchSlop) && (absY > touchSlop)) {
                    horizontal = (absX < absY);
                } else if ((absX < touchSlop) && (absY > touchSlop)) {
                    horizontal = true;
                } else {
                    horizontal = false;
                }
                if (horizontal) {
                    if ((x < screenWidth / 2) && (brightnessGesture)) {
                        if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayPauseButton();
                            bottomControls.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.VISIBLE);
                        brightnessSeek.setVisibility(View.VISIBLE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeSeek.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        brightnessGesture = true;
                        volumeGesture = false;
                        seekGesture = false;
                        zoomGesture = false;

                        if (dy > 0) {
                            decreaseBrightness(absY);
                        } else if (dy < 0) {
                            increaseBrightness(absY);
                        }

                    } else if (volumeGesture) {
                        if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayPauseButton();
                            bottomControls.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeek.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.VISIBLE);
                        volumeSeek.setVisibility(View.VISIBLE);
                        forwardLayout.setVisibility(View.GONE);
                        forwardText.setVisibility(View.GONE);
                        brightnessGesture = false;
                        volumeGesture = true;
                        seekGesture = false;
                        zoomGesture = false;

                        if (dy > 0) {
                            decreaseVolume(absY);
                        } else if (dy < 0) {
                            increaseVolume(absY);
                        }
                    }
                } else {
                    if (seekGesture) {
                        if (bottomControls.getVisibility() == View.VISIBLE || titleContainer.getVisibility() == View.VISIBLE) {
                            updatePlayPauseButton();
                            bottomControls.setVisibility(View.INVISIBLE);
                            titleContainer.setVisibility(View.INVISIBLE);
                        }
                        zoomText.setVisibility(View.GONE);
                        brightnessIcon.setVisibility(View.GONE);
                        brightnessSeek.setVisibility(View.GONE);
                        volumeIcon.setVisibility(View.GONE);
                        volumeSeek.setVisibility(View.GONE);
                        forwardLayout.setVisibility(View.VISIBLE);
                        forwardText.setVisibility(View.VISIBLE);
                        brightnessGesture = false;
                        volumeGesture = false;
                        seekGesture = true;
                        zoomGesture = false;

                        if (dx > 0) {
                            seekForward(absX);
                        } else if (dx < 0) {
                            seekBackward(absX);
                        }

                    }
                }
                touchStartX = x;
                touchStartY = y;
                break;

            default:
                break;
        }
        return true;
    }

    public void seekForward(float speed) {
        if (mediaPlayer != null) {
            int currentPlaybackTime = mediaPlayer.getCurrentPosition();

            // the cast applies to speed * 100 before the integer division, so a 12.5 px sideways
            // move gives 1250 / 2 = 625 ms ahead.
            int seekTime = (int) (speed * 100) / 2;
            int newPlaybackTime = currentPlaybackTime + seekTime;
            forwardText.setText(formatDuration(newPlaybackTime));
            Log.d("TAG", "videoforward: " + currentPlaybackTime + " +  " + seekTime + " ==== " + newPlaybackTime + " ------------- " + speed + " ---- " + mediaPlayer.getDuration());

            // only progressSeek2 is moved here; progressSeek catches up on the next progress tick.
            progressSeek2.setProgress(newPlaybackTime);
            mediaPlayer.seekTo(newPlaybackTime);
        }
    }

    /**
     * mirrors seekForward: a 12.5 px move to the left goes 625 ms back from the current position.
     */
    public void seekBackward(float speed) {
        if (mediaPlayer != null) {
            int currentPlaybackTime = mediaPlayer.getCurrentPosition();

            int seekTime = (int) (speed * 100) / 2;
            int newPlaybackTime = currentPlaybackTime - seekTime;
            forwardText.setText(formatDuration(newPlaybackTime));
            Log.d("TAG", "videoforward: " + currentPlaybackTime + " +  " + seekTime + " ==== " + newPlaybackTime + " ------------- " + speed);
            progressSeek2.setProgress(newPlaybackTime);
            mediaPlayer.seekTo(newPlaybackTime);
        }
    }

}
