/*
 * Shows a vertical list of news rows fetched with a catalog filter, followed by one bottom-line
 * row, and sends a tapped row to a native screen or a web page. The request callback uses
 * mAdapter, so initView must have run by the time the answer arrives. The fetched rows live in
 * mDatas, which the adapter reads for counts, binding and view types, and which the click handler
 * reads to find the tapped row. A tapped row's url goes through checkRouteTable, which makes sure
 * MyApplication.routeTable is loaded before parseProtocolGoto reads it.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.NewsApiObj;
import com.valrevia.ec.ycx.request.PageQueryReq;
import com.valrevia.ec.ycx.response.PageQueryNewsListResponse;
import com.valrevia.ec.ycx.ui.activity.LoginMainActivity;
import com.valrevia.ec.ycx.ui.transform.GlideRoundTransform;
import com.valrevia.ec.ycx.util.HttpCenter;

import cordova.MainActivity;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ActivityFragment extends BaseFragment{
    @BindView(R.id.activity_list)
    RecyclerView mActivityList;
    @BindView(R.id.view_empty)
    View mEmptyMsg;
    private ActivityAdapter mAdapter;

    /**
     * Stays null until the first successful answer with rows; while it is null the adapter reports
     * no items at all, not even the bottom line.
     */
    private List<NewsApiObj> mDatas;
    @Override
    protected void loadDatas() {
        PageQueryReq req = new PageQueryReq();
        Map<String,String> map = new HashMap<>();
        map.put("catalog_id_eq","10");
        req.setFilter_map(map);
        HttpCenter.queryNewsList(req, new HttpCenter.ActionListener<PageQueryNewsListResponse>() {
            @Override
            public void onSuccess(PageQueryNewsListResponse response) {
                // The list is replaced only when the answer carries rows; otherwise the previous
                // mDatas stays, and the empty view below reflects whatever is held.
                if(response.getData()!=null && response.getData().getRows()!=null){
                    mDatas = response.getData().getRows();
                    // Sorts in place by NewsApiObj's own ordering before the adapter redraws.
                    Collections.sort(mDatas);
                    mAdapter.notifyDataSetChanged();
                }
                // A rows list of size 0 counts as empty and shows the empty view.
                if(mDatas!=null && mDatas.size()>0){
                    mEmptyMsg.setVisibility(View.GONE);
                }else{
                    mEmptyMsg.setVisibility(View.VISIBLE);
                }
            }

            // A failed request leaves the list and the empty view as they were.
            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }

    @Override
    protected void initView(View view) {
        mActivityList.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mActivityList.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new ActivityAdapter();
        // The adapter position is used directly as an mDatas index; this holds because the
        // bottom-line row is the only extra row and BottomLineHolder sets no click handler.
        mAdapter.setListener(new ItemClickListener() {
            @Override
            public void itemOnClick(int position) {
                //路由
                NewsApiObj obj = mDatas.get(position);
                checkRouteTable(obj.getUrl(),obj.getTitle());
            }
        });
        mActivityList.setAdapter(mAdapter);
    }

    /**
     * When the route table is empty it is loaded first and parsing runs in the callback; when it
     * is already loaded, parsing runs at once. Either way parseProtocolGoto reads
     * MyApplication.routeTable, so it must not run before the table is set.
     */
    private void checkRouteTable(final String protocol,final String title){
        if(TextUtils.isEmpty(MyApplication.routeTable)){
            MyApplication.getRouteTable(new Runnable() {
                @Override
                public void run() {
                    parseProtocolGoto(protocol,title);
                }
            });
        }else{
            parseProtocolGoto(protocol,title);
        }
    }
    private void parseProtocolGoto(final String protocol,final String title){
        try {
            JSONObject object = new JSONObject(MyApplication.routeTable);
            object = (JSONObject) object.get("android");
            if(protocol.startsWith("app://")){
                if(MyApplication.isLogin){
                    String content = protocol.substring(6);
                    String activityName = object.getString(content);
                    String className = getActivity().getPackageName()+".ui.activity."+activityName+"Activity";
                    Intent intent = new Intent(getActivity(), Class.forName(className));
                    startActivity(intent);
                }else{
                    // Without login the target is never resolved; the login screen opens instead.
                    startActivity(new Intent(getActivity(), LoginMainActivity.class));
                }
            }else{//web协议
                toWebActivity(protocol,title);
            }
        }catch (Exception e){

        }
    }

    private void toWebActivity(String protocol,String title){
        // Hands the url to the cordova web container under the extra "url".
        Intent intent = new Intent(getActivity(),MainActivity.class);
        intent.putExtra("url",protocol);
        startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_activity;
    }

    public interface ItemClickListener{
        public void itemOnClick(final int pos);
    }

    class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private ItemClickListener listener;
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 is a news row and any other type is the bottom line; getItemViewType yields 1
            // only for the last position.
            if(viewType==0){
                //activity item
                return new ActivityHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_activity,parent,false));
            }else{
                //bottom line
                return new BottomLineHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_bottom_line,parent,false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 rows getItemCount is 4: positions 0 to 2 are news rows and position 3 is the
            // bottom line.
            if(position==mDatas.size()) return 1;
            return 0;
        }

        public void setListener(ItemClickListener listener){
            this.listener = listener;
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The bottom-line row has nothing to bind.
            if(position==mDatas.size()){

            }else{
                ActivityHolder activityHolder = (ActivityHolder)holder;
                NewsApiObj obj = mDatas.get(position);
                activityHolder.tvName.setText(obj.getTitle());
                activityHolder.tvTime.setText(obj.getPublish_time());
                // Stored here because the click handler is set only once, in the holder's
                // constructor; reading this field lets it report the row the holder currently
                // shows after recycling.
                activityHolder.position = position;
                // Loads the icon center-cropped and then rounded by GlideRoundTransform with 10 as
                // its argument.
                Glide.with(getActivity()).load(obj.getIcon_url()).transform(new CenterCrop(getActivity()), new GlideRoundTransform(getActivity(),10))
                        .into(activityHolder.img);
            }

        }

        // one extra item for the bottom line
        @Override
        public int getItemCount() {
            return mDatas==null ? 0 : mDatas.size()+1;
        }

        class BottomLineHolder extends RecyclerView.ViewHolder{
            public BottomLineHolder(View itemView) {
                super(itemView);
            }
        }
        class ActivityHolder extends RecyclerView.ViewHolder{
            ImageView img;
            TextView tvName;
            TextView tvTime;
            int position;
            public ActivityHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.activity_img);
                tvName = itemView.findViewById(R.id.activity_name);
                tvTime = itemView.findViewById(R.id.activity_time);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks that come before setListener is called are dropped.
                        if(listener!=null){
                            listener.itemOnClick(position);
                        }
                    }
                });
            }
        }
    }
}
