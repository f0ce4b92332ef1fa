/*
 * Carries a Bluetooth terminal name, its pairing code and a seid as plain strings, stored exactly
 * as set, with no checks or defaults.
 */
package com.valrevia.ec.ycx.response.result;

public class CardBluetoothInfo {

	/**
	 * ECB_APP 蓝牙终端名称
	 */
	private String bluetooth_name;

	/**
	 * ECB_APP 蓝牙配对码
	 */
	private String bluetooth_match_code;
	
	/**
	 * Null until set; nothing here checks its length or format.
	 */
	private String seid;

	public String getBluetooth_name() {
		return bluetooth_name;
	}

	public void setBluetooth_name(String bluetooth_name) {
		this.bluetooth_name = bluetooth_name;
	}

	public String getBluetooth_match_code() {
		return bluetooth_match_code;
	}

	public void setBluetooth_match_code(String bluetooth_match_code) {
		this.bluetooth_match_code = bluetooth_match_code;
	}

	public String getSeid() {
		return seid;
	}

	public void setSeid(String seid) {
		this.seid = seid;
	}
}
