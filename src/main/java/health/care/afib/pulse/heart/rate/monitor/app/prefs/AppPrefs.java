/*
 * Static helpers that read and write three single values, each in its own private
 * SharedPreferences file: a first-time flag, a first-measuring text and an ad timestamp. Each
 * setter writes through commit, so the value is on disk when the call returns, and each getter
 * returns its own default when nothing was stored.
 */
package health.care.afib.pulse.heart.rate.monitor.app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import health.care.afib.pulse.heart.rate.monitor.app.R;

public class AppPrefs {
    public static void setFirsttime(Context context, boolean values) {
        SharedPreferences shared = context.getSharedPreferences("first",
                context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putBoolean("time", values);
        edit.commit();
    }

    public static boolean getFirsttime(Context context) {
        SharedPreferences shared = context.getSharedPreferences("first",
                context.MODE_PRIVATE);
        // Defaults to false, so a fresh install reads as not yet flagged.
        return shared.getBoolean("time", false);
    }

    public static void setFirstMeasuring(Context context, String value) {
        SharedPreferences shared = context.getSharedPreferences("Measuring",
                context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putString("first", value);
        edit.commit();
    }

    public static String getFirstMeasuring(Context context) {
        SharedPreferences shared = context.getSharedPreferences("Measuring",
                context.MODE_PRIVATE);
        // Without a stored value, falls back to the localized not_measuring string resource,
        // looked up on each call.
        return shared.getString("first", context.getResources().getString(R.string.not_measuring));
    }
    public static void setAdmobPlaqueTime(Context context, long time) {
        SharedPreferences shared = context.getSharedPreferences("AdmobPlaque",
                context.MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.putLong("admob", time);
        edit.commit();
    }

    public static long getAdmobPlaqueTime(Context context) {
        SharedPreferences shared = context.getSharedPreferences("AdmobPlaque",
                context.MODE_PRIVATE);
        // Returns 0 until a time has been saved.
        return shared.getLong("admob", 0);
    }

}
