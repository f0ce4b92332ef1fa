/*
 * Shows a list of advertisements as pages in a ViewPager, with a CircleView indicator. With more
 * than one item, the adapter reports Integer.MAX_VALUE pages and maps every position back onto the
 * list with a modulo, so swiping keeps cycling. With one item it shows a single page and hides the
 * indicator. Page views are recycled through mViewsCache. Each AdvertiseView forwards item clicks
 * to the dialog's ClickPopItemListener, and its close action dismisses the dialog.
 */
package com.valrevia.ec.ycx.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.bean.NewsApiObj;
import com.valrevia.ec.ycx.ui.view.AdvertiseView;
import com.valrevia.ec.ycx.ui.view.CircleView;

import java.util.ArrayList;
import java.util.List;

public class PopAdvertiseDialog extends Dialog {

    /**
     * Views removed by destroyItem wait here and are reused from the front by instantiateItem.
     */
    private ArrayList<AdvertiseView> mViewsCache = new ArrayList<>();
    private AdvertiseAdapter mAdapter;
    CircleView mCircleView;
    ViewPager mViewPager;
    private List<NewsApiObj> mViewPageItems;
    private ClickPopItemListener listener;
    public void setListener(ClickPopItemListener listener) {
        this.listener = listener;
    }

    public interface ClickPopItemListener {
        void popItemClick(int imgIndex);
    }

    /**
     * pageItems is kept by reference and read when pages are built, so it must be non-null.
     */
    public PopAdvertiseDialog(Context context,List<NewsApiObj> pageItems) {
        super(context, R.style.TipsDialog);
        mViewPageItems=pageItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pop_adver);
        mViewPager= (ViewPager) findViewById(R.id.view_pager);
        mCircleView= (CircleView) findViewById(R.id.circleview);
        mAdapter=new AdvertiseAdapter(getContext());
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected raw position is wrapped onto the item list. With 3 items, page 7
                // lights indicator 1.
                mCircleView.setCurrentItem(position%mViewPageItems.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private class AdvertiseAdapter extends PagerAdapter{
        private int vpCounts;
        private Context context;

        public AdvertiseAdapter(Context context) {
            this.context=context;
        }

        @Override
        public int getCount() {
            // getCount also stores vpCounts, which instantiateItem uses, and updates the
            // indicator's count or hides it every time the pager asks for the count.
            vpCounts=mViewPageItems.size();
            if(vpCounts>1){
                mCircleView.setCount(vpCounts);
                return Integer.MAX_VALUE;
            }else{
                mCircleView.setVisibility(View.GONE);
                return 1;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            AdvertiseView advertiseView = null;
            // Only newly created views get a click listener. Recycled views keep the one from
            // their creation, which reads the dialog's current listener at click time.
            if (mViewsCache.size() == 0) {
                advertiseView = new AdvertiseView(context);
                advertiseView.setListener(new AdvertiseView.ItemClickListener() {
                    @Override
                    public void clickItem(int itemIndex) {
                        Log.e("Adver", "第" + itemIndex + "广告被点击");
                        if(listener!=null){
                            listener.popItemClick(itemIndex);
                        }
                    }

                    @Override
                    public void closeItem() {
                            dismiss();
                    }
                });
            } else {
                advertiseView = mViewsCache.remove(0);
            }
            // Wraps the raw pager position onto the list, so with 3 items position 5 loads item 2.
            // The view id is set to that wrapped index.
            if(vpCounts!=0){
                position=position%vpCounts;
            }
            advertiseView.setId(position);
            // getRecom_url supplies the image address for the page.
            advertiseView.loadAdverImg(mViewPageItems.get(position).getRecom_url());
            container.addView(advertiseView);
            return advertiseView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mViewsCache.add((AdvertiseView) object);
        }
    }
}
