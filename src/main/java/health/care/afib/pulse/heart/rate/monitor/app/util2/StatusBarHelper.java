/*
 * Pads the top of a screen for a translucent status bar. The given view is resized to the system's
 * status-bar height, so the content under it starts below the bar.
 */
package health.care.afib.pulse.heart.rate.monitor.app.util2;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class StatusBarHelper {

    /**
     * Makes the status bar translucent and gives stateLayout, the strip at the top of the screen,
     * the status bar's height, so the title row below it is not covered.
     */
    public static void initState(Activity activity, View stateLayout) {
        // Translucent status bars start at KitKat, so on older releases both the window and the
        // view are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // getIdentifier returns 0 when the platform has no such dimension, and the next line
            // then gives the strip a height of 0.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // The view must already have layout params, which means it is attached to a parent or
            // inflated from a layout; the height is set on them and then applied again so the view
            // lays itself out afresh.
            ViewGroup.LayoutParams params = stateLayout.getLayoutParams();
            params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            stateLayout.setLayoutParams(params);
        }
    }
}
