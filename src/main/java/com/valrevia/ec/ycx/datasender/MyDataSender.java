/*
 * Adapts a ValreviaSim to the DataSender interface by passing each byte array to the SIM's
 * synchronous write and returning its reply unchanged.
 */
package com.valrevia.ec.ycx.datasender;

import com.valrevia.ec.ycx.business.DataSender;
import com.valrevia.sim.sdk.ValreviaSim;

public class MyDataSender implements DataSender {
    private ValreviaSim sim;

    public MyDataSender(ValreviaSim sim) {
        this.sim = sim;
    }

    @Override
    public byte[] sendData(byte[] data) {
        return sim.writeSync(data);
    }
}
