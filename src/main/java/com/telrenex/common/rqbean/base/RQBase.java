/*
 * Base request bean that stamps each request with the logged-in user's identity, read from local
 * storage. The constructor reads the saved login result to get the user and city ids, then reads
 * the saved user info to get the shop id. Any field whose stored record is absent stays null.
 */
package com.telrenex.common.rqbean.base;

import android.content.Context;

import com.telrenex.common.rsbean.BizUserLoginResult;
import com.telrenex.common.rsbean.UserInfoVO;
import com.telrenex.common.tools.SPStorage;

import java.io.Serializable;

public class RQBase implements Serializable {

    /**
     * default value 1
     */
    public int deviceType = 1;

    public String userId;
    public String driverUserId;
    public String cityId;
    public String shopId;

    public RQBase(Context context) {
        BizUserLoginResult userLoginInfo = SPStorage.getBizUserResult(context);
        if (userLoginInfo != null) {
            this.userId = userLoginInfo.data.userId;
            // driverUserId takes the same login user id as userId.
            driverUserId = userLoginInfo.data.userId;
            this.cityId = userLoginInfo.data.cityId;
        }
        // User info is read separately from the login record, so shopId can be set even when no
        // login result is stored.
        UserInfoVO userInfoVO = SPStorage.getUserInfo(context);
        if (userInfoVO != null) {
            this.shopId = userInfoVO.shopId;
        }
    }

    @Override
    public String toString() {
        return "RQBase{" +
                "deviceType=" + deviceType +
                ", userId='" + userId + '\'' +
                ", driverUserId='" + driverUserId + '\'' +
                ", cityId='" + cityId + '\'' +
                '}';
    }
}
