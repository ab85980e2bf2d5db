/*
 * Wraps SharedPreferences reads and writes of int and string values, and logs each int key on read
 * and write.
 */
package belvirix.allformatvplayerapps;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * All accessors use one private file, "ConnectPreferences". The getters
 * differ only in the fallback for a missing key: 5, 0, 50, 30, or "0" for strings. One key read
 * through two getters can therefore give two answers.
 */
public class Prefs {



    static public int getIntPref(Context context, String key) {
        Log.e("Utilities", "Get:" + key);
        // An unset key yields 5, so the adapter shows file sizes while "size" has never been
        // written.
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt(key, 5);
    }

    static public void setIntPref(Context context, String key, int value) {
        Log.e("Utilities", "Saving:" + key + ":" + value);
        // getSharedPreferences returns one shared instance per name within a process, so later
        // reads see this write at once.
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit();
        edit.putInt(key, value);
        // commit writes to disk synchronously on the calling thread before it returns.
        edit.commit();
    }
    static public int getIntPrefOrZero(Context context, String key) {
        Log.e("Utilities", "Get:" + key);
        // Same lookup and fallback as getIntPrefZero.
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt(key, 0);
    }

    static public void setStringPref(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.commit();
    }

    static public String getStringPref(Context context, String key) {
        // A missing key returns the string "0" rather than null.
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getString(key, "0");
    }
    static public int getIntPrefOr50(Context context, String key) {
        Log.e("Utilities", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt(key, 50);
    }
    static public int getIntPrefZero(Context context, String key) {
        Log.e("Utilities", "Get:" + key);
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt(key, 0);
    }
    static public int getIntPrefOr30(Context context, String key) {
        Log.e("Utilities", "Get:" + key);
        // The adapter reads "file_extention" through this getter, so an unset key gives 30, which
        // is not 2, and extensions are hidden by default.
        return context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).getInt(key, 30);
    }



}
