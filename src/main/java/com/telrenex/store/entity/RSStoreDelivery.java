/*
 * Describes one store delivery task: location, contact, money amounts and counts as public fields,
 * plus formatted address and distance text. It implements Serializable, so it can be written with
 * Java serialization, for example as an Intent extra.
 */
package com.telrenex.store.entity;

import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;

public class RSStoreDelivery implements Serializable{

    public String city;
    /**
     * Treated as meters by getDistance. setDistance overwrites it.
     */
    public double distance;
    public double earnestMoney;
    public String companyName;
    public String confirmTime;
    public String contact;
    public String county;
    public double uncollectedAmount;
    public String detailAddress;
    public double latitude;
    public double longitude;
    public String phone;
    public String shopId;
    public String taskId;
    public int orderCount;
    public String userId;
    public String addressName;
    public String province;
    public String street;
    public String batchInfo;

    // Full address: {province}{city}{county}{street}{detailAddress}
    public String getDetailAddress() {
        // Joins the present parts with no separators, and StringUtil.IsNull decides which parts
        // are skipped. For province "A", city "B", a null county and street, and detailAddress
        // "C", the result is "ABC". With every part missing it returns an empty string.
        StringBuffer sb = new StringBuffer();
        if (!StringUtil.IsNull(province)) {
            sb.append(province);
        }
        if (!StringUtil.IsNull(city)) {
            sb.append(city);
        }
        if (!StringUtil.IsNull(county)) {
            sb.append(county);
        }
        if (!StringUtil.IsNull(street)) {
            sb.append(street);
        }
        if (!StringUtil.IsNull(detailAddress)) {
            sb.append(detailAddress);
        }
        return sb.toString();
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getDistance() {
        // At 1000 or more, divides by 1000 and appends "km"; below that, keeps meters and appends
        // "m". For example, 1500 gives getNumber(1.5) + "km" and 800 gives getNumber(800) + "m".
        // StringUtil.getNumber controls how the number is formatted.
        return distance >= 1000 ? StringUtil.getNumber(distance / 1000) + "km" : StringUtil.getNumber(distance) + "m";
    }

    @Override
    public String toString() {
        return "RSStoreDelivery{" +
                "province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", street='" + street + '\'' +
                ", companyName='" + companyName + '\'' +
                ", contact='" + contact + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", batchInfo='" + batchInfo + '\'' +
                ", confirmTime='" + confirmTime + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", orderCount=" + orderCount +
                ", phone='" + phone + '\'' +
                ", shopId='" + shopId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", uncollectedAmount=" + uncollectedAmount +
                ", distance=" + distance +
                ", addressName='" + addressName + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
