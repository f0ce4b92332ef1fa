/*
 * Shows and toggles an on/off state saved under the preference key "rccSwitchType". The value 0 is
 * shown as on and any other value as off. onStart reloads the saved value and redraws the view.
 * Tapping the toggle shows a loading dialog and asks MyApplication.rccSwitch for the opposite
 * value; the new value is saved only after the callback reports success. When
 * MyApplication.isConnect is false, the requested switch is dropped and a Bluetooth connection is
 * started instead, using the cached name and code or fetching them from
 * HttpCenter.getBluetoothInfo first.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.Manifest;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.util.PreferencesUtil;
import com.velrorix.util.ToastUtils;
import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.business.CardManager;
import com.valrevia.ec.ycx.response.GetBleInfoResponse;
import com.valrevia.ec.ycx.util.HttpCenter;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

public class RccSwitchActivity extends BaseActivity {

    /**
     * tv_status and btn_on_off are assigned by RccSwitchActivity_ViewBinding from the layout, not
     * in this class.
     */
    TextView tv_status;
    ImageView btn_on_off;
    /**
     * Current state, where 0 means on and anything else means off; it matches the saved
     * "rccSwitchType" after onStart or after a successful switch.
     */
    int type=0;

    public void onClick(View v){
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_on_off:
                // A current state of 0 (on) sends 1 to turn it off; any other state sends 0 to
                // turn it on. The loading text names the direction of the change.
                if(type==0){
                    showLoadingDialog(R.layout.view_tips_loading3,"关闭中...",true,true);
                    rccSwitch(1);
                }else{
                    showLoadingDialog(R.layout.view_tips_loading3,"开启中...",true,true);
                    rccSwitch(0);
                }
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_rccswitch;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reread on every onStart so the view reflects a value saved while this activity was
        // stopped; with nothing saved, the default 0 shows the on state.
        type= PreferencesUtil.get("rccSwitchType",0);
        selectTypeView();
    }

    /**
     * Only 0 counts as on; a saved 1, or any other number, shows the off icon in failed_color.
     */
    private void selectTypeView() {
        if(type==0){
            btn_on_off.setImageResource(R.mipmap.icon_on);
            tv_status.setTextColor(ContextCompat.getColor(this, R.color.appColor));
            tv_status.setText("已开启");
        }else{
            btn_on_off.setImageResource(R.mipmap.icon_off);
            tv_status.setTextColor(ContextCompat.getColor(this, R.color.failed_color));
            tv_status.setText("已关闭");
        }
    }

    /**
     * selectType is the target state, not the current one; it becomes the field and the saved
     * value only on success.
     */
    private void rccSwitch(final int selectType){
        if(!MyApplication.isConnect){
            // The dialog is dismissed here because no switch callback will arrive on this branch
            // to dismiss it.
            dismissLoadingDialog();
            getBleParamsAndConnect();
        }else{
            MyApplication.rccSwitch(selectType, new CardManager.RccSwitchCallback() {
                @Override
                public void onSuccess() {
                    dismissLoadingDialog();
                    // Saving, updating the field and redrawing happen only on success, so a failed
                    // request leaves both the saved and the shown state unchanged.
                    PreferencesUtil.put("rccSwitchType",selectType);
                    type=selectType;
                    selectTypeView();
                }

                @Override
                public void onFailed(int code, String message) {
                    dismissLoadingDialog();
                    // On failure only the server message is shown; type and the view keep their
                    // earlier state.
                    ToastUtils.shortToast(message);
                }
            });
        }
    }

    /**
     * Starts a Bluetooth connection. With a cached name and code it goes straight to the location
     * permission step; otherwise it fetches both from the server, caches and saves them, then runs
     * the same permission step.
     */
    private void getBleParamsAndConnect() {
        // Both values must be non-empty, so a cached name with an empty code still triggers the
        // server request.
        if (!TextUtils.isEmpty(MyApplication.bleName) && !TextUtils.isEmpty(MyApplication.bleCode)) {
            //连接蓝牙
            RxPermissions.getInstance(this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                // Location permission is requested before connecting; a denial shows a dialog and
                // skips MyApplication.connect.
                @Override
                public void call(Boolean isGranted) {
                    if (isGranted) {
                        MyApplication.connect();
                    }else{
                        showMessageDialog("蓝牙权限未开启，请手动设置","知道了");
                    }
                }
            });
        } else {
            // The request uses the logged-in user's mobile and token from MyApplication.mUserInfo.
            HttpCenter.getBluetoothInfo(MyApplication.mUserInfo.getMobile(), "888888", MyApplication.mUserInfo.getToken(), new HttpCenter.ActionListener<GetBleInfoResponse>() {
                @Override
                public void onSuccess(GetBleInfoResponse response) {
                    //根据接口返回的蓝牙信息，连接蓝牙
                    MyApplication.bleName = response.getData().getBluetooth_name();
                    MyApplication.bleCode = response.getData().getBluetooth_match_code();
                    // The seid is saved even when the returned Bluetooth name is empty.
                    MyApplication.saveSeid(response.getData().getSeid());
                    //连接蓝牙
                    if (!TextUtils.isEmpty(MyApplication.bleName)) {
                        // Parameters are saved and a connection is tried only when a name came
                        // back; the code is saved as returned, even if empty.
                        MyApplication.saveBleParams(MyApplication.bleName, MyApplication.bleCode);
                        RxPermissions.getInstance(RccSwitchActivity.this).request(Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean isGranted) {
                                if (isGranted) {
                                    MyApplication.connect();
                                }else{
                                    showMessageDialog("蓝牙权限未开启，请手动设置","知道了");
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailed(int code, String message) {
                    // Failure codes other than 301100 are ignored, so the user sees no message for
                    // them.
                    if (code == 301100) {
                        //token超时
                        checkTheTokenOutOfDate();
                    }
                }
            });
        }
    }
}
