/*
 * Plain holder filled through setters. It carries the status fields and the Alipay string as set,
 * plus the WeChat order fields that JPay.toWxPay reads through getters.
 */
package wap.paysdk.bean;

/**
 * Pay order parsed from the pay page (JSON or XML). The WeChat fields feed a PayReq; aliMessage is the
 * Alipay order string.
 */
public class OrderInfo {
    /**
     * result, resultdesc, resultCode, payChannel, aliMessage and resultMessage have setters only
     * and no getter here.
     */
    private String result;
    private String resultdesc;
    private String resultCode;
    private String payChannel;
    private String aliMessage;
    private String resultMessage;
    /**
     * Used twice in toWxPay: to create and register the WeChat API, and as PayReq.appId; if it is
     * null or wrong, the send fails.
     */
    private String appid;
    /**
     * Copied one to one into PayReq: partnerid to partnerId, prepayId to prepayId, packageValue to
     * packageValue, noncestr to nonceStr, timestamp to timeStamp.
     */
    private String partnerid;
    private String prepayId;
    private String packageValue;
    private String noncestr;
    private String timestamp;
    /**
     * Passed unchanged into PayReq.sign; nothing here computes or checks it, so it must match the
     * other fields exactly as the server signed them.
     */
    private String sign;

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultdesc(String resultdesc) {
        this.resultdesc = resultdesc;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public void setAliMessage(String aliMessage) {
        this.aliMessage = aliMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
