package com.velrorix.util;

import java.security.MessageDigest;

public class MD5Util {

    /**
     * Lowercase hex MD5 of text encoded with charset; "" on a bad charset.
     */
    public static String MD5(String text, String charset) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
