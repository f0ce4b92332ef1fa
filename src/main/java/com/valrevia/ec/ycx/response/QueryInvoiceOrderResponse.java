/*
 * Invoice order query response whose payload is an ArrayList of InvoiceOrderObj, stored and
 * returned by reference without copying or null checks.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.InvoiceOrderObj;

import java.util.ArrayList;

public class QueryInvoiceOrderResponse extends BasicResponse {
    private ArrayList<InvoiceOrderObj> data;

    public void setData(ArrayList<InvoiceOrderObj> data) {
        this.data = data;
    }

    public ArrayList<InvoiceOrderObj> getData() {
        return data;
    }
}
