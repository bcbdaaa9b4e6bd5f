/*
 * Request body for the location upload, holding the driver's user id, the city id, and the fix's
 * latitude and longitude.
 */
package com.telrenex.service;

public class RQLocation {

    public String driverUserId;
    public String cityId;
    public double latitude;
    public double longitude;



    public  RQLocation(String driverUserId,String cityId,double latitude ,double longitude){
        this.driverUserId =driverUserId;
        this.cityId =cityId;
        this.latitude =latitude;
        this.longitude =longitude;
    }
}
