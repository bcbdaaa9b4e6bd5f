/*
 * Response whose data holds the user info; toString prints only data.
 */
package com.telrenex.common.rsbean;

public class RSUserInfo extends RSBase {
    public UserInfoVO data;

    @Override
    public String toString() {
        return "RSUserInfo{" +
                "data=" + data +
                '}';
    }
}
