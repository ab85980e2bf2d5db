/*
 * Sets up app-wide state when the process starts. It clears the ad_prefs store once per install,
 * guarded by a flag kept in a separate preferences file. It then starts a background task that
 * downloads ad configuration and writes the ad app id and two unit ids into AppConstants. Other
 * screens read those AppConstants fields, so they see the downloaded values only after the task
 * has finished parsing.
 */
package belvirix.allformatvplayerapps;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectVideoApplication extends Application {
    private static Context appContext;
    public static SharedPreferences adPrefs, clearPrefs;
    public static int maxAdsPerSession = 12;
    public static int adRetryCount = 3;
    public static int nativeAdCount = 3;
    public static int adRetryDelay = 10;
    public static int bannerAdCount = 3;
    String responseBody;
    JSONObject responseJson;
    JSONArray adDataArray;

    @Override
    public void onCreate() {
        super.onCreate();
        clearPrefs = getSharedPreferences("clear_pref1", MODE_PRIVATE);
        SharedPreferences.Editor clearEditor = clearPrefs.edit();
        adPrefs = getSharedPreferences("ad_prefs", MODE_PRIVATE);
        SharedPreferences.Editor adEditor = adPrefs.edit();
        // The default 0 means the flag was never written. After the first run it is 1, so the
        // clear below happens only on the first launch after install or after app data is wiped.
        int state = clearPrefs.getInt("clear_or_not", 0);
        if (state == 0) {
            adEditor.clear();
            // commit writes synchronously, so ad_prefs is already empty before the flag is marked
            // and before the config task is started.
            adEditor.commit();
            clearEditor.putInt("clear_or_not", 1);
            clearEditor.commit();
        }
        new AdConfigTask().execute();
        appContext = this.getApplicationContext();
        androidx.multidex.MultiDex.install(this);
    }

    private class AdConfigTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        @Override
        protected String doInBackground(Void... params) {
            String packageName = EffectVideoApplication.this.getPackageName();
            responseBody = ResponseCache.fetchResponseLogged(EffectVideoApplication.this, "http://adconfig.example/api/ad_response.php", packageName);
            Log.i("response_login", "response_login:" + responseBody);

            // A null body counts as a failed download: the task returns "error" and AppConstants
            // is left unchanged.
            if (responseBody == null) {
                return "error";
            }

            try {
                responseJson = new JSONObject(responseBody);

                if (responseJson.getJSONArray("data") != null) {
                    adDataArray = responseJson.getJSONArray("data");
                    Log.e("Json", String.valueOf(adDataArray));
                    // Each entry overwrites the same three AppConstants fields, so with several
                    // entries the last one wins. An entry missing any key throws, which ends the
                    // task with "error" but keeps the values written by earlier entries.
                    for (int i = 0; i < adDataArray.length(); i++) {
                        responseJson = (JSONObject) adDataArray.get(i);
                        //extract the selected data
                        AppConstants.adAppId = responseJson.getString("ad_appid");
                        AppConstants.adUnitSecond = responseJson.getString("ad_inter");
                        AppConstants.adUnitFirst = responseJson.getString("ad_native");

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
            onConfigLoaded(bodyResult);
        }

        /**
         * Empty hook that receives "done" or "error" on the main thread; nothing is done with the
         * result.
         */
        protected void onConfigLoaded(String bodyResult) {

        }
    }
}
