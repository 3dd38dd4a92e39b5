// Stand-in for the AChartEngine charting library, which no registry serves: only the call that
// MainActivity makes for its live line chart.
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {

    public static GraphicalView getLineChartView(Context context, XYMultipleSeriesDataset dataset,
                                                 XYMultipleSeriesRenderer renderer) {
        // No checks; AChartEngine throws IllegalArgumentException for null arguments or unequal
        // series counts.
        return new GraphicalView(context, dataset, renderer);
    }
}
