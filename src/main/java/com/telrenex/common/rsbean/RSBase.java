/*
 * Common status fields for server responses: a success flag, message texts, a service time and a
 * result string. Subclasses add typed payloads.
 */
package com.telrenex.common.rsbean;

import android.text.TextUtils;

public class RSBase {
	
	public boolean success;
	public String message;
	
	public String detailMessage;
	public String desc;
	
	public String serviceTime;
	
	public String result;

	public RSBase() {
	}
	
	public RSBase(boolean success, String message, String desc) {
		this.success = success;
		this.message = message;
		this.desc = desc;
	}
	
	/**
	 * Checks the result string, not the success flag. It is true only for an exact, case-sensitive
	 * "success" and false when result is null.
	 */
	public boolean isResultSuccess(){
		return TextUtils.equals(result, "success");
	}

	@Override
	public String toString() {
		return "RSBase{" +
				"success=" + success +
				", message='" + message + '\'' +
				", detailMessage='" + detailMessage + '\'' +
				", desc='" + desc + '\'' +
				", serviceTime='" + serviceTime + '\'' +
				'}';
	}
}
