/*
 * Base request with device id, app version, a fixed app code and device type. The device id and
 * version are read from SPStorage; RQlogin and RQSendValidateCode extend it.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.tools.SPStorage;

/**
 * app信息： 设备信息、版本等
 */
public class RQAppInfo {
    public String deviceId;                               // 设备唯一Id
    public String appCode;                                // App Code
    public int appVersion;                                // App版本号
    public String deviceType;                             // 设备类型 1=android

    /**
     * The values are read once at construction, so a later change in storage does not show in an
     * existing instance.
     */
    public RQAppInfo(Context context) {
        deviceId = SPStorage.getDeviceId(context);
        appCode = "DeliveryApp_Android";
        appVersion = SPStorage.getAppVersion(context);
        deviceType = "1";
    }

    @Override
    public String toString() {
        return "RQAppInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", appCode='" + appCode + '\'' +
                ", appVersion=" + appVersion +
                ", deviceType='" + deviceType + '\'' +
                '}';
    }
}
