/*
 * Shows a tabbed message screen: a ViewPager filled by NewMsgActivityViewPagerAdapter and linked
 * to a TabLayout. On back, the boolean "notifier" intent extra decides whether MainActivity is
 * started before the screen finishes.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.velrorix.util.AppUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.NewMsgActivityViewPagerAdapter;
import com.valrevia.ec.ycx.util.TabLayoutUtils;

public class NewMsgActivity extends BaseActivity{
    /**
     * mTabLayout and mViewPager are never assigned in this class. init dereferences them, so they
     * must already be set when init runs.
     */
    TabLayout mTabLayout;
    ViewPager mViewPager;
    private NewMsgActivityViewPagerAdapter mNewMsgViewPagerAdapter;
    private boolean notifier = false;
    @Override
    protected void init() {
        super.init();
        // Defaults to false when the launching intent carries no "notifier" extra, so back then
        // simply finishes.
        notifier = getIntent().getBooleanExtra("notifier",false);
        mNewMsgViewPagerAdapter = new NewMsgActivityViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mNewMsgViewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Passes the first value of AppUtil.getPhoneScreenSize to TabLayoutUtils.reflex after the
        // tabs exist, because setupWithViewPager has to create them first.
        TabLayoutUtils.reflex(mTabLayout,AppUtil.getPhoneScreenSize(this)[0]);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_new_msg;
    }



    public void onClick(View view) {
        if (view.getId() == R.id.img_back) {
            // On this branch MainActivity is started and this screen is finished, so it does not
            // stay under MainActivity.
            if (notifier) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }else{
                finish();
            }
        }
    }

}
