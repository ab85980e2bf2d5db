/*
 * Exit confirmation screen that shows the AppListAdapter grid in three columns, with Yes and No
 * buttons. Yes closes every activity in the task, and No reopens FirstStarPage. Both paths finish
 * this activity, so onDestroy resets the newad flag to false in the preferences file named after
 * the package. FirstStarPage.isFirstLaunch uses that same file.
 */
package belvirix.allformatvplayerapps;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ExitAddActivity extends AppCompatActivity {
    public static String newAdKey = "newad";
    private RecyclerView recycleView;
    private AppListAdapter gridAdapter;

    /**
     * Returns true as soon as any network reported by the system is in the CONNECTED state. It
     * returns false when the connectivity service is unavailable or no network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        }

        NetworkInfo[] info = cm.getAllNetworkInfo();

        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs on every way out of this screen, so the flag is cleared even when the activity ends
     * through the No button or the system.
     */
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences preferences = getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ExitAddActivity.newAdKey, false).commit();
    }

    protected void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        setContentView(R.layout.exitapp_activity);
        this.recycleView = findViewById(R.id.recycle_view_exit);
        this.gridAdapter = new AppListAdapter(this);
        this.recycleView.setLayoutManager(new GridLayoutManager(this, 3));
        this.recycleView.setItemAnimator(new DefaultItemAnimator());
        this.recycleView.setAdapter(this.gridAdapter);
        findViewById(R.id.adViewContainer);
        Button yesButton = findViewById(R.id.btn_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finishAffinity only schedules this activity and those below it in the task to
                // finish. The preference write after it therefore still runs.
                androidx.core.app.ActivityCompat.finishAffinity(ExitAddActivity.this);
                SharedPreferences preferences = ExitAddActivity.this.getSharedPreferences(ExitAddActivity.this.getPackageName(), MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean(ExitAddActivity.newAdKey, false).commit();
            }
        });

        Button noButton = findViewById(R.id.btn_no);
        noButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts a fresh FirstStarPage and finishes this screen, which also triggers
                // onDestroy and its flag reset.
                startActivity(new Intent(ExitAddActivity.this, FirstStarPage.class));
                finish();
            }
        });
    }

    /**
     * Empty override, so the system back button does nothing here and the user must pick Yes or
     * No.
     */
    public void onBackPressed() {
    }
}
