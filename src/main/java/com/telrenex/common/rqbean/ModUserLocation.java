/*
 * Request body pairing a Location's ids, address text and coordinates with the driver's
 * coordinates, plus the logged-in user id from SPStorage.
 */
package com.telrenex.common.rqbean;

import android.content.Context;

import com.telrenex.common.tools.SPStorage;

public class ModUserLocation {
    /**
     * location must not be null; compared with ModUserAddress, bizUserId and companyname are not
     * copied.
     */
    public ModUserLocation(Context context,Location location,double driverLatitude, double driverLongitude){
        this.addressId = location.addressId;
        this.detailAddress = location.detailAddress;
        this.latitude = location.latitude;
        this.longitude = location.longitude;
        this.userId = SPStorage.getUserId(context);
        this.city = location.city;
        this.county = location.county;
        this.province = location.province;
        this.street = location.street;
        this.driverLatitude = driverLatitude;
        this.driverLongitude = driverLongitude ;
    }
    public String addressId;
    public String detailAddress;
    public double latitude;
    public double longitude;
    public String userId;
    public String city;
    public String county;
    public String province;
    public String street;
    public double driverLatitude;
    public double driverLongitude;

}
