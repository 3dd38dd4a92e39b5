/*
 * Boots the app under Robolectric with native graphics, as a launch on a phone would, then draws
 * the main screen's window into a bitmap and writes it to disk as a PNG. It runs as a test only so
 * it can be started from the build tool, and it has no assertions.
 */
package health.care.afib.pulse.heart.rate.monitor.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import health.care.afib.pulse.heart.rate.monitor.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, with Robolectric as the phone: the manifest's application,
 * then the launcher activity. Saves a picture of the main screen as target/main-screen.png.
 * Run it with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Runs the work the activity posted to the main looper, so that layout has finished and
        // the decor view has its size before it is drawn.
        shadowOf(activity.getMainLooper()).idle();
        View window = activity.getWindow().getDecorView();
        // The bitmap is the size of the decor view; this throws if layout left either side at 0.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + png.getAbsolutePath());
    }
}
