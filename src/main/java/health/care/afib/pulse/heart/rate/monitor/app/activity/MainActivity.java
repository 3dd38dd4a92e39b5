/*
 * Runs a camera pulse measurement: the torch lights a fingertip, each preview frame is reduced to
 * an average red brightness, and each change from above to below a short rolling average counts as
 * a beat, giving a smoothed bpm. A main-thread Handler moves the screen through its steps by
 * message code, driven by CountDownTimers for the finger wait, the settle step and the 15 s
 * measurement. A java.util.Timer asks for a chart redraw every 20 ms. The preview callback and the
 * chart share fields: a beat sets scale to 0, which makes updateChart start a wave, and
 * lastBrightness lets the chart tick end a run when the frame turns dim. Readings gathered in
 * beatList are averaged into a HeartRecord for ResultsActivity, and the same screen hosts a
 * history list in a sliding panel, a navigation drawer and a banner ad. onResume must run before
 * cameraStart, because it creates the Timer and the preview surface and sets the finger-wait
 * length.
 */
package health.care.afib.pulse.heart.rate.monitor.app.activity;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import health.care.afib.pulse.heart.rate.monitor.app.R;
import health.care.afib.pulse.heart.rate.monitor.app.ads.InterstitialAdManager;
import health.care.afib.pulse.heart.rate.monitor.app.adapter.HistoryAdapter;
import health.care.afib.pulse.heart.rate.monitor.app.util2.HistoryDao;
import health.care.afib.pulse.heart.rate.monitor.app.custom.CircleStartView;
import health.care.afib.pulse.heart.rate.monitor.app.custom.InfoDialog;
import health.care.afib.pulse.heart.rate.monitor.app.custom.SlidingUpPanelLayout;
import health.care.afib.pulse.heart.rate.monitor.app.custom.YuvUtils;
import health.care.afib.pulse.heart.rate.monitor.app.model.HeartRecord;
import health.care.afib.pulse.heart.rate.monitor.app.prefs.AppPrefs;
import health.care.afib.pulse.heart.rate.monitor.app.util.ScreenUtils;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends BaseActivity {
    /**
     * msgProgressTick and msgMeasureDone both add 24 to the ring, so the final second is drawn
     * too. Only msgMeasureDone also ends the run.
     */
    private final int msgProgressTick=0, msgMeasureDone=1, msgRedrawChart=2, msgShowIdle=3,
            msgStartMeasuring=4, msgWaitStability=5, msgShowHelp=6, msgShowInfo=7, msgOpenResult=8, msgResetMeasure=9;
    private String pattern = "mmm";
    /**
     * Value shown by progressView. Each measuring step adds 24, so ten ticks reach 240. The idle,
     * start and stop paths set it back to 0.
     */
    private int progress = 0;


    private LinearLayout aboutNav, facebookNav;
    private ImageView helpIcon, heartImage;
    private Button startButton;
    private DrawerLayout drawerLayout;
    private TextView titleText, measureText;
    private CircleStartView progressView;
    private ActionBarDrawerToggle drawerToggle;
    private Toolbar toolbar;
    private AlertDialog helpDialog;
    private RelativeLayout startLayout, historyEmpty;
    private LinearLayout graphContainer;
    private ListView historyList;
    /**
     * Bpm readings gathered only while measuring is true. finishMeasure averages them and joins
     * them into the record text, and cameraStart clears them.
     */
    private ArrayList<Integer> beatList = new ArrayList<>();


    /**
     * firstTime mirrors the stored first-launch flag. measuring gates both the beatList appends
     * and the chart redraws.
     */
    private boolean firstTime, measuring;
    /**
     * Last nonzero bpm buffer value. The finger-wait and settle timers treat 0 as no pulse found
     * yet.
     */
    private int lastBpm;
    private TimerTask timerTask;
    private Timer timer;
    /**
     * Built by finishMeasure and sent to ResultsActivity by msgOpenResult.
     */
    private HeartRecord  result;
    private Animator heartAnimator;
    private HistoryDao recordStore;
    private HistoryAdapter historyAdapter;
    /**
     * Shared with historyAdapter. loadHistory refills it in place, so the adapter keeps the same
     * list.
     */
    private ArrayList<HeartRecord> historyRecords = new ArrayList<>();
    private Context appContext;

    // chart relate
    private GraphicalView chartView;
    private XYMultipleSeriesRenderer chartRenderer;
    private XYSeries chartSeries;
    private XYMultipleSeriesDataset chartDataset;
    /**
     * Beat flag shared with the preview callback. The callback sets it to 0 on each beat, and
     * updateChart sets it back to 1 when it handles that beat.
     */
    private double scale = 1;
    /**
     * Y value given to the next chart point.
     */
    private double plotOffset;
    private String chartTitle = "Heart Rate";
    /**
     * X of the newest chart point, equal to the number of older points kept.
     */
    private int lastCount = -1;
    /**
     * Scratch copies of the kept points, sized to the 300-point window.
     */
    private int[] xValues = new int[300];
    private int[] yValues = new int[300];
    /**
     * Red average of the latest frame. updateChart reads it to end a run when the frame is dim.
     */
    private int lastBrightness;

    // animation
    private int animStep;
    /**
     * Entries 0 to 19 are plotted one per chart tick after a beat. Entry 20 is never drawn and
     * serves as the dim-frame counter in updateChart.
     */
    private int[] waveTable = {9, 10, 11, 12, 13, 14, 13, 12, 11, 10, 9, 8, 7, 6, 7, 8, 9, 10, 11, 10, 10};

    // camera setting
    private final AtomicBoolean frameBusy = new AtomicBoolean(false);
    private SurfaceView previewView = null;
    private SurfaceHolder previewHolder = null;
    private Camera camera = null;
    private Parameters cameraParams;
    private boolean previewStopped;

    // sliding panel
    private float drawerOffset = 0;
    private SlidingUpPanelLayout slidingPanel;
    /**
     * Name of the panel's last state, set by the slide listener and compared with "EXPANDED" in
     * onBackPressed.
     */
    private String panelState = "COLLAPSED";
    /**
     * Created once in initViews. It is held from cameraStart until the idle step, a reset or
     * stopMeasure.
     */
    private PowerManager.WakeLock wakeLock = null;

    // sampling relate
    private int sampleCursor = 0;
    private final int sampleBufferSize = 4;
    /**
     * Ring of the last four frame brightness values. Slots still at 0 are left out of the average,
     * so before it fills, fewer samples are averaged.
     */
    private final int sampleBuffer[] = new int[sampleBufferSize];

    /**
     * ads
     */
    private AdView adView;
    private FrameLayout adContainer;

    /**
     * The messages drive the measuring flow. cameraStart → previewTimer waits for a first bpm →
     * msgWaitStability (1.5 s settle) → msgStartMeasuring (the 15 s measurement), or
     * msgResetMeasure if still no bpm. The measurement ends with msgMeasureDone → finishMeasure →
     * msgOpenResult, or msgShowIdle + msgShowHelp when nothing was recorded. msgRedrawChart
     * redraws the chart, and msgShowInfo shows the one-time info dialog.
     */
    private Handler uiHandler = new Handler(){
        public void handleMessage(Message msg){
            super.handleMessage(msg);

            switch(msg.what){

                case msgProgressTick:
                    progress = progress + 24;
                    progressView.setProgress(progress);
                    break;
                case msgMeasureDone:
                    progress = progress + 24;
                    progressView.setProgress(progress);
                    // measuring goes false before finishMeasure, so no more readings are appended
                    // to beatList while it is averaged.
                    measuring = false;
                    startLayout.setVisibility(View.VISIBLE);
                    graphContainer.setVisibility(View.GONE);
                    finishMeasure();
                    break;
                case msgRedrawChart:
                    // Timer ticks keep arriving during the finger wait and after a run. They are
                    // ignored until msgStartMeasuring sets measuring.
                    if (measuring) {
                        updateChart();
                    }
                    break;

                case msgShowIdle:
                    graphContainer.setVisibility(View.GONE);
                    startLayout.setVisibility(View.VISIBLE);
                    updatePanelState();
                    progress = 0;
                    progressView.setProgress(progress);
                    heartAnimator.cancel();
                    measureText.setText("0");
                    titleText.setText(R.string.step_wait_to_start);
                    // camera is null after the surface was destroyed or when opening failed, so
                    // the torch is only switched off when a camera is open.
                    if (camera != null) {
                        setTorch(false);
                    }
                    if (wakeLock.isHeld()) {
                        wakeLock.release();
                    }
                    break;
                case msgStartMeasuring:
                    heartAnimator.setTarget(heartImage);
                    heartAnimator.start();
                    progress = 0;
                    titleText.setText(R.string.step_measure);
                    // Cancelling and starting again restarts the 15 s countdown from full each
                    // time this step runs.
                    if (measureTimer != null) {
                        measureTimer.cancel();
                    }
                    measureTimer.start();
                    measuring = true;
                    break;
                case msgWaitStability:
                    titleText.setText(R.string.step_wait_stability);
                    // lastBpm is read only when the 1.5 s ends, so a reading that arrives during
                    // the settle step is enough to begin measuring.
                    new CountDownTimer(1500, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            if (lastBpm == 0){
                                uiHandler.sendEmptyMessage(msgResetMeasure);
                            }else {
                                uiHandler.sendEmptyMessage(msgStartMeasuring);
                            }
                        }
                    }.start();
                    break;
                case msgShowHelp:
                    showHelpDialog();
                    break;
                case msgShowInfo:
                    InfoDialog.show(MainActivity.this);
                    // Writes R.string.ok_measuing to the preference that onResume compares with
                    // R.string.first_measuring.
                    AppPrefs.setFirstMeasuring(MainActivity.this, getResources().getString(R.string.ok_measuing));
                    break;
                case msgOpenResult:
                    Intent intent = new Intent(MainActivity.this, ResultsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("heart", result);
                    intent.putExtras(bundle);
                    // "0" marks a fresh measurement. The history list click sends "1" for a saved
                    // record.
                    intent.putExtra("entrance", "0");
                    startActivity(intent);
                    titleText.setText(R.string.step_wait_to_start);
                    break;
                case msgResetMeasure:
                    resetMeasure();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * shows the help dialog shortly after the first launch
     */
    private CountDownTimer helpTimer = new CountDownTimer(1500, 500) {
        public void onTick(long millisUntilFinished) {
        }

        public void onFinish() {
            // The null check skips the queued dialog if the user already opened help from the
            // icon.
            if (helpDialog == null){
                uiHandler.sendEmptyMessage(msgShowHelp);
            }
        }
    };

    /**
     * 15s measuring
     */
    private CountDownTimer measureTimer = new CountDownTimer(15000, 1000) {

        public void onTick(long millisUntilFinished) {
            // Ticks and the finish only post messages, so the progress and end-of-run logic all
            // run in handleMessage.
            uiHandler.sendEmptyMessage(msgProgressTick);
        }

        public void onFinish() {
            uiHandler.sendEmptyMessage(msgMeasureDone);
        }
    };

    /**
     * waits for a finger on the camera before measuring
     */
    private CountDownTimer previewTimer;
    /**
     * Set in onResume to 10000 ms on first launch and 5000 ms after that. cameraStart reads it
     * when it builds previewTimer.
     */
    private int fingerWaitDuration;


    /**
     * pulse detection state
     */
    private enum SignalColor {GREEN, RED}      // define two kind of color point

    private SignalColor trend = SignalColor.GREEN;  // set first color point default is green
    private int bpmCursor = 0;  // movable cursor
    private final int bpmBufferSize = 3;    // how many readings to average for the bpm
    private final int bpmBuffer[] = new int[bpmBufferSize]; // sample data
    private double beatCount = 0;   // define beat count
    /**
     * Start of the current bpm window. It is reset in onResume and after each window is evaluated.
     */
    private long lastSampleTime = 0;


    private PreviewCallback previewCallback = new PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera cam) {
            if (data == null) throw new NullPointerException();
            // The preview size is read from the camera on every frame and passed to the decoder.
            Size size = cam.getParameters().getPreviewSize();
            if (size == null) throw new NullPointerException();

            if (!frameBusy.compareAndSet(false, true)) return;  // skip frame while the previous one is processed

            int width = size.width;
            int height = size.height;

            // average red brightness of the frame
            byte[] yuv = data.clone();
            int imgAvg = YuvUtils.decodeYUV420SPtoRedAvg(yuv, height, width);
            lastBrightness = imgAvg;

            // reject fully dark or saturated frames
            if (imgAvg == 0 || imgAvg == 255) {
                // Every early return clears frameBusy. Without that, all later frames would be
                // skipped by the gate above.
                frameBusy.set(false);
                return;
            }

            // Average of the nonzero slots, taken before this frame is stored, so the frame is
            // compared only with earlier ones. Example: slots 210, 212, 214 and 216 give 213, and
            // a frame of 211 is below it.
            int averageArrayAvg = 0;
            int averageArrayCnt = 0;
            for (int i = 0; i < sampleBuffer.length; i++) {
                if (sampleBuffer[i] > 0) {
                    averageArrayAvg += sampleBuffer[i];
                    averageArrayCnt++;
                }
            }
            int rollingAverage = (averageArrayCnt > 0) ? (averageArrayAvg / averageArrayCnt) : 0;
            SignalColor newType = trend;
            // A beat counts only on a change from GREEN to RED, so a run of darker frames adds one
            // beat, not one per frame.
            if (imgAvg < rollingAverage) {
                newType = SignalColor.RED;
                if (newType != trend) {
                    beatCount++;
                    // Tells updateChart to draw a beat wave on its next tick.
                    scale = 0.00;
                }
            } else if (imgAvg > rollingAverage) {
                newType = SignalColor.GREEN;
            }
            // The cursor wraps before the write, so the four slots are overwritten oldest first.
            if (sampleCursor == sampleBufferSize) sampleCursor = 0;
            sampleBuffer[sampleCursor] = imgAvg;
            sampleCursor++;

            if (newType != trend) {
                trend = newType;
            }

            // A window is evaluated only after at least 2 s. Example: 3 beats in 2.0 s give 1.5
            // beats per second and 90 bpm, and 1 beat in 2 s gives exactly 30.
            double totalTimeInSecs = (System.currentTimeMillis() - lastSampleTime) / 1000.00;
            if (totalTimeInSecs >= 2) {
                double bps = (beatCount / totalTimeInSecs);
                int bpm = (int)(bps * 60.0);	// Beats Per Minute
                // A rejected window still restarts the time and the count, so the next window
                // starts from zero. The imgAvg test drops a window whose closing frame is below
                // 200.
                if (bpm < 30 || bpm > 180|| imgAvg < 200) {		// discard implausible readings
                    lastSampleTime = System.currentTimeMillis();
                    beatCount = 0;
                    frameBusy.set(false);
                    return;
                }

                // apply average on heart rate
                if (bpmCursor == bpmBufferSize) bpmCursor = 0;
                bpmBuffer[bpmCursor] = bpm;
                bpmCursor++;

                averageArrayAvg = 0;
                averageArrayCnt = 0;
                // Zero slots are skipped, and bpm was just stored as at least 30, so
                // averageArrayCnt is never 0 at the division below.
                for (int i = 0; i < bpmBuffer.length; i++) {
                    if (bpmBuffer[i] > 0) {
                        averageArrayAvg += bpmBuffer[i];
                        averageArrayCnt++;
                        // lastBpm ends up as the last nonzero slot in array order, whatever slot
                        // was written most recently. Any value above 0 is enough for the start-up
                        // checks in previewTimer and msgWaitStability.
                        lastBpm = bpmBuffer[i];
                        // Every nonzero slot is appended on each accepted window. One reading can
                        // therefore enter beatList up to three times over consecutive windows, and
                        // finishMeasure averages all these entries.
                        if (measuring) {
                            beatList.add(bpmBuffer[i]); // calculate sum then average
                        }

                    }
                }

                // Integer average shown live. Example: slots 90, 84 and 0 give 174 / 2 = 87.
                bpm = (averageArrayAvg / averageArrayCnt);
                measureText.setText(String.valueOf(bpm));
                lastSampleTime = System.currentTimeMillis();
                beatCount = 0;
            }
            frameBusy.set(false);
        }
    };

    private Callback surfaceCallback = new Callback() {
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                // Any failure here is swallowed and leaves camera null. cameraStart then tries to
                // open it again and shows the error toast if that fails.
                camera = Camera.open();
                camera.setPreviewDisplay(previewHolder);
                camera.setPreviewCallback(previewCallback);
            } catch (Exception e) {
            }
        }
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                if (camera != null) {
                    // Removing the callback and the view, and setting previewView to null, makes
                    // the next onResume build a fresh SurfaceView and register again.
                    previewHolder.removeCallback(surfaceCallback);
                    camera.stopPreview();
                    // The frame callback is detached before release, so no frame is delivered for
                    // a released camera.
                    camera.setPreviewCallback(null);
                    camera.release();
                    camera = null;
                    previewStopped = true;
                    ((RelativeLayout) findViewById(R.id.layout_surfaceview_container)).removeView(previewView);
                    previewView = null;
                }
            } catch (Exception e) {
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initViews must come first, because setListeners and loadBannerAd use the views it looks
        // up.
        initViews();    // init views
        setListeners(); // set listener
        loadBannerAd();
    }

    /**
     * initial view
     */
    private void initViews(){
        appContext = getApplicationContext();
        drawerLayout = findViewById(R.id.main_drawerlayout);
        helpIcon = findViewById(R.id.measure_help);
        facebookNav = findViewById(R.id.nav_facebook);
        aboutNav = findViewById(R.id.nav_about);
        heartImage = findViewById(R.id.main_heartrate);
        historyEmpty = findViewById(R.id.main_history_gone);
        startButton = findViewById(R.id.measure_start);
        progressView = findViewById(R.id.measure_prob);
        measureText = findViewById(R.id.measure_text);
        titleText = findViewById(R.id.measure_title);
        startLayout = findViewById(R.id.measure_start_rl);
        historyList = findViewById(R.id.main_history_recycler);
        graphContainer = findViewById(R.id.id_linearLayout_graph);
        slidingPanel = findViewById(R.id.main_sliding_layout);
        adContainer = findViewById(R.id.layout_admob);

        // Read once here. onResume stores and updates it on first launch.
        firstTime = AppPrefs.getFirsttime(this);
        recordStore = new HistoryDao(this);

        historyAdapter = new HistoryAdapter(this, historyRecords);
        historyList.setAdapter(historyAdapter);

        // start custom titled bar
        toolbar = findViewById(R.id.main_toolbar);
        toolbar.setTitle(getString(R.string.app_name));
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.off);
        drawerToggle.syncState();
        drawerLayout.setDrawerListener(drawerToggle);

        // Built once and reused. cameraStart clears and detaches the series, and updateChart adds
        // it back.
        chartSeries = new XYSeries(chartTitle);
        chartDataset = new XYMultipleSeriesDataset();
        chartDataset.addSeries(chartSeries);

        chartRenderer = buildRenderer(Color.GREEN, PointStyle.CIRCLE, true);
        // X spans 0 to 300 to match the 300-point window. Y spans 4 to 16, which holds the
        // baseline 10 and the waveTable entries 0 to 19.
        setChartSettings(chartRenderer, "X", "Y", 0, 300, 4, 16,
                getResources().getColor(R.color.color_1C263B), getResources().getColor(R.color.color_1C263B));

        chartView = ChartFactory.getLineChartView(appContext, chartDataset, chartRenderer);
        graphContainer.addView(chartView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        PowerManager powerManager = (PowerManager)getSystemService(POWER_SERVICE);
        // The null guard keeps one wake lock object. FULL_WAKE_LOCK keeps the screen on while it
        // is held.
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
                    "DoNotDimScreen");
        }

        // Loaded once. msgStartMeasuring targets and starts it, and the finish, idle and dim-frame
        // paths cancel it.
        heartAnimator = AnimatorInflater.loadAnimator(this, R.animator.heartbeat_anim); // heart scale animation

    }

    /**
     * set listeners of this activity
     */
    private void setListeners(){

        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Stored as the enum name string that onBackPressed compares.
                panelState = newState.name();
            }
        });

        slidingPanel.setFadeOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        historyList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MainActivity.this, ResultsActivity.class);
                Bundle bundle = new Bundle();
                // List positions count back from the end of historyRecords. With 5 records,
                // position 0 opens record 4.
                bundle.putSerializable("heart", historyRecords.get(historyRecords.size() - 1 - i));
                intent.putExtras(bundle);
                intent.putExtra("entrance", "1");
                startActivity(intent);
            }
        });

        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cameraStart runs first. The interstitial is preloaded only when none is valid or
                // loading and ResultsActivity allows it.
                cameraStart();

                if (!InterstitialAdManager.getInstance().hasValidOrLoadingAd("YOUR_INTERSTITIAL_AD_UNIT_ID")){
                    if(ResultsActivity.isInterstitialAdAllowed()){
                        InterstitialAdManager.getInstance().loadAd("YOUR_INTERSTITIAL_AD_UNIT_ID");
                    }
                }
            }
        });

        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHelpDialog();
            }
        });

        /**
         * disabled long click
         */
        startButton.setOnLongClickListener(new OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        facebookNav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoDialog.show(MainActivity.this);
            }
        });

        aboutNav.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
            }
        });

        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // slideOffset is 1 only when the drawer is fully open. onBackPressed tests for
                // that value.
                drawerOffset = slideOffset;
            }
            @Override
            public void onDrawerOpened(View drawerView) {
            }
            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

    }

    /**
     * show the measuring help dialog
     */
    private void showHelpDialog(){
        // helpDialog doubles as the open-dialog marker, so at most one help dialog exists at a
        // time. The dismiss listener below clears it.
        if(!isFinishing() && helpDialog == null){
            helpDialog = new AlertDialog.Builder(this).create();
            helpDialog.show();
            helpDialog.getWindow().setContentView(R.layout.help_window);

            // The button is looked up in the layout just set on the window, so this must follow
            // setContentView.
            TextView startMeasuringButton = helpDialog.findViewById(R.id.window_setting_now);

            startMeasuringButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isFinishing()) {
                        helpDialog.dismiss();
                    }
                }
            });

            startMeasuringButton.setOnLongClickListener(new OnLongClickListener(){
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });

            helpDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field lets showHelpDialog, helpTimer and the measuring flow
                    // open the dialog again later.
                    helpDialog = null;
                }
            });

        }

    }

    @Override
    public void onDestroy(){
        if(helpDialog != null){
            helpDialog = null;
        }
        super.onDestroy();

        // adView is always created by loadBannerAd in onCreate, so it is set by the time this
        // runs.
        adView.destroy();
    } // activity destroyed

    public void cameraStart(){
        // Resets the views and buffers, holds the wake lock and starts the 20 ms chart ticks. It
        // then opens the camera with the torch on and the smallest preview size within 1000 x
        // 1000, and waits for a finger with previewTimer. It relies on onResume for timer,
        // previewHolder and fingerWaitDuration.
        startLayout.setVisibility(View.GONE);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        titleText.setText(R.string.step_wait_finger);
        beatList.clear();
        // lastBpm and bpmBuffer are zeroed so the finger wait and the bpm average ignore the
        // previous run.
        lastBpm = 0;
        Arrays.fill(bpmBuffer, 0);
        chartSeries.clear();
        // The series is detached here. The first chart tick while measuring adds it back.
        chartDataset.removeSeries(chartSeries);
        chartView.invalidate();
        graphContainer.setVisibility(View.VISIBLE);

        // Wake locks are reference-counted by default. The isHeld check keeps the count at one, so
        // a single release, on reset or in stopMeasure, frees it.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        // measuring stays false until msgStartMeasuring, so neither the chart nor beatList changes
        // during the finger wait.
        measuring = false;
        if (timerTask != null) {
            // Cancelling the old task stops a repeated start from adding a second stream of 20 ms
            // redraws.
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                uiHandler.sendEmptyMessage(msgRedrawChart);
            }
        };
        // A tick every 20 ms posts msgRedrawChart. The chart only moves while measuring is true.
        timer.schedule(timerTask, 1, 20);   // set graph timer

        try{
            // surfaceCreated may already have opened the camera. This opens it only when that did
            // not happen.
            if(camera == null){
                camera = Camera.open();
                camera.setPreviewDisplay(previewHolder);
                camera.setPreviewCallback(previewCallback);
            }
        } catch(Exception e){
            Toast.makeText(appContext, R.string.camera_error_tips, Toast.LENGTH_SHORT).show();
            // Returning here skips the torch and previewTimer, so the run ends in the idle state.
            uiHandler.sendEmptyMessage(msgShowIdle);
            return;
        }

        cameraParams = camera.getParameters();
        cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
        Size previewSize = pickPreviewSize(1000, 1000, cameraParams);
        // pickPreviewSize returns null when no supported size fits. The camera's current size is
        // then kept.
        if (previewSize != null) {
            cameraParams.setPreviewSize(previewSize.width, previewSize.height);
        }
        camera.setParameters(cameraParams);
        camera.startPreview();
        // This waits up to fingerWaitDuration (10 s on first launch, 5 s otherwise), checking every
        // 200 ms for the first bpm. It gives up with a reset if none arrives.
        previewTimer = new CountDownTimer(fingerWaitDuration, 200) {
            public void onTick(long millisUntilFinished) {
                if (beatList != null && lastBpm > 0) {
                    uiHandler.sendEmptyMessage(msgWaitStability);
                    previewTimer.cancel();
                }
            }

            public void onFinish() {
                if (lastBpm == 0){
                    uiHandler.sendEmptyMessage(msgResetMeasure);
                }else {
                    uiHandler.sendEmptyMessage(msgWaitStability);
                }
            }
        }.start();

    }

    private void loadHistory(){
        // Refilled in place on every resume, and then the panel is hidden or collapsed to match
        // the new count.
        historyRecords.clear();
        historyRecords.addAll(recordStore.getAllRecord());
        historyAdapter.notifyDataSetChanged();
        updatePanelState();
    }

    private void updatePanelState(){
        // An empty history hides the panel. Otherwise the panel collapses, unless the user has it
        // expanded.
        if(historyRecords == null ||historyRecords.size() == 0){
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        } else {
            if(!slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)){
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        }
    }

    /**
     * set flash of the mobile phone
     * @param flag true to open the camera and turn the torch on, false to turn it off
     */
    private void setTorch(boolean flag){
        if(flag){
            try{
                camera = Camera.open();
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
            }catch(Exception e){

            }
        }else{
            try {
                // With flag false, the open camera's flash mode is set to off. Any error,
                // including a null camera, is caught and ignored.
                cameraParams = camera.getParameters();
                cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
                camera.setParameters(cameraParams);
            }catch (Exception e){

            }
        }

    }

    private void resetMeasure(){
        // Reached from previewTimer or the settle step when lastBpm is still 0. It returns the
        // screen to idle, frees the wake lock and opens help.
        startLayout.setVisibility(View.VISIBLE);
        updatePanelState();
        titleText.setText(R.string.step_wait_to_start);
        graphContainer.setVisibility(View.GONE);
        setTorch(false);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        showHelpDialog();
    } // reset measure

    private void finishMeasure(){
        int val = 0;
        long ts = new Date().getTime();

        // Builds the integer average of beatList and a semicolon-joined text of its values.
        // Example: 90, 84 and 87 give 261 / 3 = 87 and "90;84;87".
        StringBuffer chartText = new StringBuffer();
        for (Integer i : beatList) {
            val += i;
        }

        // An empty list means no window was accepted while measuring. The screen then goes back to
        // idle with help instead of opening a result.
        if (beatList.size() != 0){
            val /= beatList.size();
            for(int i = 0; i < beatList.size(); i++){
                if(i != beatList.size() - 1){
                    chartText.append(String.valueOf(beatList.get(i)) + ";");
                }else{
                    chartText.append(beatList.get(i));
                }
            }

            // The record holds the timestamp in ms, an empty field, the average and the reading
            // text, all as strings.
            result = new HeartRecord(ts + "","", val + "", chartText.toString());
            uiHandler.sendEmptyMessage(msgOpenResult);
            heartAnimator.cancel();
        }else {
            uiHandler.sendEmptyMessage(msgShowIdle);
            uiHandler.sendEmptyMessage(msgShowHelp);
        }
    } // finish measure

    /**
     * Implementing Achartengine
     **/

    // The Achartengine code that manages the plotting of the graph.

    // create a new renderer for the new series
    protected XYMultipleSeriesRenderer buildRenderer(int color, PointStyle style, boolean fill) {
        // Only chartSeries is plotted, so one series renderer is enough. It uses a fixed resource
        // colour and line width 3.
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setColor(getResources()
                .getColor(R.color.color_007BD6));
        r.setLineWidth(3);
        renderer.addSeriesRenderer(r);
        return renderer;
    } // build renderer

    // Sets a few of the series renderer settings.
    protected void setChartSettings(XYMultipleSeriesRenderer renderer, String xTitle, String yTitle, double xMin, double xMax, double yMin,
                                    double yMax, int axesColor, int labelsColor) {
        renderer.setChartTitle(chartTitle);
        renderer.setXAxisMin(xMin);
        renderer.setXAxisMax(xMax);
        renderer.setYAxisMin(yMin);
        renderer.setYAxisMax(yMax);
        renderer.setAxesColor(axesColor);
        renderer.setLabelsColor(labelsColor);
        renderer.setShowGrid(true);
        renderer.setGridColor(getResources()
                .getColor(R.color.color_000));
        renderer.setXLabels(20);
        renderer.setYLabels(10);
        renderer.setMarginsColor(getResources()
                .getColor(R.color.color_1C263B));
        renderer.setBackgroundColor(getResources()
                .getColor(R.color.color_1C263B));
        renderer.setYLabelsAlign(Align.RIGHT);
        renderer.setPointSize(3);
        renderer.setShowLegend(false);

        // Click and pan are turned off, so touches do not move the chart away from the fixed axis
        // ranges.
        renderer.setClickEnabled(false);
        renderer.setPanEnabled(false, false);
    } // chart setting

    private void updateChart() {
        // Ordinary ticks use the flat value 10. The first tick after a beat (scale 0) checks the
        // brightness and, if it is bright enough, restarts the wave.
        if (scale == 1.00) {
            plotOffset = 10;
        } else {
            scale = 1.00;
            plotOffset = 250;
            // A dim beat ends the run. The counter in waveTable[20] starts at 10 and is set back
            // to 10 by each bright beat, so one dim beat aborts at once. After an abort the
            // counter becomes 0 and then 1, so the next abort needs two more dim beats. A dim beat
            // tick returns without adding a point.
            if (lastBrightness < 200){
                if (waveTable[20] > 1){
                    Toast.makeText(this, R.string.step_wait_finger, Toast.LENGTH_SHORT).show();
                    waveTable[20] = 0;  // reset the no-finger counter
                    measureTimer.cancel();  //cancel countdown
                    uiHandler.sendEmptyMessage(msgShowIdle);  // reset the measuring views
                    uiHandler.sendEmptyMessage(msgShowHelp);  // showing help dialog
                    beatList.clear();
                    measureText.setText("0");
                    lastBpm = 0;
                    measuring = false;
                    heartAnimator.cancel();
                    progress = 0;
                    progressView.setProgress(0);
                }
                waveTable[20]++;
                return;
            }
            waveTable[20] = 10;
            animStep = 0;
        }

        // After a beat animStep is 0, so the 250 set above is replaced in this same call by
        // waveTable[0]. The next 19 ticks step through the rest of the wave, about 400 ms at 20 ms
        // per tick, and later ticks keep the value 10.
        if (animStep < 20) {
            plotOffset = waveTable[animStep];
            animStep++;
        }

        // The series is detached while it is rebuilt and added back below. This also reattaches it
        // after cameraStart removed it.
        chartDataset.removeSeries(chartSeries);


        // keep at most 300 points, shifting them left once the chart is full
        int length = chartSeries.getItemCount();
        // The series is rebuilt on each tick. Up to 300 points are copied back with their x
        // unchanged, and the new point goes at x = length. Once there are 301 points, the newest
        // 300 are copied, each shifted one step left, and the new point sits at x = 300. This
        // matches the 0–300 x axis and the 300-slot arrays.
        int indexOffset = 1;
        if (length <= 300) {
            indexOffset = 0;
        } else {
            length = 300;
        }

        lastCount = length;
        for (int i = 0; i < length; i++) {
            xValues[i] = (int) chartSeries.getX(i + indexOffset) - indexOffset;
            yValues[i] = (int) chartSeries.getY(i + indexOffset);
        }

        chartSeries.clear();
        chartDataset.addSeries(chartSeries);
        // The new point is added first, then every kept point is added again in its old order.
        chartSeries.add(lastCount, plotOffset);

        for (int i = 0; i < length; i++) {
            chartSeries.add(xValues[i], yValues[i]);
        }

        // repaint the graph
        chartView.invalidate();
    }

    /**
     * onResume lifecycle
     */
    @Override
    public void onResume() {
        super.onResume();

        // msgShowIdle puts the views back to the idle state on every resume.
        uiHandler.sendEmptyMessage(msgShowIdle);
        AppEventsLogger.activateApp(this);
        // History is reloaded on every resume, so the list reflects the store each time the screen
        // returns.
        loadHistory();

        // On first launch the flag is stored, the finger wait is set to 10 s and helpTimer queues
        // the help dialog for 1.5 s later.
        if(!firstTime){
            AppPrefs.setFirsttime(this, true);
            firstTime = true;
            fingerWaitDuration = 10000;
            helpTimer.start();
        }else{
            fingerWaitDuration = 5000;
        }

        // While the stored value still equals R.string.first_measuring, the info dialog is queued
        // for 1.5 s after resume.
        if(AppPrefs.getFirstMeasuring(this).equals(getResources().getString(R.string.first_measuring))){
            new CountDownTimer(1500, 500) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    uiHandler.sendEmptyMessage(msgShowInfo);
                }
            }.start();
        }

        // previewView is null on the first resume and after surfaceDestroyed removed it. A 100 x
        // 100 view is then inserted at index 0 of the container.
        if (previewView == null) {
            previewView = new SurfaceView(this);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(100, 100);
            ((RelativeLayout) findViewById(R.id.layout_surfaceview_container)).addView(previewView, 0, layoutParams);
        }

        if (previewView != null){
            previewView.setVisibility(View.GONE);
            previewView.setVisibility(View.VISIBLE);
            previewHolder = previewView.getHolder();
        }
        // The callback is registered on each resume because surfaceDestroyed removes it. Through
        // surfaceCreated, this opens the camera.
        previewHolder.addCallback(surfaceCallback);
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // stopMeasure cancels the Timer, and a cancelled java.util.Timer cannot schedule again. A
        // fresh one is therefore made here before cameraStart uses it.
        timer = new Timer();
        // Starts the first bpm window from the moment of resume.
        lastSampleTime = System.currentTimeMillis();
        previewStopped = false;
    }

    /**
     * onPause lifecycle
     */
    @Override
    public void onPause(){
        super.onPause();
        stopMeasure();
    }

    /**
     * stop measuring
     */
    private void stopMeasure(){
        // Undoes cameraStart: the timers are stopped, the wake lock is freed and the preview is
        // hidden.
        AppEventsLogger.deactivateApp(this);
        startLayout.setVisibility(View.VISIBLE);
        progress = 0;
        progressView.setProgress(progress);
        if (graphContainer != null){
            graphContainer.setVisibility(View.GONE);
        }

        if(previewTimer != null){
            previewTimer.cancel();
        }

        if(timer!=null){
            timer.cancel();
        }

        if(measureTimer != null){
            measureTimer.cancel();
        }

        if(wakeLock != null){
            if(wakeLock.isHeld()){
                wakeLock.release();
            }
        }

        try{
            if (previewView != null){
                // Hiding the SurfaceView lets its surface be destroyed, and surfaceDestroyed then
                // releases the camera.
                previewView.setVisibility(View.GONE);
            }
        }catch(Exception e){
        }
        measuring = false;
    }

    // picks the smallest supported preview size within the given bounds
    private Size pickPreviewSize(int maxW, int maxH, Parameters para) {
        // Keeps the smallest area among the sizes within the bounds, and ties keep the first size
        // seen. Example: with bounds of 1000, sizes 1280 x 720, 640 x 480 and 320 x 240 give 320 x
        // 240, since 1280 is too wide and 76800 is less than 307200. Returns null when no size
        // fits.
        List<Size> mSupportedPreviewSizes = para.getSupportedPreviewSizes();
        Size retSize = null;
        for (Size size : mSupportedPreviewSizes) {
            if ((size.width <= maxW) && (size.height <= maxH)) {
                if (retSize != null) {
                    int preSize = retSize.width * retSize.height;
                    int currSize = size.width * size.height;
                    if (currSize >= preSize) continue;
                }
                retSize = size;
            }
        }
        return retSize;
    }

    @Override
    public void onBackPressed(){
        // drawerOffset is 1 only when the drawer is fully open. A partly open drawer falls through
        // to the panel check.
        if (drawerOffset == 1){
            drawerLayout.closeDrawers();
        }else{
            if (panelState != null){
                // An expanded history panel is lowered first, and the activity stays open.
                if (panelState.equals("EXPANDED")){
                    slidingPanel.smoothToBottom();
                }else{
                    super.onBackPressed();
                }
            }else{
                super.onBackPressed();
            }
        }
    }


    private void loadBannerAd() {

        // The AdView is built and added once. Later calls only send a new request.
        if (adView == null) {
            adView = new AdView(this);
            // The width is the full screen width in dp. The height is 64 dp, converted to px and
            // back to dp.
            int width = ScreenUtils.px2Dp(ScreenUtils.getScreenWidth());
            int height = ScreenUtils.px2Dp(ScreenUtils.dp2Px(64));
            AdSize adSize = new AdSize(width, height);
            adView.setAdSize(adSize);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The container stays hidden until an ad has loaded.
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
                @Override
                public void onAdOpened() {
                }
                @Override
                public void onAdLeftApplication() {
                }
                @Override
                public void onAdClosed() {
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            adContainer.addView(adView, params);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

}
