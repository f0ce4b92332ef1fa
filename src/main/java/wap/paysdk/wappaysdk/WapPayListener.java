/*
 * Callback receiving the result codes a payment page reports back.
 */
package wap.paysdk.wappaysdk;

public interface WapPayListener {

    void onWapPayResult(String code);
}
