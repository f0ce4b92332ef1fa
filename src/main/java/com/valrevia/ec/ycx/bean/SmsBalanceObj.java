/*
 * Holds a balance and the last transaction time, both as strings, each behind a plain setter and
 * getter with no parsing.
 */
package com.valrevia.ec.ycx.bean;

public class SmsBalanceObj {
    private String balance;
    private String last_trans_time;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setLast_trans_time(String last_trans_time) {
        this.last_trans_time = last_trans_time;
    }

    public String getLast_trans_time() {
        return last_trans_time;
    }
}
