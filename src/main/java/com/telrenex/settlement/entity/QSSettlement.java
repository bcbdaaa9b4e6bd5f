/*
 * Holds one shop's settlement summary for a list row. Its count, amount and time fields hold
 * pending or settled figures depending on the list the object came from. getDistance and
 * getDetailAddress turn the raw distance and address parts into display text.
 */
package com.telrenex.settlement.entity;

import com.alvovo.tools.utils.StringUtil;

/**
 * desc:结算单数据
 */
public class QSSettlement {
    public String province; // 所在省
    public String city; // 所在市
    public String county; // 所在县
    public String street; // 所在街道
    public String companyName; // 店面名称
    public String contact; // 联系人
    public String detailAddress; // 详细地址
    public String confirmTime; // 待配退首次配送时间，已配退最后结算时间
    public double latitude; // 纬度
    public double longitude; // 经度
    public int orderCount; // 待配退小件数,已配退总小件数
    public String phone; // 收货人联系方式
    public String shopId; // 店铺id
    public int batchCount; // 待配退出库单单数，已配退结算单单数
    public double orderAmount; // 待配退订单总金额，已配退结算单总金额
    public String settleId;// 已配退结算单id
    /**
     * Treated as metres: getDistance divides by 1000 to show km.
     */
    public double distance;// 配送距离

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDistance() {
        // Example: 1500 gives StringUtil's form of 1.5 followed by "km", and 800 gives 800
        // followed by "m". Exactly 1000 already switches to km.
        return distance >= 1000 ? StringUtil.getNumber(distance / 1000) + "km" : StringUtil.getNumber(distance) + "m";
    }

    public String getDetailAddress() {
        // Parts are joined in the order province, city, county, street, detail, with no separator.
        // Any part that StringUtil.IsNull reports is skipped, and if none is left the result is
        // empty.
        StringBuffer buffer = new StringBuffer();
        if (!StringUtil.IsNull(province)) buffer.append(province);
        if (!StringUtil.IsNull(city)) buffer.append(city);
        if (!StringUtil.IsNull(county)) buffer.append(county);
        if (!StringUtil.IsNull(street)) buffer.append(street);
        if (!StringUtil.IsNull(detailAddress)) buffer.append(detailAddress);
        return buffer.toString();
    }

    @Override
    public String toString() {
        return "QSSettlement{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", street='" + street + '\'' +
                ", companyName='" + companyName + '\'' +
                ", contact='" + contact + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", confirmTime='" + confirmTime + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", orderCount=" + orderCount +
                ", phone='" + phone + '\'' +
                ", shopId='" + shopId + '\'' +
                ", batchCount=" + batchCount +
                ", orderAmount=" + orderAmount +
                ", settleId='" + settleId + '\'' +
                ", distance=" + distance +
                '}';
    }
}
