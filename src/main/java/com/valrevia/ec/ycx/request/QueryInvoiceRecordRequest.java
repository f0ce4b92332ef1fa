/*
 * Carries only a card number string, which is null until setCard_no is called.
 */
package com.valrevia.ec.ycx.request;

public class QueryInvoiceRecordRequest extends BasicRequest {

    private String card_no;

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCard_no() {
        return card_no;
    }
}
