/*
 * Holds one invoice request. The card number and card transaction number name what is invoiced,
 * title is the invoice title, and an email and mobile give the contact. Every field is a
 * write-only string, null until set.
 */
package com.valrevia.ec.ycx.request;

/**
 * create_person carries the taxpayer identification number.
 */
public class TakeOutInvoiceRequest extends BasicRequest {
    private String card_no;
    private String title;
    private String card_transaction_num;
    private String link_email;
    private String link_mobile;
    private String create_person;

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCard_transaction_num(String card_transaction_num) {
        this.card_transaction_num = card_transaction_num;
    }

    public void setLink_email(String link_email) {
        this.link_email = link_email;
    }

    public void setLink_mobile(String link_mobile) {
        this.link_mobile = link_mobile;
    }

    public void setCreate_person(String create_person) {
        this.create_person = create_person;
    }
}
