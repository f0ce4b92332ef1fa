/*
 * Mutable holder for the values an invoice-opening call sends, plus a list of OpenInvoiceObj rows.
 * The values are address, bank name and account, company phone, creator, email, ghf_nsrshb, origin
 * and physical type, title, title mobile and amount. Every scalar field is a String, and each
 * setter stores its value without validation, so formatting and required-field checks are left to
 * the caller.
 */
package com.valrevia.ec.ycx.request;

import com.valrevia.ec.ycx.bean.OpenInvoiceObj;

import java.util.ArrayList;

public class OpenInvoiceRequest extends BasicRequest {

    private String address;

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    private String bank_account;

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getBank_account() {
        return bank_account;
    }

    private String bank_name;

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_name() {
        return bank_name;
    }

    private String com_phone_no;

    public void setCom_phone_no(String com_phone_no) {
        this.com_phone_no = com_phone_no;
    }

    public String getCom_phone_no() {
        return com_phone_no;
    }

    private String create_person;

    public void setCreate_person(String create_person) {
        this.create_person = create_person;
    }

    public String getCreate_person() {
        return create_person;
    }

    private String email;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    private String ghf_nsrshb;

    public void setGhf_nsrshb(String ghf_nsrshb) {
        this.ghf_nsrshb = ghf_nsrshb;
    }

    public String getGhf_nsrshb() {
        return ghf_nsrshb;
    }

    /**
     * origin_type and physical_type are free strings rather than enums, so any value passes
     * through unchanged.
     */
    private String origin_type;

    public void setOrigin_type(String origin_type) {
        this.origin_type = origin_type;
    }

    public String getOrigin_type() {
        return origin_type;
    }

    private String physical_type;

    public void setPhysical_type(String physical_type) {
        this.physical_type = physical_type;
    }

    public String getPhysical_type() {
        return physical_type;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private String title_mobile;

    public void setTitle_mobile(String title_mobile) {
        this.title_mobile = title_mobile;
    }

    public String getTitle_mobile() {
        return title_mobile;
    }

    /**
     * tran_money is text, so its format (for example 12.50 versus 1250) is decided by the caller;
     * nothing here converts or checks it.
     */
    private String tran_money;

    public void setTran_money(String tran_money) {
        this.tran_money = tran_money;
    }

    public String getTran_money() {
        return tran_money;
    }

    /**
     * setRows keeps the caller's list itself, so later changes to that list appear in this
     * request. getRows returns that same reference, or null if rows was never set.
     */
    private ArrayList<OpenInvoiceObj> rows;

    public void setRows(ArrayList<OpenInvoiceObj> rows) {
        this.rows = rows;
    }

    public ArrayList<OpenInvoiceObj> getRows() {
        return rows;
    }
}
