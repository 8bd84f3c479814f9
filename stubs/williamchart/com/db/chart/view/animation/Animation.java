/*
 * Stand-in for the williamchart 1.x chart library, which no registry here serves: the settings
 * of a chart's entry animation, held and not played.
 */
package com.db.chart.view.animation;

import com.db.chart.view.animation.easing.BaseEasingMethod;

public class Animation {

    private int mAlpha;
    private BaseEasingMethod mEasing;
    private float mOverlapFactor;
    private int[] mOrder;
    private float mStartX;
    private float mStartY;

    public Animation setAlpha(int alpha) {
        mAlpha = alpha;
        return this;
    }

    public Animation setEasing(BaseEasingMethod easing) {
        mEasing = easing;
        return this;
    }

    public Animation setOverlap(float factor, int[] order) {
        mOverlapFactor = factor;
        mOrder = order;
        return this;
    }

    public Animation setStartPoint(float x, float y) {
        mStartX = x;
        mStartY = y;
        return this;
    }
}
