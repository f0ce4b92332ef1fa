/*
 * Wraps a list of MessageObj entries under rows; the setter stores the given list and the getter
 * returns that same reference.
 */
package com.valrevia.ec.ycx.response.result;

import com.valrevia.ec.ycx.bean.MessageObj;

import java.util.ArrayList;

public class GetMessagesResult {

    private ArrayList<MessageObj> rows;
    public ArrayList<MessageObj> getRows() {
        return rows;
    }
    public void setRows(ArrayList<MessageObj> rows) {
        this.rows = rows;
    }
}
