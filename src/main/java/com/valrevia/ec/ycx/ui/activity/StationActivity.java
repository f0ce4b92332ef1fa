/*
 * init reads the "notifier" extra, attaches the station pager adapter and links the tab strip to
 * it. onClick, which StationActivity_ViewBinding wires to the back image, then uses that flag to
 * decide where back leads.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrorix.util.AppUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.StationViewPagerAdapter;
import com.valrevia.ec.ycx.util.TabLayoutUtils;

/**
 * Hosts StationViewPagerAdapter: nearby stations and saved stations. Reached through the route
 * table (app://Station).
 */
public class StationActivity extends BaseActivity {
    /**
     * Filled by StationActivity_ViewBinding; init calls methods on both, so the binding must have
     * run first.
     */
    TabLayout mTabLayout;
    ViewPager mViewPager;

    private StationViewPagerAdapter mStationViewPagerAdapter;
    private boolean notifier = false;

    @Override
    public int getContentViewId() {
        return R.layout.activity_station;
    }

    @Override
    protected void init() {
        super.init();
        notifier = getIntent().getBooleanExtra("notifier", false);
        mStationViewPagerAdapter = new StationViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mStationViewPagerAdapter);
        // setupWithViewPager builds one tab per adapter page, so the adapter is set first and the
        // reflex call after it works on those tabs.
        mTabLayout.setupWithViewPager(mViewPager);
        TabLayoutUtils.reflex(mTabLayout, AppUtil.getPhoneScreenSize(this)[0]);
    }

    public void onClick(View v) {
        // With notifier true, MainActivity is started before finishing, so leaving lands there
        // rather than on whatever screen was below.
        if (notifier) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            finish();
        }
    }
}
