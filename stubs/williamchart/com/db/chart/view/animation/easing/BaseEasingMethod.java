/*
 * Stand-in for the williamchart 1.x chart library, which no registry here serves: the type of
 * the easings that an Animation holds.
 */
package com.db.chart.view.animation.easing;

public abstract class BaseEasingMethod {
}
