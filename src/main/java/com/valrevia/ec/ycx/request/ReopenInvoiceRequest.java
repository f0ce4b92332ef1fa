/*
 * Holds the values for reopening an invoice: two identifiers, invoice_id and inv_id, plus title,
 * ghf_nsrshb, title mobile and email strings. The two identifiers are independent fields, so
 * setting one does not fill the other, and each stays null until its own setter runs.
 */
package com.valrevia.ec.ycx.request;

public class ReopenInvoiceRequest extends BasicRequest {
    private String invoice_id;

    public String getInvoice_id() {
        return invoice_id;
    }

    public void setInvoice_id(String invoice_id) {
        this.invoice_id = invoice_id;
    }

    private String inv_id;

    public void setInv_id(String inv_id) {
        this.inv_id = inv_id;
    }

    public String getInv_id() {
        return inv_id;
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    private String ghf_nsrshb;

    public void setGhf_nsrshb(String ghf_nsrshb) {
        this.ghf_nsrshb = ghf_nsrshb;
    }

    public String getGhf_nsrshb() {
        return ghf_nsrshb;
    }

    private String title_mobile;

    public void setTitle_mobile(String title_mobile) {
        this.title_mobile = title_mobile;
    }

    public String getTitle_mobile() {
        return title_mobile;
    }

    /**
     * email, like the other fields, is stored unchecked.
     */
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
