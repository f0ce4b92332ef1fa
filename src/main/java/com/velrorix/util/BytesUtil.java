/*
 * Returns false for null or arrays shorter than two bytes; only the final two bytes are compared.
 */
package com.velrorix.util;

public class BytesUtil {

    /**
     * 判断数据是否以9000结尾，是的话认为是成功的
     */
    public static boolean isEndOf9000(byte[] bytes) {
        return bytes != null && bytes.length >= 2 && bytes[bytes.length - 2] == (byte) 0x90 && bytes[bytes.length - 1] == (byte) 0x00;
    }
}
