/*
 * Base activity that ties a Flurry analytics session to the visible lifetime of the screen and
 * asks for a second back press before it finishes.
 */
package health.care.afib.pulse.heart.rate.monitor.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

import health.care.afib.pulse.heart.rate.monitor.app.R;

public class BaseActivity extends AppCompatActivity {

    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // A second back press within 3 seconds closes the activity
    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // lastBackPressTime starts at 0, so the first press always shows the quit tip. A press
        // exactly 3000 ms after the tip also finishes, because only a gap greater than 3000 shows
        // the tip again.
        if (currentTime - lastBackPressTime > 3000) {
            Toast.makeText(this, getResources().getString(R.string.quit_tips), Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The Flurry session starts here in onStart and ends in onStop.
        FlurryAgent.onStartSession(this);
    }
}
