// Stand-in for Tencent search's address-to-coordinates query (see com.tencent.lbssearch.TencentSearch).
package com.tencent.lbssearch.object.param;

public class Address2GeoParam {
    public String address;
    /** The city the address lies in; may be empty. */
    public String region;

    public Address2GeoParam address(String address) {
        this.address = address;
        return this;
    }

    public Address2GeoParam region(String region) {
        this.region = region;
        return this;
    }
}
