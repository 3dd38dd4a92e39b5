/*
 * Shows a web page in a WebView under a title passed in the "title" extra; the title decides which
 * page loads, and a progress bar tracks loading. Views are found in onCreate, while the title,
 * listener, URL and load are set up in onResume. The WebView is paused in onPause and destroyed in
 * onDestroy.
 */
package health.care.afib.pulse.heart.rate.monitor.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import health.care.afib.pulse.heart.rate.monitor.app.R;
import health.care.afib.pulse.heart.rate.monitor.app.util2.StatusBarHelper;

public class PrivacyPolicyActivity extends Activity {

    private WebView webView;
    private ProgressBar progressBar;
    private RelativeLayout returnButton;
    private String url;
    private String title;
    private TextView titleText;
    private RelativeLayout stateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        initViews();
    }

    private void initViews() {
        stateLayout = findViewById(R.id.state_rl);
        StatusBarHelper.initState(this, stateLayout);
        returnButton = findViewById(R.id.pp_return);
        webView = findViewById(R.id.pp_webview);
        titleText = findViewById(R.id.pp_title);
        progressBar = findViewById(R.id.pp_progressbar);
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void onResume() {
        super.onResume();
        titleText.setText(title);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final String privacyUrl = "https://policy.example/privacypolicy.html";

        // Only the exact title "Privacy Policy" selects the policy page. An empty title sets url
        // to an empty string, and any other title leaves url at its prior value, which is null on
        // the first resume.
        switch (title) {
            case "Privacy Policy":
                url = privacyUrl;
                break;
            case "":
                url = "";
            default:
                break;
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Wide viewport and overview mode fit the page width to the screen, and the initial zoom
        // is fixed at 100 percent.
        webView.setInitialScale(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                progressBar.setProgress(i);
                // Progress runs from 0 to 100. The bar hides only at completion and shows again if
                // a later load reports a lower value.
                if (i == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // The load runs on every resume, so returning to this screen reloads the page.
        webView.loadUrl(url);
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        webView.pauseTimers();
        webView.resumeTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
