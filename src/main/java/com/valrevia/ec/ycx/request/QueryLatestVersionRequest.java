/*
 * Carries one integer os value, which is 0 until setOs is called.
 */
package com.valrevia.ec.ycx.request;

public class QueryLatestVersionRequest extends BasicRequest {
    private int os;

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }
}
