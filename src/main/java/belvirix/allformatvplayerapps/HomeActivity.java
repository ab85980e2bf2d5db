/*
 * Runs the main screen: a view pager with tabs, three text tab buttons that move the pager and
 * restyle themselves, and four image buttons that send a store-link share text either to one fixed
 * package or through a chooser. On creation it asks for the system write-settings permission when
 * it is missing. On each resume it resets the selection flags. When the activity was opened with a
 * VIEW intent, it also works out a file path for the incoming video from the intent's content or
 * file URI. Back opens the exit screen rather than closing this one.
 */
package belvirix.allformatvplayerapps;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class HomeActivity extends AppCompatActivity {
    ImageView facebookLayout, youtubeLayout, whatsappLayout, shareLayout;
    ProgressDialog loadingDialog;
    /**
     * Text views acting as tab buttons: the clicked one gets the white background and gray text,
     * the others the gray background and white text.
     */
    TextView_Lato vidTab, recentsTab, videosTab;
    /**
     * onCreate reads videosSelected and recentsSelected only to pick the first backgrounds, so
     * with these starting values the videos tab begins white and recents gray.
     */
    boolean videosSelected = true, vidTabSelected = false, recentsSelected = false;
    /**
     * onResume replaces this with a new empty list on every resume, before the intent path is
     * compared against it.
     */
    ArrayList<VideoItem> videoFiles;

    /**
     * Sends the share text straight to one package. If that app is missing, startActivity throws
     * ActivityNotFoundException and a short toast is shown instead.
     */
    public void shareToWhatsapp() {
        String string = "Download the " + getResources().getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + " App from google play store and enjoy. ";
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.setPackage("com.whatsapp");
        intent.putExtra("android.intent.extra.TEXT", string);
        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * No package is set, unlike the targeted share methods, so the system chooser lists every app
     * that accepts plain text.
     */
    public void shareApp() {
        String string = "Download the " + getResources().getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + " App from google play store and enjoy. ";
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // This extra key is not one of the standard Intent extras, so only a receiver reading that
        // exact key sees the app name.
        intent.putExtra("android.intent.extra.Videoname", getResources().getString(R.string.app_name));
        intent.putExtra("android.intent.extra.TEXT", string);
        this.startActivity(Intent.createChooser(intent, "Share " + getResources().getString(R.string.app_name)));

    }

    /**
     * Same flow as shareToWhatsapp but aimed at a different fixed package; a missing target ends
     * in the toast.
     */
    public void shareToInstagram() {
        String string = "Download the " + getResources().getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + " App from google play store and enjoy. ";
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", string);
        intent.setPackage("com.sharinsta.android");

        try {
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this.getApplicationContext(), "Instagram have not been installed.", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * The dialog is not cancelable, so the user leaves it only through OK, which opens the system
     * write-settings page for this package via the package: URI.
     */
    private void showWriteSettingsDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("Important!");
        dialogBuilder.setCancelable(false);
        dialogBuilder.setMessage("Need write setting permission to set screen brightnes, screen rotation, sound profile in video plyer & cutter");
        dialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + HomeActivity.this.getPackageName()));
                intent.setData(Uri.parse("package:" +HomeActivity.this.getPackageName()));
                HomeActivity.this.startActivity(intent);
            }
        });
        dialogBuilder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        ViewPager vp = findViewById(R.id.viewpager);
        // setupWithViewPager builds the TabLayout tabs from the adapter's pages and keeps the
        // selected tab in step with swipes.
        vp.setAdapter(new MainPagerAdapter(this, this.getSupportFragmentManager()));
        ((TabLayout) this.findViewById(R.id.sliding_tabs)).setupWithViewPager(vp);
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Please Wait Ads is Loading");
         facebookLayout = findViewById(R.id.fb_layout);
        youtubeLayout = findViewById(R.id.you_layout);
        whatsappLayout = findViewById(R.id.wp_layout);
        shareLayout = findViewById(R.id.share_layout);
        // Settings.System.canWrite exists from API 23, so the check and the dialog run only on
        // those versions.
        if((Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)){
            if(!Settings.System.canWrite(getApplicationContext())){
                showWriteSettingsDialog();
            }
        }
        // Each button hands off to one share method; note that the youtubeLayout button calls
        // shareToInstagram.
        this.facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.shareToFacebook();
            }
        });
        this.youtubeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.shareToInstagram();
            }
        });
        this.whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.shareToWhatsapp();
            }
        });
        this.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeActivity.this.shareApp();
            }
        });

        videosTab = findViewById(R.id.videosall);
        recentsTab = findViewById(R.id.recents);
        vidTab = findViewById(R.id.vid);
        // Initial backgrounds come from the flags; vidTab keeps the background its layout gives
        // it.
        if (!videosSelected)
            videosTab.setBackgroundResource(R.drawable.roun_rect_gray);
        else videosTab.setBackgroundResource(R.drawable.roun_rect_white);

        if (!recentsSelected)
            recentsTab.setBackgroundResource(R.drawable.roun_rect_gray);
        else recentsTab.setBackgroundResource(R.drawable.roun_rect_white);

        // Recents selects pager page 1 and takes the white background and gray text.
        recentsTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                videosTab.setTextColor(getResources().getColor(R.color.white));
                recentsTab.setTextColor(getResources().getColor(R.color.colorGray));
                vidTab.setTextColor(getResources().getColor(R.color.white));
                videosTab.setBackgroundResource(R.drawable.roun_rect_gray);
                vidTab.setBackgroundResource(R.drawable.roun_rect_gray);
                recentsTab.setBackgroundResource(R.drawable.roun_rect_white);

                recentsSelected = true;
                videosSelected = false;
                vp.setCurrentItem(1);

            }
        });

        // Videos selects page 0 and takes the white background.
        videosTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {

                videosTab.setBackgroundResource(R.drawable.roun_rect_white);
                recentsTab.setBackgroundResource(R.drawable.roun_rect_gray);
                vidTab.setBackgroundResource(R.drawable.roun_rect_gray);
                recentsSelected = false;
                videosSelected = true;

                videosTab.setTextColor(getResources().getColor(R.color.colorGray));
                recentsTab.setTextColor(getResources().getColor(R.color.white));

                vp.setCurrentItem(0);

            }
        });
        // vidTab also shows page 0, like the videos tab, but highlights itself and sets
        // vidTabSelected.
        vidTab.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View v) {
                videosTab.setTextColor(getResources().getColor(R.color.white));
                recentsTab.setTextColor(getResources().getColor(R.color.white));
                vidTab.setTextColor(getResources().getColor(R.color.colorGray));

                videosTab.setBackgroundResource(R.drawable.roun_rect_gray);
                vidTab.setBackgroundResource(R.drawable.roun_rect_white);
                recentsTab.setBackgroundResource(R.drawable.roun_rect_gray);
                recentsSelected = true;
                videosSelected = false;
                vidTabSelected = true;

                vp.setCurrentItem(0);

            }
        });
    }

    /**
     * Targets one activity class by explicit name. The catch takes any Exception, not just
     * ActivityNotFoundException, so a SecurityException from that class also ends in the toast.
     */
    public void shareToFacebook() {
        String string = "Download the " + getResources().getString(R.string.app_name) + " http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + " App from google play store and enjoy. ";
        try {
            Intent intent = new Intent();
            intent.setClassName("com.facebook.katana", "com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
            intent.setAction("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT", string);
            this.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.getApplicationContext(), "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        videosSelected = true;
        recentsSelected = true;
        videoFiles=new ArrayList<>();

        // Resolve the file path of a video opened from another app
        final String intentAction = getIntent().getAction();
        String intentFilePath = null;
        // Only VIEW intents lead to a path; any other action leaves intentFilePath null and the
        // matching loop is skipped.
        if (intentAction != null && getIntent().getAction().equals("android.intent.action.VIEW")) {

            // Content URIs are handled by authority; every other scheme falls to the data-string
            // branch below.
            if (getIntent().getData() != null && getIntent().getData().getScheme() != null && getIntent().getData().getScheme().equals("content")) {
                if (getIntent().getData().getHost().equals("media") || getIntent().getData().getHost().equals("mms")) {
                    try {
                        // For these authorities the path is read from the DATA column of the first
                        // row. An empty cursor gives null, and any query failure, such as
                        // getColumnIndexOrThrow not finding the column, also leaves null.
                        Cursor cursor = getContentResolver().query(getIntent().getData(), new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                        if (cursor != null) {
                            final int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                            intentFilePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
                            try {
                                cursor.close();
                            } catch (final Exception ignore) {
                            }
                        }
                    } catch (final Exception e) {
                        intentFilePath = null;
                    }
                } else if (getIntent().getData().getHost().equals("com.fsck.k9.attachmentprovider") || getIntent().getData().getHost().equals("gmail-ls")) {
                    // These two authorities give no file path, so the stream is copied into the
                    // public Download folder under the provider's display name and that copy's
                    // path is used. Any failure here, including a null display name, is swallowed
                    // and leaves the path null.
                    try (final Cursor cursor = getContentResolver().query(getIntent().getData(), new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null)) {
                        if (cursor != null) {
                            cursor.moveToFirst();
                            final String filename = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
                            cursor.close();
                            final File downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Download/");
                            final File targetFile = new File(downloadDir, filename);
                            // The target must resolve inside Download: a display name like
                            // "../x.mp4" resolves outside, fails this check, and nothing is
                            // copied, so the path stays null.
                            if (targetFile.getCanonicalPath().startsWith(downloadDir.getCanonicalPath() + File.separator)) {
                                try (final InputStream in = getContentResolver().openInputStream(getIntent().getData());
                                     final OutputStream out = new FileOutputStream(targetFile)) {
                                    final byte[] buf = new byte[1024];
                                    int len;
                                    // Copies in 1 KB chunks until read returns -1 at end of
                                    // stream.
                                    while ((len = in.read(buf)) >= 0) {
                                        out.write(buf, 0, len);
                                    }
                                    out.close();
                                    in.close();
                                }
                                intentFilePath = Environment.getExternalStorageDirectory().getPath() + "/Download/" + filename;
                            }
                        }
                    } catch (final Exception ignore) {
                    }
                } else {
                    // For any other content authority the URI's path component is used as is.
                    intentFilePath = getIntent().getData().getPath();
                }
            } else if (getIntent().getDataString() != null) {
                intentFilePath = getIntent().getDataString();
                if (!intentFilePath.contains("/")) {
                    try {
                        intentFilePath = URLDecoder.decode(intentFilePath, "UTF-8");
                    } catch (final UnsupportedEncodingException uee) {
                    }
                }
            }
        }
        if (intentFilePath != null) {
            for (final VideoItem mediaItem : videoFiles) {
                // The item path is percent-encoded with the listed characters kept literal. The
                // intent path loses its file: prefix in any of three spellings, so both sides take
                // a "/storage/..." form. Case is ignored, so %7B matches %7b.
                final String encodedMediaItemPath = Uri.encode(mediaItem.path, "@#&=*+-_.,:!?()/~'%").replace("{", "%7b").replace("}", "%7d");
                final String encodedIntentPath = intentFilePath.replace("file:///storage", "/storage").replace("file://storage", "/storage").replace("file:/storage", "/storage");
                if (encodedMediaItemPath.equalsIgnoreCase(encodedIntentPath)) {
                    videoFiles.indexOf(mediaItem);
                    break;
                }
            }
        }

    }


    @Override
    public void onBackPressed() {
        // super is not called, so back starts ExitAddActivity on top and this activity stays in
        // the stack.
        startActivity(new Intent(HomeActivity.this, ExitAddActivity.class));
    }
}
