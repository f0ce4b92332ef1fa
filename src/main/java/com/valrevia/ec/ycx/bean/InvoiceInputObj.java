/*
 * Stores the invoice form's name, email, phone and tax number as plain text with no checks. It is
 * Serializable without a declared serialVersionUID, so the id is computed from the class shape,
 * and changing the fields can make copies saved earlier unreadable.
 */
package com.valrevia.ec.ycx.bean;

import java.io.Serializable;

/**
 * Last invoice form input, saved to a file.
 */
public class InvoiceInputObj implements Serializable {
    private String name;
    private String email;
    private String phone;
    private String taxes_number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTaxes_number() {
        return taxes_number;
    }

    public void setTaxes_number(String taxes_number) {
        this.taxes_number = taxes_number;
    }
}
