/*
 * Splits Alipay's raw result on ";" and takes the text between "key={" and the last "}" of each
 * part into resultStatus, result or memo. An empty input leaves all three null.
 */
package com.valrevia.ec.ycx.util;

import android.text.TextUtils;

/**
 * Alipay's result string: resultStatus={9000};memo={...};result={...}.
 * 9000 paid, 8000 processing, 6001 cancelled, 6002 network error.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) return;
        for (String resultParam : rawResult.split(";")) {
            // resultStatus must be tested before result, because "resultStatus=..." also starts
            // with "result".
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            } else if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        int end = content.lastIndexOf("}");
        // Example: "memo={ok}" has a prefix length of 6 and end 8, which gives "ok". A part with
        // no closing brace gives null.
        if (!content.startsWith(prefix) || end < prefix.length()) return null;
        return content.substring(prefix.length(), end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
