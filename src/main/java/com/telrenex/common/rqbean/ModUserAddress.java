/*
 * Request body carrying an edited address, copied from a Location, together with the driver's
 * current coordinates and the logged-in user id read from SPStorage. Unlike ModUserLocation, it
 * also carries bizUserId.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.tools.SPStorage;

public class ModUserAddress {
    /**
     * location must not be null, and its companyname is not copied.
     */
    public ModUserAddress(Context context,Location location,double driverLatitude, double driverLongitude){
        this.addressId = location.addressId;
        this.bizUserId = location.bizUserId;
        this.detailAddress = location.detailAddress;
        this.driverLatitude = driverLatitude;
        this.driverLongitude = driverLongitude;
        this.latitude = location.latitude;
        this.longitude = location.longitude;
        // userId comes from local storage for the app user and is separate from bizUserId, which
        // is copied from location.
        this.userId = SPStorage.getUserId(context);
        this.province = location.province;
        this.city = location.city;
        this.county = location.county;
        this.street = location.street;
    }
    public String addressId;
    public String bizUserId;
    public String userId;
    public String detailAddress;
    public double driverLatitude;
    public double driverLongitude;
    public double latitude;
    public double longitude;
    public String province;
    public String city;
    public String county;
    public String street;

}
