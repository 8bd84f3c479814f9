/*
 * Checks MultiSwipeRefreshLayout.canChildScrollUp with the scroll view of the hantemp layout named
 * as its swipeable child: false at the top, true once scrolled down, and true again at the top
 * when the child is gone.
 */
package com.renvono.material.sample;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiSwipeRefreshLayoutTest {

    @Test
    public void theNamedChildStartsThePullOnlyAtItsTop() {
        // A bare Activity holds the layout, so no fragment or fetch of the app runs.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.hantemp);
        AppRun.runUntil(() -> true);
        MultiSwipeRefreshLayout layout = (MultiSwipeRefreshLayout) activity.findViewById(R.id.swiperefresh);
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.scroll);
        layout.setSwipeableChildren(R.id.scroll);

        assertFalse(layout.canChildScrollUp());
        scroll.scrollTo(0, 100);
        assertTrue(layout.canChildScrollUp());
        scroll.scrollTo(0, 0);
        scroll.setVisibility(View.GONE);
        assertTrue(layout.canChildScrollUp());
    }
}
