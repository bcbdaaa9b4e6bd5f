/*
 * Serializable customer record with contact names and phones, company name, address parts,
 * coordinates and ids. getDetailAddress joins the base address with an optional modified address
 * for display.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;

public class CustomInfo implements Serializable {

    public String agentName;
    public String agentPhone;
    public String companyOwnerName;
    public String companyOwnerPhone;
    public String companyname;
    public String detailAddress;
    public String modDetailAddress;


    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String county;
    public String street;
    public String userId;
    public String addressId;

    /**
     * Updates both coordinates in one call; neither value is range-checked.
     */
    public void setLatitudeAndLongitude(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getCompanyname() {
        return companyname;
    }

    public String getDetailAddress() {
        // The StringBuffer(String) constructor throws NullPointerException when detailAddress is
        // null, so this method needs a non-null base address.
        StringBuffer address = new StringBuffer(detailAddress);
        // The modified address is appended in parentheses only when StringUtil.IsNull rejects it
        // as empty. For example, base "A" with modified "B" gives "A(B)", and base "A" with no
        // modified address gives "A".
        if (!StringUtil.IsNull(modDetailAddress)) {
            address.append("(" + modDetailAddress + ")");
        }
        return address.toString();
    }

    @Override
    public String toString() {
        return "CustomInfo{" +
                "agentName='" + agentName + '\'' +
                ", agentPhone='" + agentPhone + '\'' +
                ", companyOwnerName='" + companyOwnerName + '\'' +
                ", companyOwnerPhone='" + companyOwnerPhone + '\'' +
                ", companyname='" + companyname + '\'' +
                ", detailAddress='" + detailAddress + '\'' +
                ", modDetailAddress='" + modDetailAddress + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", county='" + county + '\'' +
                ", street='" + street + '\'' +
                ", userId='" + userId + '\'' +
                ", addressId='" + addressId + '\'' +
                '}';
    }
}
