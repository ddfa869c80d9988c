/*
 * waterLevelRatio is the only state that changes, through setWaterLevelRatio, which WaveHelper
 * animates by property name. Every level or colour change invalidates, so the next draw uses it.
 * Both waves come from drawWave with the same level and amplitude but a different phase.
 */
package com.brivanix.antivitus.antivitusapplication.clean.memory.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filling the view from the bottom up to a level ratio (0..1), its surface drawn as two
 * sine waves, one behind the other.
 */
public class WaveView extends View {
    private final Paint behindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 0.5 fills the lower half; 0 puts the surface at the bottom edge and 1 at the top.
     */
    private float waterLevelRatio = 0.5f;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        behindPaint.setStyle(Paint.Style.FILL);
        frontPaint.setStyle(Paint.Style.FILL);
        setWaveColor(0x28FFFFFF, 0x3CFFFFFF);
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        behindPaint.setColor(behindWaveColor);
        frontPaint.setColor(frontWaveColor);
        invalidate();
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        this.waterLevelRatio = waterLevelRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The behind wave is drawn first so the front wave paints over it where they overlap.
        drawWave(canvas, behindPaint, 0);
        // The front wave is shifted by a quarter of the width.
        drawWave(canvas, frontPaint, getWidth() / 4f);
    }

    /**
     * One wave length across the width, its amplitude a twentieth of the height, filled down to
     * the bottom.
     */
    private void drawWave(Canvas canvas, Paint paint, float shift) {
        int width = getWidth();
        int height = getHeight();
        // Canvas y grows downward, so the surface sits at height times one minus the ratio; a 400
        // px view at 0.25 puts it at y = 300.
        float level = height * (1 - waterLevelRatio);
        // A 400 px view gets a 20 px amplitude, so the surface swings 20 px above and below the
        // level.
        float amplitude = height / 20f;
        Path path = new Path();
        // The path starts at the bottom-left, so closing it fills everything below the surface.
        path.moveTo(0, height);
        // Points are sampled every 4 px, and the sine period equals the width, so exactly one wave
        // spans the view.
        for (int x = 0; x <= width; x += 4) {
            path.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * (x + shift) / width));
        }
        // The last point at exactly the width is added because the 4 px steps stop short of it
        // when the width is not a multiple of 4.
        path.lineTo(width, level + amplitude * (float) Math.sin(2 * Math.PI * (width + shift) / width));
        path.lineTo(width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
