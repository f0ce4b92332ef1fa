/*
 * Shows the logged-in user's feedback entries and any service replies in a vertical list that can
 * be refreshed by pulling down. Both loadDatas and the pull-to-refresh handler call
 * getFeedbackRecord. That method requests the first page of up to 30 entries filtered by the
 * user's uid, replaces mDatas in place and tells FeedbackAdapter to rebind. The adapter takes each
 * row's text and images from its FeedBackApiObj, but takes the avatar and display name from the
 * app-wide MyApplication.mUserInfo, so every row shows the same user header. Each row holds two
 * 2-column image grids, one for the user's images and one for the reply images.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velrorix.util.AppUtil;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.GridImgAdapter;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.FeedBackApiObj;
import com.valrevia.ec.ycx.request.PageQueryReq;
import com.valrevia.ec.ycx.response.QueryMyFeedBackResponse;
import com.valrevia.ec.ycx.util.HttpCenter;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FeedbackRecordActivity extends BaseActivity {
    RecyclerView mRecycler;
    /**
     * Backing list shared by getFeedbackRecord, which rewrites it, and FeedbackAdapter, which
     * reads it by position; any change to it must be followed by a notify call so the
     * RecyclerView's item count stays in step.
     */
    private ArrayList<FeedBackApiObj> mDatas = new ArrayList<FeedBackApiObj>();
    private FeedbackAdapter mAdapter;
    private PtrClassicFrameLayout mPtrFrame;

    @Override
    protected void init() {
        super.init();
        // The adapter reads mDatas directly, so it starts with zero rows until the first request
        // succeeds.
        mAdapter = new FeedbackAdapter();
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mRecycler.setAdapter(mAdapter);

        mPtrFrame = ((PtrClassicFrameLayout) findViewById(R.id.rotate_header_grid_view_frame));
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Keeps a mostly horizontal drag from being taken as a pull-down gesture.
        mPtrFrame.disableWhenHorizontalMove(true);
        // The handler waits 1000 ms, closes the refresh header and only then starts the request,
        // so the header is gone before the network result arrives and the list changes later in
        // onSuccess.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPtrFrame.refreshComplete();

                        getFeedbackRecord();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Only the back button is handled here; clicks on any other id fall through and do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();

        // First load when the screen opens; later loads come only from pull-to-refresh.
        getFeedbackRecord();
    }

    /**
     * Always asks for page 1 with a page size of 30, so at most 30 entries are ever listed and a
     * refresh re-fetches the same page rather than loading more.
     */
    private void getFeedbackRecord() {
        PageQueryReq req = new PageQueryReq();
        Map map = new HashMap();
        // Requires MyApplication.mUserInfo to be set, since its uid is read with no null check.
        map.put("uid", MyApplication.mUserInfo.getUid());
        req.setFilter_map(map);
        req.setPage_size(30); // 每页数量
        req.setCurrent_page(1); // 当前页

        HttpCenter.queryMyFeedBack(req, MyApplication.token, new HttpCenter.ActionListener<QueryMyFeedBackResponse>() {
            @Override
            public void onSuccess(QueryMyFeedBackResponse response) {
                // Clearing before adding makes each successful response replace the list instead
                // of appending to it; clearing an empty list would change nothing either way.
                if (mDatas.size() > 0) {
                    mDatas.clear();
                }

                // If data or rows is null the list stays empty after the clear, so such a response
                // blanks the screen rather than keeping old entries.
                if (response.getData() != null && response.getData().getRows() != null) {
                    for (FeedBackApiObj feedBackApiObj : response.getData().getRows()) {
                        mDatas.add(feedBackApiObj);
                    }
                }

                // The whole set is reported as changed because every row may have been replaced.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                // On failure mDatas is left untouched, so the previously shown entries stay on
                // screen beside the toast.
                toast(message);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_feedback_record;
    }

    /**
     * Binds one feedback entry per row and always creates FeedbackViewHolder, which is why
     * onBindViewHolder can cast without checking.
     */
    private class FeedbackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FeedbackViewHolder(LayoutInflater.from(FeedbackRecordActivity.this).inflate(R.layout.item_feedback, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) holder;
            FeedBackApiObj feedBackApiObj = mDatas.get(position);

            // 用户姓名，性别处理
            if (MyApplication.mUserInfo.getProfile_picture() != null) {
                // The male default is only a placeholder while Glide loads the picture; it is not
                // chosen by gender on this path.
                Glide.with(FeedbackRecordActivity.this)
                        .load(MyApplication.mUserInfo.getProfile_picture())
                        .centerCrop()
                        .dontAnimate()
                        .placeholder(R.mipmap.img_default_male)
                        .into(feedbackViewHolder.mImgUserHead);
            } else {
                // A null gender or "男" picks the male default avatar; any other value, for example
                // "女", picks head_female.
                if (MyApplication.mUserInfo.getGender() == null || MyApplication.mUserInfo.getGender().equals("男"))
                    feedbackViewHolder.mImgUserHead.setImageResource(R.mipmap.img_default_male);
                else
                    feedbackViewHolder.mImgUserHead.setImageResource(R.mipmap.head_female);
            }

            // The username is preferred and the mobile number is the fallback; if both are empty
            // the name view keeps whatever text it already had.
            if (!TextUtils.isEmpty(MyApplication.mUserInfo.getUsername())) {
                feedbackViewHolder.mTvUserName.setText(MyApplication.mUserInfo.getUsername());
            } else {
                if (!TextUtils.isEmpty(MyApplication.mUserInfo.getMobile())) {
                    feedbackViewHolder.mTvUserName.setText(MyApplication.mUserInfo.getMobile());
                }
            }

            feedbackViewHolder.mTvUserDate.setText(feedBackApiObj.getCreate_time());
            feedbackViewHolder.mTvUserContent.setText(feedBackApiObj.getContent());
            // The grid adapter is given new data on every bind because holders are recycled
            // between entries.
            feedbackViewHolder.mImgAdapter.updateData(feedBackApiObj.getImg_url_list());

            // Visibility is set in both branches because a recycled holder may have been hidden or
            // shown for an earlier entry. The reply views below are still filled when the section
            // is hidden.
            if (TextUtils.isEmpty(feedBackApiObj.getReply_content())) {
                feedbackViewHolder.mServiceView.setVisibility(View.GONE);
            } else {
                feedbackViewHolder.mServiceView.setVisibility(View.VISIBLE);
            }

            feedbackViewHolder.mImgServiceHead.setImageResource(R.mipmap.app_corner);

            if (!TextUtils.isEmpty(feedBackApiObj.getOperator())) {
                feedbackViewHolder.mTvServiceName.setText(feedBackApiObj.getOperator());
            } else {
                // Fallback service name used when the entry has no operator.
                feedbackViewHolder.mTvServiceName.setText("客服小惠");
            }
            feedbackViewHolder.mTvServiceContent.setText(feedBackApiObj.getReply_content());
            feedbackViewHolder.mTvServiceDate.setText(feedBackApiObj.getReply_time());
            feedbackViewHolder.mServiceAdapter.updateData(feedBackApiObj.getReply_img_url_list());
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        /**
         * Looks up the row's views once and builds both image grids per holder, so binding only
         * has to swap data.
         */
        private class FeedbackViewHolder extends RecyclerView.ViewHolder {
            private CircleImageView mImgUserHead;
            private TextView mTvUserName;
            private TextView mTvUserDate;
            private TextView mTvUserContent;
            private RecyclerView mImgRecycler;
            private GridImgAdapter mImgAdapter;

            private ImageView mImgServiceHead;
            private TextView mTvServiceName;
            private TextView mTvServiceDate;
            private TextView mTvServiceContent;
            private RecyclerView mServiceRecycler;
            private GridImgAdapter mServiceAdapter;
            private View mServiceView;

            public FeedbackViewHolder(View itemView) {
                super(itemView);

                mImgUserHead = ((CircleImageView) itemView.findViewById(R.id.user_head));
                mTvUserName = ((TextView) itemView.findViewById(R.id.tv_name));
                mTvUserDate = ((TextView) itemView.findViewById(R.id.user_date));
                mTvUserContent = ((TextView) itemView.findViewById(R.id.tv_content));

                mImgServiceHead = ((ImageView) itemView.findViewById(R.id.service_head));
                mTvServiceName = ((TextView) itemView.findViewById(R.id.service_name));
                mTvServiceDate = ((TextView) itemView.findViewById(R.id.service_date));
                mTvServiceContent = ((TextView) itemView.findViewById(R.id.service_content));
                mServiceView = itemView.findViewById(R.id.service_view);

                mImgRecycler = (RecyclerView) itemView.findViewById(R.id.img_recycler);
                // The decoration is added in the constructor rather than in onBindViewHolder;
                // adding it on each bind would stack another 15 dp offset every time the holder is
                // reused.
                mImgRecycler.addItemDecoration(new SpacesItemDecoration(AppUtil.dpToPx(15, FeedbackRecordActivity.this)));
                mImgRecycler.setLayoutManager(new GridLayoutManager(FeedbackRecordActivity.this, 2));
                // The grid starts with null data and is filled by updateData when the row is
                // bound.
                mImgAdapter = new GridImgAdapter(FeedbackRecordActivity.this, null);
                mImgRecycler.setAdapter(mImgAdapter);

                mServiceRecycler = (RecyclerView) itemView.findViewById(R.id.service_recycler);
                // Same 15 dp spacing and 2-column grid as the user's image grid, applied to the
                // reply images.
                mServiceRecycler.addItemDecoration(new SpacesItemDecoration(AppUtil.dpToPx(15, FeedbackRecordActivity.this)));
                mServiceRecycler.setLayoutManager(new GridLayoutManager(FeedbackRecordActivity.this, 2));
                mServiceAdapter = new GridImgAdapter(FeedbackRecordActivity.this, null);
                mServiceRecycler.setAdapter(mServiceAdapter);
            }
        }

        /**
         * Gives every grid item a fixed right-hand gap, including items in the last column; top,
         * left and bottom get no extra offset.
         */
        private class SpacesItemDecoration extends RecyclerView.ItemDecoration {

            private int space;

            public SpacesItemDecoration(int space) {
                this.space = space;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                // Only the right edge is set; the other sides keep the zero values RecyclerView
                // resets outRect to before asking each decoration.
                outRect.right = space;
            }
        }
    }
}
