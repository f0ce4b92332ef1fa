/*
 * Holds one issued invoice record as strings: the invoice id, ticket number and invoice code, an
 * email, a title, a card number, money, the open time, ewm, a PDF address and a status. Each field
 * has one plain setter and getter. Several fields are declared below their accessors, which Java
 * allows and which does not change behaviour.
 */
package com.valrevia.ec.ycx.bean;

/**
 * 说明: 用于创建发票记录的属性
 */
public class InvoiceRecordObj {

    private String invoice_id;             //发票id---------------票据代码
    private String inv_id;                 //票据号
    private String fp_dm;                 //发票代码

    private String email;
    private String title;                  //标题
    private String card_no;

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInv_id(String inv_id) {
        this.inv_id = inv_id;
    }

    public String getInv_id() {
        return inv_id;
    }

    public void setFp_dm(String fp_dm) {
        this.fp_dm = fp_dm;
    }

    public String getFp_dm() {
        return fp_dm;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public String getCard_no() {
        return card_no;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setOpen_invoice_time(String open_invoice_time) {
        this.open_invoice_time = open_invoice_time;
    }

    public String getOpen_invoice_time() {
        return open_invoice_time;
    }

    /**
     * money and open_invoice_time are declared after the accessors above that use them; field
     * order does not affect how they are read or written.
     */
    private String money;
    private String open_invoice_time;

    public String getEwm() {
        return ewm;
    }

    public void setEwm(String ewm) {
        this.ewm = ewm;
    }

    private String ewm;

    public void setPdf_url(String pdf_url) {
        this.pdf_url = pdf_url;
    }

    public String getPdf_url() {
        return pdf_url;
    }

    private String pdf_url;//pdf地址

    /**
     * Here the status is a String, so it is set and compared as text rather than as a numeric
     * code.
     */
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
