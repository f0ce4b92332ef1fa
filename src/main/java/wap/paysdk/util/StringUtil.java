/*
 * Converts between byte arrays and hexadecimal text. hex2byte parses the text two characters at a
 * time. The two formatters write two lowercase digits per byte, one as a plain run and one
 * bracketed and comma-separated. All three return null for null or empty input.
 */
package wap.paysdk.util;

import android.text.TextUtils;

public class StringUtil {
    /**
     * 把十六进制字符串转换成byte数组，格式不对时返回null
     */
    public static byte[] hex2byte(String hexValue) throws IllegalArgumentException {
	if (TextUtils.isEmpty(hexValue)) {
	    return null;
	}
	// An odd length, such as "abc", cannot split into pairs and is rejected.
	if (hexValue.length() % 2 != 0) {
	    return null;
	}
	char[] chs = hexValue.toCharArray();
	byte[] bs = new byte[hexValue.length() / 2];

	try {
	    // i advances once in the body and once in the loop header, so each pass takes one pair,
	    // while j counts output bytes. For example, "0aff" gives 10 and then 255, and 255 stored
	    // as a byte is -1.
	    for (int i = 0, iLen = hexValue.length(), j = 0; i < iLen; i++) {
		StringBuilder item = new StringBuilder("");
		item.append(chs[i]);
		i++;
		item.append(chs[i]);
		int parsedInt = Integer.parseInt(item.toString(), 16);
		bs[j] = (byte) parsedInt;
		j++;
	    }
	} catch (Exception e) {
	    return null;
	}
	return bs;
    }
    
    
    /**
     * 把byte数组按十六进制拼成字符串
     * 
     * @param byteArray 要拼成字符串的byte数组
     * @return 返回拼装好的的字符串
     */
    public static String ByteHexToStringHex(byte[] byteArray) {
	if (null == byteArray || byteArray.length == 0) {
	    return null;
	}

	StringBuilder stringBuilder = new StringBuilder(byteArray.length);
	for (byte byteChar : byteArray) {
	    // For a byte, %02x formats the unsigned value, so (byte) -1 becomes "ff" and 10 becomes
	    // "0a".
	    stringBuilder.append(String.format("%02x", byteChar));
	}
	return stringBuilder.toString();
    }

    /**
     * 把byte数组按十六进制拼成"[xx,xx]"形式的字符串
     */
    public static String printBytesToStringHex(byte[] byteArray){
	if (null == byteArray || byteArray.length == 0) {
	    return null;
	}
	StringBuilder stringBuilder = new StringBuilder();
	stringBuilder.append("[");
	for (byte byteChar : byteArray) {
	    stringBuilder.append(String.format("%02x", byteChar));
	    stringBuilder.append(",");
	}
	// This removes the trailing comma. The array has at least one byte here, so a comma is always
	// present. For example, {1, -1} gives "[01,ff]".
	stringBuilder.deleteCharAt(stringBuilder.length() - 1);
	stringBuilder.append("]");
	return stringBuilder.toString();
    }

    
}
