/*
 * Password-reset request carrying the SMS code, the mobile number and the new password, plus the
 * RQBase fields.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

public class RQForgetPassword extends RQBase {
    public String code;                                // 短信验证码
    public String mobileNo;                            // 手机号
    public String password;                            // 新密码

    /**
     * The argument order code, mobileNo, password matches the field order, which is easy to swap
     * because all three are Strings.
     */
    public RQForgetPassword(Context context, String code, String mobileNo,String password) {
        super(context);
        this.code = code;
        this.mobileNo = mobileNo;
        this.password = password;
    }

    @Override
    public String toString() {
        return "RQForgetPassword{" +
                "code='" + code + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", password='" + password + '\'' +
                '}';
    }
}
