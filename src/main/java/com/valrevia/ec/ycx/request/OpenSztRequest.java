package com.valrevia.ec.ycx.request;

import java.util.ArrayList;

/**
 * msg_type is zero-padded ("01"). rapdu_list holds the card replies to the previous batch; transeq stays
 * null on the first round.
 */
public class OpenSztRequest extends BasicRequest {
    private String mobile;
    private String msg_type;
    private ArrayList<String> rapdu_list;
    private String transeq;

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
