/*
 * Invoice record query response whose payload is an ArrayList of InvoiceRecordObj, stored and
 * returned by reference without copying or null checks.
 */
package com.valrevia.ec.ycx.response;

import com.valrevia.ec.ycx.bean.InvoiceRecordObj;

import java.util.ArrayList;

public class QueryInvoiceRecordResponse extends BasicResponse {
    private ArrayList<InvoiceRecordObj> data;

    public void setData(ArrayList<InvoiceRecordObj> data) {
        this.data = data;
    }

    public ArrayList<InvoiceRecordObj> getData() {
        return data;
    }
}
