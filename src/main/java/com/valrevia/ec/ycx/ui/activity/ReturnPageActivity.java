/*
 * Offers two actions. Card swap opens ReturnCardActivity in mode 0. Data sync fetches the
 * Bluetooth name, match code and SEID for the logged-in user, stores them through MyApplication,
 * and then opens UpdateCardActivity.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.valrevia.ec.ycx.R;
import com.valrevia.ec.ycx.app.MyApplication;
import com.valrevia.ec.ycx.request.SyncBleParamRequest;
import com.valrevia.ec.ycx.response.SyncBleParamResponse;
import com.valrevia.ec.ycx.util.HttpCenter;

public class ReturnPageActivity extends BaseActivity {


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back://返回
                finish();
                break;
            case R.id.btn_swap://换卡
                Intent i = new Intent(this, ReturnCardActivity.class);
                // Mode 0 selects the swap wording, and ReturnCardActivity also falls back to 0
                // when the extra is absent.
                i.putExtra("type", 0);
                startActivity(i);
                break;
            case R.id.btn_update://同步数据
                syncBluetoothParam();
                break;
        }
    }

    private void syncBluetoothParam() {
        showLoadingDialog("数据更新中...");
        SyncBleParamRequest syncBleParamRequest = new SyncBleParamRequest();
        syncBleParamRequest.setAuth_key("YOUR_AUTH_KEY");
        // The mobile is added only when it is non-empty, while the token is always taken from the
        // user info.
        if (!TextUtils.isEmpty(MyApplication.mUserInfo.getMobile())) {
            syncBleParamRequest.setMobile(MyApplication.mUserInfo.getMobile());
        }
        HttpCenter.syncBluetoothParam(syncBleParamRequest, MyApplication.mUserInfo.getToken(), new HttpCenter.ActionListener<SyncBleParamResponse>() {
            @Override
            public void onSuccess(SyncBleParamResponse response) {
                dismissLoadingDialog();
                // Missing data skips the save, but UpdateCardActivity still opens with whatever
                // parameters were stored earlier.
                if (response.getData() != null) {
                    MyApplication.saveBleParams(response.getData().getBluetooth_name(), response.getData().getBluetooth_match_code());
                    MyApplication.saveSeid(response.getData().getSeid());
                }
                startActivity(new Intent(ReturnPageActivity.this, UpdateCardActivity.class));
            }

            @Override
            public void onFailed(int errorCode, String msg) {
                dismissLoadingDialog();
                // As in ReturnCardActivity, 301100 goes to the token-expiry check and other errors
                // are shown as a toast.
                if (errorCode == 301100) {
                    checkTheTokenOutOfDate();
                } else {
                    toast(msg);
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_return_pager;
    }
}
