/*
 * Shows guide pages in a ViewPager backed by a fixed list of two GuideFragment instances, which
 * the adapter returns by position. Only the first fragment has setIndex(0) called; the second
 * keeps GuideFragment's own default.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.ui.fragment.BaseFragment;
import com.valrevia.ec.ycx.ui.fragment.GuideFragment;

import java.util.ArrayList;

public class GuideActivity extends BaseActivity {

    ViewPager mViewPager;

    private ArrayList<BaseFragment> mFragments;

    @Override
    public int getContentViewId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void init() {
        super.init();

        // Both fragments are built up front, so getItem returns these same instances instead of
        // creating new ones.
        mFragments = new ArrayList<>();

        GuideFragment guideFragment0 = new GuideFragment();
        guideFragment0.setIndex(0);
        GuideFragment guideFragment1 = new GuideFragment();

        mFragments.add(guideFragment0);
        mFragments.add(guideFragment1);

        // getCount follows mFragments, so adding a fragment to the list before the adapter is set
        // adds a page.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
    }
}
