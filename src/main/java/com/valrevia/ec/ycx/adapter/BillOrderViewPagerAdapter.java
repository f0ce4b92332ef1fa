/*
 * Supplies a two-tab pager whose tabs both show BillsRecordFragment. The pager asks getCount, then
 * getPageTitle and getItem for each position, so all three must agree on positions 0 and 1.
 */
package com.valrevia.ec.ycx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrevia.ec.ycx.ui.fragment.BillsRecordFragment;

/**
 * 充值消费记录
 */
public class BillOrderViewPagerAdapter extends FragmentStatePagerAdapter {

    public BillOrderViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {//显示Tab的数目
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {//每个Tab的name
        switch (position){
            case 0://充值记录
                return "充值";
            case 1://消费记录
                return "消费";
            default:
                return "";
        }
    }

    @Override
    public Fragment getItem(int position) {//请求每个Tab下的Fragment
        // A new fragment is built on each call: position 0 gets type "0" and position 1 gets "1".
        // Any other position would return a fragment with no type set.
        BillsRecordFragment fragment = new BillsRecordFragment();
        switch (position){
            case 0:
                fragment.setType("0");
                break;
            case 1:
                fragment.setType("1");
                break;
        }
        return fragment;
    }
}
