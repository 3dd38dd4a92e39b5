/*
 * Draws a line chart with a labelled grid straight onto a Canvas. The constructor only stores the
 * labels, the series arrays and their colour resource ids. Every onDraw call runs init first,
 * which recomputes the origin and the column and row spacing from the current view size and
 * rebuilds the paints; it then draws the grid, axes and labels, and finally each series with
 * optional value boxes. All the drawing helpers read the originX, originY, stepX and stepY fields
 * that init sets, so they depend on init having run in the same pass. Each series array needs at
 * least xLabels.length values, and colors needs one entry per series.
 */
package health.care.afib.pulse.heart.rate.monitor.app.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import health.care.afib.pulse.heart.rate.monitor.app.R;

import java.util.List;

public class ChartView extends View {
    private String[] xLabels, yLabels;
    private List<int[]> series;
    private List<Integer> colors;
    private boolean showHighlights;
    /**
     * padding is the margin on every side, and gap is extra room left of the vertical axis for the
     * y labels, so the origin sits 50 px from the left edge.
     */
    private int padding = 20, gap = 30;
    private int originX, originY, stepY, stepX;
    private Paint gridPaint, axisPaint, labelPaint, linePaint, pointPaint, valuePaint;

    public ChartView(Context context, String[] xLabels, String[] yLabels, List<int[]> series,
                     List<Integer> colors, boolean showHighlights) {
        super(context);
        this.xLabels = xLabels;
        this.yLabels = yLabels;
        this.series = series;
        this.colors = colors;
        this.showHighlights = showHighlights;
    }

    /**
     * Layout comes from the current size. For a 400 x 300 view with six x labels and five y
     * labels, originX = 50, originY = 280, stepX = (400 - 40 - 30) / 5 = 66 and stepY = (300 - 40)
     * / 4 = 65. Both label arrays need at least two entries, because a single label makes the
     * divisor zero. Integer division drops any remainder, so the grid can end a few pixels short
     * of the right margin.
     */
    public void init() {
        originX = padding + gap;
        originY = getHeight() - padding;
        stepX = (getWidth() - padding * 2 - gap) / (xLabels.length - 1);
        stepY = (getHeight() - padding * 2) / (yLabels.length - 1);

        axisPaint = new Paint();
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setAntiAlias(true);
        axisPaint.setDither(true);
        axisPaint.setColor(ContextCompat.getColor(getContext(),R.color.color_293246));
        axisPaint.setStrokeWidth(4);

        labelPaint = new Paint();
        labelPaint.setStyle(Paint.Style.STROKE);
        labelPaint.setDither(true);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(ContextCompat.getColor(getContext(),R.color.color_293246));
        labelPaint.setTextSize(15);

        gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(true);
        gridPaint.setDither(true);
        gridPaint.setColor(ContextCompat.getColor(getContext(),R.color.color_000));
        gridPaint.setStrokeWidth(2);

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setDither(true);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(3);
        // Rounds the joins between line segments with a 25 px radius, so each series draws as a
        // smoothed curve rather than with sharp corners.
        CornerPathEffect cornerPathEffect = new CornerPathEffect(25);
        linePaint.setPathEffect(cornerPathEffect);

        pointPaint = new Paint();
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setDither(true);
        pointPaint.setAntiAlias(true);
        pointPaint.setStrokeWidth(3);

        valuePaint = new Paint();
        valuePaint.setStyle(Paint.Style.STROKE);
        valuePaint.setAntiAlias(true);
        valuePaint.setDither(true);
        valuePaint.setColor(ContextCompat.getColor(getContext(),R.color.coloe_DC520E));
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(15);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // paint backgrounds
        canvas.drawColor(ContextCompat.getColor(getContext(),R.color.color_ffffff));
        init();
        drawGrid(canvas, gridPaint);
        drawAxes(canvas, axisPaint);
        drawLabels(canvas, labelPaint);
        // colors.get(i) is a colour resource id, not a packed colour; drawSeries and
        // drawValueMarkers resolve it through ContextCompat.
        for (int i = 0; i < series.size(); i++) {
            drawSeries(canvas, linePaint, series.get(i), colors.get(i));
            if (showHighlights) {
                drawValueMarkers(canvas, pointPaint, series.get(i), colors.get(i));
            }
        }
    }

    /**
     * With padding 20, the integer divisions give 3, 6 and 10 px. Each axis therefore ends 3 px
     * short of its edge, and the two short strokes from that end form an arrowhead.
     */
    private void drawAxes(Canvas canvas, Paint axisPaint) {
        // horizontal axis
        canvas.drawLine(originX, originY, getWidth() - padding / 6, originY, axisPaint);
        canvas.drawLine(getWidth() - padding / 6, originY, getWidth() - padding / 2, originY - padding / 3, axisPaint);
        canvas.drawLine(getWidth() - padding / 6, originY, getWidth() - padding / 2, originY + padding / 3, axisPaint);
        // vertical axis
        canvas.drawLine(originX, originY, originX, padding / 6, axisPaint);
        canvas.drawLine(originX, padding / 6, originX - padding / 3, padding / 2, axisPaint);
        canvas.drawLine(originX, padding / 6, originX + padding / 3, padding / 2, axisPaint);
    }

    private void drawGrid(Canvas canvas, Paint gridPaint) {
        // rows and columns share one path
        Path path = new Path();
        // Rows start one step above the x axis and continue while they stay at or below padding.
        // With originY 280 and stepY 65 they fall at 215, 150, 85 and 20, and the next one (−45)
        // ends the loop.
        for (int i = 1; originY - stepY * i >= padding; i++) {
            int startX = originX;
            int startY = originY - stepY * i;
            int stopX = originX + stepX * (xLabels.length - 1);
            int stopY = originY - stepY * i;
            path.moveTo(startX, startY);
            path.lineTo(stopX, stopY);
            canvas.drawPath(path, gridPaint);
        }
        // Draws one vertical line per x label after the first, each running from the x axis up to
        // the topmost label row.
        for (int j = 1; j <= xLabels.length - 1; j++) {
            int startX = originX + stepX * j;
            int startY = originY;
            int stopX = originX + stepX * j;
            int stopY = originY - stepY * (yLabels.length - 1);
            path.moveTo(startX, startY);
            path.lineTo(stopX, stopY);
            canvas.drawPath(path, gridPaint);
        }
    }

    private void drawLabels(Canvas canvas, Paint labelPaint) {
        for (int i = 0; i <= xLabels.length - 1; i++) {
            labelPaint.setTextAlign(Paint.Align.CENTER);
            int x = originX + stepX * i;
            // x labels are centred under their columns, with the baseline 3 px above the bottom
            // edge inside the bottom padding.
            int y = getHeight() - padding / 6;
            canvas.drawText(xLabels[i], x, y, labelPaint);
        }
        for (int i = 0; i <= yLabels.length - 1; i++) {
            labelPaint.setTextAlign(Paint.Align.LEFT);
            int x = padding / 4;
            int y = originY - stepY * i;
            int alignShift = 0;
            // alignShift pushes shorter labels right so they line up on their right edge. Labels
            // longer than four characters get no shift.
            switch (yLabels[i].length()) {
                case 1:
                    alignShift = 28;
                    break;
                case 2:
                    alignShift = 20;
                    break;
                case 3:
                    alignShift = 12;
                    break;
                case 4:
                    alignShift = 5;
                    break;
            }
            // Every y label except the bottom one is lowered by padding / 5 = 4 px; the bottom
            // label keeps its baseline on the x axis.
            int labelDrop = 0;
            if (i == 0) {
                labelDrop = 0;
            } else {
                labelDrop = padding / 5;
            }
            canvas.drawText(yLabels[i], x + alignShift, y + labelDrop, labelPaint);
        }
    }

    private void drawSeries(Canvas canvas, Paint linePaint, int[] series, int color) {
        linePaint.setColor(ContextCompat.getColor(getContext(),color));
        Path path = new Path();
        // Only the first xLabels.length values are plotted; the path starts at the first point and
        // joins each later point in order.
        for (int i = 0; i <= xLabels.length - 1; i++) {
            if (i == 0) {
                int x = originX;
                float y = valueToY(series[0]);
                path.moveTo(x, y);
            } else {
                int x = originX + stepX * i;
                float y = valueToY(series[i]);
                path.lineTo(x, y);
            }
            if (i == xLabels.length - 1) {
                path.lineTo(originX + stepX * i, valueToY(series[i]));
            }
        }
        canvas.drawPath(path, linePaint);
    }

    /**
     * Boxes start at the second point, so the first value never gets one. Each box is 40 px wide
     * and centred on its point, and its vertical placement follows the direction of the line
     * arriving at that point.
     */
    private void drawValueMarkers(Canvas canvas, Paint pointPaint, int[] series, int color) {
        pointPaint.setColor(ContextCompat.getColor(getContext(),color));
        for (int i = 1; i <= xLabels.length - 1; i++) {
            // A smaller screen y for the previous point means the value fell, so the box spans 15
            // px above to 5 px below the point. A rise puts the box from 5 px above to 15 px
            // below, with the text lowered 10 px. An equal value centres the box and lowers the
            // text 5 px.
            if (valueToY(series[i - 1]) < valueToY(series[i])) {
                canvas.drawRoundRect(new RectF(originX + stepX * i - 20, valueToY(series[i]) - 15, originX + stepX * i + 20, valueToY(series[i]) + 5), 5, 5, pointPaint);
                canvas.drawText(series[i] + "w", originX + stepX * i, valueToY(series[i]), valuePaint);
            } else if (valueToY(series[i - 1]) > valueToY(series[i])) {
                canvas.drawRoundRect(new RectF(originX + stepX * i - 20, valueToY(series[i]) - 5, originX + stepX * i + 20, valueToY(series[i]) + 15), 5, 5, pointPaint);
                canvas.drawText(series[i] + "w", originX + stepX * i, valueToY(series[i]) + 10, valuePaint);
            } else {
                canvas.drawRoundRect(new RectF(originX + stepX * i - 20, valueToY(series[i]) - 10, originX + stepX * i + 20, valueToY(series[i]) + 10), 5, 5, pointPaint);
                canvas.drawText(series[i] + "w", originX + stepX * i, valueToY(series[i]) + 5, valuePaint);
            }
        }
    }
    /**
     * Each 100 units of value spans one grid row, measured up from originY. With originY 280 and
     * stepY 65, a value of 250 gives 280 - 2.5 * 65 = 117.5. Values above 100 × (yLabels.length −
     * 1) land above the top row.
     */
    private float valueToY(int value) {
        float k=value/(float)100;
        float yBar=0;
        try {
            yBar=originY - k * stepY;
        }catch (Exception e) {

        }
        return yBar;
    }
}
