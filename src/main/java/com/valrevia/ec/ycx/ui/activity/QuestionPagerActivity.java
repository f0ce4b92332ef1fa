/*
 * Lists one category of help entries fetched from the server and opens each entry's link in a
 * WebViewActivity. The title and the category id come from the intent. initRecyclerView must run
 * before the request, so the list and adapter exist when the callback arrives. The adapter reads
 * the activity's mHelpInfos field directly, so replacing that list and calling
 * notifyDataSetChanged is enough to show new data.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.bean.HelpObj;
import com.valrevia.ec.ycx.request.GetHelpInfoRequest;
import com.valrevia.ec.ycx.response.GetHelpInfoResponse;
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.ArrayList;

public class QuestionPagerActivity extends BaseActivity {
    RecyclerView mHelpList;
    TextView mTvTitle;
    private ArrayList<HelpObj> mHelpInfos;
    private MyRecyclerAdapter mHelpInfosAdapter;

    @Override
    public int getContentViewId() {
        return R.layout.activity_question_pager;
    }

    @Override
    protected void init() {
        super.init();

        mTvTitle.setText(getIntent().getStringExtra("title"));
        initRecyclerView();

        GetHelpInfoRequest getHelpInfoRequest = new GetHelpInfoRequest();
        // The category id comes from the type extra and is 0 when the extra is absent.
        getHelpInfoRequest.setType_id(getIntent().getIntExtra("type",0));
        HttpCenter.getHelpInfo(getHelpInfoRequest, new HttpCenter.ActionListener<GetHelpInfoResponse>() {
            @Override
            public void onSuccess(GetHelpInfoResponse response) {
                // A null data set keeps the current list, which is empty on first load; the
                // adapter is still refreshed.
                if (response.getData() != null){
                    mHelpInfos = response.getData();
                }
                mHelpInfosAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();

    }

    private void  initRecyclerView(){
        mHelpList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mHelpList.setItemAnimator( new DefaultItemAnimator());

        // Starts empty, so getItemCount returns 0 until the server responds.
        mHelpInfos= new ArrayList<HelpObj>();
        mHelpInfosAdapter = new MyRecyclerAdapter();
        mHelpList.setAdapter( mHelpInfosAdapter);
        mHelpInfosAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position stored in the holder indexes mHelpInfos. The entry's href becomes
                // the url extra and its title becomes the page title.
                String url = mHelpInfos.get(position).getHref();
                Intent intent = new Intent(QuestionPagerActivity.this,WebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title",mHelpInfos.get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * Adapter over the activity's mHelpInfos list that inflates one item_helpdata row for each
     * entry and shows the entry's title.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.MyViewHolder>  {

        private OnItemClickListener listener;

        public void setOnItemClickListener(OnItemClickListener listener){
            this.listener = listener;
        }
        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public MyRecyclerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //加载条目布局
            View view = LayoutInflater.from(QuestionPagerActivity.this).inflate(R.layout.item_helpdata, parent, false);
            return new MyRecyclerAdapter.MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyRecyclerAdapter.MyViewHolder holder, final int position) {
            HelpObj helpObj = mHelpInfos.get(position);
            holder.tv_helpInfo.setText(helpObj.getTitle());
            // The bound position is saved in the holder, so its click listener, set once at
            // creation, reports the row it currently shows.
            holder.position =position;
        }

        @Override
        public int getItemCount() {
            // Reads the field on every call, so a list replaced in the response callback is picked
            // up.
            return mHelpInfos.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            private TextView tv_helpInfo;
            int position ;
            public MyViewHolder(View itemView) {
                super(itemView);
                tv_helpInfo = (TextView) itemView.findViewById(R.id.tv_helpInfo);
                itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //回调
                                if (listener != null){
                                    listener.onItemClick(position);
                                }
                            }
                        });

            }
        }
    }


    public void onClick(View v) {
        // Only the back image is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * 点击条目回调接口
     */
    private interface OnItemClickListener {
        //点击item事件
        public void onItemClick(int position);
    }
}
