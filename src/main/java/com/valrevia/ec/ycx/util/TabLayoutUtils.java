/*
 * Runs on the TabLayout's message queue and finds its private tab strip by trying two field names
 * in turn. It then sets every tab view to an equal integer share of the width, with padding and
 * weight cleared. Any exception is only logged.
 */
package com.valrevia.ec.ycx.util;

import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

/**
 * Gives each tab of a TabLayout an equal share of the screen width. Does nothing if the
 * TabLayout's inner strip can't be found.
 */
public class TabLayoutUtils {

    public static void reflex(final TabLayout tabLayout, final int screenWidth) {
        // The resize runs later on the UI thread, so tabs added before this call in the same pass
        // are already children of the strip.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ViewGroup strip = null;
                    for (String name : new String[]{"slidingTabIndicator", "mTabStrip"}) {
                        try {
                            Field field = TabLayout.class.getDeclaredField(name);
                            field.setAccessible(true);
                            strip = (ViewGroup) field.get(tabLayout);
                            break;
                        } catch (NoSuchFieldException ignored) {
                        }
                    }
                    if (strip == null || strip.getChildCount() == 0) return;
                    // Integer division drops the remainder: 1080 px over 7 tabs gives 154 px each
                    // and leaves 2 px unused.
                    int width = screenWidth / strip.getChildCount();
                    for (int i = 0; i < strip.getChildCount(); i++) {
                        View tab = strip.getChildAt(i);
                        tab.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
                        params.width = width;
                        // Weight 0 makes the strip's LinearLayout use the fixed width instead of
                        // sharing spare space by weight.
                        params.weight = 0;
                        tab.setLayoutParams(params);
                    }
                    tabLayout.requestLayout();
                } catch (Exception e) {
                    Log.e("TabLayoutUtils", e.toString());
                }
            }
        });
    }
}
