/*
 * A plain ImageView subclass whose only constructor takes a Context.
 */
package com.renvono.material.sample.blureffect;

import android.content.Context;
import android.widget.ImageView;

public class ScrollableImageView extends ImageView {

    public ScrollableImageView(Context context) {
        super(context);
    }
}
