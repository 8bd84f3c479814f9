/*
 * Stand-in for the williamchart 1.x chart library, which no registry here serves: where an
 * axis draws its labels.
 */
package com.db.chart.view;

public class AxisController {

    /**
     * Unlike williamchart, this has no INSIDE position.
     */
    public enum LabelPosition {
        NONE, OUTSIDE
    }
}
