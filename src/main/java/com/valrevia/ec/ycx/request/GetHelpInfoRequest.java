/*
 * Carries a single integer type_id, which stays 0 unless setType_id is called.
 */
package com.valrevia.ec.ycx.request;

public class GetHelpInfoRequest extends BasicRequest {

    private int type_id;

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getType_id() {
        return type_id;
    }
}
