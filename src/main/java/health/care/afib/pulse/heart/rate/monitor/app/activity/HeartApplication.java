/*
 * Keeps a static handle to the running Application and starts Flurry with logging on, followed by
 * the Facebook SDK.
 */
package health.care.afib.pulse.heart.rate.monitor.app.activity;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.flurry.android.FlurryAgent;

public class HeartApplication extends Application {

    private static HeartApplication instance = null;

    /**
     * Returns null until onCreate has run.
     */
    public static HeartApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.setLogEvents(true);
        try {
            // Any exception from Facebook SDK setup is swallowed, so start-up continues.
            FacebookSdk.sdkInitialize(getApplicationContext());
        } catch (Exception e) {
        }
    }
}
