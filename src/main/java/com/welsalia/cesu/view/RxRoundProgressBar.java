/*
 * Overrides only the drawing. It paints a full rounded track, then an accent rounded rectangle
 * whose width is the inherited ratio times the view's width.
 */
package com.welsalia.cesu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.welsalia.cesu.R;

/**
 * The same progress as a round-ended bar.
 */
public class RxRoundProgressBar extends RxRoundProgress {

    public RxRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height turns both ends into semicircles. For example, a
        // ratio of 0.5 on a 400 px bar fills 200 px.
        float radius = getHeight() / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.track));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(getResources().getColor(R.color.accent));
        canvas.drawRoundRect(0, 0, getWidth() * getRatio(), getHeight(), radius, radius, paint);
    }
}
