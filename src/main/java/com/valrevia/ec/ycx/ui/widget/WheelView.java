/*
 * A vertical wheel picker drawn entirely in onDraw. The adapter's item views are placed in an
 * unattached LinearLayout, which is rebuilt each frame with just the rows around mCurrentItem and
 * drawn through a translated canvas. mScrollOffset holds the part of a row the wheel has been
 * dragged. doScroll turns every whole row of offset into a step of the current item, which
 * notifies change listeners. Drags and flings from the GestureDetector, and the Scroller's frames
 * read in computeScroll, all end up in doScroll. justify then animates to the nearest row, and
 * scrolling is reported finished only when the offset reaches zero.
 */
package com.valrevia.ec.ycx.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.valrevia.ec.ycx.ui.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows getVisibleItems() rows of its adapter around the current item,
 * scrolls and flings by touch and always settles on a whole item.
 */
public class WheelView extends View {
    /**
     * Length in milliseconds of the animation that settles on a whole row.
     */
    private static final int SETTLE_DURATION = 300;

    private WheelViewAdapter mAdapter;
    /**
     * The measured height is item height times this count.
     */
    private int mVisibleItems = 5;
    /**
     * Adapter index of the row drawn at the centre, between the two lines.
     */
    private int mCurrentItem = 0;
    /** Pixels the items are shifted down from their resting place. */
    private int mScrollOffset = 0;
    /**
     * 0 means not measured yet. It is measured from item 0 and reset when the adapter changes.
     */
    private int mItemHeight = 0;
    /**
     * Makes sure start and finish are each reported once per scroll.
     */
    private boolean mScrolling;

    /**
     * Never added as a child. It is measured, laid out and drawn by hand in buildItems and onDraw.
     */
    private final LinearLayout mItemsLayout;
    /**
     * Views taken out of mItemsLayout, handed back to the adapter as convertView.
     */
    private final List<View> mRecycled = new ArrayList<>();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();
    private final GestureDetector mGestureDetector;
    private final Scroller mScroller;
    /**
     * The Scroller position already applied, so computeScroll passes only the change since the
     * last frame.
     */
    private int mLastScrollY;
    private final Paint mLinePaint = new Paint();

    /**
     * Data changes only clamp the current item and redraw. The row height is not measured again.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            clampCurrentItem();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mScroller = new Scroller(context);
        mLinePaint.setColor(Color.parseColor("#DDDDDD"));
        mLinePaint.setStrokeWidth(2);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a fling or settle in progress, so a touch catches the wheel where it is.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the old position minus the new one, so it is negated: moving the
                // finger 10 px down gives +10 and moves the rows down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                mLastScrollY = 0;
                // The fling starts from 0 with very wide limits. computeScroll turns each change
                // in position into a doScroll step.
                mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mItemHeight > 0 && getItemsCount() > 0) {
                    // A tap is mapped to a row by its distance from the centre: with a 500 px view
                    // and 50 px rows, a tap at y 360 gives round(2.2) = 2, so the row two below
                    // the current item. Listeners are iterated over a copy, so one can add or
                    // remove listeners while being called.
                    int rows = Math.round((e.getY() - getHeight() / 2f) / mItemHeight);
                    int index = mCurrentItem + rows;
                    if (index >= 0 && index < getItemsCount()) {
                        for (OnWheelClickedListener l : new ArrayList<>(mClickingListeners)) {
                            l.onItemClicked(WheelView.this, index);
                        }
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Detaches from the old adapter so its data changes stop reaching this wheel.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Views and height from the old adapter are dropped. The row height is measured again on
        // the next measure or draw.
        mRecycled.clear();
        mItemHeight = 0;
        clampCurrentItem();
        requestLayout();
        invalidate();
    }

    public WheelViewAdapter getViewAdapter() {
        return mAdapter;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Clamps the index, so 7 with 5 items becomes 4, and does nothing with an empty adapter. Also
     * stops any motion and clears the offset. Listeners hear only if the index actually changes.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        mScroller.forceFinished(true);
        mScrollOffset = 0;
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    /** The adapter may shrink (a shorter month): keep the current item inside it, silently. */
    private void clampCurrentItem() {
        int count = getItemsCount();
        if (mCurrentItem >= count) {
            // With an empty adapter, max(0, -1) makes the current item 0.
            mCurrentItem = Math.max(0, count - 1);
            mScrollOffset = 0;
        }
    }

    private void changeCurrentItem(int index) {
        // Setting the same index sends no notification.
        if (index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        for (OnWheelChangedListener l : new ArrayList<>(mChangingListeners)) {
            l.onChanged(this, old, index);
        }
    }

    private void startScrolling() {
        if (!mScrolling) {
            mScrolling = true;
            for (OnWheelScrollListener l : new ArrayList<>(mScrollingListeners)) {
                l.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (mScrolling) {
            mScrolling = false;
            for (OnWheelScrollListener l : new ArrayList<>(mScrollingListeners)) {
                l.onScrollingFinished(this);
            }
        }
    }

    /** Moves the items by delta pixels (positive = down), stepping the current item on the way. */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0 || mItemHeight == 0) {
            return;
        }
        mScrollOffset += delta;
        // Whole rows of offset become a change of item. With 50 px rows, current item 3 and delta
        // +120, the offset is 120 and 120/50 = 2 gives pos 1. Subtracting 2 × 50 leaves an offset
        // of 20. Integer division truncates toward zero, so the leftover keeps the sign of the
        // drag.
        int pos = Math.max(0, Math.min(mCurrentItem - mScrollOffset / mItemHeight, count - 1));
        mScrollOffset -= (mCurrentItem - pos) * mItemHeight;
        // at either end the wheel gives at most half an item
        if ((pos == 0 && mScrollOffset > mItemHeight / 2) || (pos == count - 1 && mScrollOffset < -mItemHeight / 2)) {
            mScrollOffset = mScrollOffset > 0 ? mItemHeight / 2 : -mItemHeight / 2;
            // Running into an end also stops a fling. With 50 px rows at item 0, an offset of 40
            // is cut to 25.
            mScroller.forceFinished(true);
        }
        changeCurrentItem(pos);
        invalidate();
    }

    /** Settles on the nearest whole item. */
    private void justify() {
        int dy = -mScrollOffset;
        // Rounds to the nearer row. With 50 px rows, an offset of 30 gives dy 20, and doScroll
        // then steps to the previous item with an offset of 0. An offset of 20 gives dy -20, back
        // to the same item.
        if (mScrollOffset > mItemHeight / 2) {
            dy = mItemHeight - mScrollOffset;
        } else if (mScrollOffset < -mItemHeight / 2) {
            dy = -mItemHeight - mScrollOffset;
        }
        if (dy != 0) {
            mLastScrollY = 0;
            // The settle runs through computeScroll like a fling. When it ends, justify runs again
            // with no offset left and reports that scrolling has finished.
            mScroller.startScroll(0, 0, 0, dy, SETTLE_DURATION);
            postInvalidateOnAnimation();
        } else {
            // The only place finishScrolling is called, so listeners hear of the finish after the
            // wheel rests on a whole row.
            finishScrolling();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollY);
            mLastScrollY = y;
            // A finished fling leads into the settle, and a finished settle leads to the finish
            // report.
            if (mScroller.isFinished()) {
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled or empty wheel still consumes touches so they do not pass on.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
            // Stops a parent such as a ScrollView from taking over a vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        boolean handled = mGestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The detector has already handled the release, which may have started a fling. A
            // running fling settles from computeScroll when it ends, so justify here runs only
            // when nothing is moving.
            if (mScroller.isFinished()) {
                justify();
            }
        }
        return handled;
    }

    /** Builds the item views of indices first..last into mItemsLayout and measures them. */
    private void buildItems(int first, int last, int width) {
        // The current rows are moved into mRecycled before the layout is cleared. Convert views
        // are then taken from the front of that list.
        for (int i = 0; i < mItemsLayout.getChildCount(); i++) {
            mRecycled.add(mItemsLayout.getChildAt(i));
        }
        mItemsLayout.removeAllViews();
        for (int i = first; i <= last; i++) {
            View convert = mRecycled.isEmpty() ? null : mRecycled.remove(0);
            // Indexes outside the adapter, above the first item or below the last, get blank rows
            // so the end items can still sit at the centre.
            View item = (i >= 0 && i < getItemsCount()) ? mAdapter.getItem(i, convert, mItemsLayout)
                    : mAdapter.getEmptyItem(convert, mItemsLayout);
            if (item == null) {
                item = new View(getContext());
            }
            // A view that is still attached elsewhere is detached before it is added.
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            // Rows get the fixed row height once it is known, and wrap their content while item 0
            // is being measured.
            mItemsLayout.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight > 0 ? mItemHeight : LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        // The layout is not attached, so it has to be measured at the exact width with unbounded
        // height and then laid out by hand.
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemsLayout.layout(0, 0, width, mItemsLayout.getMeasuredHeight());
    }

    private int measureItemHeight(int width) {
        if (mItemHeight == 0 && getItemsCount() > 0) {
            // Builds item 0 alone to read the row height. A width of at least 1 lets it measure
            // even when the spec gives 0.
            buildItems(0, 0, Math.max(width, 1));
            View first = mItemsLayout.getChildAt(0);
            mItemHeight = first == null ? 0 : first.getMeasuredHeight();
        }
        return mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Row height times visible rows plus padding: 40 px × 5 + 0 = 200. resolveSize then
        // applies an exact or at-most parent limit.
        int height = measureItemHeight(width) * mVisibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getItemsCount() == 0 || measureItemHeight(getWidth()) == 0) {
            return;
        }
        int center = getHeight() / 2;
        // Counts the rows needed above and below the centre row to fill the view. With a height of
        // 200, 40 px rows and no offset, that is 100/40 + 1 = 3 each side, so items current-3 to
        // current+3 are built.
        int above = (center + mScrollOffset) / mItemHeight + 1;
        int below = (getHeight() - center - mScrollOffset) / mItemHeight + 1;
        buildItems(mCurrentItem - above, mCurrentItem + below, getWidth());
        canvas.save();
        // Moves the first built row so the current row is centred. Continuing the example: 100 -
        // 20 - 3 × 40 + 0 = -40 puts the first row at -40 and the current row at 80 to 120.
        canvas.translate(0, center - mItemHeight / 2f - above * mItemHeight + mScrollOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();
        // The two lines mark the top and bottom edges of the centre row.
        float top = center - mItemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }
}
