/*
 * Shows one heart-rate measurement passed in the intent: its BPM value, its time, an editable
 * note, a category grid and a line chart of the individual readings. The "entrance" extra sets the
 * mode: "1" shows a delete button for a stored record, and any other value shows a save button and
 * may show an interstitial ad. onCreate finds the views and builds the grid, while onResume fills
 * in the values, draws the chart and attaches listeners. Saving goes through HistoryDao and
 * replaces the stored record that has the same time.
 */
package health.care.afib.pulse.heart.rate.monitor.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import health.care.afib.pulse.heart.rate.monitor.app.R;
import health.care.afib.pulse.heart.rate.monitor.app.ads.InterstitialAdManager;
import health.care.afib.pulse.heart.rate.monitor.app.adapter.ResultAdapter;
import health.care.afib.pulse.heart.rate.monitor.app.util2.HistoryDao;
import health.care.afib.pulse.heart.rate.monitor.app.util2.SpacingItemDecoration;
import health.care.afib.pulse.heart.rate.monitor.app.util2.StatusBarHelper;
import health.care.afib.pulse.heart.rate.monitor.app.util2.TimeFormatter;
import health.care.afib.pulse.heart.rate.monitor.app.custom.ChartView;
import health.care.afib.pulse.heart.rate.monitor.app.prefs.AppPrefs;
import health.care.afib.pulse.heart.rate.monitor.app.model.HeartRecord;
import health.care.afib.pulse.heart.rate.monitor.app.model.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ResultsActivity extends Activity {
    private ImageView removeButton;
    private SeekBar seekBar;
    private ArrayList<MenuItem> items;
    private EditText contentEdit;
    private TextView heartText;
    private TextView timeText;
    private String time;
    private HeartRecord record;
    private HistoryDao historyStore;
    private RelativeLayout returnButton;
    private RelativeLayout lineLayout;
    private ArrayList<Integer> heartRates;
    private ArrayList<String> labels;
    private ResultAdapter adapter;
    private String entrance;
    private RecyclerView recyclerView;
    private RelativeLayout stateLayout;
    private TextView saveButton;
    /**
     * Set only in mode "1", when the note differs from the record's stored content. The return
     * button and back key save while it is true.
     */
    private boolean contentModified;

    /**
     * Runs on the thread that created the activity. Message 0, sent by the text watcher, swaps the
     * delete button for the save button once a stored record's note is edited.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    removeButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.results_activity);
        initViews();
    }

    private void initViews() {
        stateLayout = findViewById(R.id.state_rl);
        returnButton = findViewById(R.id.result_return);
        contentEdit = findViewById(R.id.result_edittext);
        heartText = findViewById(R.id.result_heart);
        timeText = findViewById(R.id.result_time);
        StatusBarHelper.initState(this, stateLayout);
        recyclerView = findViewById(R.id.result_recycler);
        lineLayout = findViewById(R.id.result_lineview);
        saveButton = findViewById(R.id.result_save);
        removeButton = findViewById(R.id.result_remover);
        seekBar = findViewById(R.id.result_seekbar);
        items = new ArrayList<>();
        initItems();
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry an "entrance" string and a "heart" HeartRecord extra, because both
        // are used directly below.
        entrance = intent.getStringExtra("entrance");
        // "1": opened from an existing record; otherwise a new measurement
        if (entrance.equals("1")) {
            removeButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        } else {
            removeButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);

            maybeShowAd();

        }
        record = (HeartRecord) bundle.getSerializable("heart");
        contentEdit.setText(record.getContent());
        // The five MenuItem entries from initItems fill a single row of this five-column grid, and
        // the adapter also receives the heart value string.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ResultAdapter(this, items, record.getHeart());
        recyclerView.addItemDecoration(new SpacingItemDecoration(5));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    private void initItems() {
        items.add(new MenuItem(R.drawable.icon_before, R.string.before));
        items.add(new MenuItem(R.drawable.icon_after, R.string.after));
        items.add(new MenuItem(R.drawable.icon_general, R.string.general));
        items.add(new MenuItem(R.drawable.icon_rest, R.string.rest));
        items.add(new MenuItem(R.drawable.icon_heavy, R.string.heavy));
    }

    /**
     * Allows an ad only when more than ten minutes have passed since the stored ad time. If the
     * time was stored at t, a call at t + 600000 ms returns false and a call at t + 600001 ms
     * returns true.
     */
    public static boolean isInterstitialAdAllowed() {
        return System.currentTimeMillis() - AppPrefs.getAdmobPlaqueTime(HeartApplication.getInstance()) > 10 * 60 * 1000;
    }

    private void maybeShowAd() {
        if (isInterstitialAdAllowed()) {
            if (InterstitialAdManager
                    .getInstance()
                    .canShow("YOUR_INTERSTITIAL_AD_UNIT_ID")) {
                InterstitialAdManager.getInstance().showAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
            }
            // The timestamp is saved whether or not an ad was ready, so a missed chance still
            // starts a new ten-minute wait.
            AppPrefs.setAdmobPlaqueTime(ResultsActivity.this, System.currentTimeMillis());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        historyStore = new HistoryDao(this);
        heartText.setText(record.getHeart() + "BPM");
        contentEdit.setFocusable(true);
        contentEdit.requestFocus();

        // Replaces the not-measuring marker with the first-measuring one the first time a result
        // is shown; later visits leave the preference unchanged.
        if (AppPrefs.getFirstMeasuring(this).equals(getResources().getString(R.string.not_measuring))) {
            AppPrefs.setFirstMeasuring(this, getResources().getString(R.string.first_measuring));
        }
        // The heart value is a string and must parse as an integer here.
        seekBar.setProgress(Integer.parseInt(record.getHeart()));
        // The seek bar only displays the value; touches are consumed
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        time = TimeFormatter.getTime(record.getTime());
        timeText.setText(time);
        initChart();
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a stored record (entrance "1") can count as modified. Typing the note back
                // to its original text clears the flag, but the save button stays visible.
                if (!s.toString().equals(record.getContent()) && entrance.equals("1")) {
                    contentModified = true;
                    messageHandler.sendEmptyMessage(0);
                } else {
                    contentModified = false;
                }
            }

        });

        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new measurement (entrance "0") is always saved on return, while a stored one
                // is saved only if its note changed.
                if (contentModified || entrance.equals("0")) {
                    saveRecord();
                }
                finish();
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is keyed by the record's time, the same key saveRecord uses to replace
                // the record.
                historyStore.deleteRecord(record.getTime());
                Toast.makeText(ResultsActivity.this, R.string.delete_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRecord();
                Toast.makeText(ResultsActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    private void initChart() {
        heartRates = new ArrayList<>();
        labels = new ArrayList<>();
        // The y-axis labels are fixed at these three values whatever the readings are.
        String[] yLabels = new String[]{"80", "100", "120"};
        // The record holds the measured rates separated by ';'
        String[] rates = record.getRecord().split(";");
        // For "72;75;80" this gives rates 72, 75 and 80 with x labels "1", "2" and "3". Any
        // segment that is not an integer throws NumberFormatException.
        for (int i = 0; i < rates.length; i++) {
            heartRates.add(Integer.parseInt(rates[i]));
            labels.add("" + (i + 1));
        }
        int[] heart = new int[heartRates.size()];
        for (int i = 0; i < heartRates.size(); i++) {
            heart[i] = heartRates.get(i);
        }
        List<int[]> values = new ArrayList<>();
        values.add(heart);
        String[] labs = new String[labels.size()];
        for (int i = 0; i < labels.size(); i++) {
            labs[i] = labels.get(i);
        }
        List<Integer> colors = new ArrayList<>();
        colors.add(R.color.color_007BD6);
        ChartView chartView = new ChartView(this, labs, yLabels, values, colors, false);
        // Clearing the container first stops repeated resumes from stacking charts on top of each
        // other.
        lineLayout.removeAllViews();
        lineLayout.addView(chartView);

    }

    /**
     * Copies the edited note into the record, then deletes any stored row with the same time
     * before adding it, so saving twice leaves one entry. historyStore is created in onResume, so
     * this depends on a resume having run first.
     */
    private void saveRecord() {
        String content = contentEdit.getText().toString();
        if (content == null) {
            content = "";
        }
        record.setContent(content);
        Log.i("mmm", record.toString());
        historyStore.deleteRecord(record.getTime());
        historyStore.addHistory(record);
    }

    /**
     * Applies the same save rule as the return button and does not call super, so finish replaces
     * the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (contentModified || entrance.equals("0")) {
            saveRecord();
        }
        finish();
    }
}
