/*
 * Packetizes messages and frames authentication data the same way EncodeComm does, but sizes
 * packets by BleUtil.PACK_LEN and PACK_LEN_BODY. getMsgPackage appends a two-byte sum and splits
 * the result into bodies, each prefixed with a header byte from PackageHead. Only the final packet
 * is marked as the end.
 */
package com.valrevia.sim.sdk.pack;

import com.valrevia.sim.util.BleUtil;
import com.valrevia.sim.util.Logz;

import java.util.ArrayList;
import java.util.List;

public class EncodeComm2 implements Encode {
    /**
     * Shared by all instances and cleared at the start of each getMsgPackage call, so a caller
     * must finish with a returned list before the next call.
     */
    private static final List<byte[]> mPackageList = new ArrayList<>();
    private static final int PACKAGE_BODY = 0;
    private static final int PACKAGE_END = 1;

    private byte PackageHead(int type, int flag, int num) {
        StringBuilder sb = new StringBuilder();
        String typeStr = Integer.toBinaryString(type);
        if (typeStr.length() < 2) {
            sb.append("0");
        }
        sb.append(typeStr);
        sb.append(Integer.toBinaryString(flag));

        String numStr = Integer.toBinaryString(num);
        // Left-pads the number to five bits. The type was padded to two bits above, so for a type
        // up to 3 and a number below 32 the string is exactly eight digits.
        for (int i = 0; i < 5 - numStr.length(); i++) {
            sb.append("0");
        }
        sb.append(numStr);
        String str = sb.toString();
        // The value goes from binary to long, then to hex, then back to int, and stays the same
        // throughout. The byte cast keeps it, so 10100011 becomes 0xA3.
        long l = Long.parseLong(str, 2);
        str = Long.toHexString(l);
        return (byte) Integer.parseInt(str, 16);
    }

    /**
     * 分包，数据后附加两字节和校验，每包20字节
     *
     * @param data
     * @param type 包类型
     * @return
     */
    @Override
    public List<byte[]> getMsgPackage(byte[] data, int type) {
        mPackageList.clear();
        byte[] pac = new byte[data.length + 2];
        byte[] sum = SumCheck(data);
        System.arraycopy(data, 0, pac, 0, data.length);
        System.arraycopy(sum, 0, pac, data.length, 2);
        Logz.e("getMsgPackage", "pacLen:" + BleUtil.PACK_LEN);
        int len = pac.length / BleUtil.PACK_LEN_BODY;
        // Example: a checksummed buffer of 2 × PACK_LEN_BODY + 3 bytes gives full packets numbered
        // 0 and 1, followed by a 4-byte end packet numbered 2.
        int l = pac.length % BleUtil.PACK_LEN_BODY;
        for (int i = 0; i < len; i++) {
            byte[] body = new byte[BleUtil.PACK_LEN];
            if (l == 0 && i == len - 1) {
                body[0] = PackageHead(type, PACKAGE_END, i);
            } else {
                body[0] = PackageHead(type, PACKAGE_BODY, i);
            }
            System.arraycopy(pac, i * BleUtil.PACK_LEN_BODY, body, 1, BleUtil.PACK_LEN_BODY);
            mPackageList.add(body);
        }
        if (l != 0) {
            byte[] body = new byte[l + 1];
            body[0] = PackageHead(type, PACKAGE_END, len);
            System.arraycopy(pac, len * BleUtil.PACK_LEN_BODY, body, 1, l);
            mPackageList.add(body);
        }
        return mPackageList;
    }

    /**
     * 清除包头中的类型位
     * @param data
     * @return
     */
    private byte[] MsgReSend(byte[] data) {

        // For example, 0xA3 becomes 0x23: the type becomes 0, while the end flag and number 3 are
        // kept.
        data[0] = (byte) (data[0] & 0x3f & 0x7f);

        return data;

    }


    private byte[] SumCheck(byte[] data) {

        int sum = 0;

        byte[] sums = new byte[2];

        for (int i = 0; i < data.length; i++) {

            int b;
            b = data[i];
            if(b<0){
                b+=256;
            }
            sum += b;

        }

        sums[1] = (byte) (sum & 0xFF);

        sums[0] = (byte) ((sum >> 8) & 0xFF);

        return sums;

    }


    @Override
    public byte[] getMsgAuth(byte[] data) {

        byte[] pac = new byte[data.length + 1];

        pac[0] = (byte) 0xE0;

        System.arraycopy(data, 0, pac, 1, data.length);

        return pac;

    }


}
