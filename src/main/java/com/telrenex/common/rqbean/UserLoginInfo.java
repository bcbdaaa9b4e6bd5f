/*
 * Plain holder for a mobile number, password and remember-password flag, all set only by the
 * constructor.
 */
package com.telrenex.common.rqbean;

public class UserLoginInfo {
    public String mobile;
    public String pwd;
    public boolean isPwdRemember;//是否记住密码
    public UserLoginInfo(String mobile,String pwd,boolean isPwdRemember){
        this.mobile = mobile;
        this.pwd = pwd;
        this.isPwdRemember = isPwdRemember;
    }
}
