/*
 * Carries one round that RechargeTask builds: the same mobile, order and balance every time, a
 * rising msg_type, the last replies and the server's transeq.
 */
package com.valrevia.ec.ycx.request;

import java.util.ArrayList;

/**
 * Same rounds as OpenSztRequest, for loading a paid order. balance is the card balance in fen.
 */
public class RechargeRequest extends BasicRequest {
    private String mobile;
    private String order_num;
    private int balance;
    private String msg_type;
    /**
     * Stores the given list itself, not a copy, so RechargeTask's reused list is what gets sent,
     * and it is cleared again before the next batch.
     */
    private ArrayList<String> rapdu_list;
    private String transeq;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public void setRapdu_list(ArrayList<String> rapdu_list) {
        this.rapdu_list = rapdu_list;
    }

    public void setTranseq(String transeq) {
        this.transeq = transeq;
    }
}
