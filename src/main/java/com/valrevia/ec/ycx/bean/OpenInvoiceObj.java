/*
 * Holds five string parameters for opening an invoice: a card number, a trade day, a trade time, a
 * POS id and unit ids. Each has one setter and one getter, with no formatting or checks applied.
 */
package com.valrevia.ec.ycx.bean;

/**
 * 说明: 用于开票时上传的参数
 */
public class OpenInvoiceObj {
    private String szt_card_no;
    private String trade_day;
    private String trade_time;
    private String pos_id;
    /**
     * unit_ids is a single String even though the name is plural, so any list must be joined into
     * it by the caller.
     */
    private String unit_ids;

    public void setSzt_card_no(String szt_card_no) {
        this.szt_card_no = szt_card_no;
    }

    public String getSzt_card_no() {
        return szt_card_no;
    }

    public void setTrade_day(String trade_day) {
        this.trade_day = trade_day;
    }

    public String getTrade_day() {
        return trade_day;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setPos_id(String pos_id) {
        this.pos_id = pos_id;
    }

    public String getPos_id() {
        return pos_id;
    }

    public void setUnit_ids(String unit_ids) {
        this.unit_ids = unit_ids;
    }

    public String getUnit_ids() {
        return unit_ids;
    }
}
