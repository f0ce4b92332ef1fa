/*
 * Receives DecodeComm results: a notice for each packet, reassembled messages, authentication data
 * and the MTU packet.
 */
package com.valrevia.sim.sdk.pack;

public interface UnpackCallback {
	void onMsgRcv(byte[] bytes,int type);

	void onMsgComplete(byte[] bytes);

	void onMsgAuthentication(byte[] bytes);

	void onMsgMtu(byte[] bytes); //获取最新的mtu值
}
