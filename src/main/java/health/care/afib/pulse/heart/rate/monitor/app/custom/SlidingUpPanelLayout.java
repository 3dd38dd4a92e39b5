/*
 * Subclasses the library's sliding panel so the rest of the app can call smoothToBottom on it
 * directly.
 */
package health.care.afib.pulse.heart.rate.monitor.app.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The library's sliding panel, with smoothToBottom opened up so that MainActivity can collapse an
 * expanded panel on back.
 */
public class SlidingUpPanelLayout extends com.sothree.slidinguppanel.SlidingUpPanelLayout {

    public SlidingUpPanelLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Adds no behaviour and only delegates to the library; it is here so that smoothToBottom is a
     * public member of this subclass.
     */
    @Override
    public void smoothToBottom() {
        super.smoothToBottom();
    }
}
