/*
 * Shows a customer-service screen as a fixed two-row list. Row 0 holds buttons for calling the
 * service line and for opening question categories, and row 1 holds a nested list of help articles
 * fetched from the server. Button taps in the top row pass through the OnItemClickListener set in
 * initRecyclerView to clickHandle, which maps each action number to a call dialog, a question
 * pager or the card-change screen. Binding the bottom row calls getHelpData, whose response fills
 * both the nested adapter and mHelpInfos. Tapping a help article reads mHelpInfos by position, so
 * that field and the nested adapter must hold the same list in the same order.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.adapter.ServiceHelpAdapter;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.HelpObj;
import com.valrevia.ec.ycx.request.GetHelpInfoRequest;
import com.valrevia.ec.ycx.response.GetHelpInfoResponse;
import com.valrevia.ec.ycx.ui.activity.ChangeCardServiceActivity;
import com.valrevia.ec.ycx.ui.activity.LoginMainActivity;
import com.valrevia.ec.ycx.ui.activity.QuestionPagerActivity;
import com.valrevia.ec.ycx.ui.activity.WebViewActivity;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import butterknife.BindView;
import rx.functions.Action1;

public class ContactServiceFragment extends BaseFragment {

    @BindView(R.id.mMainRecycler)
    RecyclerView mMainRecycler;

    private ServiceAdapter mMainAdapter;
    /**
     * Last help list received from the server. It stays null until the first successful
     * getHelpData response, and it is indexed by position when a help article is tapped.
     */
    private ArrayList<HelpObj> mHelpInfos;
    /**
     * Call confirmation dialog, built on first use in showDialogAskToCallService and reused after
     * that.
     */
    private MyDialog1 myDialog2;

    @Override
    protected int getContentView() {
        return R.layout.fragment_contact_service;
    }

    @Override
    protected void initView(View view) {
        initRecyclerView();
    }

    private void initRecyclerView() {
        mMainRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mMainRecycler.setItemAnimator(new DefaultItemAnimator());
        mMainAdapter = new ServiceAdapter();
        // Every tap in the top row arrives here. The section argument is ignored, and only the
        // action number decides what happens.
        mMainAdapter.setListener(new OnItemClickListener() {
            @Override
            public void onClick(int section, int action) {
                clickHandle(action);
            }
        });
        mMainRecycler.setAdapter(mMainAdapter);

    }

    /**
     * action 0 拨打电话 1 取证办理 2 APP使用 3 充值问题 4 换卡服务
     *
     * @param action 获取点击Item的动作
     */
    public void clickHandle(int action) {
        // Actions 1 to 3 open the same question pager with different type codes (4, 6 and 7) and
        // titles. Action 4 first requires a login. Numbers outside 0 to 4 match no case and do
        // nothing.
        switch (action) {
            case 0:
                showDialogAskToCallService();
                break;
            case 1:
                goQuestionPager(4, "办理问题");
                break;
            case 2:
                goQuestionPager(6, "使用问题");
                break;
            case 3:
                goQuestionPager(7, "充值问题");
                break;
            case 4:
                // When isNeedLogin returns true it has already started the login screen, so the
                // card-change screen is not opened for a user who is not logged in.
                if (isNeedLogin()) return;
                startActivity(new Intent(getActivity(), ChangeCardServiceActivity.class));
                break;
        }
    }

    /**
     * Starts the login screen and returns true when MyApplication.isLogin is false. Otherwise it
     * returns false and does nothing else.
     */
    private boolean isNeedLogin() {
        if (!MyApplication.isLogin) {
            startActivity(new Intent(getActivity(), LoginMainActivity.class));
            return true;
        }
        return false;
    }

    /**
     * The pager receives the title and the numeric type as the "title" and "type" extras. For
     * example, action 2 sends type 6 with the usage-questions title.
     */
    private void goQuestionPager(int type, String title) {
        Intent helpIntent = new Intent(getActivity(), QuestionPagerActivity.class);
        helpIntent.putExtra("title", title);
        helpIntent.putExtra("type", type);
        startActivity(helpIntent);
    }

    /**
     * 是否拨打400电话
     */
    public void showDialogAskToCallService() {
        // The dialog and its two listeners are created only once. Later calls just show the same
        // instance again.
        if (myDialog2 == null) {
            myDialog2 = new MyDialog1(getActivity());
            // The back key and touches outside cannot close the dialog, so the user has to press
            // one of its two buttons.
            myDialog2.setCancelable(false);
            myDialog2.setCanceledOnTouchOutside(false);
            myDialog2.setText("是否拨打400-555-0100 ？");
            myDialog2.setPositiveOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog2.dismiss();
                    //校验权限并请求
                    RxPermissions.getInstance(getActivity())
                            .request(Manifest.permission.CALL_PHONE)
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean granted) {
                                    // The call is placed only when CALL_PHONE is granted. A denial
                                    // is silently ignored.
                                    if (granted) {
                                        callService();
                                    }
                                }
                            });
                }
            });
            myDialog2.setNegativeOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myDialog2.dismiss();
                }
            });
        }
        myDialog2.show();
    }

    /**
     * ACTION_CALL dials at once instead of opening the dialer, which is why CALL_PHONE is
     * requested first.
     */
    private void callService() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:400-555-0100"));
        startActivity(intent);
    }

    /**
     * 查询帮助列表信息
     */
    public void getHelpData(final ServiceHelpAdapter adapter) {
        GetHelpInfoRequest request = new GetHelpInfoRequest();
        // Every request made here uses type id 9.
        request.setType_id(9);
        HttpCenter.getHelpInfo(request, new HttpCenter.ActionListener<GetHelpInfoResponse>() {
            @Override
            public void onSuccess(GetHelpInfoResponse response) {
                // A null data list leaves both the adapter and mHelpInfos unchanged. Failures are
                // ignored in the same way, because onFailed is empty.
                if (null != response.getData()) {
                    mHelpInfos = response.getData();
                    adapter.updateData(mHelpInfos);
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Nothing is loaded up front. Help data is requested only when the bottom row is bound.
     */
    @Override
    protected void loadDatas() {

    }

    /**
     * Fixed two-row adapter in which the position doubles as the view type, so row 0 is the button
     * panel and row 1 is the help list.
     */
    private class ServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public void setListener(OnItemClickListener listener) {
            this.listener = listener;
        }

        private OnItemClickListener listener;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new ServiceTopViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_service_top, parent, false));
            } else if (viewType == 1) {
                return new ServiceBottomViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_service_bottom, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Each bind of row 1 sends a new help request into that holder's nested adapter, so
            // rebinding the row fetches the list again.
            if (position == 1) {
                ServiceBottomViewHolder holder = (ServiceBottomViewHolder) viewHolder;
                getHelpData(holder.mAdapter);
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Top-panel holder that acts as the click listener for all five buttons. It forwards each
         * tap with section 0 and an action from 0 to 4, matching the cases in clickHandle.
         */
        class ServiceTopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private View mCallService;
            private View mAskHandler;
            private View mAskUse;
            private View mAskRecharge;
            private View mAskExchange;

            public ServiceTopViewHolder(View itemView) {
                super(itemView);
                mCallService = itemView.findViewById(R.id.btn_contactService);
                mCallService.setOnClickListener(this);
                mAskHandler = itemView.findViewById(R.id.ask_handle);
                mAskHandler.setOnClickListener(this);
                mAskUse = itemView.findViewById(R.id.ask_use);
                mAskUse.setOnClickListener(this);
                mAskRecharge = itemView.findViewById(R.id.ask_recharge);
                mAskRecharge.setOnClickListener(this);
                mAskExchange = itemView.findViewById(R.id.ask_exchange);
                mAskExchange.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The clicked view's id decides the action number. Ids not listed here are
                // ignored.
                switch (view.getId()) {
                    case R.id.btn_contactService:
                        ServiceAdapter.this.listener.onClick(0, 0);
                        break;
                    case R.id.ask_handle:
                        ServiceAdapter.this.listener.onClick(0, 1);
                        break;
                    case R.id.ask_use:
                        ServiceAdapter.this.listener.onClick(0, 2);
                        break;
                    case R.id.ask_recharge:
                        ServiceAdapter.this.listener.onClick(0, 3);
                        break;
                    case R.id.ask_exchange:
                        ServiceAdapter.this.listener.onClick(0, 4);
                        break;
                }
            }
        }


        /**
         * Bottom-row holder that owns the nested help list and its adapter.
         */
        class ServiceBottomViewHolder extends RecyclerView.ViewHolder {

            private RecyclerView mHelpRecycler;
            private ServiceHelpAdapter mAdapter;

            public ServiceBottomViewHolder(View itemView) {
                super(itemView);
                mHelpRecycler = (RecyclerView) itemView.findViewById(R.id.mHelpDataList);
                mHelpRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                mHelpRecycler.setItemAnimator(new DefaultItemAnimator());
                mHelpRecycler.setFocusable(false);
                mHelpRecycler.requestFocus();
                // The adapter starts empty. getHelpData fills it after a successful response.
                mAdapter = new ServiceHelpAdapter(getActivity(), new ArrayList<HelpObj>());
                mHelpRecycler.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new ServiceHelpAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The tapped position indexes mHelpInfos, which holds the same list last
                        // handed to this adapter. The article's href and title are passed to the
                        // web view as the "url" and "title" extras.
                        String href = mHelpInfos.get(position).getHref();
                        Intent intent = new Intent(getActivity(), WebViewActivity.class);
                        intent.putExtra("url", href);
                        intent.putExtra("title", mHelpInfos.get(position).getTitle());
                        startActivity(intent);
                    }
                });
            }
        }


    }

    /**
     * Callback from the adapter to the fragment. Every button in the top panel passes 0 as the
     * section.
     */
    public interface OnItemClickListener {

        /**
         * 添加一个用于接收点击事件的监听器
         *
         * @param section 板块
         * @param action  点击事件中某一个事件
         */
        void onClick(int section, int action);
    }

}
