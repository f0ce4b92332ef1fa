/*
 * Holds the three fields decoded from a packet header byte: the 2-bit type, the end flag and the
 * 5-bit packet number. DecodeComm reuses one instance and overwrites it for each packet.
 */
package com.valrevia.sim.sdk.pack;

public class BeanComm {
    private int mType;
    private boolean mFlag; //是否为尾包
    private int mNum; //包序号

    public void setType(int type) {
        this.mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setFlag(boolean flag) {
        this.mFlag = flag;
    }

    public boolean getFlag() {
        return mFlag;
    }

    public void setNum(int num) {
        this.mNum = num;
    }

    public int getNum() {
        return mNum;
    }
}
