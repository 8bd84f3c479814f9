/*
 * Overrides the check that SwipeRefreshLayout uses to decide whether a downward pull scrolls the
 * content or starts a refresh. Until setSwipeableChildren is called, the default check applies.
 */
package com.renvono.material.sample;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * A SwipeRefreshLayout whose pull is started only by the children named in
 * setSwipeableChildren, and only while such a child is shown and at its top.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    private int[] mSwipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        mSwipeableChildren = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        if (mSwipeableChildren == null) {
            return super.canChildScrollUp();
        }
        for (int id : mSwipeableChildren) {
            View view = findViewById(id);
            // Returning false lets the refresh start. A child that is missing, hidden or still
            // able to scroll up is passed over. If no listed child qualifies, true is returned and
            // the pull stays a scroll.
            if (view != null && view.isShown() && !view.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }
}
