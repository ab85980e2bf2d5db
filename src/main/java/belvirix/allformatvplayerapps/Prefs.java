package belvirix.allformatvplayerapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * All accessors use one private file, "ConnectPreferences" (mode 0 is MODE_PRIVATE). The getters
 * differ only in the fallback for a missing key: 5, 0, 50, 30, or "0" for strings. One key read
 * through two getters can therefore give two answers.
 */
public class Prefs {



    /**
     * getInt throws ClassCastException if the key holds a value that isn't an int.
     */
    static public int getIntPref(Context context, String str) {
        Log.e("Utilities", "Get:" + str);
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 5);
    }

    /**
     * commit writes synchronously on the calling thread, and its success result is ignored.
     */
    static public void setIntPref(Context context, String str, int value) {
        Log.e("Utilities", "Saving:" + str + ":" + value);
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putInt(str, value);
        edit.commit();
    }
    static public int getIntPrefOrZero(Context context, String str) {
        Log.e("Utilities", "Get:" + str);
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 0);
    }

    static public void setStringPref(Context context, String str, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", 0).edit();
        edit.putString(str, value);
        edit.commit();
    }

    static public String getStringPref(Context context, String str) {
        return context.getSharedPreferences("ConnectPreferences", 0).getString(str, "0");
    }
    static public int getIntPrefOr50(Context context, String str) {
        Log.e("Utilities", "Get:" + str);
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 50);
    }
    static public int getIntPrefZero(Context context, String str) {
        Log.e("Utilities", "Get:" + str);
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 0);
    }
    static public int getIntPrefOr30(Context context, String str) {
        Log.e("Utilities", "Get:" + str);
        return context.getSharedPreferences("ConnectPreferences", 0).getInt(str, 30);
    }



}
