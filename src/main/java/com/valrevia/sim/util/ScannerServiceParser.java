package com.valrevia.sim.util;

import java.nio.charset.Charset;

/**
 * Reads the device name out of a BLE advertising record ([len][type][data]...).
 */
public class ScannerServiceParser {

    private static final int COMPLETE_LOCAL_NAME = 0x09;
    private static final int SHORTENED_LOCAL_NAME = 0x08;

    public static String decodeDeviceName(byte[] scanRecord) {
        if (scanRecord == null) return null;
        String shortName = null;
        int i = 0;
        while (i < scanRecord.length) {
            int len = scanRecord[i] & 0xff;
            if (len == 0) break;
            if (i + len >= scanRecord.length) return shortName;
            int type = scanRecord[i + 1] & 0xff;
            if (type == COMPLETE_LOCAL_NAME || type == SHORTENED_LOCAL_NAME) {
                String name = new String(scanRecord, i + 2, len - 1, Charset.forName("UTF-8"));
                if (type == COMPLETE_LOCAL_NAME) return name;
                shortName = name;
            }
            i += len + 1;
        }
        return shortName;
    }
}
