// Stand-in for AChartEngine's chart view: draws the background, the grid and each series of the
// dataset as a line in its renderer's colour and width, scaled to the renderer's axis ranges.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        canvas.drawColor(renderer.marginsColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.backgroundColor);
        // The background covers the whole view, so the margins colour never shows; AChartEngine
        // keeps margins around the plot for labels, title and legend, none drawn here.
        canvas.drawRect(0, 0, width, height, paint);

        paint.setStrokeWidth(1);
        if (renderer.showGrid) {
            paint.setColor(renderer.gridColor);
            for (int i = 0; i <= renderer.xLabels; i++) {
                float x = width * i / (float) Math.max(1, renderer.xLabels);
                canvas.drawLine(x, 0, x, height, paint);
            }
            for (int i = 0; i <= renderer.yLabels; i++) {
                float y = height * i / (float) Math.max(1, renderer.yLabels);
                canvas.drawLine(0, y, width, y, paint);
            }
        }
        paint.setColor(renderer.axesColor);
        canvas.drawLine(0, height - 1, width, height - 1, paint);
        canvas.drawLine(0, 0, 0, height, paint);

        double xRange = renderer.xAxisMax - renderer.xAxisMin;
        double yRange = renderer.yAxisMax - renderer.yAxisMin;
        paint.setStyle(Paint.Style.STROKE);
        // Series beyond the shorter list are skipped; AChartEngine refuses unequal counts when the
        // chart is made.
        for (int s = 0; s < dataset.getSeriesCount() && s < renderer.getSeriesRendererCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            paint.setColor(seriesRenderer.color);
            paint.setStrokeWidth(seriesRenderer.lineWidth);
            for (int i = 1; i < series.getItemCount(); i++) {
                canvas.drawLine(
                        (float) ((series.getX(i - 1) - renderer.xAxisMin) / xRange * width),
                        (float) (height - (series.getY(i - 1) - renderer.yAxisMin) / yRange * height),
                        (float) ((series.getX(i) - renderer.xAxisMin) / xRange * width),
                        (float) (height - (series.getY(i) - renderer.yAxisMin) / yRange * height),
                        paint);
            }
        }
    }
}
