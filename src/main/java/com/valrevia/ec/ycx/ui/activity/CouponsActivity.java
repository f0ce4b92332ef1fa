/*
 * Shows the coupon pages in a ViewPager linked to a TabLayout, with a back view that closes the
 * screen.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.CouponsViewPagerAdapter;

/**
 * The user's coupons in two tabs, usable and history (CouponsViewPagerAdapter).
 */
public class CouponsActivity extends BaseActivity {

    @Override
    public int getContentViewId() {
        return R.layout.activity_coupons;
    }

    @Override
    protected void init() {
        super.init();
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        // The adapter gets this activity's support FragmentManager, so its page fragments belong
        // to the activity. The TabLayout then builds one tab per adapter page, titled by the
        // adapter's getPageTitle.
        viewPager.setAdapter(new CouponsViewPagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
