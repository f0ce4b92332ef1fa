/*
 * Shows the service feedback screen as tabs over a ViewPager whose pages come from
 * ServiceFeedbackViewPagerAdapter. init attaches the adapter, links the TabLayout to the pager and
 * passes the first value of AppUtil.getPhoneScreenSize to TabLayoutUtils.reflex. onClick handles
 * the back button and the record view.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.velrorix.util.AppUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.ServiceFeedbackViewPagerAdapter;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.util.TabLayoutUtils;

public class ServiceFeedbackActivity extends BaseActivity {


    ViewPager mViewPager;
    TabLayout mTabLayout;
    TextView mTvTitle;
    private ServiceFeedbackViewPagerAdapter mServiceViewPagerAdapter;

    @Override
    protected void init() {
        super.init();
        mServiceViewPagerAdapter = new ServiceFeedbackViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mServiceViewPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        // Called after setupWithViewPager, so the tabs built from the adapter already exist when
        // reflex receives the layout.
        TabLayoutUtils.reflex(mTabLayout, AppUtil.getPhoneScreenSize(this)[0]);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_service_feedback;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Viewing past feedback needs a login; signed-out users go to LoginPagerActivity
            // instead of the record list.
            case R.id.view_record:
                if (MyApplication.isLogin)
                    startActivity(new Intent(ServiceFeedbackActivity.this, FeedbackRecordActivity.class));
                else startActivity(new Intent(ServiceFeedbackActivity.this, LoginPagerActivity.class));
                break;
        }
    }

}
