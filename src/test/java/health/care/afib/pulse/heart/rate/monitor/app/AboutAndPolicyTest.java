/*
 * Drives the about page and the policy page through Robolectric activities. The first test follows
 * the drawer's about item to the about screen, then checks its version line, the two links that
 * open the policy page, the return button and the back key. The second test starts the policy page
 * on its own and checks its title, the URL its WebView loads, and its progress bar, which hides
 * once progress reaches 100.
 */
package health.care.afib.pulse.heart.rate.monitor.app;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import health.care.afib.pulse.heart.rate.monitor.app.activity.AboutActivity;
import health.care.afib.pulse.heart.rate.monitor.app.activity.MainActivity;
import health.care.afib.pulse.heart.rate.monitor.app.activity.PrivacyPolicyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutAndPolicyTest extends PhoneTestCase {

    @Test
    public void aboutShowsNameAndVersionAndLeadsToThePolicy() {
        // setup() runs create, start and resume, so the drawer's item exists and can be clicked
        // before the next intent is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.nav_about).performClick();
        Intent toAbout = shadowOf(main).getNextStartedActivity();
        // Reuses the intent the main screen started, so the about screen is built the way the app
        // itself would launch it.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, toAbout).setup().get();

        assertEquals(about.getString(R.string.app_name) + " 1.0",
                ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // The policy link and the terms link both open the same page with the same "Privacy
        // Policy" title extra.
        for (int link : new int[]{R.id.about_go_policy, R.id.about_go_terms}) {
            about.findViewById(link).performClick();
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("Privacy Policy", intent.getStringExtra("title"));
        }
        about.findViewById(R.id.about_return).performClick();
        assertTrue(about.isFinishing());

        // A fresh activity from the same intent is needed because the first one is already
        // finishing after its return button.
        AboutActivity again = Robolectric.buildActivity(AboutActivity.class, toAbout).setup().get();
        // Keys other than back pass through without finishing the screen.
        again.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(again.isFinishing());
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }

    @Test
    public void policyPageLoadsThePolicyAndHidesItsProgressWhenDone() {
        // The page takes its heading from the "title" extra.
        Intent intent = new Intent().putExtra("title", "Privacy Policy");
        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();

        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.pp_title)).getText().toString());
        WebView web = page.findViewById(R.id.pp_webview);
        assertEquals("https://policy.example/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
        View progress = page.findViewById(R.id.pp_progressbar);
        // The page's WebChromeClient is called directly to stand in for loading: at 40 the bar
        // stays visible, and at 100 it is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        page.findViewById(R.id.pp_return).performClick();
        assertTrue(page.isFinishing());
    }
}
