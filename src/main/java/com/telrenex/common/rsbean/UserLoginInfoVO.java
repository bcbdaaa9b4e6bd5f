/*
 * Login result for a user: location, contact details, id and a role list, with helpers that
 * inspect the roles. Role checks ignore case and accept three role names that may log in.
 * getRoleName builds a display label from the first matching role, and getAddress joins it to the
 * city and county. The static helpers read the stored business login result through SPStorage,
 * keep the roles that may log in, and then test for the delivery or shopkeeper role.
 */
package com.telrenex.common.rsbean;

import android.content.Context;
import android.text.TextUtils;

import com.telrenex.common.tools.SPStorage;
import com.alvovo.tools.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class UserLoginInfoVO {

	public String apiUrl;// API接口地址
	public String city;//所在城市
	public String county;//所在区县
	public String cityId;//登录用户城市id
	public String mobileNo;//登录用户手机号码
	public String province;//所在省份
	public String trueName;//登录用户姓名
	public String userId;//登录用户ID
	public List<String> roles;//用户角色列表

	/**
	 * Joins city and county with no separator, then adds the role label, with a dash only when the
	 * address so far is not empty. City A, county B and a matching role give AB, a dash and the
	 * label; no city or county gives the bare label.
	 */
	public String getAddress(String storeName){
		StringBuffer address = new StringBuffer();
		if (!StringUtil.IsNull(city)){
			address.append(city);
		}
		if (!StringUtil.IsNull(county)){
			address.append(county);
		}
		String roleName = getRoleName(storeName);
		if (!StringUtil.IsNull(roleName)){
			if (!StringUtil.IsNull(address.toString())){
				address.append("-"+roleName);
			}else {
				address.append(roleName);
			}
		}
		return address.toString();
	}

	/**
	 * Returns true at the first non-empty role that isCanLogin accepts. A null, empty or unmatched
	 * list returns false.
	 */
	public boolean isDeliveryUser(){
		boolean IS_HAVE_DELIVERYUSER = false;
		if (roles != null && roles.size() >0){
			for (int i=0;i<roles.size();i++){
				String role = roles.get(i);
				if (!StringUtil.IsNull(role)){
					if (isCanLogin(role)){
						return true;
					}
				}
			}
		}
		return IS_HAVE_DELIVERYUSER;
	}

	/**
	 * Upper-cases both sides before comparing, so deliveryuser matches DeliveryUser. role must be
	 * non-null because toUpperCase is called on it.
	 */
	public static boolean isCanLogin(String role){
		return (TextUtils.equals("DeliveryUser".toUpperCase(),role.toUpperCase())
				|| TextUtils.equals("RetailDeliveryUser".toUpperCase(), role.toUpperCase())
				|| TextUtils.equals("RetailShopkeeper".toUpperCase(), role.toUpperCase()));

	}

	/**
	 * Walks roles in list order and returns the label of the first match, so with several roles
	 * the order decides the label. storeName is put inside the two store-role labels, and no match
	 * gives an empty string.
	 */
	public String getRoleName(String storeName) {
		String roleName = "";
		if (roles != null && roles.size() >0){
			for (int i=0;i<roles.size();i++){
				String role = roles.get(i);
				if (!StringUtil.IsNull(role)){
					if (TextUtils.equals("DeliveryUser".toUpperCase(),role.toUpperCase())){
						return "久批配送员";
					}else if (TextUtils.equals("RetailShopkeeper".toUpperCase(), role.toUpperCase())){
						return "久批"+storeName+"门店店长";
					}else if (TextUtils.equals("RetailDeliveryUser".toUpperCase(), role.toUpperCase())){
						return "久批"+storeName+"门店配送员";
					}
				}
			}
		}
		return roleName;
	}

	/**
	 * Keeps each role that may log in once, in first-seen order. Duplicates are compared exactly,
	 * so copies that differ in case both stay. The stored result, its data and its roles must all
	 * be non-null.
	 */
	public static List<String> getUserRoleType(Context context){
		BizUserLoginResult bizUserLoginResult = SPStorage.getBizUserResult(context);
		List<String> roleType = new ArrayList<>();
		for (int i=0;i<bizUserLoginResult.data.roles.size();i++){
			String role = bizUserLoginResult.data.roles.get(i);
			if (isCanLogin(role)){
				if (!roleType.contains(role)){
					roleType.add(role);
				}
			}
		}
		return roleType;
	}

	/**
	 * True if any kept role equals DeliveryUser, ignoring case. The loop scans the whole list
	 * rather than stopping at the first hit.
	 */
	public static boolean isHaveYJPDriver(Context context){
		List<String> roleType = getUserRoleType(context);
		boolean IS_HAVE = false;
		for (int i=0;i<roleType.size();i++){
			String role = roleType.get(i);
			if (TextUtils.equals("DeliveryUser".toUpperCase(),role.toUpperCase())){
				IS_HAVE = true;
			}
		}
		return IS_HAVE;
	}

	/**
	 * Runs the same scan as isHaveYJPDriver but looks for RetailShopkeeper.
	 */
	public static boolean isHaveRetailShopkeeper(Context context) {
		List<String> roleType = getUserRoleType(context);
		boolean IS_HAVE = false;
		for (int i=0;i<roleType.size();i++){
			String role = roleType.get(i);
			if (TextUtils.equals("RetailShopkeeper".toUpperCase(), role.toUpperCase())){
				IS_HAVE = true;
			}
		}
		return IS_HAVE;
	}
	
	@Override
	public String toString() {
		return "UserLoginInfoVO{" +
				"apiUrl='" + apiUrl + '\'' +
				", city='" + city + '\'' +
				", county='" + county + '\'' +
				", cityId='" + cityId + '\'' +
				", mobileNo='" + mobileNo + '\'' +
				", province='" + province + '\'' +
				", trueName='" + trueName + '\'' +
				", userId='" + userId + '\'' +
				'}';
	}


}
