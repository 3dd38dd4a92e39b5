/*
 * Drives a heart-rate measurement end to end with a fake camera. The tests start the preview
 * surface themselves, then feed NV21 preview frames whose brightness follows a triangle wave,
 * advancing the main looper 50 ms per frame. From these the activity works out a bpm, moves
 * through its step titles and, after about 21.5 s, opens the result screen. The chart timer runs
 * on its own thread in real time, so tests that rely on its ticks sleep before idling the looper.
 * Other tests cover a missing finger, a camera that will not open, rejected signals and the
 * chart's 301-point window.
 */
package health.care.afib.pulse.heart.rate.monitor.app;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import health.care.afib.pulse.heart.rate.monitor.app.activity.MainActivity;
import health.care.afib.pulse.heart.rate.monitor.app.activity.ResultsActivity;
import health.care.afib.pulse.heart.rate.monitor.app.model.HeartRecord;
import health.care.afib.pulse.heart.rate.monitor.app.util2.HistoryDao;

import org.achartengine.model.XYSeries;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeasureTest extends PhoneTestCase {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private Camera camera;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The host's part: the preview surface comes up, and the app opens the camera on it.
        RelativeLayout container = activity.findViewById(R.id.layout_surfaceview_container);
        SurfaceView surface = (SurfaceView) container.getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        camera = ReflectionHelpers.getField(activity, "camera");
    }

    /** One preview frame of even colour: every luma byte is y, chroma neutral. */
    private byte[] frame(int y) {
        // NV21 layout: width*height luma bytes followed by half as many interleaved chroma bytes.
        // Chroma at 128 means no colour, so the red derived from each pixel follows y alone.
        Camera.Size size = camera.getParameters().getPreviewSize();
        int pixels = size.width * size.height;
        byte[] data = new byte[pixels * 3 / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i < pixels ? y : 128);
        }
        return data;
    }

    /**
     * Frames every 50 ms for the given time; the luma rises by 20 and falls back once per period
     * (luma 200 to 220 gives red 214 to 237), or stays at baseLuma with a period of 0.
     */
    private void feedPulse(int periodFrames, int baseLuma, long millis) {
        for (long t = 0; t < millis; t += 50) {
            // With a period of 20 frames and 50 ms per frame, one cycle takes 1000 ms, which is 60
            // bpm; a period of 4 takes 200 ms, which is 300 bpm.
            int phase = periodFrames == 0 ? 0 : (int) (t / 50 % periodFrames);
            // Phase rises to period/2 and falls back; for period 20, tri goes 0,1,…,9,10,9,…,1.
            int tri = phase < periodFrames / 2 ? phase : periodFrames - phase;
            // The brightness is base + 40*tri/period, which rises by 20 at the peak (tri 10 of 20
            // gives +20). The tri == 0 test keeps a period of 0 from dividing by zero and gives a
            // flat signal at base.
            shadowOf(camera).invokePreviewCallback(frame(baseLuma + (tri == 0 ? 0 : 40 * tri / periodFrames)));
            // Each frame is followed by 50 ms of looper time, so the activity's timed steps keep
            // pace with the frames.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    private static void assertNear60(String bpm) {
        // The computed rate may be off by up to 2 bpm either way.
        assertTrue(bpm, Math.abs(Integer.parseInt(bpm) - 60) <= 2);
    }

    @Test
    public void fingerFramesGiveAResultScreenWithTheAveragedBpm() {
        activity.findViewById(R.id.measure_start).performClick();
        // Starting hides the start button, turns on the torch and shows the live chart.
        assertEquals(View.GONE, activity.findViewById(R.id.measure_start_rl).getVisibility());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_linearLayout_graph).getVisibility());

        // After 2.5 s a rate is already shown but the screen is still waiting for stability; by
        // 5.5 s it is measuring, and 21.5 s in total gives a result.
        feedPulse(20, 200, 2500);   // 60 bpm
        assertNear60(text(R.id.measure_text).getText().toString());
        assertEquals(activity.getString(R.string.step_wait_stability), text(R.id.measure_title).getText().toString());
        feedPulse(20, 200, 3000);
        assertEquals(activity.getString(R.string.step_measure), text(R.id.measure_title).getText().toString());
        feedPulse(20, 200, 16000);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), intent.getComponent().getClassName());
        // A fresh measurement opens the result screen with entrance "0"; HistoryTest's tap on a
        // saved row uses "1".
        assertEquals("0", intent.getStringExtra("entrance"));
        HeartRecord record = (HeartRecord) intent.getSerializableExtra("heart");
        assertNear60(record.getHeart());

        ResultsActivity results = Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
        assertEquals(record.getHeart() + "BPM", ((TextView) results.findViewById(R.id.result_heart)).getText().toString());
        // Saving stores exactly one record carrying the measured bpm.
        results.findViewById(R.id.result_save).performClick();
        List<HeartRecord> stored = new HistoryDao(results).getAllRecord();
        assertEquals(1, stored.size());
        assertEquals(record.getHeart(), stored.get(0).getHeart());
    }

    @Test
    public void withoutAFingerTheScreenGoesBackToIdleAndShowsHelp() {
        activity.findViewById(R.id.measure_start).performClick();
        TimerTask chartTicks = ReflectionHelpers.getField(activity, "timerTask");
        // No frames arrive for 11 s, which is long enough for the screen to give up waiting for a
        // finger.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.measure_start_rl).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.id_linearLayout_graph).getVisibility());
        assertEquals(activity.getString(R.string.step_wait_to_start), text(R.id.measure_title).getText().toString());
        // Giving up also turns the torch off and opens the help window.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertNotNull(help.findViewById(R.id.window_setting_now));

        activity.findViewById(R.id.measure_start).performClick();
        assertFalse("the first start's chart ticks go on", chartTicks.cancel());
    }

    /** The host's part: another app holds the camera. */
    @Implements(Camera.class)
    public static class HeldCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = HeldCamera.class)
    public void aCameraThatWillNotOpenLeavesTheScreenIdle() {
        activity.findViewById(R.id.measure_start).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The failure is reported with a toast, and the screen stays in its idle state.
        assertEquals(activity.getString(R.string.camera_error_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.measure_start_rl).getVisibility());
        assertEquals(activity.getString(R.string.step_wait_to_start), text(R.id.measure_title).getText().toString());
    }

    @Test
    public void aNewStartAfterAResultWaitsForTheFingerAgain() {
        activity.findViewById(R.id.measure_start).performClick();
        feedPulse(20, 200, 21500);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        // The pause and resume stand for coming back from the result screen; the second start
        // should then wait for a finger again instead of reusing the old state.
        controller.pause().resume();    // back from the result screen
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.measure_start).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(activity.getString(R.string.step_wait_finger), text(R.id.measure_title).getText().toString());
    }

    @Test
    public void losingTheFingerWhileMeasuringResets() throws InterruptedException {
        activity.findViewById(R.id.measure_start).performClick();
        feedPulse(20, 200, 5000);
        assertEquals(activity.getString(R.string.step_measure), text(R.id.measure_title).getText().toString());

        // A base of 140 keeps the red level below 200 for the whole second.
        feedPulse(20, 140, 1000);   // the finger slips: the red level drops below 200
        // The chart timer runs on a real thread, so the test sleeps to let it tick, then idles the
        // looper to run what it posted.
        Thread.sleep(100);          // a tick of the chart timer sees it
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.step_wait_finger), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.measure_start_rl).getVisibility());
        assertEquals("0", text(R.id.measure_text).getText().toString());
        assertEquals(activity.getString(R.string.step_wait_to_start), text(R.id.measure_title).getText().toString());
        // Even 20 s later no result screen opens, so the reset also stopped the measurement.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aBpmWindowNeedsTwoSecondsAPlausibleRateAndABrightFinger() {
        int[][] rejected = {
                {0, 255},   // saturated frames: not usable
                {0, 210},   // a steady light: no beat
                {4, 200},   // 300 bpm
                {20, 140},  // 60 bpm, but red below 200
        };
        // Each case gets a fresh activity from launch(). After 2.5 s of the signal the rate must
        // still read "0".
        for (int[] signal : rejected) {
            launch();
            activity.findViewById(R.id.measure_start).performClick();
            feedPulse(signal[0], signal[1], 2500);
            assertEquals("0", text(R.id.measure_text).getText().toString());
        }
        launch();
        activity.findViewById(R.id.measure_start).performClick();
        // After 1.9 s no rate is shown; after 2.5 s it is, so a window needs about two seconds of
        // frames.
        feedPulse(20, 200, 1900);
        assertEquals("0", text(R.id.measure_text).getText().toString());
        feedPulse(20, 200, 600);
        assertNear60(text(R.id.measure_text).getText().toString());
    }

    @Test
    public void theLiveChartKeepsTheNewest300Points() throws InterruptedException {
        activity.findViewById(R.id.measure_start).performClick();
        feedPulse(20, 200, 4000);
        assertTrue((Boolean) ReflectionHelpers.getField(activity, "measuring"));
        XYSeries series = ReflectionHelpers.getField(activity, "chartSeries");
        // Waits up to 300 rounds of 100 ms, about 30 s of real time, for the chart timer to fill
        // the series.
        for (int wait = 0; series.getItemCount() < 301 && wait < 300; wait++) {
            Thread.sleep(100);      // ticks of the 20 ms chart timer
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(200);          // and a few more once the chart is full
        shadowOf(Looper.getMainLooper()).idle();

        // Once full, the series holds 301 points with x running from 0 to 300, so adding new
        // points keeps x within that range.
        assertEquals(301, series.getItemCount());
        assertEquals(0, series.getX(0), 0);
        assertEquals(300, series.getX(300), 0);
    }
}
