/*
 * Holds a card's number, balance and open-card time as strings, plus an integer type, with one
 * setter and one getter per field and no validation.
 */
package com.valrevia.ec.ycx.bean;

/**
 * 卡的基本类型信息，及余额
 */

public class CardInfo {
    private String card_num;
    private String balance;
    private String open_card_time;
    /**
     * Stays 0 until setType is called, since int fields default to zero; a caller cannot tell an
     * unset type from a real type 0.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setOpen_card_time(String open_card_time) {
        this.open_card_time = open_card_time;
    }

    public String getOpen_card_time() {
        return open_card_time;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }
}
