// Stand-in for Google Mobile Ads, an ad service not rebuilt here: a banner's size in dp.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Drops both values; the real AdSize keeps them for getWidth and getHeight.
     */
    public AdSize(int width, int height) {
    }
}
