/*
 * Supplies a single-page pager whose only page is a new ContactServiceFragment; the title is the
 * same for any position, and getCount keeps the pager at position 0.
 */
package com.valrevia.ec.ycx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrevia.ec.ycx.ui.fragment.ContactServiceFragment;

/**
 * 客服与反馈：联系客服
 */
public class ServiceFeedbackViewPagerAdapter extends FragmentStatePagerAdapter {

    public ServiceFeedbackViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "联系客服";
    }

    @Override
    public Fragment getItem(int position) {
        return new ContactServiceFragment();
    }
}
