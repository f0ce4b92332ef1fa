package com.valrevia.ec.ycx.util;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * Spreads the tabs of a TabLayout evenly over the screen width and narrows each tab, and so its
 * indicator, to the width of its title. Leaves the layout as it is if the fields are not found.
 */
public class TabLayoutUtils {

    public static void reflex(final TabLayout tabLayout, final int screenWidth) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup strip = (ViewGroup) field(TabLayout.class, "slidingTabIndicator", "mTabStrip").get(tabLayout);
                    int count = strip.getChildCount();
                    if (count == 0) return;
                    int slot = screenWidth / count;
                    for (int i = 0; i < count; i++) {
                        View tabView = strip.getChildAt(i);
                        TextView text = (TextView) field(tabView.getClass(), "textView", "mTextView").get(tabView);
                        int textWidth = (int) text.getPaint().measureText(text.getText().toString());
                        int margin = Math.max(0, (slot - textWidth) / 2);
                        tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                        tabView.setMinimumWidth(0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = textWidth;
                        params.weight = 0;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                    }
                    strip.requestLayout();
                } catch (Exception e) {
                    // another design-library version: keep its own layout
                }
            }
        });
    }

    private static Field field(Class<?> cls, String... names) throws NoSuchFieldException {
        for (String name : names) {
            try {
                Field f = cls.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(names[0]);
    }
}
