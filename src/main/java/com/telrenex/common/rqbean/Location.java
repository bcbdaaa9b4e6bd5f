/*
 * Holds one delivery address: owner and address ids, province/city/county/street/detail text,
 * coordinates and company name, and it is Serializable. An instance is built by copying another
 * Location, a PendingDeliveryOrder or a CustomInfo, or by copying a Location while taking new
 * coordinates. It can then be changed in place by clone, setAddress, setLatAndLng or clear.
 * getAddress joins the text parts into one string, and hasLatAndLng and hasAddress report whether
 * the coordinates or the text can be used.
 */
package com.telrenex.common.rqbean;

import com.telrenex.common.rsbean.CustomInfo;
import com.telrenex.common.rsbean.PendingDeliveryOrder;
import com.alvovo.tools.utils.StringUtil;
import com.tencent.lbssearch.object.result.AddressComponent;

import java.io.Serializable;

public class Location implements Serializable{

    /**
     * A null source is allowed here and leaves every String null and both coordinates 0.0, so
     * hasLatAndLng returns false for the result.
     */
    public Location(Location location) {
        if (location != null) {
            this.bizUserId = location.bizUserId;
            this.addressId = location.addressId;
            this.province = location.province;
            this.city = location.city;
            this.county = location.county;
            this.street = location.street;
            this.detailAddress = location.detailAddress;
            this.latitude = location.latitude;
            this.longitude = location.longitude;
            this.companyname = location.companyname;
        }
    }

    /**
     * There is no null check, so a null order throws NullPointerException; the order's userId goes
     * into bizUserId.
     */
    public Location(PendingDeliveryOrder order) {
        this.bizUserId = order.userId;
        this.addressId = order.addressId;
        this.province = order.province;
        this.city = order.city;
        this.county = order.county;
        this.street = order.street;
        this.detailAddress = order.detailAddress;
        this.latitude = order.latitude;
        this.longitude = order.longitude;
        this.companyname = order.companyname;
    }

    /**
     * Copies the same fields as the order constructor, reading companyname through getCompanyname;
     * a null customInfo throws NullPointerException.
     */
    public Location(CustomInfo customInfo) {
        this.bizUserId = customInfo.userId;
        this.addressId = customInfo.addressId;
        this.province = customInfo.province;
        this.city = customInfo.city;
        this.county = customInfo.county;
        this.street = customInfo.street;
        this.detailAddress = customInfo.detailAddress;
        this.latitude = customInfo.latitude;
        this.longitude = customInfo.longitude;
        this.companyname = customInfo.getCompanyname();
    }

    /**
     * Overwrites this object in place with the same fields the CustomInfo constructor copies and
     * returns nothing. It takes a CustomInfo, so it overloads Object.clone and does not override
     * it.
     */
    public void clone(CustomInfo customInfo) {
        this.bizUserId = customInfo.userId;
        this.addressId = customInfo.addressId;
        this.province = customInfo.province;
        this.city = customInfo.city;
        this.county = customInfo.county;
        this.street = customInfo.street;
        this.detailAddress = customInfo.detailAddress;
        this.latitude = customInfo.latitude;
        this.longitude = customInfo.longitude;
        this.companyname = customInfo.getCompanyname();
    }

    /**
     * Keeps every id and text field of location but uses the given coordinates; location must not
     * be null.
     */
    public Location(Location location, double latitude, double longitude) {
        this.bizUserId = location.bizUserId;
        this.addressId = location.addressId;
        this.province = location.province;
        this.city = location.city;
        this.county = location.county;
        this.street = location.street;
        this.detailAddress = location.detailAddress;
        this.companyname = location.companyname;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * 地址格式  province+city+county+detailAddress
     */
    public String getAddress(){
        // Parts that StringUtil.IsNull rejects are skipped, street is never used, and no separator
        // is added. For example, province "A", null city, county "C" and detail "D" give "ACD",
        // and the result is "" when all four parts are skipped.
        StringBuffer stringBuffer = new StringBuffer();
        if (!StringUtil.IsNull(province)) stringBuffer.append(province);
        if (!StringUtil.IsNull(city)) stringBuffer.append(city);
        if (!StringUtil.IsNull(county)) stringBuffer.append(county);
        if (!StringUtil.IsNull(detailAddress)) stringBuffer.append(detailAddress);

        return stringBuffer.toString();
    }

    public void setLatAndLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * 经纬度是否有效（不同时为-1，也不同时为0）
     */
    public boolean hasLatAndLng() {
        // Coordinates are invalid only when both equal the same marker pair. (0.0, 116.3) counts
        // as valid, while (0,0), the value left by clear() or by a null copy source, and (-1,-1)
        // do not.
        return (latitude != -1.0 || longitude != -1.0) && (latitude != 0.0 || longitude != 0.0);
    }

    /**
     * Returns true as soon as any one of the four text parts passes StringUtil.IsNull; street is
     * not checked.
     */
    public boolean hasAddress() {
        return !StringUtil.IsNull(province) || !StringUtil.IsNull(city) || !StringUtil.IsNull(county)
                || !StringUtil.IsNull(detailAddress);
    }

    /**
     * The component's district is stored as county, and addressComponent must not be null.
     * bizUserId, addressId and companyname are left unchanged.
     */
    public void setAddress(AddressComponent addressComponent, String detailAddress, double latitude, double longitude) {
        this.province = addressComponent.province;
        this.city = addressComponent.city;
        this.county = addressComponent.district;
        this.street = addressComponent.street;
        this.detailAddress = detailAddress;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Resets the text to empty strings and the coordinates to 0, so hasLatAndLng then returns
     * false; the ids and companyname are kept.
     */
    public void clear() {
        this.province = "";
        this.city = "";
        this.county = "";
        this.street = "";
        this.detailAddress = "";
        this.latitude = 0;
        this.longitude = 0;
    }

    /**
     * Filled from the source's userId in the order and CustomInfo constructors.
     */
    public String bizUserId;
    public String addressId;
    public String province;
    public String city;
    public String county;
    public String street;
    public String detailAddress;
    public double latitude;
    public double longitude;
    public String companyname;
}
