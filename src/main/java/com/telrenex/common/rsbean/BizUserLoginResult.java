/*
 * Login response whose data holds the user's login info; RQBase reads its userId and cityId.
 */
package com.telrenex.common.rsbean;

/**
 * 用户登录的返回结果
 */

public class BizUserLoginResult extends RSBase{

    public UserLoginInfoVO data;


    @Override
    public String toString() {
        return "BizUserLoginResult{" +
                "data=" + data +
                '}';
    }
}
