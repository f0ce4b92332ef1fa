/*
 * Holds the preferences file name and the keys under which SpUtil.haveVcDatas looks up a name and
 * pin.
 */
package com.valrevia.sim.util;

public class NzConstant {

    // sp name
    public static final String SP_NAME = "com.valrevia.sp.vericard";
    // phone powerd
    public static final String PHONE_POWERD = "phone_powerd";

    public static final String BLE_NAME = "BleName";
    public static final String BLE_PIN = "BlePin";
}
