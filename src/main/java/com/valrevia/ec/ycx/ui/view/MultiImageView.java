/*
 * Lays a translucent black tint over the image while it is pressed, but only when the view is
 * clickable.
 */
package com.valrevia.ec.ycx.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that darkens while pressed, so a tappable picture shows the touch.
 */
public class MultiImageView extends ImageView {

    public MultiImageView(Context context) {
        super(context);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha 60 of 255 with SRC_ATOP darkens only the pixels the image draws. Any release
        // clears the colour filter, including one set by other code.
        if (pressed && isClickable()) {
            setColorFilter(Color.argb(60, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
