/*
 * Lets a ValreviaSim serve as a BleSender: each sendData call forwards its bytes to wirteSync and
 * returns that reply.
 */
package com.valrevia.ec.ycx.util;

import com.valrevia.sim.sdk.ValreviaSim;

import valrevia.com.nzcardmanager.inter.BleSender;

public class MyBleSender implements BleSender {
    private ValreviaSim sim;

    public MyBleSender(ValreviaSim sim) {
        this.sim = sim;
    }

    @Override
    public byte[] sendData(byte[] data) {
        return sim.wirteSync(data);
    }
}
