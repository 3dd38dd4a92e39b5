package health.care.afib.pulse.heart.rate.monitor.app;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/**
 * The phone's part that every test shares: the app reads its clock through
 * System.currentTimeMillis, which Robolectric's clock answers from 0; a phone's reads today.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestCase {

    @Before
    public void setClockToToday() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
    }
}
