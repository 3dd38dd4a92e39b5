// Stand-in for AChartEngine's chart renderer: axis ranges, colours, grid and one renderer a series.
// Title, labels, legend, point size, click and pan are taken but not drawn by this stand-in.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> seriesRenderers = new ArrayList<>();
    /**
     * Ranges default to 0 to 1 here; AChartEngine fits any unset range to the data.
     */
    public double xAxisMin, xAxisMax = 1, yAxisMin, yAxisMax = 1;
    public int axesColor = Color.GRAY, gridColor = Color.GRAY;
    public int marginsColor = Color.BLACK, backgroundColor = Color.BLACK;
    public boolean showGrid;
    public int xLabels = 5, yLabels = 5;

    public void addSeriesRenderer(XYSeriesRenderer renderer) {
        seriesRenderers.add(renderer);
    }

    public int getSeriesRendererCount() {
        return seriesRenderers.size();
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return seriesRenderers.get(index);
    }

    public void setXAxisMin(double min) {
        xAxisMin = min;
    }

    public void setXAxisMax(double max) {
        xAxisMax = max;
    }

    public void setYAxisMin(double min) {
        yAxisMin = min;
    }

    public void setYAxisMax(double max) {
        yAxisMax = max;
    }

    public void setAxesColor(int color) {
        axesColor = color;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setXLabels(int xLabels) {
        this.xLabels = xLabels;
    }

    public void setYLabels(int yLabels) {
        this.yLabels = yLabels;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    /**
     * Always painted here; AChartEngine applies it only after setApplyBackgroundColor(true).
     */
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setChartTitle(String title) {
    }

    public void setLabelsColor(int color) {
    }

    public void setYLabelsAlign(Align align) {
    }

    public void setPointSize(float size) {
    }

    public void setShowLegend(boolean showLegend) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setPanEnabled(boolean enabledX, boolean enabledY) {
    }
}
