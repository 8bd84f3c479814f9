/*
 * Stand-in for the williamchart 1.x chart library, which no registry here serves: an easing
 * that an Animation only holds.
 */
package com.db.chart.view.animation.easing.bounce;

import com.db.chart.view.animation.easing.BaseEasingMethod;

public class BounceEaseOut extends BaseEasingMethod {
}
