/*
 * Result of the app version check: whether an upgrade is forced, the latest version with its
 * download link and notice, a list of API address strings, and two flags for handling low-end
 * devices. toString prints every field.
 */
package com.telrenex.common.rsbean;

import java.util.List;

/**
 * 检测app信息
 */

public class RSAppInfo extends RSBase {
    public boolean isMustUpgrade;//是否强制升级
    public String currentVersion;//当前版本号
    public String downloadUrl;//下载地址
    public String upgradeNotice;//升级说明
    public List<String> apiUrls;//url集合
    public boolean lowDevice;//是否开启低端机优化
    public boolean lowerDeviceCanUse;//低端机可不升级使用

    @Override
    public String toString() {
        return "RSAppInfo{" +
                "isMustUpgrade=" + isMustUpgrade +
                ", currentVersion='" + currentVersion + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", upgradeNotice='" + upgradeNotice + '\'' +
                ", apiUrls=" + apiUrls +
                ", lowDevice=" + lowDevice +
                ", lowerDeviceCanUse=" + lowerDeviceCanUse +
                '}';
    }
}
