/*
 * Stand-in for the williamchart 1.x chart library, which no registry here serves: a chart's
 * data, axis range, grid and labels. Subclasses draw the data itself.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartView extends View {

    /**
     * Only HORIZONTAL exists here, while williamchart also offers full and vertical grids.
     */
    public enum GridType {
        HORIZONTAL
    }

    protected final List<LineSet> data = new ArrayList<>();
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mBorderSpacing;
    private Paint mGridPaint;
    private boolean mHasXAxis = true;
    private boolean mHasYAxis = true;
    private AxisController.LabelPosition mXLabels = AxisController.LabelPosition.OUTSIDE;
    private AxisController.LabelPosition mYLabels = AxisController.LabelPosition.OUTSIDE;
    private int mMinValue;
    private int mMaxValue;
    private int mStep;
    private float mLeft, mTop, mRight, mBottom;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabelPaint.setColor(0xFFDDDDDD);
        mLabelPaint.setTextSize(Tools.fromDpToPx(12));
        mAxisPaint.setColor(0xFFDDDDDD);
    }

    public void addData(LineSet set) {
        data.add(set);
    }

    public void updateValues(int setIndex, float[] values) {
        data.get(setIndex).updateValues(values);
    }

    public void notifyDataUpdate() {
        invalidate();
    }

    public void reset() {
        data.clear();
        invalidate();
    }

    public void show() {
        invalidate();
    }

    public ChartView setBorderSpacing(float spacing) {
        mBorderSpacing = spacing;
        return this;
    }

    public ChartView setGrid(GridType type, Paint paint) {
        mGridPaint = paint;
        return this;
    }

    public ChartView setXAxis(boolean hasAxis) {
        mHasXAxis = hasAxis;
        return this;
    }

    public ChartView setYAxis(boolean hasAxis) {
        mHasYAxis = hasAxis;
        return this;
    }

    public ChartView setXLabels(AxisController.LabelPosition position) {
        mXLabels = position;
        return this;
    }

    public ChartView setYLabels(AxisController.LabelPosition position) {
        mYLabels = position;
        return this;
    }

    /**
     * The y axis runs from minValue at the bottom to maxValue at the top, with a grid line and a
     * label every step from minValue up to maxValue; a step below 1 marks only the two ends.
     */
    public ChartView setAxisBorderValues(int minValue, int maxValue, int step) {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mStep = step;
        return this;
    }

    /**
     * The y coordinate of a value.
     */
    protected float yPosition(float value) {
        return mBottom - (value - mMinValue) / Math.max(mMaxValue - mMinValue, 1) * (mBottom - mTop);
    }

    /**
     * The x coordinate of point index of count evenly spaced points.
     */
    protected float xPosition(int index, int count) {
        return count < 2 ? (mLeft + mRight) / 2 : mLeft + index * (mRight - mLeft) / (count - 1);
    }

    protected abstract void onDrawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        List<Integer> ticks = new ArrayList<>();
        for (int v = mMinValue; v <= mMaxValue; v += mStep < 1 ? Math.max(mMaxValue - mMinValue, 1) : mStep) {
            ticks.add(v);
        }

        float textHeight = mLabelPaint.getTextSize();
        float labelWidth = 0;
        if (mYLabels != AxisController.LabelPosition.NONE) {
            for (int v : ticks) {
                labelWidth = Math.max(labelWidth, mLabelPaint.measureText(String.valueOf(v)));
            }
        }
        mLeft = getPaddingLeft() + labelWidth + 2 * mBorderSpacing;
        mRight = getWidth() - getPaddingRight() - mBorderSpacing;
        mTop = getPaddingTop() + textHeight / 2 + mBorderSpacing;
        mBottom = getHeight() - getPaddingBottom() - mBorderSpacing
                - (mXLabels != AxisController.LabelPosition.NONE ? textHeight * 1.5f : 0);

        for (int v : ticks) {
            float y = yPosition(v);
            if (mGridPaint != null) {
                canvas.drawLine(mLeft, y, mRight, y, mGridPaint);
            }
            if (mYLabels != AxisController.LabelPosition.NONE) {
                canvas.drawText(String.valueOf(v), getPaddingLeft(), y + textHeight / 3, mLabelPaint);
            }
        }
        if (mHasXAxis) {
            canvas.drawLine(mLeft, mBottom, mRight, mBottom, mAxisPaint);
        }
        if (mHasYAxis) {
            canvas.drawLine(mLeft, mTop, mLeft, mBottom, mAxisPaint);
        }
        if (mXLabels != AxisController.LabelPosition.NONE) {
            LineSet first = data.get(0);
            for (int i = 0; i < first.size(); i++) {
                String label = first.getLabel(i);
                canvas.drawText(label, xPosition(i, first.size()) - mLabelPaint.measureText(label) / 2,
                        mBottom + textHeight * 1.25f, mLabelPaint);
            }
        }
        onDrawChart(canvas);
    }
}
