// Stand-in for Tencent search's coordinates-to-address query (see com.tencent.lbssearch.TencentSearch).
package com.tencent.lbssearch.object.param;

import com.tencent.lbssearch.object.Location;

public class Geo2AddressParam {
    public Location location;

    public Geo2AddressParam location(Location location) {
        this.location = location;
        return this;
    }
}
