/*
 * Uses no animator: each onDraw works out the arc's start angle from the uptime clock and then
 * asks for another frame. The motion therefore follows elapsed time and keeps one turn per second
 * whatever the frame rate. All three constructors share init, which sets a round-capped stroke 4
 * dp wide.
 */
package com.brivanix.antivitus.antivitusapplication.clean.memory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate circular progress view: an arc that turns once a second while it is drawn.
 */
public class ProgressBarCircularIndeterminate extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ProgressBarCircularIndeterminate(Context context) {
        super(context);
        init();
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFF1E88E5);
        // The width is converted to pixels; at density 2.0 the stroke is 8 px.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half the stroke keeps the arc's outer
        // edge inside the view instead of clipped.
        float inset = paint.getStrokeWidth() / 2;
        // The arc fits the smaller side, and the offset centres that square; a 200 by 100 view
        // gets a 100 px square shifted 50 px to the right.
        float size = Math.min(getWidth(), getHeight());
        bounds.set(inset, inset, size - inset, size - inset);
        bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        // The uptime modulo 1000 gives the position within the current second; 250 ms into it
        // gives 90 degrees.
        float angle = (SystemClock.uptimeMillis() % 1000) * 360f / 1000;
        // A 270-degree sweep leaves a quarter gap, which is what makes the rotation visible.
        canvas.drawArc(bounds, angle, 270, false, paint);
        // Draws again on the next frame, so the arc keeps turning while the view is shown.
        postInvalidateOnAnimation();
    }
}
