package com.valrevia.ec.ycx.bean;

/**
 * Card bound to the mobile. type 1 is an SMS card, 0 and 2 are Bluetooth cards.
 */
public class NewSztCardInfo {
    private String card_num;
    private int type;
    private String open_card_time;
    private String balance;

    public String getCard_num() {
        return card_num;
    }

    public int getType() {
        return type;
    }

    public String getOpen_card_time() {
        return open_card_time;
    }

    public String getBalance() {
        return balance;
    }
}
