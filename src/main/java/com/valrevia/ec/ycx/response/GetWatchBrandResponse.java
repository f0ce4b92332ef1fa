/*
 * Carries a plain list of brand names; data is null when the answer has none.
 */
package com.valrevia.ec.ycx.response;

import java.util.ArrayList;

public class GetWatchBrandResponse extends BasicResponse {
    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
    }
}
