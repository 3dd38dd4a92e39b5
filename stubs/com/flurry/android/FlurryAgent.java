// Stand-in for the Flurry analytics SDK, a service not rebuilt here: the calls the app makes,
// recording and sending nothing.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

    public static void setLogEnabled(boolean enabled) {
    }

    /**
     * Ignores the key; Flurry's init sets up the SDK with it.
     */
    public static void init(Context context, String apiKey) {
    }

    public static void setLogEvents(boolean logEvents) {
    }

    public static void onStartSession(Context context) {
    }

    public static void onEndSession(Context context) {
    }
}
