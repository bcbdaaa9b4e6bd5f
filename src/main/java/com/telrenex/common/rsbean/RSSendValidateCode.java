/*
 * Verification-code response that adds an expiry time and the code; its toString prints only these
 * two fields, none inherited.
 */
package com.telrenex.common.rsbean;

public class RSSendValidateCode extends RSBase {

	public int expireTime;// 过期时间
	public String validateCode;// 验证码

	@Override
	public String toString() {
		return "RSSendValidateCode{" +
				"expireTime=" + expireTime +
				", validateCode='" + validateCode + '\'' +
				'}';
	}
}
