/*
 * Holds proof of a prize redemption: the address parts and a list of file strings, with helpers
 * for a display address and the first file.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

import java.util.List;

/**
 * @Description：兑奖证明数据
 */
public class PrizeCertificate {
    public String city;
    public String county;
    public String province;
    public String detailAddress;
    public List<String> fileInfoList;

    /**
     * Same joining as PendingDeliveryOrder.getLocateAddress: province, city, county and
     * detailAddress back to back, skipping empty parts, and an empty string when every part is
     * empty.
     */
    public String getAddress() {
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtil.IsNull(province)) {
            stringBuffer.append(province);
        }
        if (!StringUtil.IsNull(city)) {
            stringBuffer.append(city);
        }
        if (!StringUtil.IsNull(county)) {
            stringBuffer.append(county);
        }
        if (!StringUtil.IsNull(detailAddress)) {
            stringBuffer.append(detailAddress);
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the first entry of fileInfoList, or an empty string when the list is null or empty;
     * later entries are ignored.
     */
    public String getImageUrl() {
        return fileInfoList != null && fileInfoList.size() > 0 ? fileInfoList.get(0) : "";
    }

    @Override
    public String toString() {
        return "PrizeCertificate{" +
                "city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", province='" + province + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", fileInfoList=" + fileInfoList +
                '}';
    }
}
