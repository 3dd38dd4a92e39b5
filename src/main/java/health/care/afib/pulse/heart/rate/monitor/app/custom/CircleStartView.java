/*
 * Draws a filled disc with a ring around it and, when progress is positive, an arc over that ring.
 * Size and colours come from XML attributes read once in the constructor, and the paints are built
 * from them right after. onDraw recomputes the centre from the current size on each pass.
 * setProgress stores the sweep and requests a redraw.
 */
package health.care.afib.pulse.heart.rate.monitor.app.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import health.care.afib.pulse.heart.rate.monitor.app.R;

public class CircleStartView extends View {
    // Full-circle sweep angle (unused)
    private int maxAngle = 360;
    // The radius of the filled circle
    private float radius;
    // The stroke width of the track and progress arcs
    private float strokeWidth;
    // The radius of the arc (background of the progress), to be
    // derived as radius + strokeWidth / 2
    private float arcRadius;
    // The colours of the fill, progress and track
    private int fillColor, progressColor, trackColor;
    // progress
    private int progress;
    // The view centre coordinates
    private int centerX, centerY;
    // The Paint objects used to render the view
    private Paint fillPaint, progressPaint, trackPaint;

    public CircleStartView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        // readAttributes must run before initPaints, because the paints take their colours and
        // stroke width from the fields it sets.
        readAttributes(context, attributeSet);
        initPaints();
    }

    private void readAttributes(
            Context context, AttributeSet attributeSet){
        // Values are read by index from the TasksCompletedView styleable (0 radius, 1 stroke
        // width, 2 to 4 colours), so that order must match the styleable's attribute order. The
        // defaults are 80 and 20 pixels, and white for all three colours.
        TypedArray attributes = context.getTheme().obtainStyledAttributes(
                attributeSet,
                R.styleable.TasksCompletedView,
                0, 0);
        radius = attributes.getDimension(0, 80);
        strokeWidth = attributes.getDimension(1, 20);
        fillColor = attributes.getColor(2, Color.WHITE);
        progressColor = attributes.getColor(3, Color.WHITE);
        trackColor = attributes.getColor(4, Color.WHITE);
        attributes.recycle();

        // Set derived attributes
        arcRadius = radius + strokeWidth / 2;
    }

    private void initPaints(){
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // Draw the circle
        canvas.drawCircle(centerX, centerY, radius, fillPaint);

        // Draw the arc
        RectF arcRectF = new RectF();
        // The bounds form a square with side 2 × arcRadius, centred on the view; right and bottom
        // work out to centerX + arcRadius and centerY + arcRadius.
        arcRectF.left = centerX - arcRadius;
        arcRectF.top = centerY - arcRadius;
        arcRectF.right = centerX - arcRadius + arcRadius * 2;
        arcRectF.bottom = centerY - arcRadius + arcRadius * 2;
        canvas.drawArc(arcRectF,
                0, 360,
                false, trackPaint);
        // progress is a sweep in degrees that starts at −90 (the top) and runs clockwise, so 90
        // draws a quarter ring ending at the right. Zero or a negative value draws only the track.
        if(progress>0){
            RectF arcRectF2 = new RectF();
            arcRectF2.left = centerX - arcRadius;
            arcRectF2.top = centerY - arcRadius;
            arcRectF2.right = centerX - arcRadius + arcRadius * 2;
            arcRectF2.bottom = centerY - arcRadius + arcRadius * 2;
            canvas.drawArc(arcRectF2,
                    -90, progress,
                    false, progressPaint);
        }
    }
    public void setProgress(int progress){
        this.progress=progress;
        // postInvalidate queues the redraw through the view's handler, so this can be called from
        // a thread other than the UI thread.
        postInvalidate();
    }
}
