/*
 * Converts between dp and pixels and reports the screen width, all through the application
 * instance's resources and window service.
 */
package health.care.afib.pulse.heart.rate.monitor.app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import health.care.afib.pulse.heart.rate.monitor.app.activity.HeartApplication;

public class ScreenUtils {
    public static int dp2Px(int size) {
        float density = HeartApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: density 2.75 and
        // 10 dp give 27.5 + 0.5 = 28 px.
        return (int) ( density * size + 0.5f);
    }

    public static int px2Dp(float px) {
        float density = HeartApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (px /density + 0.5f);
    }

    public static int getScreenWidth() {
        WindowManager windowManager = (WindowManager) HeartApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The smaller side is returned, so the portrait width results in either orientation.
        return Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
}
