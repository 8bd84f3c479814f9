/*
 * Animates by redrawing itself. Each onDraw paints a 90 degree arc, advances the start angle by 10
 * degrees and, while shown, schedules the next frame 30 ms later. One full turn therefore takes 36
 * frames, about 1.1 s.
 */
package com.renvono.material.sample;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An indeterminate circular progress view: a quarter arc that turns while the view is shown.
 */
public class ProgressBarCircular extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mStartAngle;

    public ProgressBarCircular(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the full stroke width keeps the stroke, which is centred on the oval,
        // inside the view bounds.
        float inset = mPaint.getStrokeWidth();
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, mStartAngle, 90, false, mPaint);
        mStartAngle = (mStartAngle + 10) % 360;
        if (isShown()) {
            postInvalidateDelayed(30);
        }
    }
}
