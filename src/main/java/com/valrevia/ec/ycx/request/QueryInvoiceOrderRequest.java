/*
 * Holds a card number plus begin and end times as strings. The class does not enforce any ordering
 * between begin_time and end_time, so callers must supply a valid range themselves.
 */
package com.valrevia.ec.ycx.request;

public class QueryInvoiceOrderRequest extends BasicRequest {

    private String begin_time;

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getBegin_time() {
        return begin_time;
    }

    private String card_no;

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCard_no() {
        return card_no;
    }

    private String end_time;

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_time() {
        return end_time;
    }

}
