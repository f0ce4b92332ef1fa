// Stand-in for cn.carbs SegmentControlView (not served by Maven Central): a row of equal segments whose labels
// come from the layout's app:scv_SegmentTexts string array; a tap selects a segment (filled) and reports its
// index if it changed.
package cn.carbs.android.segmentcontrolview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SegmentControlView extends LinearLayout {
    private static final int COLOR = Color.parseColor("#1E88E5");

    private OnSegmentChangedListener listener;
    private int selected = 0;

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // This stub reads only app:scv_SegmentTexts and fixes the colours, frame and text size,
        // which the cn.carbs view also takes from its other scv_ layout attributes.
        int textsAttr = context.getResources().getIdentifier("scv_SegmentTexts", "attr", context.getPackageName());
        CharSequence[] texts = null;
        if (textsAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{textsAttr});
            texts = a.getTextArray(0);
            a.recycle();
        }
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(1), COLOR);
        border.setCornerRadius(dp(4));
        setBackground(border);
        if (texts == null) return;
        for (int i = 0; i < texts.length; i++) {
            TextView tv = new TextView(context);
            tv.setText(texts[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setPadding(0, dp(6), 0, dp(6));
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        show();
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        if (index == selected) return;
        selected = index;
        show();
        if (listener != null) {
            listener.onSegmentChanged(index);
        }
    }

    private void show() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            boolean on = i == selected;
            tv.setSelected(on);
            tv.setBackgroundColor(on ? COLOR : Color.TRANSPARENT);
            tv.setTextColor(on ? Color.WHITE : COLOR);
        }
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public interface OnSegmentChangedListener {
        void onSegmentChanged(int index);
    }
}
