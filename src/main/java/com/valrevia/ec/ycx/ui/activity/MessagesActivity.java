/*
 * Shows the user's messages in a RecyclerView and opens one when it is tapped. init sets up the
 * list and starts the HTTP fetch. The adapter is attached only when the response carries rows, and
 * the empty view shows whenever no rows arrived. Tapping a row opens WebViewActivity when the
 * message has an href, otherwise ShowMsgActivity when it has content, and otherwise does nothing.
 * Each view holder remembers its bound position so the click listener knows which message to open.
 */
package com.valrevia.ec.ycx.ui.activity;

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
import com.valrevia.ec.ycx.util.HttpCenter;

import java.util.ArrayList;

public class MessagesActivity extends BaseActivity {

    RecyclerView mMsgList;
    View mEmptyMsg;
    private MyMsgAdapter mAdapter;
    /**
     * Stays null until a response with rows arrives. The adapter reads it directly, which is why
     * the adapter is attached only after this field is assigned.
     */
    private ArrayList<MessageObj> mMsgDatas;
    @Override
    protected void init() {
        super.init();
        initRecylerView();
    }

    private void initRecylerView() {
        mMsgList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mMsgList.setItemAnimator(new DefaultItemAnimator());

        mAdapter = new MyMsgAdapter();
        // The href takes priority over the content. A message with neither opens nothing.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MessageObj message = mMsgDatas.get(position);
                if(!TextUtils.isEmpty(message.getHref())){
                    Intent intent = new Intent(MessagesActivity.this, WebViewActivity.class);
                    intent.putExtra("url",message.getHref());
                    intent.putExtra("title",message.getType_name());
                    startActivity(intent);
                }else if(!TextUtils.isEmpty(message.getContent())){
                    Intent intent = new Intent(MessagesActivity.this, ShowMsgActivity.class);
                    intent.putExtra("msg",message.getContent());
                    startActivity(intent);
                }

            }
        });


        HttpCenter.getMessages(MyApplication.token, new HttpCenter.ActionListener<GetMessagesResponse>() {
            @Override
            public void onSuccess(GetMessagesResponse response) {
                // The adapter is attached here rather than when it is created because getItemCount
                // calls mMsgDatas.size(), which needs a non-null list.
                if(response.getData() != null && response.getData().getRows() != null){
                    mMsgDatas = response.getData().getRows();
                    mMsgList.setAdapter(mAdapter);
                }
                // The empty view shows when data is null, rows are null, or the row list has zero
                // entries.
                if(mMsgDatas != null && mMsgDatas.size() > 0){
                    mEmptyMsg.setVisibility(View.GONE);
                }else {
                    mEmptyMsg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // A failure only shows a toast; the list and the empty view keep the visibility
                // they had in the layout.
                toast(errorMsg);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_messages;
    }


    /**
     * Bound to img_back by MessagesActivity_ViewBinding; other view ids do nothing.
     */
    public void onClick(View view){
        if (view.getId() == R.id.img_back){
            finish();
        }
    }




    //MyMsgAdapter继承RecyclerView.Adapter
    private class MyMsgAdapter extends RecyclerView.Adapter<MyMsgAdapter.MyViewHolder> {

        private OnItemClickListener listener;

        /**
         * 这个方法是点击事件的关键
         */
        public void setOnItemClickListener(OnItemClickListener listener)
        {
            this.listener = listener;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new MyViewHolder(LayoutInflater
                    .from(MessagesActivity.this).inflate(R.layout.item_message,
                            parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position)
        {
            //将position保存在holder中，以便点击时进行获取
            holder.position = position;

            MessageObj message = mMsgDatas.get(position);
            holder.tv_msgTitle.setText(message.getType_name());
            holder.tv_msgContent.setText(message.getTitle());
            holder.tv_msgTime.setText(message.getPush_time());
            Glide.with(MessagesActivity.this).load(message.getIcon_url()).into(holder.img_msgIcon);
            // The last row hides its divider; for example, with 3 messages only position 2 has
            // none. Other rows set it visible again because holders are recycled.
            if (position == mMsgDatas.size() - 1) {
                holder.view_divider.setVisibility(View.GONE);
            } else {
                holder.view_divider.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount()
        {
            return mMsgDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder
        {
            private TextView tv_msgTitle;
            private TextView tv_msgContent;
            private TextView tv_msgTime;
            private View view_divider;
            private ImageView img_msgIcon;

            /**
             * Rewritten on every bind, so a recycled holder reports the position of the message it
             * now shows.
             */
            int position;

            public MyViewHolder(View view)
            {
                super(view);
                tv_msgTitle = (TextView) view.findViewById(R.id.tv_messageTitle);
                tv_msgContent = (TextView) view.findViewById(R.id.tv_messageContent);
                tv_msgTime = (TextView) view.findViewById(R.id.tv_messageTime);
                view_divider = view.findViewById(R.id.view_msgItemDiv);
                img_msgIcon = (ImageView) view.findViewById(R.id.img_messageIcon);
                /**
                 * 将创建的View注册点击事件
                 */
                view.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Clicks before setOnItemClickListener has been called are ignored.
                        if (listener != null)
                        {
                            listener.onItemClick(position);
                        }

                    }
                });
            }
        }

    }

    private interface OnItemClickListener
    {
        void onItemClick(int position);
    }
}
