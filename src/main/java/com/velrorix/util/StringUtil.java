/*
 * Static conversions between strings, ASCII byte arrays and lowercase hex text, plus a
 * whole-string regex check. Each method returns null or false on null or empty input.
 */
package com.velrorix.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * 字符串转ASCII字节数组
     *
     * @param str
     * @param len ：取前len个字符
     */
    public static byte[] stringToAscii(String str, int len) {
        if (TextUtils.isEmpty(str)) return null;
        // len must not exceed the string's length, since ss[i] is read for every i below len. Each
        // char is narrowed to its low 8 bits, so only ASCII characters keep their value.
        byte ascii[] = new byte[len];
        char[] ss = str.toCharArray();
        for (int i = 0; i < len; i++) {
            ascii[i] = (byte) ss[i];
        }
        return ascii;
    }

    /**
     * 十六进制转byte[]
     *
     * @param hexStr ：十六进制数的ASCII字符串
     * @throws IllegalArgumentException
     */
    public static byte[] hex2byte(String hexStr) throws IllegalArgumentException {
        if (TextUtils.isEmpty(hexStr)) {
            return null;
        }
        /**
         * 参数hexStr的长度必须是偶数
         */
        if (hexStr.length() % 2 != 0) {
            return null;
        }
        char[] chars = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int i = 0, j = 0, len = hexStr.length();
        String tmpStr;
        while (i < len) {
            // Takes two characters per output byte, e.g. "0A1F" gives {0x0A, 0x1F}. "FF" parses to
            // 255 and the cast wraps it to -1, and a non-hex character makes parseInt throw
            // NumberFormatException.
            tmpStr = "" + chars[i++] + chars[i++];
            bytes[j++] = (byte) Integer.parseInt(tmpStr, 16);
        }
        return bytes;
    }

    /**
     * byte[]转十六进制
     */
    public static String ByteHexToStringHex(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            StringBuilder sb = new StringBuilder(bytes.length);
            for (byte b : bytes) {
                // %02x prints a byte's unsigned two-digit value, so -1 becomes "ff" and 10 becomes
                // "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * byte[]转十六进制 + ","
     */
    public static String printBytesToStringHex(byte[] bytes) {
        if (bytes != null && bytes.length != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
                sb.append(",");
            }
            // The array is non-empty here, so a trailing comma always exists to remove; {0x01,
            // 0xAB} gives "[01,ab]".
            sb.deleteCharAt(sb.length() - 1);
            sb.append("]");
            return sb.toString();
        } else {
            return null;
        }
    }

    /**
     * 正则匹配
     *
     * @param regex ：正则
     * @param input ：待匹配字符串
     */
    public static boolean match(String regex, String input) {
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(regex)) {
            return false;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(input);
        // matches() requires the whole input to match, not just a substring; the pattern is
        // compiled anew on each call.
        return matcher.matches();
    }

}
