/*
 * Averages the red channel of a YUV420 semi-planar camera frame. sumRedChannel converts each pixel
 * to RGB in fixed point and adds up its red byte, and decodeYUV420SPtoRedAvg divides that sum by
 * the pixel count to give a 0–255 average.
 */
package health.care.afib.pulse.heart.rate.monitor.app.custom;

public abstract class YuvUtils {

    private static int sumRedChannel(byte[] data, int width, int height ) {
        if (data == null) {
            return 0;
        }
        int r,g,b,value = 0,
        sumRedChannel=0;

        final long frameSize = width * height;

        // The frame holds width × height luma bytes, followed by one chroma row per two pixel
        // rows, where each pixel pair shares a V byte and then a U byte. The array must hold at
        // least 1.5 × width × height bytes.
        for (int j = 0, yp = 0; j < height; j++) {

            int uvp = (int)frameSize + (j >> 1) * width;
            int u = 0, v = 0;

            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & data[yp]) - 16;
                if (y < 0) {
                    y = 0;
                }
                if ((i & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }

                int y1192 = 1192 * y;
                r = (y1192 + 1634 * v);
                g = (y1192 - 833 * v - 400 * u);
                b = (y1192 + 2066 * u);

                // Clamped channels keep the red byte at r >> 10. For example, luma byte 235 with
                // neutral chroma gives y = 219, r = 261048 and red 254.
                r = (r < 0) ? 0 : ((r > 262143) ? 262143 : r);
                g = (g < 0) ? 0 : ((g > 262143) ? 262143 : g);
                b = (b < 0) ? 0 : ((b > 262143) ? 262143 : b);
                value = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
                sumRedChannel +=( value >> 16) & 0xFF;
            }
        }
        return sumRedChannel;
    }
    public static int decodeYUV420SPtoRedAvg(byte[] yuv420sp, int width, int height) {
        if (yuv420sp == null) {
            return 0;
        }
        final int frameSize = width*height;
        int sum = sumRedChannel(yuv420sp,width,height);
        // Integer division truncates the average, and a zero width or height makes it throw
        // ArithmeticException.
        return sum / frameSize;
    }
}
