/*
 * Stand-in for the williamchart 1.x chart library, which no registry here serves: only the
 * members that the screens call.
 */
package com.db.chart;

import android.content.res.Resources;

public class Tools {

    public static float fromDpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
