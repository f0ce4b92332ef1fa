/*
 * Computes a CBC-MAC: each 8-byte block of the data is encrypted with the previous result as its
 * IV, and the last 8-byte result is the MAC. An 8-byte key selects single DES; any other key
 * length goes to triple DES.
 */
package com.valrevia.sim.des.impl;

import com.valrevia.sim.des.IDesDALComm;
import com.valrevia.sim.des.IMac;

public class MacImpl implements IMac {

    public IDesDALComm mDesBLLComm = new DesDALComm();

    @Override
    public byte[] getMac(byte[] srcData, byte[] miKey, byte[] iv) {//源数据,密钥,初始向量
        int dataSize = srcData.length / 8;
        // Data whose length is not a multiple of 8 yields null; empty data returns the given iv
        // unchanged.
        if ((srcData.length % 8) != 0) {
            return null;
        } else {
            byte[] currentByte;
            for (int i = 0; i < dataSize; i++) {
                currentByte = new byte[8];
                for (int j = 0; j < 8; j++) {
                    currentByte[j] = srcData[(i * 8 + j)];
                }

                iv = getCurrentMac(currentByte, miKey, iv);
            }
            return iv;//8字节mac
        }
    }

    public byte[] getCurrentMac(byte[] currentByte, byte[] miKey, byte[] iv) {
        // Longer keys go to TDES_Encrypt, which handles only 16 and 24 bytes.
        if (miKey.length == 8) {
            return mDesBLLComm.DES_Encrypt(currentByte, currentByte.length, miKey, CBC, iv);
        }
        return mDesBLLComm.TDES_Encrypt(currentByte, currentByte.length, miKey, miKey.length, CBC, iv);
    }
}
