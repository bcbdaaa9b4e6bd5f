// Stand-in for Tencent search's coordinates-to-address answer (see com.tencent.lbssearch.TencentSearch).
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public AddressComponent address_component;
        public FormattedAddresses formatted_addresses;
    }

    /** The short form of the address, below the city. */
    public static class FormattedAddresses {
        public String recommend;
    }
}
