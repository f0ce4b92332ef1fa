/*
 * Supplies a two-tab station pager, both tabs backed by StationListFragment: type "0" for nearby
 * stations and type "1" for favourites.
 */
package com.valrevia.ec.ycx.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valrevia.ec.ycx.ui.fragment.StationListFragment;

/**
 * 附近站点/我的收藏
 */
public class StationViewPagerAdapter extends FragmentStatePagerAdapter {

    public StationViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {//显示Tab的数目
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {//每个Tab的name
        switch (position){
            case 0://附近站点
                return "附近站点";
            case 1://我的收藏
                return "我的收藏";
            default:
                return "";
        }
    }

    @Override
    public Fragment getItem(int position) {//请求每个Tab下的Fragment
        // A new fragment is built on each call; positions outside 0 and 1 would get no type.
        StationListFragment fragment = new StationListFragment();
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

    @Override
    public int getItemPosition(Object object) {
        //刷新时让所有页面重新创建
        return POSITION_NONE;
    }

}
