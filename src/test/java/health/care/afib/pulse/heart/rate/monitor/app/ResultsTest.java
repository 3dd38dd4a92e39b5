/*
 * Drives ResultsActivity under Robolectric through the two ways it is opened. Entrance "0" is a
 * reading just measured, which shows save and hides delete. Entrance "1" is a reading loaded back
 * from HistoryDao, which starts with delete instead. Each test builds the activity from an Intent
 * carrying a HeartRecord, clicks or types on its views, then reads the database again to see what
 * save, return, back or delete left there. The last test binds ResultAdapter directly to check
 * which of the five tags each heart rate highlights.
 */
package health.care.afib.pulse.heart.rate.monitor.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import health.care.afib.pulse.heart.rate.monitor.app.activity.ResultsActivity;
import health.care.afib.pulse.heart.rate.monitor.app.adapter.ResultAdapter;
import health.care.afib.pulse.heart.rate.monitor.app.custom.ChartView;
import health.care.afib.pulse.heart.rate.monitor.app.model.HeartRecord;
import health.care.afib.pulse.heart.rate.monitor.app.model.MenuItem;
import health.care.afib.pulse.heart.rate.monitor.app.util2.HistoryDao;
import health.care.afib.pulse.heart.rate.monitor.app.util2.TimeFormatter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ResultsTest extends PhoneTestCase {
    /**
     * The reading's time as stored, a string; the first test also passes it to TimeFormatter to
     * get the text the activity should show.
     */
    private static final String TIME = "1700000000000";

    /**
     * setup() takes the activity through create, start and resume; the controller is returned so a
     * test can drive further lifecycle steps, as the note-change test does.
     */
    private ActivityController<ResultsActivity> start(HeartRecord record, String entrance) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class)
                .putExtra("heart", record)
                .putExtra("entrance", entrance);
        return Robolectric.buildActivity(ResultsActivity.class, intent).setup();
    }

    private ResultsActivity open(HeartRecord record, String entrance) {
        return start(record, entrance).get();
    }

    /**
     * Every reading here has rate 72 and the same sample string; only time and note vary, and the
     * save tests check these come back unchanged.
     */
    private static HeartRecord measured(String time, String content) {
        return new HeartRecord(time, content, "72", "70;72;74");
    }

    /**
     * A new HistoryDao on each call, so every assertion reads what is stored now; the tests rely
     * on getAllRecord listing records in the order stored, oldest first.
     */
    private static List<HeartRecord> stored() {
        return new HistoryDao(RuntimeEnvironment.getApplication()).getAllRecord();
    }

    private static String text(ResultsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Native graphics mode makes the Canvas really paint pixels into the Bitmap, which the axis
     * check below reads back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewResultShowsTheReadingAndSavesWithItsNote() {
        ResultsActivity activity = open(measured(TIME, ""), "0");
        // The heart field with BPM appended directly, with no space between them.
        assertEquals("72BPM", text(activity, R.id.result_heart));
        assertEquals(TimeFormatter.getTime(TIME), text(activity, R.id.result_time));
        assertEquals(72, ((SeekBar) activity.findViewById(R.id.result_seekbar)).getProgress());
        View chart = ((RelativeLayout) activity.findViewById(R.id.result_lineview)).getChildAt(0);
        assertTrue(chart instanceof ChartView);
        // A fixed 400 x 160 size, so the pixel coordinates read below fall inside the chart.
        chart.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 400, 160);
        Bitmap picture = Bitmap.createBitmap(400, 160, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(picture));
        // (2, 2) lies in the background near the top corner and (100, 140) on the axis the message
        // names; equal colours would mean the axis was not drawn.
        assertNotEquals("the x axis stands out", picture.getPixel(2, 2), picture.getPixel(100, 140));
        RecyclerView tags = activity.findViewById(R.id.result_recycler);
        assertEquals(5, tags.getAdapter().getItemCount());
        // Position 2 is the general tag: 72 lies in the 60 to 79 band, which the last test maps to
        // position 2, and the highlighted tag's text is white.
        TextView general = tags.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.resuts_item_tv);
        assertEquals(activity.getString(R.string.general), general.getText().toString());
        assertEquals(Color.WHITE, general.getCurrentTextColor());
        // Delete is hidden for a reading that is not stored yet.
        assertEquals(View.GONE, activity.findViewById(R.id.result_remover).getVisibility());

        ((EditText) activity.findViewById(R.id.result_edittext)).setText("after a walk");
        activity.findViewById(R.id.result_save).performClick();

        assertEquals(activity.getString(R.string.save_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, stored().size());
        assertEquals(TIME, stored().get(0).getTime());
        assertEquals("72", stored().get(0).getHeart());
        assertEquals("70;72;74", stored().get(0).getRecord());
        assertEquals("after a walk", stored().get(0).getContent());
    }

    @Test
    public void returnAndBackAlsoSaveANewResult() {
        // Return and back each store a new reading without save being clicked. The two readings
        // need distinct times, since a save whose time is already stored replaces that record.
        open(measured("1", ""), "0").findViewById(R.id.result_return).performClick();
        open(measured("2", ""), "0").onBackPressed();
        assertEquals(2, stored().size());
    }

    @Test
    public void changingTheNoteOfASavedReadingSwapsDeleteForSaveAndReplacesIt() {
        new HistoryDao(RuntimeEnvironment.getApplication()).addHistory(measured(TIME, "old"));
        // Entrance "1" marks a reading opened from the history: delete is offered and save hidden
        // until the note changes.
        ActivityController<ResultsActivity> controller = start(stored().get(0), "1");
        ResultsActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_remover).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.result_save).getVisibility());

        ((EditText) activity.findViewById(R.id.result_edittext)).setText("new");
        // Runs work pending on the main looper, such as anything the text change posted, before
        // the lifecycle calls below.
        ShadowLooper.idleMainLooper();
        controller.pause().stop().restart().start().resume();   // away to another app and back
        // The typed note survives the stop and restart of the same activity instance.
        assertEquals("new", text(activity, R.id.result_edittext));
        assertEquals(View.GONE, activity.findViewById(R.id.result_remover).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_save).getVisibility());
        activity.findViewById(R.id.result_save).performClick();

        // Still one record: saving a reading whose time is already stored replaces it rather than
        // adding a second.
        assertEquals(1, stored().size());
        assertEquals(TIME, stored().get(0).getTime());
        assertEquals("new", stored().get(0).getContent());
    }

    @Test
    public void returnSavesASavedReadingOnlyWhenItsNoteChanged() {
        HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
        dao.addHistory(measured("1", "first"));
        dao.addHistory(measured("2", "second"));
        // a save stores the reading again as the newest, so the order tells whether it was saved
        open(stored().get(0), "1").findViewById(R.id.result_return).performClick();
        // Unchanged note: return saved nothing, so reading 1 is still first.
        assertEquals("1", stored().get(0).getTime());

        ResultsActivity activity = open(stored().get(0), "1");
        ((EditText) activity.findViewById(R.id.result_edittext)).setText("changed");
        activity.findViewById(R.id.result_return).performClick();
        // Changed note: return stored reading 1 again at the end, so 2 now comes first and 1, with
        // its new note, second.
        assertEquals("2", stored().get(0).getTime());
        assertEquals("changed", stored().get(1).getContent());
    }

    @Test
    public void deleteRemovesTheReadingByItsTime() {
        HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
        dao.addHistory(measured("1", ""));
        dao.addHistory(measured("2", ""));
        ResultsActivity activity = open(stored().get(0), "1");
        activity.findViewById(R.id.result_remover).performClick();

        assertEquals(activity.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(1, stored().size());
        // Only the opened reading, time 1, is gone.
        assertEquals("2", stored().get(0).getTime());
    }

    @Test
    public void theTagOfTheMeasuredBandIsHighlightedAtEachEdge() {
        ArrayList<MenuItem> items = new ArrayList<>();
        // Tags sit at positions 0 to 4 in this order; position 2, general, matches what the
        // activity shows there.
        int[] names = {R.string.before, R.string.after, R.string.general, R.string.rest, R.string.heavy};
        for (int name : names) {
            // The icon plays no part in the highlight, so all five share one.
            items.add(new MenuItem(R.drawable.icon_before, name));
        }
        // Each pair is a heart rate and the one position it should highlight, taken at both edges
        // of every band: below 60 gives 3 (rest), 60 to 79 gives 2 (general), 80 to 99 gives 0
        // (before), 100 to 119 gives 1 (after), and 120 gives 4 (heavy).
        String[][] bands = {{"59", "3"}, {"60", "2"}, {"79", "2"}, {"80", "0"}, {"99", "0"},
                {"100", "1"}, {"119", "1"}, {"120", "4"}};
        // createViewHolder needs a parent to inflate against; it is never attached to a window.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        for (String[] band : bands) {
            RecyclerView.Adapter adapter = new ResultAdapter(RuntimeEnvironment.getApplication(), items, band[0]);
            for (int position = 0; position < 5; position++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
                adapter.bindViewHolder(holder, position);
                int color = ((TextView) holder.itemView.findViewById(R.id.resuts_item_tv)).getCurrentTextColor();
                // White exactly when this is the band's position; the message names the rate and
                // position that failed.
                assertEquals(band[0] + " at " + position,
                        position == Integer.parseInt(band[1]), color == Color.WHITE);
            }
        }
    }
}
