package com.valrevia.ec.ycx.bean;

/**
 * One card record. amount is in yuan; the server may send it as text or a number.
 */
public class ConsumeObj {
    private float amount;
    private String time;
    private String type;
    private String type_desc;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_desc() {
        return type_desc;
    }

    public void setType_desc(String type_desc) {
        this.type_desc = type_desc;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = Float.valueOf(amount);
    }
}
