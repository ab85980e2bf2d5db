package belvirix.allformatvplayerapps;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Player switches read from the app's preferences (the file named after the package).
 */
public class PlayerSettings {

    private SharedPreferences preferences;

    public PlayerSettings(Context context) {
        this.preferences = context.getSharedPreferences(context.getPackageName(), 0);
    }

    public boolean isEnabled() {
        return preferences.getBoolean("enabled", false);
    }

    /**
     * Falls back to AppConstants.adsEnabled when nothing is stored.
     */
    public boolean isAdsEnabled() {
        return preferences.getBoolean("ads_enabled", AppConstants.adsEnabled);
    }
}
