package com.valrevia.ec.ycx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valrevia.ec.ycx.app.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this screen with the pay result; it is handed on as broadcast WXPAY_RESULT_ACTION (int extra errcode).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.mWxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        MyApplication.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent("WXPAY_RESULT_ACTION");
        intent.putExtra("errcode", resp.errCode);
        sendBroadcast(intent);
    }
}
