// Stand-in for the WeChat open SDK (billing and sign-in): WeChat is "not installed", so nothing is
// paid and nobody signs in. Requests are only recorded; a test may call setWXAppInstalled itself.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {

    /** The extra carrying the answer's errCode in the intent WeChat starts the app's entry activity with. */
    public static final String RESP_ERRCODE = "_wxapi_baseresp_errcode";

    private static boolean sInstalled;
    private static final List<BaseReq> sSent = new ArrayList<>();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return sInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!sInstalled) return false;
                synchronized (sSent) {
                    sSent.add(req);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(RESP_ERRCODE)) return false;
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(RESP_ERRCODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** For tests only. */
    public static void setWXAppInstalled(boolean installed) {
        sInstalled = installed;
    }

    /** Requests sent while "installed"; no answer ever comes back from the stand-in. */
    public static List<BaseReq> getSentRequests() {
        synchronized (sSent) {
            return new ArrayList<>(sSent);
        }
    }
}
