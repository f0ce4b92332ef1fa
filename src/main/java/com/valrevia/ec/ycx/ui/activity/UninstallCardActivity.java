/*
 * Lists the card applets handed in by the launching screen and lets the user delete one after
 * confirming. init fills the list, and an async query per applet drops those the card reports as
 * not installed; onStart separately decides whether the header uninstall view for
 * MyApplication.aid is shown. A delete goes through readyDeleteApplet: Bluetooth must be enabled,
 * then connected, before deleteGmykt calls operateApplet. When a connection is still needed,
 * connectAction (which calls deleteGmykt) is added to MyApplication.bleConnectActions before
 * MyApplication.connect() and removed again in onStop. currentApplet is the shared state, set by
 * whichever click opened the confirmation dialog and read later by the deletion.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.AppletObj;
import com.valrevia.ec.ycx.business.CardManager;
import com.valrevia.ec.ycx.datasender.MyDataSender;
import com.valrevia.ec.ycx.response.GetBleInfoResponse;
import com.valrevia.ec.ycx.ui.dialog.MyDialog1;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.valrevia.ec.ycx.util.MyBleSender;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import valrevia.com.nzcardmanager.inter.OnCardAppOperationListener;
import valrevia.com.nzcardmanager.request.WhiteNameRequest;
import valrevia.com.nzcardmanager.response.WhiteNameResponse;
import valrevia.com.nzcardmanager.sdk.NZCardManager;

import rx.functions.Action1;

public class UninstallCardActivity extends BaseActivity {
    RecyclerView mRecycler;
    View mGmyktUninstall;
    private ArrayList<AppletObj> mDatas;
    private MyDialog1 dialog;
    /**
     * Built once from MyApplication.mValreviaSim when the activity is constructed; every deletion
     * passes this same sender to operateApplet.
     */
    private MyBleSender myBleSender = new MyBleSender(MyApplication.mValreviaSim);
    private NZCardManager mCardManager;
    /**
     * Set by both click paths just before the confirmation dialog, so a later deletion always acts
     * on the last applet the user picked.
     */
    private AppletObj currentApplet;
    private AppletAdapter mAdapter;
    /**
     * Ties the enable-Bluetooth request started in readyDeleteApplet to its result in
     * onActivityResult.
     */
    private final int OPEN_BLE_REQUEST_CODE = 99;
    private Handler mHandler = new Handler();

    @Override
    public int getContentViewId() {
        return R.layout.activity_uninstall_card;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // The header view has no list entry, so an applet is built from MyApplication.aid,
            // which checkWhiteName filled in from the server reply.
            case R.id.gmykt_uninstall://卸载国密一卡通
                currentApplet = new AppletObj();
                currentApplet.setName("国民一卡通");
                currentApplet.setAid(MyApplication.aid);
                showDialogAskToDeleteYkt();

                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the header view's visibility is re-checked each time the
        // screen becomes visible.
        checkWhiteName();
    }

    /**
     * Hides the header view when there is no logged-in mobile or cardType is 1. Otherwise it asks
     * the server and shows the view only when installed is non-zero. A reply with installed 0, or
     * a failure, leaves the visibility as it was.
     */
    private void checkWhiteName() {
        String account = "";
        if (MyApplication.isLogin && MyApplication.mUserInfo != null)
            account = MyApplication.mUserInfo.getMobile();
        if (TextUtils.isEmpty(account)) {
            mGmyktUninstall.setVisibility(View.GONE);
            return;
        }
        if (MyApplication.cardType == 1) {
            mGmyktUninstall.setVisibility(View.GONE);
            return;
        }
        WhiteNameRequest request = new WhiteNameRequest();
        request.setMobile(account);
        NZCardManager cardManager = new NZCardManager();
        cardManager.queryWhiteName(request, this, new NZCardManager.ActionListener<WhiteNameResponse>() {
            @Override
            public void onSuccess(WhiteNameResponse response) {
                MyApplication.aid = response.getData().getAid();
                if (response.getData().getInstalled()!= 0) {
                    //已安装，显示卸载应用
                    mGmyktUninstall.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int code, String errorMessage) {

            }

        });

    }

    @Override
    protected void init() {
        super.init();
        // The adapter reads mDatas directly, so removals made later show up after
        // notifyDataSetChanged.
        mDatas = (ArrayList<AppletObj>) getIntent().getSerializableExtra("list");
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AppletAdapter();
        mAdapter.setListener(new OnClickListener() {
            @Override
            public void onClick(int position) {
                // position is the index the view holder stored in onBindViewHolder.
                currentApplet = mDatas.get(position);
                showDialogAskToDeleteYkt();
            }
        });
        mRecycler.setAdapter(mAdapter);
        // Each query answers asynchronously, so entries may vanish from the list one by one after
        // the screen is shown.
        checkInstallStatus();


    }

    private void checkInstallStatus() {
        // Each applet gets its own query and its own MyDataSender.
        for (final AppletObj appletObj : mDatas) {
            checkAppletInstalled(appletObj);
        }
    }

    /**
     * Only a definite "not installed" answer removes the applet; a failed query leaves it listed.
     */
    private void checkAppletInstalled(final AppletObj appletObj) {
        MyDataSender dataSender = new MyDataSender(MyApplication.mValreviaSim);
        CardManager.checkAppletInstalled(dataSender, appletObj.getAid(), new CardManager.QueryStatusCallback() {
            @Override
            public void onSuccess(boolean installed) {
                Log.e("ycx", "安装: " + appletObj.getName() + " " + installed);
                if (!installed) {
                    // The callback may arrive off the main thread. mHandler was created with the
                    // activity, so the removal and the adapter refresh are posted to the UI thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mDatas.remove(appletObj);
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Takes this activity's deletion action back out of the shared list once the screen is
        // stopped.
        MyApplication.bleConnectActions.remove(connectAction);
    }

    /**
     * The dialog only confirms; its positive button goes on to readyDeleteApplet, and its negative
     * button just closes it.
     */
    public void showDialogAskToDeleteYkt() {
        dialog = new MyDialog1(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setText("是否删除" + currentApplet.getName());
        dialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                readyDeleteApplet();
            }
        });
        dialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_BLE_REQUEST_CODE) {
            // The user may refuse the request, so the adapter state is checked again. This path
            // goes straight to connecting without checking MyApplication.isConnect.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                getBleParamsAndConnect();
            }
        }
    }

    /**
     * Checks in order: Bluetooth enabled, then a connection, then the delete itself. Each missing
     * step returns and resumes later through onActivityResult or connectAction.
     */
    private void readyDeleteApplet() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, OPEN_BLE_REQUEST_CODE);
            return;
        }
        if (!MyApplication.isConnect) {
            //需要先连接蓝牙
            getBleParamsAndConnect();
        } else {
            deleteGmykt();
        }
    }


    /**
     * Deferred deletion, kept in MyApplication.bleConnectActions while a Bluetooth connection is
     * being set up.
     */
    private Runnable connectAction = new Runnable() {
        @Override
        public void run() {
            deleteGmykt();
        }
    };

    private void deleteGmykt() {
        // The loading dialog opens before the permission request, and each outcome (denied,
        // success, failure) dismisses it.
        mCardManager = new NZCardManager();
        showLoadingDialog(R.layout.view_tips_loading3, "正在删除中....", false, false);
        RxPermissions.getInstance(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    // The applet is identified by currentApplet's aid, and the card by the seid
                    // stored in MyApplication.
                    mCardManager.operateApplet(myBleSender, UninstallCardActivity.this, false, currentApplet.getAid(), MyApplication.seid, new OnCardAppOperationListener() {
                        @Override
                        public void onProgress(float v) {

                        }

                        @Override
                        public void onSuccess() {
                            dismissLoadingDialog();
                            toast("删除应用成功");
                            //更新列表
                            mDatas.remove(currentApplet);
                            // The list refresh is posted through mHandler so that it runs on the
                            // thread the activity was created on.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onFail(int errorCode, String reason) {
                            dismissLoadingDialog();
                        }
                    });
                } else {
                    dismissLoadingDialog();
                }
            }
        });

    }

    private void getBleParamsAndConnect() {
        // The action is added before either connect path, so it is registered before
        // MyApplication.connect() runs.
        MyApplication.bleConnectActions.add(connectAction);
        // When a name and match code are already cached, the server fetch is skipped and only the
        // location permission is needed.
        if (!TextUtils.isEmpty(MyApplication.bleName) && !TextUtils.isEmpty(MyApplication.bleCode)) {
            RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        MyApplication.connect();
                    } else {
                        showMessageDialog("蓝牙权限未开启，请手动设置", "知道了");
                    }
                }
            });
            return;
        }
        //获取蓝牙配置信息
        HttpCenter.getBluetoothInfo(MyApplication.mUserInfo.getMobile(), "888888",
                MyApplication.mUserInfo.getToken(), new HttpCenter.ActionListener<GetBleInfoResponse>() {
                    @Override
                    public void onSuccess(GetBleInfoResponse getBleInfoResponse) {
                        MyApplication.bleName = getBleInfoResponse.getData().getBluetooth_name();
                        MyApplication.bleCode = getBleInfoResponse.getData().getBluetooth_match_code();
                        MyApplication.saveSeid(getBleInfoResponse.getData().getSeid());
                        if (!TextUtils.isEmpty(MyApplication.bleName)) {
                            //保存蓝牙配置信息
                            MyApplication.saveBleParams(MyApplication.bleName, MyApplication.bleCode);
                            RxPermissions.getInstance(UninstallCardActivity.this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean) {
                                        MyApplication.connect();
                                    } else {
                                        showMessageDialog("蓝牙权限未开启，请手动设置", "知道了");
                                    }
                                }
                            });

                        }
                    }

                    @Override
                    public void onFailed(int code, String errMsg) {
                        // token expired
                        if (code == 301100) {
                            // Only this code is handled; other failures leave the screen
                            // unchanged.
                            checkTheTokenOutOfDate();
                        }
                    }

                });

    }

    public interface OnClickListener {
        void onClick(int position);
    }

    /**
     * Has no copy of its own: item count and names come straight from the activity's mDatas.
     */
    private class AppletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private OnClickListener listener;


        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppletViewHolder(LayoutInflater.from(UninstallCardActivity.this).inflate(R.layout.item_applet, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((AppletViewHolder) holder).position = position;
            ((AppletViewHolder) holder).tvItemName.setText("卸载" + mDatas.get(position).getName());
        }

        @Override
        public int getItemCount() {
            // Returns zero while mDatas is null.
            return mDatas == null ? 0 : mDatas.size();
        }

        class AppletViewHolder extends RecyclerView.ViewHolder {
            private TextView tvItemName;
            private int position;

            public AppletViewHolder(View itemView) {
                super(itemView);
                tvItemName = (TextView) itemView.findViewById(R.id.item_name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onClick(position);
                    }
                });
            }
        }
    }
}
