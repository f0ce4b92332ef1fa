/*
 * Static conversions between byte arrays, integers, hex and BCD strings, and money text;
 * BleUtil.setAuthKey, for one, hex-decodes through StringHexToByteHex. Multi-byte methods are
 * big-endian unless named Small. Readers index fixed positions without checking length, so a short
 * array throws ArrayIndexOutOfBoundsException.
 */
package com.valrevia.sim.util;

public final class ToolUtil {
    /**
     * Casting b[0] to long before shifting keeps a high top byte positive: {0xFF,0,0,1} gives
     * 4278190081 rather than a negative int.
     */
    public static long Byte0ToInt(byte[] b) {
        long n = -1;
        n = ((long) (b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16)
                | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
        return n;
    }

    /**
     * Ignores b[0] and reads b[1..3] big-endian, so the result lies in 0 to 16777215.
     */
    public static long Byte1ToInt(byte[] b) {
        long n = -1;
        n = ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
        return n;
    }

    /**
     * Flips every digit of i's binary form, which has no leading zeros, then adds 1, giving 2^bits
     * − i for positive i. For 5: "101" flips to "010" = 2, plus 1 = 3.
     */
    public static long IntToNeg(long i) {
        String str = Long.toBinaryString(i);
        StringBuilder sb = new StringBuilder(str);
        for (int j = 0; j < sb.length(); j++) {
            if (sb.charAt(j) == '1') {
                sb.setCharAt(j, '0');
            } else {
                sb.setCharAt(j, '1');
            }
        }
        long b = Long.parseLong(sb.toString(), 2) + 1;
        return b;
    }

    /**
     * Unsigned result in 0–65535: {0x12,0x34} gives 0x1234, while Byte2ToIntSmall gives 0x3412.
     */
    public static int Byte2ToInt(byte[] b) {
        int n = -1;
        n = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
        return n;
    }

    public static int Byte2ToIntSmall(byte[] b) {
        int n = -1;
        n = ((b[1] & 0xff) << 8) | (b[0] & 0xff);
        return n;
    }

    /**
     * Appends each nibble as a decimal number and drops one leading '0', so {0x01,0x23} gives
     * "123". A nibble above 9 appends two digits, and an empty array throws at substring.
     */
    public static String BcdToStr(byte[] bcds) {
        StringBuffer s = new StringBuffer(bcds.length * 2);
        for (int i = 0; i < bcds.length; i++) {
            s.append((byte) ((bcds[i] & 0xf0) >>> 4));
            s.append((byte) (bcds[i] & 0xf));
        }
        String res = s.toString();
        String head = s.toString().substring(0, 1);
        if (head.equalsIgnoreCase("0")) {
            res = s.toString().substring(1);
        }
        return res;
    }

    /**
     * Left-pads the decimal digits to 12 characters and hex-decodes them into 6 packed BCD bytes:
     * 1234 becomes "000000001234", then 00 00 00 00 12 34.
     */
    public static byte[] IntToBcdByte(int num) {
        String testStr = Integer.toString(num);
        StringBuilder sb = new StringBuilder();
        int temp = 12;
        int numLen = 0;
        numLen = testStr.length();
        while (sb.length() < temp - numLen) {
            sb.append("0");
        }
        sb.append(testStr);
        return StringHexToByteHex(sb.toString());
    }

    /**
     * 字符串转byte
     */
    public static byte[] StringToByteHex(String str) {
        // Parses each character pair base 16. An odd trailing character is ignored, and a pair
        // Integer.parseInt cannot read throws NumberFormatException. StringToByte does the same.
        byte b[] = new byte[str.length() / 2];
        for (int i = 0; i < (str.length() / 2); i++) {
            int l = i * 2;
            String subStr = str.substring(l, l + 2);
            int s = Integer.parseInt(subStr, 16);
            b[i] = (byte) s;
        }
        return b;
    }

    public static byte[] StringToByte(String str) {
        byte b[] = new byte[str.length() / 2];
        for (int i = 0; i < (str.length() / 2); i++) {
            int l = i * 2;
            String subStr = str.substring(l, l + 2);
            int s = Integer.parseInt(subStr, 16);
            b[i] = (byte) s;
        }
        return b;
    }

    /**
     * Decodes pairs case-insensitively without throwing, and ignores an odd trailing character.
     * "1a" gives 1 × 16 + 10 = 26.
     */
    public static byte[] StringHexToByteHex(String str) {
        byte b[] = new byte[str.length() / 2];
        // nibble values are kept across iterations when a character is not a hex digit
        int h = 0;
        int k = 0;
        for (int i = 0; i < (str.length() / 2); i++) {
            int l = i * 2;

            int h1 = str.charAt(l + 0);
            if (h1 >= 48 && h1 <= 57) {
                h1 -= 48;
                h = h1;
            } else {
                if (h1 >= 97 && h1 <= 102) {
                    h1 -= 97;
                    h1 += 10;
                    h = h1;
                } else {
                    if (h1 >= 65 && h1 <= 70) {
                        h1 -= 65;
                        h1 += 10;
                        h = h1;
                    }
                }
            }

            int l1 = str.charAt(l + 1);
            if (l1 >= 48 && l1 <= 57) {
                l1 -= 48;
                k = l1;
            } else {
                if (l1 >= 97 && l1 <= 102) {
                    l1 -= 97;
                    l1 += 10;
                    k = l1;
                } else {
                    if (l1 >= 65 && l1 <= 70) {
                        l1 -= 65;
                        l1 += 10;
                        k = l1;
                    }
                }
            }
            b[i] = (byte) ((h * 16) + k);

        }
        return b;
    }

    public static String ByteHexToStringHex(byte[] bytes) {
        StringBuilder sbu = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            // %02x prints a negative byte as its unsigned value, so −1 becomes "ff".
            sbu.append(String.format("%02x", b));
        }
        return sbu.toString();
    }

    /**
     * Swaps each character pair; an odd-length input loses its first character. "123456" gives
     * "214365", and "12345" gives "3254".
     */
    public static String StringReversal(String szSource) {
        int i = 0;
        StringBuilder sb = new StringBuilder();
        if (szSource.length() % 2 != 0) {
            i = 1;
        }
        while (i < szSource.length() - 1) {
            sb.append(szSource.charAt(i + 1));
            sb.append(szSource.charAt(i));
            i += 2;
        }
        return sb.toString();
    }

    /**
     * Treats money as hundredths: 5 gives "0.05", 42 gives "0.42" and 12345 gives "123.45".
     */
    public static String intToMoneyStr(int money) {
        StringBuilder strNum = new StringBuilder("");
        String numStr = Integer.toString(money);
        int numLen = numStr.length();
        if (numLen == 1) {
            strNum.append('0').append('.').append('0').append(numStr);
        } else if (numLen == 2) {
            strNum.append('0').append('.').append(numStr);
        } else {
            strNum.append(numStr);
            strNum.insert(numLen - 2, '.');
        }
        return strNum.toString();
    }

    /**
     * Writes the low 32 bits of n big-endian and drops any higher bits.
     */
    public static byte[] IntToByte(long n) {
        byte[] b = new byte[4];
        b[3] = (byte) (n & 0xff);
        b[2] = (byte) (n >> 8 & 0xff);
        b[1] = (byte) (n >> 16 & 0xff);
        b[0] = (byte) (n >> 24 & 0xff);
        return b;
    }

    /**
     * Keeps only the low 16 bits: 0x1234 gives {0x12,0x34} here and {0x34,0x12} from
     * IntToByte2Small.
     */
    public static byte[] IntToByte2(int n) {
        byte[] b = new byte[2];
        b[1] = (byte) (n & 0xff);
        b[0] = (byte) (n >> 8 & 0xff);
        return b;
    }

    public static byte[] IntToByte2Small(int n) {
        byte[] b = new byte[2];
        b[0] = (byte) (n & 0xff);
        b[1] = (byte) (n >> 8 & 0xff);
        return b;
    }
}
