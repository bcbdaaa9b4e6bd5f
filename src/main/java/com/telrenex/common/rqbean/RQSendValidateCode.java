/*
 * SMS-code request built on RQAppInfo rather than RQBase; mobileNo must be assigned after
 * construction.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

//请后台发送验证码
public class RQSendValidateCode extends RQAppInfo {
    public RQSendValidateCode(Context context) {
        super(context);
    }

    public String mobileNo;                   // 手机号

}
