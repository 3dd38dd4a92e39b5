/*
 * Base class for the Robolectric app tests. Its @Before step sets InterstitialAdManager's static
 * field self to null and moves the shadow clock forward. Every subclass test therefore starts from
 * the same launch-like state without setup of its own.
 */
package health.care.afib.pulse.heart.rate.monitor.app;

import health.care.afib.pulse.heart.rate.monitor.app.ads.InterstitialAdManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * The phone's part that every test shares. Each test is a new start of the app, as a new process
 * would be: no interstitial cached from before. And the app reads its clock through
 * System.currentTimeMillis, which Robolectric's clock answers from 0; a phone's reads today.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestCase {

    @Before
    public void startAsANewProcess() {
        ReflectionHelpers.setStaticField(InterstitialAdManager.class, "self", null);
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
    }
}
