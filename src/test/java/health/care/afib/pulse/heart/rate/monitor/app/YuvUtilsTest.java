/*
 * Plain JUnit, without Robolectric, checking YuvUtils.decodeYUV420SPtoRedAvg on a hand-built 4 x 2
 * YUV420SP frame. Each pixel's red comes from its luma and its block's V byte and is clamped to 0
 * to 255. The result is the mean of the eight pixels.
 */
package health.care.afib.pulse.heart.rate.monitor.app;

import health.care.afib.pulse.heart.rate.monitor.app.custom.YuvUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class YuvUtilsTest {

    /** A 4 x 2 frame: its luma, then one V,U pair for each 2 x 2 block. */
    private static int redAverage(int[] luma, int v0, int v1) {
        byte[] frame = new byte[12];
        for (int i = 0; i < 8; i++) {
            // The cast keeps the low 8 bits, so 205 is stored as -51; the expected values come out
            // only if the decoder reads these bytes as unsigned.
            frame[i] = (byte) luma[i];
        }
        // V of the left block (pixels 0, 1, 4 and 5), with its U after it; bytes 10 and 11 serve
        // the right block.
        frame[8] = (byte) v0;
        frame[9] = (byte) 128;
        frame[10] = (byte) v1;
        frame[11] = (byte) 128;
        return YuvUtils.decodeYUV420SPtoRedAvg(frame, 4, 2);
    }

    @Test
    public void redAverageFollowsLumaAndTheVPlaneAndClampsEachPixel() {
        int[] grey = {205, 205, 205, 205, 205, 205, 205, 205};
        assertEquals(220, redAverage(grey, 128, 128));             // 1192 x 189 / 1024
        assertEquals(0, redAverage(new int[8], 128, 128));         // luma below 16 is black
        // the left block is pushed past full red, which clamps at 255; the right block stays 220
        assertEquals((255 + 220) / 2, redAverage(grey, 255, 128));
        // a mixed frame averages its pixels: half at 220, half black
        assertEquals(110, redAverage(new int[]{205, 205, 205, 205, 0, 0, 0, 0}, 128, 128));
    }
}
