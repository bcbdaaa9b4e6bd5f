/*
 * Profile of the signed-in user: city, mobile, name, id, role, store, deposit and mode settings,
 * with a store-name getter that never returns null.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

public class UserInfoVO {

	public String cityId;//登录用户城市id
	public int ignoreOddMode;//是否开启零头模式
	public String mobileNo;//登录用户手机号码
	public String trueName;//登录用户姓名
	public String userId;//登录用户ID
	public long timeInterva;//阈值
	public double earnestMoney;//保证金
	public String storeName;//门店名称
	public String userRole;//用户角色

	/**
	 * A boxed Integer, so unlike the primitive fields it can be null when no value is set.
	 */
	public Integer storeId;//零售门店id
	public String shopId;//所属分库id

	/**
	 * Returns an empty string whenever StringUtil.IsNull accepts the stored name, so views always
	 * receive a non-null value.
	 */
	public String getStoreName() {
		return StringUtil.IsNull(storeName)?"":storeName;
	}


	@Override
	public String toString() {
		// Leaves out shopId.
		return "UserInfoVO{" +
				"cityId='" + cityId + '\'' +
				", ignoreOddMode=" + ignoreOddMode +
				", mobileNo='" + mobileNo + '\'' +
				", trueName='" + trueName + '\'' +
				", userId='" + userId + '\'' +
				", timeInterva=" + timeInterva +
				", earnestMoney=" + earnestMoney +
				", storeName='" + storeName + '\'' +
				", userRole='" + userRole + '\'' +
				", storeId=" + storeId +
				'}';
	}
}
