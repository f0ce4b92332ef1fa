/*
 * Reassembles packets into messages and reports them through an UnpackCallback. DecodeMsg decodes
 * each header into the shared BeanComm and stores the body. When an end packet arrives whose
 * number matches the count of bodies collected, the bodies are joined and the result is routed by
 * type to the resend, authentication or checked-message callbacks. An end packet that does not
 * match discards the collected bodies and reports a resend request.
 */
package com.valrevia.sim.sdk.pack;

import com.valrevia.sim.des.IDesDALComm;
import com.valrevia.sim.des.impl.DesDALComm;
import com.valrevia.sim.util.BleUtil;
import com.valrevia.sim.util.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class DecodeComm {
	public IDesDALComm  mDesBLLComm;
	private final static int RCV_NORMAL = 0;//正常接收
	/**
	 * Static, so every instance shares it. Across successive count mismatches it reports 1, then
	 * 2, then 1 again, and a completed message resets it to 1.
	 */
	private static int RCV_RE = 1; //请求重发
	private static int SEND_RE = 4; //已发送请求重发数据包，等待重发接收
	private BeanComm mBeanComm = new BeanComm();
	private List<byte[]> mLsPackage = new ArrayList<>();
	private UnpackCallback mUnpackCallback;
	private boolean mIsRcvMsg = false;
	public byte[] mTotalBytes; //完整的一条消息

	public DecodeComm(UnpackCallback unpackCallback){
		mDesBLLComm = new DesDALComm();
		this.mUnpackCallback = unpackCallback;
	}

	/**
	 * 解包消息头
	 *
	 * @param headArray 包头
	 */
	public BeanComm DecodeHead(byte headArray) {
		// Pads the value to 8 binary digits: bits 7-6 are the type, bit 5 is the end flag and bits
		// 4-0 are the packet number. For example, 0xA3 gives 10100011, which is type 2, end flag
		// set, number 3.
		String b = Integer.toBinaryString(headArray & 0xFF);
		int k = b.length();
		for (int i = 0; i < 8 - k; i++) {
			b = "0" + b;
		}
		// 类型
		mBeanComm.setType(Integer.valueOf(b.substring(0, 2), 2));
		// 是否最后一包 0:否  1:是
		mBeanComm.setFlag(Integer.parseInt(b.substring(2, 3)) == 1);
		// 包序号
		mBeanComm.setNum(Integer.valueOf(b.substring(3, 8), 2));

		return mBeanComm;
	}

	/**
	 * 解包消息体
	 *
	 * @param packages
	 * @return
	 */
	public boolean DecodeMsg(byte[] packages) {
		byte[] body = new byte[packages.length - 1];

		mUnpackCallback.onMsgRcv(packages, RCV_NORMAL);
		if (mLsPackage == null) {
			mIsRcvMsg = false;
		}
		System.arraycopy(packages, 1, body, 0, body.length);
		DecodeHead(packages[0]);
		mLsPackage.add(mLsPackage.size(), body);
		if (mBeanComm.getFlag() && mLsPackage.size() == mBeanComm.getNum()+1) { //尾包
			try{
				// Assumes each body before the last is PACK_LEN_BODY_1 bytes long. A last body of
				// 5 bytes at number 2 gives a total of 5 + 2 × PACK_LEN_BODY_1 bytes.
				mTotalBytes = new byte[mLsPackage.get(mBeanComm.getNum()).length + BleUtil.PACK_LEN_BODY_1 * mBeanComm.getNum()];
				for (int i = 0; i < mLsPackage.size(); i++) {
					System.arraycopy(mLsPackage.get(i), 0, mTotalBytes, BleUtil.PACK_LEN_BODY_1 * i, mLsPackage.get(i).length);
				}
				mLsPackage.clear();

				/* 判断是否为发送数据包，若为发送数据包，则将请求发送该数据重发 */
				if (mBeanComm.getType() == 2) {
					mUnpackCallback.onMsgRcv(mTotalBytes, SEND_RE);
					mUnpackCallback.onMsgMtu(packages);//回调最新的mtu值
				} else if (mBeanComm.getType() == 3) {
					byte[] msgAuth = new byte[mTotalBytes.length];
					System.arraycopy(mTotalBytes, 0, msgAuth, 0, msgAuth.length);
					mUnpackCallback.onMsgAuthentication(msgAuth);
					mLsPackage.clear();
				} else {
					// If the checksum matches, the two trailing checksum bytes are removed.
					// Otherwise the message is passed on whole, checksum included.
					if(DecodesCheck(mTotalBytes)){
						byte[] totalBytes = new byte[mTotalBytes.length-2];
						System.arraycopy(mTotalBytes, 0, totalBytes, 0, totalBytes.length);
						mUnpackCallback.onMsgComplete(totalBytes);
					}else{
						mUnpackCallback.onMsgComplete(mTotalBytes);
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}finally {
				// This runs after success and after a caught exception alike, so a failed
				// reassembly still returns true and empties the list.
				RCV_RE = 1;
				mIsRcvMsg = true;
				mLsPackage.clear();
			}
		} else if (mBeanComm.getFlag()){//尾包但包数不符，请求重发
			mIsRcvMsg = false;
			mLsPackage.clear();
			mUnpackCallback.onMsgRcv(packages, RCV_RE);
			RCV_RE++;
			if (RCV_RE > 2) {
				RCV_RE = 1;
			}
		}

		// For a middle packet neither branch runs, so the result left by the previous end packet
		// is returned unchanged.
		return mIsRcvMsg;
	}

	/**
	 * 校验末尾两字节的和校验
	 *
	 * @param packages
	 * @return
	 */

	private boolean DecodesCheck(byte[] packages) {
		int sum = 0;
		byte[] sums = new byte[2];
		// Adds up every byte except the last two as unsigned values and compares the sum with what
		// ToolUtil.Byte2ToInt makes of those two bytes. A message shorter than two bytes throws,
		// and DecodeMsg catches it.
		for (int i = 0; i < packages.length - 2; i++) {
			int b;
			b = packages[i];
			if (b < 0) {
				b += 256;
			}
			sum += b;
		}
		sums[0] = packages[packages.length - 2];
		sums[1] = packages[packages.length - 1];
		if (sum == ToolUtil.Byte2ToInt(sums))
			return true;
		else
			return false;
	}

	/**
	 * 解析mtu
	 *
	 * @return
	 */
	private int getMtu(byte[] data) {
		return data[3] & 0xFF;
	}

}
