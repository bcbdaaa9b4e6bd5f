package com.telrenex.common.tools;

/**
 * 系统常量
 */
public class SystemConstants {
    /**
     * 安装包的版本名，只含数字和点（与 AndroidManifest 的 versionName 一致）
     */
    public static String apkVersion = "1.0.0";
}
