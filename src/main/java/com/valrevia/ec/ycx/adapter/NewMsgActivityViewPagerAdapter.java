/*
 * Feeds a two-page pager: position 0 is the messages list and position 1 the activity list, each
 * with a matching tab title.
 */
package com.valrevia.ec.ycx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrevia.ec.ycx.ui.fragment.ActivityFragment;
import com.valrevia.ec.ycx.ui.fragment.MessagesFragment;

/**
 * 消息中心：消息、活动
 */
public class NewMsgActivityViewPagerAdapter extends FragmentStatePagerAdapter {

    public NewMsgActivityViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "消息";
            case 1:
                return "活动";
            default:
                return "";
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call; any position other than 1 yields
        // MessagesFragment, and titles outside 0 and 1 are empty.
        if (position == 1) {
            return new ActivityFragment();
        }
        return new MessagesFragment();
    }
}
