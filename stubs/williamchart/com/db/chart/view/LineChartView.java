/*
 * Stand-in for the williamchart 1.x chart library, which no registry here serves: draws each
 * LineSet as a line through its points, in the set's colour and thickness.
 */
package com.db.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.db.chart.model.LineSet;

public class LineChartView extends ChartView {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDrawChart(Canvas canvas) {
        for (LineSet set : data) {
            Path path = new Path();
            for (int i = 0; i < set.size(); i++) {
                float x = xPosition(i, set.size());
                float y = yPosition(set.getValue(i));
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    // Points are always joined by straight segments here, with no dots or fill,
                    // unlike the drawing options of williamchart's line chart.
                    path.lineTo(x, y);
                }
            }
            mLinePaint.setColor(set.getLineColor());
            mLinePaint.setStrokeWidth(set.getLineThickness());
            canvas.drawPath(path, mLinePaint);
        }
    }
}
