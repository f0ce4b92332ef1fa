package com.valrevia.sim.util;

public class Util {

    public static void printHexbyte(String tag, byte[] data) {
        if (data == null) {
            Logz.i(tag, "null");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        Logz.i(tag, sb.toString());
    }
}
