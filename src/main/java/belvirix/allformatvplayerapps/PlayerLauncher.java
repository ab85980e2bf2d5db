package belvirix.allformatvplayerapps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the player for a recent video from the activity that RecentFragment hands in.
 */
public class PlayerLauncher {

    private static PlayerLauncher instance;
    private Activity activity;

    public static PlayerLauncher getInstance() {
        if (instance == null) {
            instance = new PlayerLauncher();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Position and group are sent as strings; isrecent "1" makes the player play the "path"
     * extra. Extras from args are merged last.
     */
    public void openPlayer(int position, int group, Bundle args, String path) {
        Intent intent = new Intent(activity, VideoPlayerActivity.class);
        intent.putExtra("position", "" + position);
        intent.putExtra("group", String.valueOf(group));
        intent.putExtra("type", "folder");
        intent.putExtra("isrecent", "1");
        intent.putExtra("path", path);
        intent.putExtras(args);
        AppData.isActive = true;
        activity.startActivity(intent);
    }
}
