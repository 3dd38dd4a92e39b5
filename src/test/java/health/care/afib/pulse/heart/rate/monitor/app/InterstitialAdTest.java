/*
 * Checks the interstitial ad rules through the InterstitialAdManager singleton and the main and
 * result screens. Tapping start asks for an ad to load. Opening a new result (entrance "0") is an
 * attempt to show one, which uses up the cached ad and records the attempt time in AppPrefs. A
 * load or a show is refused within ten minutes of the last attempt, and a cached ad counts as
 * valid for one hour. Time is moved with the main looper, whose clock is the one ShadowSystem
 * reports.
 */
package health.care.afib.pulse.heart.rate.monitor.app;

import android.content.Intent;
import android.os.Looper;

import health.care.afib.pulse.heart.rate.monitor.app.activity.MainActivity;
import health.care.afib.pulse.heart.rate.monitor.app.activity.ResultsActivity;
import health.care.afib.pulse.heart.rate.monitor.app.ads.InterstitialAdManager;
import health.care.afib.pulse.heart.rate.monitor.app.model.HeartRecord;
import health.care.afib.pulse.heart.rate.monitor.app.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystem;

import java.time.Duration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InterstitialAdTest extends PhoneTestCase {
    private static final String UNIT = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private InterstitialAdManager ads;
    private MainActivity main;

    @Before
    public void launch() {
        ads = InterstitialAdManager.getInstance();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void advance(long millis) {
        // Idling the paused main looper moves Robolectric's clock forward and runs the tasks that
        // fall due along the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the phone's clock on to the given time of its System.currentTimeMillis. */
    private static void advanceTo(long time) {
        // Moves forward by the difference from the current clock; for example, with the clock at T
        // and a target of T + 600000, it idles for 600000 ms.
        advance(time - ShadowSystem.currentTimeMillis());
    }

    private void tapStart() {
        main.findViewById(R.id.measure_start).performClick();
    }

    private void openNewResult() {
        Intent intent = new Intent(main, ResultsActivity.class)
                .putExtra("heart", new HeartRecord("1700000000000", "", "72", "70;72"))
                .putExtra("entrance", "0");
        Robolectric.buildActivity(ResultsActivity.class, intent).setup();
    }

    @Test
    public void startLoadsAnAdAndANewResultShowsIt() {
        assertFalse(ads.hasValidOrLoadingAd(UNIT));
        tapStart();
        assertTrue(ads.canShow(UNIT));
        openNewResult();
        // Showing the ad on the result screen clears the cache and stamps the attempt time, so a
        // second show right away is refused.
        assertFalse(ads.canShow(UNIT));
        assertFalse(ResultsActivity.isInterstitialAdAllowed());
        // With nothing cached the call must return without showing or failing.
        ads.showAd(UNIT);           // nothing cached any more: nothing to show
    }

    @Test
    public void anAdIsNeitherLoadedNorShownWithinTenMinutesOfTheLastAttempt() {
        // Even an attempt with nothing to show stamps the time, and that stamp blocks the load on
        // the next start.
        openNewResult();            // an attempt with no ad ready
        tapStart();
        assertFalse(ads.hasValidOrLoadingAd(UNIT));
        // Exactly ten minutes after the stamp is still refused; one millisecond later is allowed,
        // so the gap must be strictly longer.
        advanceTo(AppPrefs.getAdmobPlaqueTime(main) + 10 * 60 * 1000);
        assertFalse(ResultsActivity.isInterstitialAdAllowed());
        advance(1);
        assertTrue(ResultsActivity.isInterstitialAdAllowed());
        tapStart();
        assertTrue(ads.canShow(UNIT));
    }

    @Test
    public void aCachedAdExpiresAfterAnHour() {
        tapStart();
        long loaded = ShadowSystem.currentTimeMillis();
        // At exactly one hour the ad is still showable. One millisecond later it is dropped and no
        // longer counts as loading, so the next start loads a new one.
        advanceTo(loaded + 60 * 60 * 1000);
        assertTrue(ads.canShow(UNIT));
        advance(1);
        assertFalse(ads.canShow(UNIT));
        assertFalse(ads.hasValidOrLoadingAd(UNIT));
        tapStart();
        assertTrue(ads.canShow(UNIT));
    }
}
