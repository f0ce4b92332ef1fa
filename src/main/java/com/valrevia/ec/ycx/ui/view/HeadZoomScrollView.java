/*
 * Makes the header, the first view inside the scroll view's child, taller while the user drags
 * down with the content scrolled to the top. A gesture records a baseline the first time it moves
 * at the top. Each later move sets the header to that height plus a share of the drag. Releasing
 * the finger animates the extra height back to zero and puts back the header's original layout
 * height. When no header is found, touches go to the normal ScrollView handling.
 */
package com.valrevia.ec.ycx.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose first view (the header at the top of its child) grows while the user pulls
 * down at the top, and springs back on release. setmScaleRatio sets how much of the pull goes
 * into the header.
 */
public class HeadZoomScrollView extends ScrollView {
    private View mZoomView;
    private int mZoomHeight;
    private int mLayoutHeight;
    /**
     * The fraction of finger travel added to the header: a 100 px drag at 0.4 makes it 40 px
     * taller.
     */
    private float mScaleRatio = 0.4f;
    private float mStartY;
    private boolean mZooming;

    public HeadZoomScrollView(Context context) {
        super(context);
    }

    public HeadZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmScaleRatio(float scaleRatio) {
        this.mScaleRatio = scaleRatio;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If the layout does not have this shape, mZoomView stays null and onTouchEvent only
        // scrolls.
        if (getChildCount() > 0 && getChildAt(0) instanceof ViewGroup) {
            ViewGroup child = (ViewGroup) getChildAt(0);
            if (child.getChildCount() > 0) {
                mZoomView = child.getChildAt(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mZoomView == null || mZoomView.getLayoutParams() == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // While not zooming, each move at the top records a fresh baseline and gives a
                // pull of 0. Zooming therefore starts on the next move that goes further down.
                if (!mZooming) {
                    if (getScrollY() != 0) {
                        break;
                    }
                    mStartY = ev.getY();
                    mZoomHeight = mZoomView.getHeight();
                    // The layout-params height, which may be WRAP_CONTENT or a fixed value, is
                    // kept so restore puts that back instead of a fixed pixel height.
                    mLayoutHeight = mZoomView.getLayoutParams().height;
                }
                float pull = (ev.getY() - mStartY) * mScaleRatio;
                // Dragging back above the start point ends the zoom at once and restores the
                // header. The move then falls through to normal scrolling.
                if (pull <= 0 || mZoomHeight <= 0) {
                    if (mZooming) {
                        restore();
                        mZooming = false;
                    }
                    break;
                }
                mZooming = true;
                setZoom(pull);
                // Consuming the move stops the ScrollView from scrolling while the header grows.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mZooming) {
                    mZooming = false;
                    springBack();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoom(float extra) {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        // The baseline height plus the pull: 300 px plus 40 px gives 340.
        lp.height = (int) (mZoomHeight + extra);
        mZoomView.setLayoutParams(lp);
    }

    private void restore() {
        ViewGroup.LayoutParams lp = mZoomView.getLayoutParams();
        lp.height = mLayoutHeight;
        mZoomView.setLayoutParams(lp);
    }

    private void springBack() {
        float extra = mZoomView.getHeight() - mZoomHeight;
        // The duration is half a millisecond per extra pixel, with a minimum of 1 ms: 40 extra
        // pixels settle in 20 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(extra, 0f).setDuration((long) Math.max(extra * 0.5f, 1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The final frame restores the original layout height rather than the measured
                // one, so a wrap-content header keeps wrapping.
                if (value <= 0f) {
                    restore();
                } else {
                    setZoom(value);
                }
            }
        });
        animator.start();
    }
}
