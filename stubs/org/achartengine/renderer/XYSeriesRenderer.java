// Stand-in for AChartEngine's series renderer: the colour and width of one series' line.
package org.achartengine.renderer;

import android.graphics.Color;

/**
 * Keeps colour and width in public fields, which AChartEngine keeps private behind getters.
 */
public class XYSeriesRenderer {
    public int color = Color.BLUE;
    public float lineWidth = 1;

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }
}
