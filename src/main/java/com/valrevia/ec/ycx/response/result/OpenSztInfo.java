/*
 * Groups a status, a list of apdu_list strings, a transeq and a msg_type. The accessors follow the
 * underscore field names (getApdu_list), so renaming a field also renames the bean property.
 */
package com.valrevia.ec.ycx.response.result;

import java.util.ArrayList;

public class OpenSztInfo {

	private String status;
	private ArrayList<String> apdu_list;
	private String transeq;
	private String msg_type;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public ArrayList<String> getApdu_list() {
		return apdu_list;
	}
	public void setApdu_list(ArrayList<String> apdu_list) {
		this.apdu_list = apdu_list;
	}
	public String getTranseq() {
		return transeq;
	}
	public void setTranseq(String transeq) {
		this.transeq = transeq;
	}
	public String getMsg_type() {
		return msg_type;
	}
	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}
}
