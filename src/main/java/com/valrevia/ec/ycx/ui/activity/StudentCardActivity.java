/*
 * Lists watch models for the brand passed in the intent and, when one is tapped, sets up that
 * watch over Bluetooth and binds it to the signed-in user's card on the server. loadDatas fetches
 * the models into mDatas, which AppletAdapter renders. A tap stores the chosen model string and
 * its Apdu in fields that the later callbacks read. checkConnect then runs telephoneWatchModel at
 * once if MyApplication reports a connection, or goes through getBleParamsAndConnect, which may
 * fetch Bluetooth parameters, asks for location permission, connects and checks the result after 8
 * seconds. The outcome is shown in ActiveStudentStateActivity, and the loading dialog opened on
 * tap is closed by whichever step ends the attempt.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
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

import com.velrorix.util.PreferencesUtil;
import com.velrorix.util.ToastUtils;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.bean.WatchPhoneObj;
import com.valrevia.ec.ycx.business.CardManager;
import com.valrevia.ec.ycx.request.MachineCardBindRequest;
import com.valrevia.ec.ycx.request.QueryPhoneWatchModelRequest;
import com.valrevia.ec.ycx.response.BasicResponse;
import com.valrevia.ec.ycx.response.GetBleInfoResponse;
import com.valrevia.ec.ycx.response.GetWatchPhoneModelResponse;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;

import butterknife.BindView;
import butterknife.OnClick;
import rx.functions.Action1;

public class StudentCardActivity extends BaseActivity {

    @BindView(R.id.recycler_applet)
    RecyclerView mRecycler;
    private AppletAdapter mAdapter;
    /**
     * Replaced as a whole by loadDatas rather than refilled; the adapter reads this field on every
     * call, so it picks up the new list.
     */
    private ArrayList<WatchPhoneObj> mDatas;
    /**
     * brand comes from the intent extra "brand" and limits the model query; model is set on each
     * tap, sent with the bind request and saved once the bind succeeds.
     */
    private String brand, model;
    /**
     * The tapped model's Apdu, handed to MyApplication.telephoneWatchModel; callbacks read it
     * later, so a second tap before they finish overwrites it.
     */
    WatchPhoneObj.Apdu apdu;

    @Override
    protected void onStart() {
        super.onStart();
    }


    @OnClick({R.id.img_back,})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void init() {
        super.init();
        // A missing "brand" extra leaves brand null, and that null is what setBrand receives in
        // loadDatas.
        brand = getIntent().getStringExtra("brand");
        mDatas = new ArrayList<>();

        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecycler.setItemAnimator(new DefaultItemAnimator());
        mAdapter = new AppletAdapter();
        mAdapter.setListener(new OnClickListener() {
            @Override
            public void onClick(final int position) {
                // 一键配置，需打开蓝牙，账号已配置的连接到设备后塞卡
                showLoadingDialog(R.layout.view_tips_loading3,
                        "手表型号匹配中...", true, true);

                // Brand "X" with model "Y" gives "X-Y", which differs from the "X -- Y" text shown
                // in the row.
                model = mDatas.get(position).getBrand() + "-" + mDatas.get(position).getModel();

                apdu = mDatas.get(position).getData();
                checkConnect();
            }
        });
        mRecycler.setAdapter(mAdapter);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        QueryPhoneWatchModelRequest request = new QueryPhoneWatchModelRequest();
        request.setAuth_key("YOUR_AUTH_KEY");
        request.setBrand(brand);
        HttpCenter.queryTelephoneWatchModelList(request, new HttpCenter.ActionListener<GetWatchPhoneModelResponse>() {
            @Override
            public void onSuccess(GetWatchPhoneModelResponse response) {
                // A null reply, null data or an empty list all end in an empty list; a failed
                // request only toasts and keeps the previous rows.
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    mDatas = response.getData();
                } else {
                    mDatas = new ArrayList<>();
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                toast(errMsg);
            }
        });
    }

    /**
     * 蓝牙连接
     */
    private void checkConnect() {
        // MyApplication.isConnect is the shared link flag; when it is already set, no parameters
        // are fetched and no permission is asked for.
        if (!MyApplication.isConnect) {
            getBleParamsAndConnect();
        } else {
            telephoneWatchModel();
        }
    }


    /**
     * Removes itself from MyApplication.bleConnectActions and then runs telephoneWatchModel; the
     * 8-second checks below also take it out of that list when no device is found.
     */
    private Runnable connectAction = new Runnable() {
        @Override
        public void run() {
            MyApplication.bleConnectActions.remove(connectAction);
            telephoneWatchModel();
        }
    };

    /**
     * Both outcomes close the loading dialog and lead to ActiveStudentStateActivity, with "state"
     * false on failure and, for a read IMEI, the bind outcome.
     */
    private void telephoneWatchModel() {
        MyApplication.telephoneWatchModel(apdu, new CardManager.TelephoneWatchModelCallback() {
            @Override
            public void onSuccess(final String imei) {
                dismissLoadingDialog();
                // The bind outcome decides: the IMEI and model are saved and the result screen
                // opens once the server has bound them.
                machineCardBind(imei);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                dismissLoadingDialog();
                Intent intent = new Intent(StudentCardActivity.this, ActiveStudentStateActivity.class);
                intent.putExtra("state", false);
                startActivity(intent);
            }
        });
    }

    /**
     * Does nothing for an empty IMEI. The card number comes from preferences keyed by the user's
     * mobile and is sent as "" when none is stored. The result screen shows the bind outcome.
     */
    private void machineCardBind(final String imei) {
        if (TextUtils.isEmpty(imei)) {

            return;
        }
        String saveCardNo = PreferencesUtil.get(MyApplication.mUserInfo.getMobile(), "");
        MachineCardBindRequest request = new MachineCardBindRequest();
        request.setAuth_key("YOUR_AUTH_KEY");
        request.setImei(imei);
        request.setMobile(MyApplication.mUserInfo.getMobile());
        request.setSzt_card_no(!TextUtils.isEmpty(saveCardNo) ? saveCardNo : "");
        request.setModel(model);
        HttpCenter.machineCardBind(request, new HttpCenter.ActionListener<BasicResponse>() {
            @Override
            public void onSuccess(BasicResponse response) {
                // The IMEI and model are stored only in this branch, so a failed bind leaves any
                // earlier saved values unchanged.
                MyApplication.saveCardIMEI(imei);
                MyApplication.saveCardModel(model);
                Intent intent = new Intent(StudentCardActivity.this, ActiveStudentStateActivity.class);
                intent.putExtra("state", true);
                startActivity(intent);
            }

            @Override
            public void onFailed(int errCode, String errMsg) {
                // The server's error text is not shown here; the result screen only receives
                // "state" false.
                Intent intent = new Intent(StudentCardActivity.this, ActiveStudentStateActivity.class);
                intent.putExtra("state", false);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取蓝牙信息，并连接蓝牙
     */
    private void getBleParamsAndConnect() {
        // The server lookup is skipped only when both the cached name and the match code are
        // non-empty; if either is empty, getBluetoothInfo is called with the user's mobile and
        // token.
        if (TextUtils.isEmpty(MyApplication.bleName) || TextUtils.isEmpty(MyApplication.bleCode)) {
            HttpCenter.getBluetoothInfo(MyApplication.mUserInfo.getMobile(), "888888", MyApplication.mUserInfo.getToken(),
                    new HttpCenter.ActionListener<GetBleInfoResponse>() {
                        @Override
                        public void onSuccess(GetBleInfoResponse response) {
                            // Both values overwrite the shared MyApplication fields even when
                            // empty, and the SEID is saved whether or not a name came back.
                            MyApplication.bleName = response.getData().getBluetooth_name();
                            MyApplication.bleCode = response.getData().getBluetooth_match_code();
                            MyApplication.saveSeid(response.getData().getSeid());
                            // Parameters are saved and a connection is attempted only when a
                            // Bluetooth name came back; otherwise the loading dialog closes.
                            if (!TextUtils.isEmpty(MyApplication.bleName)) {
                                MyApplication.saveBleParams(MyApplication.bleName, MyApplication.bleCode);
                                // Bluetooth scanning on Android needs location permission, so
                                // ACCESS_COARSE_LOCATION is requested before MyApplication.connect
                                // is called.
                                RxPermissions.getInstance(StudentCardActivity.this)
                                        .request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                                    @Override
                                    public void call(Boolean granted) {
                                        if (granted) {
                                            MyApplication.connect();
                                            // After 8000 ms the flag is checked once. If still
                                            // unconnected, the dialog closes, connectAction is
                                            // dropped and "device not found" is toasted; if
                                            // connected, setup continues in telephoneWatchModel.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Log.e("Load", "关闭loading");
                                                    if (!MyApplication.isConnect) {
                                                        dismissLoadingDialog();
                                                        MyApplication.bleConnectActions.remove(connectAction);
                                                        ToastUtils.shortToast("未找到设备");
                                                    } else {
                                                        telephoneWatchModel();
                                                    }
                                                }
                                            }, 8000);
                                        } else {
                                            dismissLoadingDialog();
                                            showMessageDialog("蓝牙权限未开启，请手动设置", "知道了");
                                        }
                                    }
                                });

                            } else {
                                dismissLoadingDialog();
                            }
                        }

                        @Override
                        public void onFailed(int errCode, String errMsg) {
                            dismissLoadingDialog();
                            ToastUtils.shortToast(errMsg);
                            // Only error 301100 leads to checkTheTokenOutOfDate; any other error
                            // just closes the loading dialog and shows its message.
                            if (errCode == 301100) {
                                checkTheTokenOutOfDate();
                            }
                        }
                    });
        } else {
            // With the parameters already cached, this branch goes straight to the permission
            // request and the same connect, then check after 8000 ms, sequence as the fetched
            // path.
            RxPermissions.getInstance(StudentCardActivity.this)
                    .request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    Log.e("getBleParamsAndConnect", "getBleParamsAndConnect");
                    if (granted) {
                        MyApplication.connect();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("Load", "关闭loading");
                                if (!MyApplication.isConnect) {
                                    dismissLoadingDialog();
                                    MyApplication.bleConnectActions.remove(connectAction);
                                    ToastUtils.shortToast("未找到设备");
                                } else {
                                    telephoneWatchModel();
                                }
                            }
                        }, 8000);
                    } else {
                        dismissLoadingDialog();
                        showMessageDialog("蓝牙权限未开启，请手动设置", "知道了");
                    }
                }
            });
        }

    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_student_card;
    }

    /**
     * Renders the rows of mDatas and reports taps through the listener set by setListener; with no
     * listener set, taps do nothing.
     */
    private class AppletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private OnClickListener listener;

        public void setListener(OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AppletViewHolder(LayoutInflater.from(StudentCardActivity.this)
                    .inflate(R.layout.item_applet, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AppletViewHolder appletHolder = (AppletViewHolder) holder;
            // The holder keeps the position from its latest bind, so a recycled holder reports the
            // row it is showing now when tapped.
            appletHolder.position = position;
            appletHolder.tvItemIMEI.setVisibility(View.VISIBLE);
            // Name reads "Brand -- Model" and the second line wraps the IMEI as "(IMEI：value)";
            // the IMEI line is forced visible on every bind.
            appletHolder.tvItemName.setText(mDatas.get(position).getBrand() + " -- " + mDatas.get(position).getModel());
            appletHolder.tvItemIMEI.setText("(IMEI：" + mDatas.get(position).getImei() + ")");
        }

        @Override
        public int getItemCount() {
            return mDatas == null ? 0 : mDatas.size();
        }

        class AppletViewHolder extends RecyclerView.ViewHolder {

            private int position;
            private TextView tvItemName;
            private TextView tvItemIMEI;

            public AppletViewHolder(View itemView) {
                super(itemView);

                tvItemName = (TextView) itemView.findViewById(R.id.item_name);
                tvItemIMEI = (TextView) itemView.findViewById(R.id.item_imei);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick(position);
                        }
                    }
                });
            }
        }

    }

    /**
     * Row-tap callback carrying the position last bound to the tapped holder.
     */
    public interface OnClickListener {
        void onClick(int position);
    }

}
