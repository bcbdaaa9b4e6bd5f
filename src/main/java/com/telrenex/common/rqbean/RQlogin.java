/*
 * Login request adding mobile number, password, IP and an OS description to the device and app
 * fields of RQAppInfo.
 */
package com.telrenex.common.rqbean;

import android.content.Context;
import android.os.Build;

public class RQlogin extends RQAppInfo {
    public String mobileNo;                   // 手机号
    public String password;                   // 密码
    public String ip;                         // IP地址
    public String deviceOS;                   // 手机系统信息

    public RQlogin(Context context, String mobileNo, String password,String IP) {
        super(context);
        this.mobileNo = mobileNo;
        this.password = password;
        this.ip = IP;
        // With a release string of "10", deviceOS becomes "Android 10".
        this.deviceOS = "Android "+getSdkVersion();
    }

    /**
     * Returns the Build.VERSION.RELEASE release string, not the numeric API level.
     */
    public static String getSdkVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String toString() {
        return "RQlogin{" +
                "mobileNo='" + mobileNo + '\'' +
                ", password='" + password + '\'' +
                ", ip='" + ip + '\'' +
                ", deviceOS='" + deviceOS + '\'' +
                '}';
    }
}
