/*
 * Shows a vertical list of news items from one catalog, fetched through HttpCenter.queryNewsList
 * and drawn by the inner StationRadioAdapter. The activity owns mDatas and the adapter indexes
 * into it directly, so each successful fetch clears and refills that same list before notifying
 * the adapter. Fetches run from loadDatas and after a pull-to-refresh gesture. The no-radio view
 * is shown whenever a successful fetch leaves the list empty. The back button closes the screen
 * and the submit button opens MySubmitActivity.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.bean.NewsApiObj;
import com.valrevia.ec.ycx.request.PageQueryReq;
import com.valrevia.ec.ycx.response.PageQueryNewsListResponse;
import com.valrevia.ec.ycx.util.HttpCenter;

import butterknife.BindView;
import butterknife.OnClick;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StationRadioActivity extends BaseActivity {
    private StationRadioAdapter mAdapter;
    /**
     * Shared with the adapter, which reads it on every bind and count; it is refilled in place
     * rather than replaced, so the adapter always sees the same list object.
     */
    private List<NewsApiObj> mDatas = new ArrayList<>();
    @BindView(R.id.radio_recycler)
    RecyclerView mRadioRecycler;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Visible only after a successful fetch that left the list empty; a failed fetch leaves it as
     * it was.
     */
    @BindView(R.id.no_radio)
    View mNoRadio;

    @Override
    protected void init() {
        super.init();
        mRadioRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRadioRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new StationRadioAdapter();
        mRadioRecycler.setAdapter(mAdapter);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Keeps horizontal swipes from starting a pull-to-refresh.
        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh header is held for 1000 ms and then closed before the query starts,
                // so the header does not wait for the network reply.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();
                        queryStationRadio();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Always asks for page 1 with a page size of 10, filtered on catalog_id_eq and sorted by
     * publish_time ascending, so the list holds at most 10 rows, earliest publish_time first, as
     * requested from the server.
     */
    private void queryStationRadio() {
        PageQueryReq req = new PageQueryReq();
        Map<String, Object> map = new HashMap<>();
        map.put("catalog_id_eq", "5");
        req.setFilter_map(map);
        req.setCurrent_page(1);
        req.setPage_size(10);
        // The sort list carries a single entry, a map with "column" and "direction" keys.
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> sortMap = new HashMap<>();
        sortMap.put("column", "publish_time");
        sortMap.put("direction", "asc");
        list.add(sortMap);
        req.setSort_list(list);
        HttpCenter.queryNewsList(req, new HttpCenter.ActionListener<PageQueryNewsListResponse>() {
            @Override
            public void onSuccess(PageQueryNewsListResponse response) {
                // Clearing first makes each reply replace the list rather than append to it; when
                // data or rows is null the list stays empty and the empty view is shown.
                if (mDatas.size() > 0) {
                    mDatas.clear();
                }
                if (response.getData() != null) {
                    if (response.getData().getRows() != null) {
                        mDatas.addAll(response.getData().getRows());
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (mDatas == null || mDatas.size() <= 0) {
                    mNoRadio.setVisibility(View.VISIBLE);
                } else {
                    mNoRadio.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // Only the error text is toasted; the list and the empty view keep their previous
                // state.
                toast(errMsg);
            }
        });
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // The first load uses the same query as a pull-to-refresh.
        queryStationRadio();
    }


    @OnClick({R.id.img_back, R.id.btn_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_submit:
                startActivity(new Intent(StationRadioActivity.this, MySubmitActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_station_radio;
    }

    /**
     * 站内电台Adapter
     */
    class StationRadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StationRadioViewHolder(LayoutInflater.from(StationRadioActivity.this).inflate(R.layout.item_station_radio, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates StationRadioViewHolder.
            StationRadioViewHolder radioHolder = (StationRadioViewHolder) holder;
            NewsApiObj obj = mDatas.get(position);
            radioHolder.mTvDate.setText(obj.getPublish_time());
            radioHolder.mTvContent.setText(obj.getContent());
            Glide.with(StationRadioActivity.this)
                    .load(obj.getIcon_url())
                    .into(radioHolder.mImgContent);
            // For hot == 1 the title gets two leading spaces and an ImageSpan over index 0
            // replaces the first space with the set_top drawable, leaving the second space as a
            // gap before the text. Any other hot value shows the plain title.
            if (obj.getHot() == 1) {
                SpannableString spannableString = new SpannableString("  " + obj.getTitle());
                Drawable drawable = getResources().getDrawable(R.mipmap.set_top);
                drawable.setBounds(0, 0, 110, 55);//第一0是距左边距离，第二0是距上边距离，110、55分别是宽高
                ImageSpan span = new ImageSpan(drawable);
                spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                radioHolder.mTvTitle.setText(spannableString);
            } else {
                radioHolder.mTvTitle.setText(obj.getTitle());
            }
            // The first row hides its divider and every other row shows it; both branches are
            // needed because recycled holders keep the visibility set by their previous bind.
            if (position == 0) {
                radioHolder.mDivide.setVisibility(View.GONE);
            } else {
                radioHolder.mDivide.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        class StationRadioViewHolder extends RecyclerView.ViewHolder {

            //标题
            private TextView mTvTitle;
            //发布时间
            private TextView mTvDate;
            //简介
            private TextView mTvContent;
            //内容图片
            private ImageView mImgContent;
            //分割线
            private View mDivide;

            /**
             * Looks up the five child views once per holder, so each bind only sets their content.
             */
            public StationRadioViewHolder(View itemView) {
                super(itemView);
                mTvTitle = (TextView) itemView.findViewById(R.id.item_title);
                mTvDate = (TextView) itemView.findViewById(R.id.item_date);
                mTvContent = (TextView) itemView.findViewById(R.id.item_content);
                mImgContent = (ImageView) itemView.findViewById(R.id.item_img);
                mDivide = itemView.findViewById(R.id.item_divide);
            }
        }
    }
}
