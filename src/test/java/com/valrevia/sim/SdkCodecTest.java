/*
 * Checks the SIM SDK's DES and triple-DES routines against the JDK's Cipher, for one-block and
 * three-block inputs in ECB and CBC. It also checks that packet heads from both encoders decode
 * back to their type, and that the hex parsers read bytes above 0x7F. jdk() produces the expected
 * bytes with the same key and IV the SDK receives.
 */
package com.valrevia.sim;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrevia.sim.des.impl.DesDALComm;
import com.valrevia.sim.sdk.pack.BeanComm;
import com.valrevia.sim.sdk.pack.DecodeComm;
import com.valrevia.sim.sdk.pack.Encode;
import com.valrevia.sim.sdk.pack.EncodeComm;
import com.valrevia.sim.sdk.pack.EncodeComm2;
import com.valrevia.sim.util.ToolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The SIM SDK's ciphers, packet heads and hex tools on plain input, checked against the JDK's DES. */
@RunWith(RobolectricTestRunner.class)
public class SdkCodecTest {

    /**
     * These are 24 key bytes; the first 8 serve single DES and all 24 serve triple DES.
     */
    private static final byte[] KEY = ToolUtil.StringHexToByteHex("0123456789ABCDEFFEDCBA98765432100F1E2D3C4B5A6978");
    private static final byte[] IV = ToolUtil.StringHexToByteHex("1122334455667788");

    /**
     * The key algorithm comes from the transformation's prefix. Only CBC gets the shared IV, and
     * NoPadding requires the input length to be a multiple of 8.
     */
    private static byte[] jdk(String cipher, int mode, byte[] key, byte[] in) throws Exception {
        Cipher c = Cipher.getInstance(cipher);
        SecretKeySpec k = new SecretKeySpec(key, cipher.startsWith("DESede") ? "DESede" : "DES");
        if (cipher.contains("CBC")) c.init(mode, k, new IvParameterSpec(IV));
        else c.init(mode, k);
        return c.doFinal(in);
    }

    @Test
    public void desAndTripleDesRunDataOfSeveralBlocks() throws Exception {
        DesDALComm des = new DesDALComm();
        byte[] plain = ToolUtil.StringHexToByteHex("00112233445566778899AABBCCDDEEFF0102030405060708");
        byte[] key8 = Arrays.copyOf(KEY, 8);
        // len takes 8 and then 24, one block and three blocks; the next step reaches 40 and ends
        // the loop.
        for (int len = 8; len <= 24; len += 16) {
            byte[] in = Arrays.copyOf(plain, len);
            byte[] ecb = jdk("DES/ECB/NoPadding", Cipher.ENCRYPT_MODE, key8, in);
            byte[] cbc = jdk("DES/CBC/NoPadding", Cipher.ENCRYPT_MODE, key8, in);
            byte[] tdes = jdk("DESede/ECB/NoPadding", Cipher.ENCRYPT_MODE, KEY, in);
            // These asserts tie mode flag 0 with a null IV to ECB and flag 1 with IV to CBC, in
            // both directions.
            assertArrayEquals(ecb, des.DES_Encrypt(in, len, key8, 0, null));
            assertArrayEquals(cbc, des.DES_Encrypt(in, len, key8, 1, IV));
            assertArrayEquals(in, des.DES_Decrypt(ecb, len, key8, 0, null));
            assertArrayEquals(in, des.DES_Decrypt(cbc, len, key8, 1, IV));
            // Triple DES takes the key length, 24, as an explicit argument.
            assertArrayEquals(tdes, des.TDES_Encrypt(in, len, KEY, 24, 0, null));
            assertArrayEquals(in, des.TDES_Decrypt(tdes, len, KEY, 24, 0, null));
        }
    }

    @Test
    public void packetHeadsCarryTheirType() {
        DecodeComm decode = new DecodeComm(null);
        for (Encode encode : new Encode[]{new EncodeComm(), new EncodeComm2()}) {
            for (int type = 0; type < 4; type++) {
                // Only the first byte of the first packet is decoded as the head, for a three-byte
                // body.
                byte[] head = encode.getMsgPackage(new byte[]{1, 2, 3}, type).get(0);
                BeanComm bean = decode.DecodeHead(head[0]);
                // The type must round-trip for each of 0 to 3 with both encoders, with the flag
                // set and num 0.
                assertEquals(type, bean.getType());
                assertTrue(bean.getFlag());
                assertEquals(0, bean.getNum());
            }
        }
    }

    @Test
    public void hexStringsReadBytesAbove7f() {
        // Bytes above 0x7F are negative in Java, which is the case the parsers must handle;
        // lowercase and uppercase input give the same bytes.
        byte[] bytes = {(byte) 0x80, (byte) 0xFF, 0x7F, 0x01};
        assertArrayEquals(bytes, ToolUtil.StringToByteHex("80ff7f01"));
        assertArrayEquals(bytes, ToolUtil.StringToByte("80FF7F01"));
    }
}
