/*
 * Shows an About screen whose back control and back key both close it. Two text links each open
 * PrivacyPolicyActivity with a "title" extra. The version line is rebuilt from the app name and
 * the package version every time the screen resumes. StatusBarHelper is given the state layout
 * right after the views are found.
 */
package health.care.afib.pulse.heart.rate.monitor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import health.care.afib.pulse.heart.rate.monitor.app.R;
import health.care.afib.pulse.heart.rate.monitor.app.util2.StatusBarHelper;

public class AboutActivity extends Activity {

    private RelativeLayout stateLayout;
    private TextView versionText;
    private RelativeLayout returnButton;
    private TextView policyLink;
    private TextView termsLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        initViews();
    }

    private void initViews() {
        policyLink = findViewById(R.id.about_go_policy);
        termsLink = findViewById(R.id.about_go_terms);
        stateLayout = findViewById(R.id.state_rl);
        returnButton = findViewById(R.id.about_return);
        versionText = findViewById(R.id.about_version);
        StatusBarHelper.initState(this, stateLayout);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        policyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // PrivacyPolicyActivity chooses its page by matching this exact title string, so
                // changing the text changes what it loads.
                Intent intent = new Intent(AboutActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("title", "Privacy Policy");
                startActivity(intent);
            }
        });

        termsLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this, PrivacyPolicyActivity.class);
                intent.putExtra("title", "Privacy Policy");
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs in onResume rather than onCreate, the text is refreshed each time the
        // screen comes back to the front. When no version name is found, the line ends in the app
        // name followed by a space.
        versionText.setText(getResources().getString(R.string.app_name) + " " + getVersionName());
    }

    /**
     * get App versionName
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo;
        String versionName = "";
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen and is reported as handled; other keys keep their action.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
