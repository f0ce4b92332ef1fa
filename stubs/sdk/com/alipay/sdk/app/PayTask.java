// Stand-in for Alipay's PayTask (billing): pay() answers "user cancelled" (resultStatus 6001), i.e. unpaid.
// Only a test's own call to setNextResult may make it answer otherwise (one answer per call).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";
    private static String sNextResult;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        synchronized (PayTask.class) {
            String result = sNextResult != null ? sNextResult : UNPAID;
            sNextResult = null;
            return result;
        }
    }

    /** For tests only: the raw result string the next pay() returns. */
    public static synchronized void setNextResult(String rawResult) {
        sNextResult = rawResult;
    }
}
