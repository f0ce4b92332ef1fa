/*
 * Supplies a two-tab coupon pager, both tabs backed by CouponsFragment. getCount, getPageTitle and
 * getItem agree on positions 0 (available coupons) and 1 (history).
 */
package com.valrevia.ec.ycx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrevia.ec.ycx.ui.fragment.CouponsFragment;

/**
 * 优惠券记录
 */
public class CouponsViewPagerAdapter extends FragmentStatePagerAdapter {

    public CouponsViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {//显示Tab的数目
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {//每个Tab的name
        switch (position){
            case 0://可用优惠券
                return "可用优惠券";
            case 1://历史优惠券
                return "历史优惠券";
            default:
                return "";
        }
    }

    @Override
    public Fragment getItem(int position) {//请求每个Tab下的Fragment
        // A new fragment is built on each call. Position 0 passes type 0 and position 1 passes
        // type 3, so the type is not the tab index; other positions get no type.
        CouponsFragment fragment = new CouponsFragment();
        switch (position){
            case 0:
                fragment.setType(0);
                break;
            case 1:
                fragment.setType(3);
                break;
        }
        return fragment;
    }
}
