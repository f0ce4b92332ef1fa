/*
 * Shows the current user's pushed messages in a vertical list and opens whatever a tapped message
 * points to. loadDatas fetches messages with the stored token, and a successful reply becomes
 * mMsgDatas, which both the adapter and the row click handler read. The empty placeholder shows
 * whenever that list is null or empty. A tap with a link goes through checkRouteTable and
 * parseProtocolGoto to a native activity, the login screen or a web page, while a tap with only
 * text opens ShowMsgActivity.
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

import com.bumptech.glide.Glide;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.MessageObj;
import com.valrevia.ec.ycx.response.GetMessagesResponse;
import com.valrevia.ec.ycx.ui.activity.BaseActivity;
import com.valrevia.ec.ycx.ui.activity.LoginMainActivity;
import com.valrevia.ec.ycx.ui.activity.ShowMsgActivity;
import com.valrevia.ec.ycx.util.HttpCenter;

import butterknife.BindView;
import cordova.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class MessagesFragment extends BaseFragment {

    @BindView(R.id.recyclerView_msg)
    RecyclerView mMsgList;
    @BindView(R.id.view_empty)
    View mEmptyMsg;
    /**
     * Rows from the last successful response; null until one arrives with data and rows, then
     * replaced wholesale rather than merged.
     */
    private ArrayList<MessageObj> mMsgDatas;
    private MyMsgAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.fragment_messages;
    }

    @Override
    protected void loadDatas(){
        HttpCenter.getMessages(MyApplication.token, new HttpCenter.ActionListener<GetMessagesResponse>() {
            @Override
            public void onSuccess(GetMessagesResponse getMessagesResponse) {
                if(getMessagesResponse.getData()!=null
                        &&getMessagesResponse.getData().getRows()!=null){
                    // The adapter is attached only here, so getItemCount and onBindViewHolder run
                    // only once mMsgDatas holds a list.
                    mMsgDatas = getMessagesResponse.getData().getRows();
                    mMsgList.setAdapter(mAdapter);
                }
                // Checked after the assignment, so a reply without rows keeps the list from an
                // earlier load and decides visibility from that.
                if (mMsgDatas!=null&&mMsgDatas.size()>0){
                    mEmptyMsg.setVisibility(View.GONE);
                }else {
                    mEmptyMsg.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                // Only an expired login is handled, by handing it to the host activity; other
                // failures leave the list and placeholder as they were.
                if(errorCode==HttpCenter.LOGIN_OUTOF_DATE){
                    ((BaseActivity)getActivity()).checkTheTokenOutOfDate();
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        initRecylerView();
    }

    private void initRecylerView() {
        mMsgList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mMsgList.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new MyMsgAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                MessageObj obj = mMsgDatas.get(index);
                // A link takes priority: a message with both href and content is routed by its
                // href.
                if(!TextUtils.isEmpty(obj.getHref())){//判断是否弹出网页
                    checkRouteTable(obj.getHref(),obj.getType_name());
                }else if(!TextUtils.isEmpty(obj.getContent())){//直接显示文本内容
                    Intent intent = new Intent(getActivity(),ShowMsgActivity.class);
                    intent.putExtra("msg",obj.getContent());
                    startActivity(intent);
                }

            }
        });
    }
    private void checkRouteTable(final String url, final String title) {
        // With no route table cached yet, routing waits until MyApplication has fetched one and
        // then runs the callback.
        if (TextUtils.isEmpty(MyApplication.routeTable)) {
            MyApplication.getRouteTable(new Runnable() {
                @Override
                public void run() {
                    parseProtocolGoto(url, title);
                }
            });
        } else {
            parseProtocolGoto(url, title);
        }
    }

    private void parseProtocolGoto(final String url, final String title) {
        try {
            // The table's "android" object maps route keys to activity name stems; a malformed
            // table, missing key or unknown class throws into the empty catch, so the tap opens
            // nothing.
            JSONObject androidRoute = (JSONObject) new JSONObject(MyApplication.routeTable).get("android");
            if (url.startsWith("app://")) {
                if (MyApplication.isLogin) {
                    String routeName = androidRoute.getString(url.substring(6));
                    String className = getActivity().getPackageName() + ".ui.activity." + routeName + "Activity";
                    Intent intent = new Intent(getActivity(), Class.forName(className));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginMainActivity.class);
                    //跳到登录页，不需要传递text
                    startActivity(intent);
                }
            } else {
                toWebActivity(url, title);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Web links open the Cordova MainActivity with the URL in the "url" extra; the title is not
     * passed on.
     */
    private void toWebActivity(String url, String title) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }
    private interface OnItemClickListener {
        public void onItemClick(int index);
    }

    /**
     * Each row shows type name, title and push time, plus an icon loaded by Glide that falls back
     * to a default image on failure.
     */
    private class MyMsgAdapter extends RecyclerView.Adapter<MyMsgAdapter.MyViewHolder> {

        private OnItemClickListener listener;

        public MyMsgAdapter(){};
        public void setOnItemClickListener(OnItemClickListener listener){
            this.listener = listener;
        }
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_message, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Holders are recycled, so the position is rewritten on every bind and the click
            // listener reports the row currently shown.
            holder.position = position;
            MessageObj obj= mMsgDatas.get(position);
            holder.tv_msgTitle.setText(obj.getType_name());
            holder.tv_msgContent.setText(obj.getTitle());
            holder.tv_msgTime.setText(obj.getPush_time());
            Glide.with(getActivity()).load(obj.getIcon_url()).error(R.mipmap.default_msg).into(holder.img_msgIcon);
            // Only the last row hides its divider: with three messages, position 2 hides it. Both
            // branches set visibility because a recycled holder keeps its previous state.
            if(position==mMsgDatas.size()-1){
                holder.view_divider.setVisibility(View.GONE);
            }else {
                holder.view_divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mMsgDatas.size();
        }


        class MyViewHolder extends RecyclerView.ViewHolder {
            int position;
            private TextView tv_msgTitle;
            private TextView tv_msgContent;
            private TextView tv_msgTime;
            private View view_divider;
            private ImageView img_msgIcon;
            public MyViewHolder(View view) {
                super(view);
                tv_msgTitle =(TextView)view. findViewById(R.id.tv_messageTitle);
                tv_msgContent=(TextView)view. findViewById(R.id.tv_messageContent);
                tv_msgTime=(TextView)view. findViewById(R.id.tv_messageTime);
                view_divider=view. findViewById(R.id.view_msgItemDiv);
                img_msgIcon=(ImageView)view. findViewById(R.id.img_messageIcon);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener!=null){
                            listener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }

}
