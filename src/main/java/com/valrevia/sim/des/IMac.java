/*
 * Computes a MAC from data, key and IV; ECB and CBC name mode values.
 */
package com.valrevia.sim.des;

public interface IMac {
    static final int ECB = 0;
    static final int CBC = 1;
    public byte[] getMac(byte[] srcData, byte[] miKey, byte[] iv);
}
