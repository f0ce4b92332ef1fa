/*
 * Shows the bill-order pages as tabs whose headers follow a ViewPager. How the screen was opened
 * decides where the back action leads.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velrorix.util.AppUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.BillOrderViewPagerAdapter;
import com.valrevia.ec.ycx.util.TabLayoutUtils;

public class QueryOrderActivity extends BaseActivity {
    TextView mTvTitle;
    TabLayout mTabLayout;
    ViewPager mViewPager;

    private BillOrderViewPagerAdapter mBillOrderViewPagerAdapter;
    private boolean notifier = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_query_order;
    }

    @Override
    protected void init() {
        super.init();
        // Defaults to false when the intent has no notifier extra; back then just closes the
        // screen.
        notifier = getIntent().getBooleanExtra("notifier",false);
        mBillOrderViewPagerAdapter = new BillOrderViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mBillOrderViewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // The first entry of the screen-size array is passed to TabLayoutUtils as the width.
        int width = AppUtil.getPhoneScreenSize(this)[0];
        TabLayoutUtils.reflex(mTabLayout, width);
    }


    public void onClick(View v) {
        // When the screen was opened with notifier set, MainActivity is started before closing, so
        // the user lands there.
        if(notifier){
            Intent intent = new Intent(this,MainActivity.class);
            startActivity(intent);
            finish();
        }else {
            finish();
        }
    }
}
