/*
 * Start screen that shows a native ad, a promotional banner, a three-column grid of promoted apps,
 * and buttons that lead to HomeActivity, the developer page and ActivityPolicy. The grid data
 * comes from two sources. One is a JSON copy cached in the "pref" store, reused only on the day it
 * was saved. The other is a background download that refreshes both that cache and the
 * AppConstants lists. An interstitial ad is preloaded and, when ready, shown before HomeActivity
 * opens. On the first launch after install, a separate task sends one more request and logs the
 * reply.
 */
package belvirix.allformatvplayerapps;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstStarPage extends AppCompatActivity implements NativeAdLoader.NativeAdListener {
    /**
     * Key in the package-named preferences file that records that isFirstLaunch has already run
     * once.
     */
    private static String newInstallKey = "new_install";
    public static ArrayList<VideoItem> appList = new ArrayList<>();
    RecyclerView exitRecycleView;
    String gridResponse;
    JSONObject gridJson;
    JSONArray gridDataArray;
    RelativeLayout nativeAdLayout;
    ImageView bannerImage;
    ProgressDialog adProgressDialog;
    private AppListAdapter gridAdapter;
    private ImageView startButton;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private ShimmerFrameLayout shimmerContainer;
    private ImageView moreButton;
    private ImageView rateButton;

    /**
     * Stores every value as a string in the "pref" file. It is also called from
     * AppGridTask.doInBackground, off the main thread.
     */
    private void savePref(String key, String value) {
        SharedPreferences preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.firatappactivity);
        // Reads AppConstants.adAppId at this moment; it holds the downloaded value only if
        // EffectVideoApplication's config task has already finished.
        com.google.android.gms.ads.MobileAds.initialize(this, AppConstants.adAppId);

        nativeAdLayout = findViewById(R.id.rel);

        shimmerContainer = findViewById(R.id.native_ad_container1);
        // The shimmer is started before the load so the slot shows a loading effect.
        // NativeAdLoader receives the container together with the placeholder and the outer
        // layout.
        shimmerContainer.startShimmer();

        NativeAdLoader nativeAdLoader = new NativeAdLoader(getApplicationContext(), this);
        Log.e("abc", "TypeNativeViewHolder: nativead");
        FrameLayout placeholder = findViewById(R.id.fl_adplaceholder);
        nativeAdLoader.loadAd(placeholder, nativeAdLayout, shimmerContainer);
        // Starts the download right away. The cached copy read below fills the lists only until
        // this task's onPostExecute replaces them with the downloaded ones.
        new AppGridTask().execute();

        Date currentTime = new Date();
        String date = new SimpleDateFormat("yyyy-MM-dd").format(currentTime);

        // getPref returns "0" for a missing key, so on the first run the date is only stored. On
        // any later day, the stored date differs from today's string. The date is then updated and
        // the cached grid JSON is reset to "0", so a copy from an earlier day is never parsed.
        if (getPref("curr_date").equalsIgnoreCase("0"))
            savePref("curr_date", date);
        else if (!getPref("curr_date").equalsIgnoreCase(date)) {
            savePref("curr_date", date);
            savePref("jsonObject", "0");
        }
        // A cached copy exists only when AppGridTask saved a non-empty object on the current day.
        // It is parsed here so the grid has entries before the new download completes.
        if (!getPref("jsonObject").equalsIgnoreCase("0")) {
            try {
                gridJson = new JSONObject(getPref("jsonObject"));

                // An empty object starts a second download alongside the one launched above.
                if (gridJson.length() == 0) {
                    new AppGridTask().execute();
                }
                if (gridJson.getJSONArray("data") != null) {
                    gridDataArray = gridJson.getJSONArray("data");
                    // The lists are cleared in place and refilled. An entry missing any of the
                    // three keys throws, leaving the lists filled only up to that entry.
                    AppConstants.appNames.clear();
                    AppConstants.appPackages.clear();
                    AppConstants.appIcons.clear();
                    for (int i = 0; i < gridDataArray.length(); i++) {
                        gridJson = (JSONObject) gridDataArray.get(i);
                        //extract the selected data
                        String nameData = gridJson.getString("appName");
                        String iconData = gridJson.getString("appIcon");
                        String packageData = gridJson.getString("appPackageName");
                        AppConstants.appNames.add(nameData);
                        AppConstants.appIcons.add(iconData);
                        AppConstants.appPackages.add(packageData);
                    }
                    // gridAdapter is still null at this point because it is created at the end of
                    // onCreate, so the adapter is built after these lists are already filled.
                    if (gridAdapter != null) {
                        gridAdapter.notifyDataSetChanged();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        this.exitRecycleView = findViewById(R.id.recycle_view_exit);
        bannerImage = findViewById(R.id.bannerImage);

        // isFirstLaunch returns false only when the install flag was never stored, so this request
        // goes out once per install.
        if (!isFirstLaunch(FirstStarPage.this)) {
            new SaveAppCountTask().execute();
        }


        startButton = findViewById(R.id.getStrtedButton);
        moreButton = findViewById(R.id.getMoreButton);
        rateButton = findViewById(R.id.getRateButton);

        adProgressDialog = new ProgressDialog(FirstStarPage.this);
        this.interstitialAd = new com.google.android.gms.ads.InterstitialAd(FirstStarPage.this);
        this.interstitialAd.setAdUnitId(AppConstants.adUnitSecond);
        adProgressDialog.setMessage("Please Wait Ads is Loading");
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad is requested immediately so it can be ready by the time the start button is
        // tapped.
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                // When an ad was shown, closing it is the route to HomeActivity. The next ad is
                // then requested so a later tap can show one again.
                Intent it = new Intent(FirstStarPage.this, HomeActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdLoaded() {
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a loaded ad, the progress dialog shows for 1000 ms before the ad appears.
                // Otherwise, including after a failed load, HomeActivity opens at once.
                if (interstitialAd.isLoaded()) {
                    adProgressDialog.show();

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            interstitialAd.show();
                            adProgressDialog.dismiss();
                        }
                    }, 1000);
                } else {
                    Intent i = new Intent(FirstStarPage.this, HomeActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);

                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.DEVELOPER_URL));
                startActivity(intent);
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(getApplicationContext(), ActivityPolicy.class);
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(it);
            }
        });

        this.gridAdapter = new AppListAdapter(this);
        this.exitRecycleView.setLayoutManager(new GridLayoutManager(this, 3));
        this.exitRecycleView.setItemAnimator(new DefaultItemAnimator());
        this.exitRecycleView.setAdapter(this.gridAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * "0" is the default for any missing key and serves as the not-set marker for both curr_date
     * and jsonObject.
     */
    private String getPref(String key) {
        SharedPreferences preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        return preferences.getString(key, "0");
    }

    // Returns the stored launch flag, then marks the app as launched


    public static boolean isFirstLaunch(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Example: on a fresh install the key is absent, so false is read, true is written and
        // false is returned. Every later call reads and returns true.
        boolean isFirstLaunch = preferences.getBoolean(newInstallKey, false);

        if (!isFirstLaunch) {
            editor.putBoolean(newInstallKey, true).commit();
        }

        return isFirstLaunch;

    }


    @Override
    public void onBackPressed() {
        // Opens the exit screen without finishing this one; that screen's No button starts a new
        // FirstStarPage.
        startActivity(new Intent(this, ExitAddActivity.class));
    }

    private class AppGridTask extends AsyncTask<Void, Void, String> {
        // filled off the main thread, then handed to the grid's lists on it
        ArrayList<String> names = new ArrayList<>(), icons = new ArrayList<>(), packages = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            String packageName = getApplicationContext().getPackageName();
            gridResponse = ResponseCache.fetchResponse(FirstStarPage.this, "http://adconfig.example/api/GetAppGrid.php", packageName);
            Log.i("response_login", "response_login:" + gridResponse);

            // A null reply counts as a failure, and the cache and the AppConstants lists are left
            // as they are.
            if (gridResponse == null) {
                return "error";
            }

            try {
                JSONObject gridJson = new JSONObject(gridResponse);
                if (gridJson.length() != 0) {
                    // The raw reply is cached before the banner keys are read. It stays cached
                    // even if one of those keys is missing and the task returns "error".
                    savePref("jsonObject", "" + gridJson);
                } else {
                    savePref("jsonObject", "0");
                }
                // Both banner keys are required. A missing one throws and the task returns
                // "error", so the collected lists are never published.
                AppConstants.bannerUrl= gridJson.getString("appbanner");
                AppConstants.bannerPackageName = gridJson.getString("banner_PackageName");
                if (gridJson.getJSONArray("data") != null) {
                    JSONArray gridDataArray = gridJson.getJSONArray("data");

                    for (int i = 0; i < gridDataArray.length(); i++) {
                        gridJson = (JSONObject) gridDataArray.get(i);
                        //extract the selected data
                        String nameData = gridJson.getString("appName");
                        String iconData = gridJson.getString("appIcon");
                        String packageData = gridJson.getString("appPackageName");
                        names.add(nameData);
                        icons.add(iconData);
                        packages.add(packageData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return "error";
            }

            return "done";
        }

        @Override
        protected void onPostExecute(String bodyResult) {
            onGridLoaded(bodyResult);
        }

        protected void onGridLoaded(String bodyResult) {
            // The lists are swapped in only on "done". After an error, the previous lists, whether
            // from the cache or an earlier download, stay in place.
            if (bodyResult.equals("done")) {
                AppConstants.appNames = names;
                AppConstants.appIcons = icons;
                AppConstants.appPackages = packages;
            }

            // Called in both outcomes, after the lists may have been swapped.
            if (gridAdapter != null)
                gridAdapter.notifyDataSetChanged();

            // bannerUrl can still hold an earlier value when this load failed. The image is
            // fetched without disk caching, with R.drawable.icone128 shown until it arrives, and
            // any exception thrown while starting the load is ignored.
            if (AppConstants.bannerUrl != null) {
                try {
                    Glide.with(FirstStarPage.this)
                            .load(AppConstants.bannerUrl)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                            .dontAnimate()
                            .placeholder(R.drawable.icone128)
                            .into(bannerImage);
                } catch (Exception e) {

                }
            }
        }
    }

    private class SaveAppCountTask extends AsyncTask<String, Void, String> {
        String appCountResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String packageName = getApplicationContext().getPackageName();
            // Sends the package name and keeps the reply only for the log line below.
            appCountResponse = ResponseCache.fetchResponse(FirstStarPage.this, "http://adconfig.example/api/SaveAppCount.php", packageName);
            Log.i("response_login", "response_login:" + appCountResponse);

            // Returning null means onPostExecute always receives null, so logResult logs the
            // stored reply field rather than its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String bodyResult) {
            logResult(bodyResult);
        }

        protected void logResult(String bodyResult) {
            Log.i("res_que", "res_que : " + appCountResponse);
        }
    }
}
