/*
 * Carries one store driver both as a list entry and as the body of add or update requests. It
 * extends RQBase, so every instance is built from a Context. The four-argument constructor fills
 * state, mobileNum and name, and leaves password and storeDriverId null.
 */
package com.telrenex.common.rsbean;

import android.content.Context;

import com.telrenex.common.rqbean.base.RQBase;

/**
 * 门店司机：列表项，也是新增、修改司机的请求体
 */
public class StoreDriverInfo extends RQBase {
    /**
     * 0 已停用，1 启用
     */
    public int state;
    public String name;
    public String mobileNum;
    public String password;
    public String storeDriverId;

    public StoreDriverInfo(Context context) {
        super(context);
    }

    public StoreDriverInfo(int state, String mobileNum, String name, Context context) {
        super(context);
        this.state = state;
        this.mobileNum = mobileNum;
        this.name = name;
    }

    @Override
    public String toString() {
        // password is not printed; the other four fields come first, followed by RQBase's own
        // toString text.
        return "StoreDriverInfo{" +
                "state=" + state +
                ", name='" + name + '\'' +
                ", mobileNum='" + mobileNum + '\'' +
                ", storeDriverId='" + storeDriverId + '\'' +
                "} " + super.toString();
    }
}
