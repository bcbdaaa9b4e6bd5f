// Stand-in for Tencent search's address parts (see com.tencent.lbssearch.TencentSearch).
package com.tencent.lbssearch.object.result;

public class AddressComponent {
    public String province;
    public String city;
    public String district;
    public String street;
}
