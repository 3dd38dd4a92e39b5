/*
 * Checks the history list on the main screen and the pieces it is built from. Records stored
 * through HistoryDao show up newest first in the list inside the sliding panel, and tapping a row
 * opens the result screen. The tests also cover HistoryAdapter's choice of an icon for each
 * heart-rate band and the AM/PM text from TimeFormatter.
 */
package health.care.afib.pulse.heart.rate.monitor.app;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import health.care.afib.pulse.heart.rate.monitor.app.activity.MainActivity;
import health.care.afib.pulse.heart.rate.monitor.app.activity.ResultsActivity;
import health.care.afib.pulse.heart.rate.monitor.app.adapter.HistoryAdapter;
import health.care.afib.pulse.heart.rate.monitor.app.custom.SlidingUpPanelLayout;
import health.care.afib.pulse.heart.rate.monitor.app.model.HeartRecord;
import health.care.afib.pulse.heart.rate.monitor.app.util2.HistoryDao;
import health.care.afib.pulse.heart.rate.monitor.app.util2.TimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HistoryTest extends PhoneTestCase {

    @Test
    public void savedReadingsAreListedNewestFirstAndOpenOnTap() {
        HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
        // Records go in before the activity is built, so the list is filled during setup. The
        // later timestamp is added second and is expected at the top.
        dao.addHistory(new HeartRecord("1700000000000", "", "58", "58;58"));
        dao.addHistory(new HeartRecord("1700000600000", "after a run", "125", "120;130"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        SlidingUpPanelLayout panel = activity.findViewById(R.id.main_sliding_layout);
        // With history present the panel starts collapsed; MainScreenTest expects HIDDEN when
        // there is none.
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        ListView list = activity.findViewById(R.id.main_history_recycler);
        // Robolectric does not lay out a ListView's rows by itself, and populateItems makes the
        // adapter create them so getChildAt works.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals(TimeFormatter.getTime("1700000600000"), text(newest, R.id.history_item_time));
        assertEquals("125", text(newest, R.id.history_item_heart));
        assertEquals("after a run", text(newest, R.id.history_item_content));
        // The older record has an empty note, so its note line is gone instead of blank.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.history_item_content).getVisibility());

        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), intent.getComponent().getClassName());
        // Opening a saved reading passes entrance "1", while a fresh measurement passes "0" (see
        // MeasureTest).
        assertEquals("1", intent.getStringExtra("entrance"));
        assertEquals("1700000600000", ((HeartRecord) intent.getSerializableExtra("heart")).getTime());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRowShowsTheIconOfItsBandAtEachEdge() {
        // Each pair sits at a boundary, so each band's edges are pinned down: below 60 is rest, 60
        // to 79 general, 80 to 99 before, 100 to 119 after, and 120 and up heavy.
        Object[][] bands = {{"59", R.drawable.icon_rest}, {"60", R.drawable.icon_general},
                {"79", R.drawable.icon_general}, {"80", R.drawable.icon_before},
                {"99", R.drawable.icon_before}, {"100", R.drawable.icon_after},
                {"119", R.drawable.icon_after}, {"120", R.drawable.icon_heavy}};
        ArrayList<HeartRecord> records = new ArrayList<>();
        for (Object[] band : bands) {
            // Inserting at index 0 stores the bands in reverse. The adapter shows its list back to
            // front, so row i comes out as bands[i].
            records.add(0, new HeartRecord("1700000000000", "", (String) band[0], "1;2"));
        }
        HistoryAdapter adapter = new HistoryAdapter(RuntimeEnvironment.getApplication(), records);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (int i = 0; i < bands.length; i++) {
            ImageView icon = adapter.getView(i, null, parent).findViewById(R.id.history_item_img);
            Drawable expected = RuntimeEnvironment.getApplication().getDrawable((Integer) bands[i][1]);
            // Each getDrawable call returns a new instance, so the icons are compared through
            // their shared constant state. The bpm text is the failure message.
            assertEquals((String) bands[i][0], expected.getConstantState(), icon.getBackground().getConstantState());
        }
    }

    @Test
    public void timesReadWithAmBeforeNoonAndPmFromNoon() {
        // The Calendar uses the default time zone, as the formatted text does. Only the hour and
        // minute are changed between asserts, so the date part stays 2024/03/05.
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.MARCH, 5, 11, 59, 0);
        assertEquals("2024/03/05 11:59 AM", TimeFormatter.getTime(String.valueOf(calendar.getTimeInMillis())));
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        assertEquals("2024/03/05 12:00 PM", TimeFormatter.getTime(String.valueOf(calendar.getTimeInMillis())));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        // Midnight reads 00 with AM, not 12.
        assertTrue(TimeFormatter.getTime(String.valueOf(calendar.getTimeInMillis())).endsWith("00:00 AM"));
    }
}
