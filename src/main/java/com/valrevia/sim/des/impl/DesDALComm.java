/*
 * Implements single DES and two- or three-key triple DES in ECB or CBC mode, working on arrays
 * that hold one bit per byte. DES_Encrypt and DES_Decrypt rebuild the 16 round subkeys in mSubKey
 * for every 8-byte block and then run Des_Run. Des_Run applies the initial permutation, 16 Feistel
 * rounds through F_func, and the final permutation. The TDES methods combine three single-DES
 * calls in ECB mode per block and do the CBC chaining themselves. Input lengths are handled in
 * 8-byte blocks, so callers pass a multiple of 8.
 */
package com.valrevia.sim.des.impl;

import com.valrevia.sim.des.IDesDALComm;

public final class DesDALComm implements IDesDALComm {

    //*******************************************************************
    //   变量说明
    //*******************************************************************
    private byte[][] mSubKey = new byte[16][48];//16轮子钥每轮48位

    //*******************************************************************
    //   异或
    //*******************************************************************
    private byte[] Xor(byte[] InA, byte[] InB, int nByteLn) {
        // Modifies InA in place and returns it; callers pass a freshly built array as InA so their
        // own inputs are not changed.
        for (int i = 0; i < nByteLn; i++) {
            InA[i] ^= InB[i];
        }
        return InA;
    }

    //*******************************************************************
    //   Byte[] 转为Bool值,一个字节为一位
    //   startBit--->MSB
    //
    //   MSBf              LSB
    //----------------------
    //   Byte    0 ... 7
    //   Bit     0 ... 7
    //----------------------
    //   MSBf              LSB
    //*******************************************************************
    private byte[] ByteToBit(byte[] pByte, int nBitLn) {
        byte[] bRet = new byte[nBitLn];
        // With length 4 only the low nibble of byte 0 is read, MSB first, which suits S-box
        // outputs: 0x0B gives 1,0,1,1. Other lengths read whole bytes MSB first: 0xA5 gives
        // 1,0,1,0,0,1,0,1.
        if (nBitLn == 4) {
            for (int i = 0; i < nBitLn; i++) {
                bRet[i] = (byte) ((pByte[(i / 8)] >> (3 - (i % 8))) & 0x01);
            }
        } else {
            for (int i = 0; i < nBitLn; i++) {
                bRet[i] = (byte) ((pByte[(i / 8)] >> (7 - (i % 8))) & 0x01);
            }
        }
        return bRet;

    }

    //*******************************************************************
    //   Bool值为Byte[],一个字节为一位
    //   MSBf->LSB
    //
    //   MSBf              LSB
    //----------------------
    //   Byte    0 ... 7
    //   Bit     0 ... 7
    //----------------------
    //   MSBf              LSB
    //*******************************************************************
    private byte[] BitToByte(byte[] pInBit, int nBitLn) {
        // The inverse of ByteToBit for whole bytes: each bit is ORed into position 7-(i%8) of byte
        // i/8, and the length is rounded up to whole bytes.
        byte[] bRet = new byte[(nBitLn + 7) / 8];
        for (int i = 0; i < nBitLn; i++) {
            bRet[i / 8] |= (pInBit[i] << (7 - (i % 8)));
        }
        return bRet;

    }

    //*******************************************************************
    //  S盒循环运算
    //*******************************************************************
    // 8个小 S盒是顺序输入顺序输出:
    // 第一个小S盒: 输入 48 bit 里面的第0-5 bit, 将其输出作为32bit里面的 0-3bit
    // 第二个小S盒: 输入 48 bit 里面的第6-11 bit, 将其输出作为32bit里面的 4-7bit
    public byte[] S_func(byte[] pIn) {
        byte row = 0;
        byte col = 0;
        byte[] cByte = new byte[1];
        byte[] pOut = new byte[32];
        int j = 0, m = 0;
        // Each of the 8 boxes takes the next 6 input bits and writes 4 output bits, in order.
        for (int i = 0; i < 8; i++) {
            // The outer two bits choose the row and the middle four choose the column; bits
            // 1,0,1,1,0,1 give row 3 (1,1) and column 6 (0,1,1,0).
            row = (byte) ((pIn[j] << 1) + pIn[j + 5]);
            col = (byte) ((pIn[j + 1] << 3) + (pIn[j + 2] << 2) + (pIn[j + 3] << 1) + pIn[j + 4]);
            cByte[0] = S_BOX[i][row][col];
            System.arraycopy(ByteToBit(cByte, 4), 0, pOut, m, 4);
            j += 6;
            m += 4;
        }
        return pOut;
    }

    //*******************************************************************
    //   按置换表重排位
    //*******************************************************************
    private byte[] Transform(byte[] pInByte, byte[] pTable, int nNum) {
        byte[] pOutByte1 = new byte[64];
        byte[] pOutByte = new byte[nNum];
        // Table entries are 1-based source positions; nNum must not exceed 64, the size of the
        // scratch array.
        for (int i = 0; i < nNum; i++) {
            pOutByte1[i] = pInByte[pTable[i] - 1];
        }
        System.arraycopy(pOutByte1, 0, pOutByte, 0, nNum);
        return pOutByte;

    }

    //*******************************************************************
    //   将输入byte[32]扩展到byte[48], 与key异或之后
    //   通过S盒内部运算映射到byte[32]上, 然后经过P盒输出
    //*******************************************************************
    public byte[] F_func(byte[] pIn, byte[] pSubKey) {
        // The 32-bit half is expanded to 48 bits so that it can be XORed with the 48-bit round
        // subkey.
        byte[] pByte = Transform(pIn, E_TABLE, 48);

        // The XOR writes into the array Transform just built, not into pIn, so the caller's half
        // is left intact.
        byte[] bXor = Xor(pByte, pSubKey, 48);

        byte[] bS = S_func(bXor);

        pByte = Transform(bS, P_TABLE, 32);

        return pByte;
    }

    //*******************************************************************
    //   正运算为加密模式，逆运算为解密模式
    //*******************************************************************
    private byte[] Des_Run(byte[] pByteOut, int nMode) {
        byte[] pByte = new byte[32];
        byte[] pBitIn;
        byte[] pOutByte;
        byte[] pStr1 = new byte[32];
        byte[] pStr2 = new byte[32];

        // Only the first 8 bytes of the input are read, so longer buffers are accepted and their
        // tail is ignored.
        pBitIn = ByteToBit(pByteOut, 64);//64bit 位赋值

        pBitIn = Transform(pBitIn, IP_TABLE, 64);//IP置换

        // pStr1 holds the left half and pStr2 the right half after the initial permutation.
        System.arraycopy(pBitIn, 0, pStr1, 0, 32);

        System.arraycopy(pBitIn, 32, pStr2, 0, 32);

        // 正运算为加密模式(0)
        // 逆运算为解密模式(1)
        if (nMode == 0) {
            // 16轮循环

            for (int i = 0; i < 16; i++) {

                // One round: keep the old right half in pByte, set right = left XOR F(right, K_i),
                // then left = old right.
                System.arraycopy(pStr2, 0, pByte, 0, 32);

                pStr2 = F_func(pStr2, mSubKey[i]);   //中间运算部分

                pStr2 = Xor(pStr2, pStr1, 32);

                System.arraycopy(pByte, 0, pStr1, 0, 32);


            }
        } else if (nMode == 1) {
            // 16轮循环，子密钥逆序使用

            for (int i = 15; i >= 0; i--) {

                // The same round with subkeys K16 down to K1 undoes the encryption rounds.
                System.arraycopy(pStr2, 0, pByte, 0, 32);

                pStr2 = F_func((pStr2), mSubKey[i]);   //中间运算部分

                pStr2 = Xor(pStr2, pStr1, 32);

                System.arraycopy(pByte, 0, pStr1, 0, 32);// 移位
            }
        }

        // The halves are reassembled and then swapped through pByte, so the output before the
        // final permutation is right||left; with this swap, decryption is the same procedure with
        // the key order reversed.
        System.arraycopy(pStr1, 0, pBitIn, 0, 32);

        System.arraycopy(pStr2, 0, pBitIn, 32, 32);

        System.arraycopy(pBitIn, 0, pByte, 0, 32);

        System.arraycopy(pBitIn, 32, pBitIn, 0, 32);

        System.arraycopy(pByte, 0, pBitIn, 32, 32);

        pBitIn = Transform(pBitIn, IP1_TABLE, 64);//IP逆序置换

        pOutByte = BitToByte(pBitIn, 64);//bit 转换为 byte

        return pOutByte;
    }

    //*******************************************************************
    //   生成16轮子密钥
    //*******************************************************************

    private void Des_SetKey(byte[] pKey) {
        byte[] pBitKeyInit = new byte[64];
        byte[] pByte = new byte[64];
        byte[] pByteTmp = new byte[64];
        byte[] pBitLeft = new byte[28];
        byte[] pBitRight = new byte[28];
        pBitKeyInit = ByteToBit(pKey, 64);
        // Selects 56 of the 64 key bits; only the first 8 bytes of pKey are read.
        pByte = Transform(pBitKeyInit, PCA_TABLE, 56);

        System.arraycopy(pByte, 0, pBitLeft, 0, 28);

        System.arraycopy(pByte, 28, pBitRight, 0, 28);

        // The halves keep their rotated state between rounds, so round i is shifted by the sum of
        // LOOP_TABLE[0..i].
        for (int i = 0; i < 16; i++) {

            // 循环左移
            pBitLeft = RotateL(pBitLeft, 28, LOOP_TABLE[i]);
            pBitRight = RotateL(pBitRight, 28, LOOP_TABLE[i]);

            System.arraycopy(pBitLeft, 0, pByte, 0, 28);
            System.arraycopy(pBitRight, 0, pByte, 28, 28);

            // PC2置换, 56bit--->48bit
            pByteTmp = Transform(pByte, PC2_TABLE, 48);

            // Copied into the existing subkey row so that mSubKey keeps its 16x48 shape.
            System.arraycopy(pByteTmp, 0, mSubKey[i], 0, 48);
        }
    }

    //*******************************************************************
    //   循环左移
    //   nLoop 循环左移的bit数
    //*******************************************************************
    private static byte[] RotateL(byte[] InA, int nByteCount, int nLoop) {
        // Rotation happens in place through a backup copy; rotating 28 bits by 2 moves bits 2..27
        // to 0..25 and the old bits 0,1 to 26,27.
        byte[] bBak = new byte[nByteCount];
        System.arraycopy(InA, 0, bBak, 0, nByteCount);
        int nLen = nByteCount - nLoop;
        System.arraycopy(InA, nLoop, InA, 0, nLen);
        System.arraycopy(bBak, 0, InA, nLen, nLoop);
        return InA;
    }

    //DES算法加解密
    //pIn 输入数据
    //pKey 密钥
    //1.ECB 模式  8 字节一组
    //2.CBC 模式  8 字节一组
    //************************************************************************************
    @Override
    public byte[] DES_Encrypt(byte[] pIn, int nInLn, byte[] pKey, int mode, byte[] iv) {

        //1.16组8字节初始轮子密钥生成  //移位最终成为48位密钥

        //2.64位数据进行DES运算
//        CBC模式
        // (1)第一组数据与初始化向量异或
// 	   	(2)然后进行DES加密
//	   	(3)下一组数据加密用上一组数据加密的结果做为运算初始值
        byte[] blast = new byte[8];
        byte[] pBinput = new byte[8];
        byte[] pInTmp = new byte[nInLn];
        byte[] pOut = new byte[nInLn];
        // Without an IV the chaining value starts as eight zero bytes.
        if (iv != null)
            System.arraycopy(iv, 0, blast, 0, 8);
        //加密 一组数据 8字节 即: 64 bit;
        for (int i = 0; i < nInLn; i += 8) {
            // Assumes nInLn is a multiple of 8 and no larger than pIn.length, because a full 8
            // bytes is copied for each block.
            System.arraycopy(pIn, i, pBinput, 0, 8);//取8字节

            // Mode 1 is CBC, where the block is XORed with the previous ciphertext (the IV for the
            // first block); any other value gives ECB.
            if (mode == 1) {
                //数据与前8个字节异或
                for (int j = 0; j < 8; j++) {
                    pBinput[j] ^= blast[j];
                }
            }
            // The subkeys are regenerated for every block, before Des_Run reads them.
            Des_SetKey(pKey);//生成子密钥

            byte[] pByteOutTmp = Des_Run(pBinput, 0);
            // The ciphertext just written becomes the chaining value for the next block; in ECB it
            // is stored but never used.
            System.arraycopy(pByteOutTmp, 0, pOut, i, 8);
            //CBC 模式
            System.arraycopy(pOut, i, blast, 0, 8);
        }
        return pOut;
    }

    //*******************************************************************
    //  解密函数
    //*******************************************************************

    @Override
    public byte[] DES_Decrypt(byte[] pIn, int nInLn, byte[] pKey, int mode, byte[] iv) {
        // Holds the previous ciphertext block, starting from the IV or from zeros.
        byte[] bBefore = new byte[8];
        byte[] pOut = new byte[nInLn];

        //设置IV
        //mode: 0: ECB      1:CBC
        if (iv != null)
            System.arraycopy(iv, 0, bBefore, 0, 8);
        //解密 8 字节  一组
        for (int i = 0; i < nInLn; i += 8) {
            Des_SetKey(pKey);//生成子密钥

            // Copies from the block start to the end of the input, but Des_Run reads only the
            // first 8 bytes.
            byte[] pBinput = new byte[nInLn - i];

            byte[] pByteOutTmp = new byte[nInLn - i];

            System.arraycopy(pIn, i, pBinput, 0, nInLn - i);

            // Mode 1 of Des_Run applies the subkeys in reverse order, which decrypts.
            pByteOutTmp = Des_Run(pBinput, 1);

            System.arraycopy(pByteOutTmp, 0, pOut, i, 8);

            // CBC
            // (1)先进行解密
            // (2)解密的结果与初始化向量异或得到明文
            if (mode == 1) {
                //数据与前8个字节异或
                for (int j = 0; j < 8; j++) {
                    // In CBC the decrypted block is XORed with the previous ciphertext (the IV for
                    // the first block) to recover the plaintext.
                    pOut[i + j] ^= bBefore[j];
                }
            }
            // Taken from pIn, the ciphertext, because CBC decryption chains on ciphertext, not on
            // the plaintext just produced.
            System.arraycopy(pIn, i, bBefore, 0, 8);
        }
        return pOut;
    }
    //*******************************************************************
//   TDES
    //
    //   长度必须为8的倍数
    //*******************************************************************

    @Override
    public byte[] TDES_Encrypt(byte[] pIn, int nInLn,
                               byte[] pKey, int nKeyLn, int mode, byte[] iv) {

        byte[][] pBuffer = new byte[2][8];//中间结果

//CBC
        // (1)第一组数据与初始化向量异或
// 	   	(2)然后进行DES加密
//	   	(3)下一组数据加密用上一组数据加密的结果做为运算初始值
        byte[] bBefore = new byte[8];
        byte[] pBinput = new byte[8];
        byte[] pOut = new byte[nInLn];
        if (iv != null)
            System.arraycopy(iv, 0, bBefore, 0, 8);

        // A 16-byte key gives E(K1), D(K2), E(K1), where K1 is bytes 0-7 (DES reads only 8 key
        // bytes) and K2 is bytes 8-15. A key of any other length matches neither branch, and the
        // output stays all zeros.
        if (nKeyLn == 16) {
            //双倍长密钥
            for (int i = 0; i < nInLn; i += 8) {
                System.arraycopy(pIn, i, pBinput, 0, 8);
                if (mode == 1) {
                    for (int j = 0; j < 8; j++) {
                        pBinput[j] ^= bBefore[j];
                    }
                }
                // The inner calls use mode 0, so their iv argument has no effect; CBC is applied
                // once around the whole three-step operation.
                pBuffer[0] = DES_Encrypt(pBinput, 8, pKey, 0, iv);
                byte[] temp16KeyBuffer = new byte[nKeyLn - 8];
                System.arraycopy(pKey, 8, temp16KeyBuffer, 0, nKeyLn - 8);
                pBuffer[1] = DES_Decrypt(pBuffer[0], 8, temp16KeyBuffer, 0, iv);
                pBuffer[0] = DES_Encrypt(pBuffer[1], 8, pKey, 0, iv);
                System.arraycopy(pBuffer[0], 0, pOut, i, 8);
                // The triple-DES ciphertext becomes the CBC chaining value for the next block.
                System.arraycopy(pOut, i, bBefore, 0, 8);
            }
        }
        // A 24-byte key gives E(K1), D(K2), E(K3); temp16KeyBuffer holds bytes 8-23, but only its
        // first 8 are read, which is K2.
        if (nKeyLn == 24) {
            //三倍长密钥
            for (int i = 0; i < nInLn; i += 8) {
                System.arraycopy(pIn, i, pBinput, 0, 8);
                if (mode == 1) {
                    for (int j = 0; j < 8; j++) {
                        pBinput[j] ^= bBefore[j];
                    }
                }
                pBuffer[0] = DES_Encrypt(pBinput, 8, pKey, 0, iv);
                byte[] temp16KeyBuffer = new byte[nKeyLn - 8];
                System.arraycopy(pKey, 8, temp16KeyBuffer, 0, nKeyLn - 8);
                pBuffer[1] = DES_Decrypt(pBuffer[0], 8, temp16KeyBuffer, 0, iv);

                byte[] tempBuffer = new byte[nInLn - i];
                System.arraycopy(pOut, i, tempBuffer, 0, nInLn - i);
                byte[] temp24KeyBuffer = new byte[nKeyLn - 16];
                System.arraycopy(pKey, 16, temp24KeyBuffer, 0, nKeyLn - 16);
                // The third step encrypts with K3, bytes 16-23 of the key.
                pBuffer[0] = DES_Encrypt(pBuffer[1], 8, temp24KeyBuffer, 0, iv);
                System.arraycopy(pBuffer[0], 0, pOut, i, 8);
                System.arraycopy(pOut, i, bBefore, 0, 8);
            }
        }
        return pOut;
    }


    @Override
    public byte[] TDES_Decrypt(byte[] pIn, int nInLn,
                               byte[] pKey, int nKeyLn, int mode, byte[] iv) {

        byte[][] pBuffer = new byte[2][8];//中间结果

//CBC
        // (1)先进行解密
        // (2)解密的结果与上一组密文(首组为初始化向量)异或得到明文
        byte[] bBefore = new byte[8];
        byte[] pOut = new byte[nInLn];
        if (iv != null)
            System.arraycopy(iv, 0, bBefore, 0, 8);

        // Reverses the two-key encryption: D(K1), E(K2), D(K1), then the CBC XOR.
        if (nKeyLn == 16) {
            //双倍长密钥
            for (int i = 0; i < nInLn; i += 8) {
                byte[] bDecryBuffer = new byte[nInLn - i];
                System.arraycopy(pIn, i, bDecryBuffer, 0, nInLn - i);
                // Only the first 8 bytes of the copied remainder are decrypted.
                pBuffer[0] = DES_Decrypt(bDecryBuffer, 8, pKey, 0, iv);
                byte[] temp16KeyBuffer = new byte[nKeyLn - 8];
                System.arraycopy(pKey, 8, temp16KeyBuffer, 0, nKeyLn - 8);
                pBuffer[1] = DES_Encrypt(pBuffer[0], 8, temp16KeyBuffer, 0, iv);
                byte[] tempBuffer = new byte[nInLn - i];
                System.arraycopy(pOut, i, tempBuffer, 0, nInLn - i);

                pBuffer[0] = DES_Decrypt(pBuffer[1], 8, pKey, 0, iv);
                System.arraycopy(pBuffer[0], 0, pOut, i, 8);
                if (mode == 1) {
                    for (int j = 0; j < 8; j++) {
                        pOut[i + j] ^= bBefore[j];
                    }
                }
                // The current ciphertext block becomes the value XORed into the next decrypted
                // block.
                System.arraycopy(pIn, i, bBefore, 0, 8);
            }
        }

        // Reverses the three-key order: decrypt with K3, encrypt with K2, decrypt with K1.
        if (nKeyLn == 24) {
            //三倍长密钥
            for (int i = 0; i < nInLn; i += 8) {
                byte[] bDecryBuffer = new byte[nInLn - i];
                System.arraycopy(pIn, i, bDecryBuffer, 0, nInLn - i);
                byte[] temp24KeyBuffer = new byte[nKeyLn - 16];
                System.arraycopy(pKey, 16, temp24KeyBuffer, 0, nKeyLn - 16);
                pBuffer[0] = DES_Decrypt(bDecryBuffer, 8, temp24KeyBuffer, 0, iv);
                byte[] temp16KeyBuffer = new byte[nKeyLn - 8];
                System.arraycopy(pKey, 8, temp16KeyBuffer, 0, nKeyLn - 8);
                pBuffer[1] = DES_Encrypt(pBuffer[0], 8, temp16KeyBuffer, 0, iv);
                byte[] tempBuffer = new byte[nInLn - i];
                System.arraycopy(pOut, i, tempBuffer, 0, nInLn - i);

                pBuffer[0] = DES_Decrypt(pBuffer[1], 8, pKey, 0, iv);
                System.arraycopy(pBuffer[0], 0, pOut, i, 8);
                if (mode == 1) {
                    for (int j = 0; j < 8; j++) {
                        pOut[i + j] ^= bBefore[j];
                    }
                }
                System.arraycopy(pIn, i, bBefore, 0, 8);
            }
        }
        return pOut;
    }

}
