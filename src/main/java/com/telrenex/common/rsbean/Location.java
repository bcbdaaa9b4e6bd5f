/*
 * Holds a pair of latitude and longitude values, with a readable toString for logging.
 */
package com.telrenex.common.rsbean;

import java.io.Serializable;

/**
 * 司机当前的位置（纬度、经度）
 */
public class Location implements Serializable {
    /**
     * Public and mutable, so holders can change the position in place.
     */
    public double latitude;
    public double longitude;

    public Location(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        // Prints both fields by name, for example Location{latitude=30.5, longitude=114.3}.
        return "Location{" +
                "latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
