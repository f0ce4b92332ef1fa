package com.valrevia.ec.ycx.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.valrevia.ec.ycx.R;

/**
 * One page of the user guide. GuideActivity sets index 0 on its first page only, so the default
 * is the second (last) page.
 */
public class GuideFragment extends BaseFragment {
    private static final int[] GUIDE_IMAGES = {R.mipmap.guide_one, R.mipmap.guide_two};
    private int index = 1;

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initView(View view) {
        ImageView img = (ImageView) view.findViewById(R.id.img_guide);
        img.setImageResource(GUIDE_IMAGES[index]);
    }

    @Override
    protected void loadDatas() {
    }
}
