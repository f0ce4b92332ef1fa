/*
 * A horizontal bar of equal-width tabs, each built in code as an icon over a 12 sp title.
 * newTabItemView builds a tab and stores its colours and icons in the tab's tag, and addTabItem
 * puts it into the bar. A click reports the tab's child index to the listener. The selected look
 * changes only when onItemChoose is called, which restyles every tab from its tag.
 */
package com.valrevia.ec.ycx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab bar: equal-width tabs of an icon over a title. A tap reports the tab's index to the
 * listener; onItemChoose shows one tab as selected (its selected icon and colour).
 */
public class TabLayoutView extends LinearLayout implements View.OnClickListener {
    private TabItemClickListener mListener;

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemClickListener(TabItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Only builds the tab view; it appears in the bar after it is passed to addTabItem.
     */
    public View newTabItemView(String text, int normalTextColor, int selectedTextColor, int normalIconRes, int selectedIconRes, boolean selected) {
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(VERTICAL);
        item.setGravity(Gravity.CENTER);
        int pad = dp(4);
        item.setPadding(0, pad, 0, pad);
        ImageView icon = new ImageView(getContext());
        item.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView title = new TextView(getContext());
        title.setText(text);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        title.setGravity(Gravity.CENTER);
        item.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Order: normal text colour, selected text colour, normal icon, selected icon. showState
        // reads indexes 0 to 3 in that order.
        item.setTag(new int[]{normalTextColor, selectedTextColor, normalIconRes, selectedIconRes});
        showState(item, selected);
        return item;
    }

    public void addTabItem(View tab) {
        tab.setOnClickListener(this);
        // A width of 0 with weight 1 shares the bar's width equally among all tabs.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * Does not notify the listener. A position outside 0 to count-1 leaves every tab unselected.
     */
    public void onItemChoose(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            showState(getChildAt(i), i == position);
        }
    }

    @Override
    public void onClick(View v) {
        // Tabs are numbered in the order they were added. A click does not restyle any tab, so the
        // listener has to call onItemChoose.
        int index = indexOfChild(v);
        if (index >= 0 && mListener != null) {
            mListener.onItemClick(index);
        }
    }

    private void showState(View tab, boolean selected) {
        // Skips views not built by newTabItemView, whose tag is not an int array.
        if (!(tab.getTag() instanceof int[]) || !(tab instanceof LinearLayout)) {
            return;
        }
        int[] res = (int[]) tab.getTag();
        LinearLayout item = (LinearLayout) tab;
        item.setSelected(selected);
        ((ImageView) item.getChildAt(0)).setImageResource(selected ? res[3] : res[2]);
        ((TextView) item.getChildAt(1)).setTextColor(selected ? res[1] : res[0]);
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates the result: 24 dp at density 3.0 gives 72 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface TabItemClickListener {
        void onItemClick(int position);
    }
}
