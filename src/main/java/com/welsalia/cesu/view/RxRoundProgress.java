/*
 * Draws a gauge: first the full track arc, then an accent arc over it whose sweep is the progress
 * ratio. setMax and setProgress store their value and invalidate, so onDraw reruns with the new
 * ratio. Subclasses reuse the paint, max, progress and getRatio.
 */
package com.welsalia.cesu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welsalia.cesu.R;

/**
 * A round dial: a 270 degree track from the lower left to the lower right, filled up to progress.
 */
public class RxRoundProgress extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float max = 100;
    protected float progress;

    public RxRoundProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    protected float getRatio() {
        // Caps the ratio at 1, so progress beyond max draws a full arc. For example, 150 of 100
        // gives 1 and 25 of 100 gives 0.25.
        return Math.min(progress / max, 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke scales with the view's width: a 320 px wide view draws a 20 px stroke. The
        // oval is inset by a full stroke, which leaves half a stroke of margin outside the line.
        float stroke = getWidth() / 16f;
        RectF oval = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(getResources().getColor(R.color.track));
        // Android measures angles clockwise from three o'clock, so 135 is the lower left. Sweeping
        // 270 from there ends at 45.
        canvas.drawArc(oval, 135, 270, false, paint);
        paint.setColor(getResources().getColor(R.color.accent));
        canvas.drawArc(oval, 135, 270 * getRatio(), false, paint);
    }
}
