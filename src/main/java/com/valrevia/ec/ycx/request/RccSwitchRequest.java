/*
 * Holds an icidrand string and an integer type, which defaults to 0 when setType is never called.
 */
package com.valrevia.ec.ycx.request;

public class RccSwitchRequest extends BasicRequest {
    private String icidrand;

    public String getIcidrand() {
        return icidrand;
    }

    public void setIcidrand(String icidrand) {
        this.icidrand = icidrand;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
