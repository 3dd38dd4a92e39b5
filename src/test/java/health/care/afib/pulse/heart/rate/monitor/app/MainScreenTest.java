/*
 * Exercises the main screen's launch state, its dialogs and the back key under Robolectric. Each
 * test gets a freshly set-up MainActivity and moves time with the paused main looper. Drawer and
 * panel slides only finish when computeScroll is also called, which frames does. The help window
 * opens once on the very first launch. The info dialog depends on the first-measuring state in
 * AppPrefs, which moves from not_measuring to first_measuring to ok_measuing.
 */
package health.care.afib.pulse.heart.rate.monitor.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookSdk;

import health.care.afib.pulse.heart.rate.monitor.app.activity.HeartApplication;
import health.care.afib.pulse.heart.rate.monitor.app.activity.MainActivity;
import health.care.afib.pulse.heart.rate.monitor.app.activity.ResultsActivity;
import health.care.afib.pulse.heart.rate.monitor.app.custom.SlidingUpPanelLayout;
import health.care.afib.pulse.heart.rate.monitor.app.model.HeartRecord;
import health.care.afib.pulse.heart.rate.monitor.app.prefs.AppPrefs;
import health.care.afib.pulse.heart.rate.monitor.app.util2.HistoryDao;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends PhoneTestCase {
    /**
     * The controller is kept so tests can pause, stop, restart and resume the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen's part: a second of frames, each letting the view's slide settle further. */
    private static void frames(View view) {
        // 60 frames of 16 ms come to 960 ms, long enough for the drawer and the panel to settle in
        // these tests.
        for (int i = 0; i < 60; i++) {
            idle(16);
            view.computeScroll();
        }
    }

    /**
     * Counts dialogs still showing whose standard message view holds the given string. Dialogs
     * without that view, such as the help window, are skipped.
     */
    private static int dialogsShowing(int messageId) {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null
                    && message.getText().toString().equals(dialog.getContext().getString(messageId))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void launchShowsTheMainScreen() {
        // The manifest's application class is the one in use, so its setup has run before the
        // activity.
        assertSame(HeartApplication.getInstance(), activity.getApplication());
        assertTrue(FacebookSdk.isInitialized());
        Toolbar toolbar = activity.findViewById(R.id.main_toolbar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        assertTrue(activity.findViewById(R.id.measure_start).isShown());
        assertTrue(activity.findViewById(R.id.measure_prob).isShown());
        assertTrue(activity.findViewById(R.id.measure_help).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_admob).getVisibility());
        SlidingUpPanelLayout panel = activity.findViewById(R.id.main_sliding_layout);
        // With empty history the panel is hidden, not collapsed.
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, panel.getPanelState());
    }

    @Test
    public void helpIconOpensTheHelpWindowAndItsButtonClosesIt() {
        activity.findViewById(R.id.measure_help).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.window_setting_now).performClick();
        assertFalse(help.isShowing());
    }

    @Test
    public void helpOpensByItselfOnlyAfterTheVeryFirstLaunch() {
        // On the very first launch the help window opens by itself after a delay; 1500 ms is
        // enough for it to appear.
        idle(1500);
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        help.findViewById(R.id.window_setting_now).performClick();

        controller.pause().resume();    // back from another screen
        idle(3000);
        Robolectric.buildActivity(MainActivity.class).setup();     // a later launch
        idle(3000);
        // The only dialog ever shown is the first one, so neither the resume nor the second launch
        // opened help again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void infoDialogShowsOnceAfterTheFirstResultAndFromTheDrawer() {
        // A new install starts in the not_measuring state.
        assertEquals(activity.getString(R.string.not_measuring), AppPrefs.getFirstMeasuring(activity));
        Intent intent = new Intent(activity, ResultsActivity.class)
                .putExtra("heart", new HeartRecord("1700000000000", "", "72", "70;72;74"))
                .putExtra("entrance", "0");
        controller.pause().stop();
        // Backing out of the first new result moves the state to first_measuring.
        Robolectric.buildActivity(ResultsActivity.class, intent).setup().get().onBackPressed();
        assertEquals(activity.getString(R.string.first_measuring), AppPrefs.getFirstMeasuring(activity));

        controller.restart().resume();
        // On the next return to the main screen the info dialog appears after the same delay, and
        // the state moves on to ok_measuing.
        idle(1500);
        assertEquals(1, dialogsShowing(R.string.info_message));
        assertEquals(activity.getString(R.string.ok_measuing), AppPrefs.getFirstMeasuring(activity));
        // later result screens leave the state alone, so the dialog does not come back
        controller.pause().stop();
        Robolectric.buildActivity(ResultsActivity.class, intent).setup().get().onBackPressed();
        controller.restart().resume();
        idle(3000);
        // Still one: once in ok_measuing, a later result and return do not show the dialog again.
        assertEquals(1, dialogsShowing(R.string.info_message));

        activity.findViewById(R.id.nav_facebook).performClick();
        // The drawer item opens another info dialog on top of the one still open, so the count is
        // 2.
        assertEquals(2, dialogsShowing(R.string.info_message));
    }

    @Test
    public void backClosesTheDrawerThenCollapsesThePanelThenAsksBeforeClosing() {
        // Pausing and resuming reloads the history, which makes the panel collapsed instead of
        // hidden, so it can then be expanded.
        new HistoryDao(activity).addHistory(new HeartRecord("1700000000000", "", "72", "70;72;74"));
        controller.pause().resume();
        SlidingUpPanelLayout panel = activity.findViewById(R.id.main_sliding_layout);
        DrawerLayout drawer = activity.findViewById(R.id.main_drawerlayout);

        ArrayList<View> toggle = new ArrayList<>();
        // The toolbar's drawer toggle is found by its content description, the string
        // R.string.open.
        activity.findViewById(R.id.main_toolbar).findViewsWithText(
                toggle, activity.getString(R.string.open), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        frames(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Back is handled in order: an open drawer is closed first; then an expanded panel is
        // collapsed; then a first back shows quit_tips; and only a second back finishes.
        activity.onBackPressed();
        frames(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        panel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        frames(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        activity.onBackPressed();
        frames(panel);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals(activity.getString(R.string.quit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSecondBackClosesOnlyWithinThreeSeconds() {
        activity.onBackPressed();
        // A gap of 3001 ms is too long, so this press counts as a new first press. The one 3000 ms
        // later is within the window and closes the screen, so the limit is inclusive.
        idle(3001);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idle(3000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
