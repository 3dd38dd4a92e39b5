/*
 * Shows a titled note with a single button; the button has no listener, so a tap does nothing
 * beyond the dialog's own dismissal.
 */
package health.care.afib.pulse.heart.rate.monitor.app.custom;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import health.care.afib.pulse.heart.rate.monitor.app.R;

/**
 * The app's info dialog: a short note on the readings and one button that closes it.
 */
public class InfoDialog {

    /**
     * Builds and shows the dialog in one chain and keeps no reference to it, so callers cannot
     * dismiss it themselves.
     */
    public static void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.info_title)
                .setMessage(R.string.info_message)
                .setPositiveButton(R.string.info_ok, null)
                .show();
    }
}
