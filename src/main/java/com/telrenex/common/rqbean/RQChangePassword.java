/*
 * Password-change request carrying the old and new password; the constructor does not set code, so
 * it stays null unless assigned directly.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

//修改密码
public class RQChangePassword extends RQBase{

    public RQChangePassword(Context context, String oldPass, String password){
        super(context);
        this.oldPass = oldPass;
        this.password = password;
    }

    public String oldPass;     // 原密码
    public String password;    // 新密码
    public String code;        // 短信验证码
}
