/*
 * Holds only a card number, null until setCard_no is called.
 */
package com.valrevia.ec.ycx.request;

public class UnTakeOutInvoiceQueryRequest extends BasicRequest {
    private String card_no;

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }
}
