/*
 * Customer contact and address entry built from a pending delivery order and marked Serializable.
 * It adds a selection flag and helpers for a display name, a display address and a search match.
 */
package com.telrenex.common.rsbean;

import com.alvovo.tools.utils.StringUtil;

import java.io.Serializable;

public class UserMobileList implements Serializable{
	public String addressId;
	public String bizUserId;//商家ID
	public String city;//"city":"城市","companyName":"公司",
	public String companyName;
	public String contact;//"contact":"联系人",
	public String county;// "county":"区县",
	public String detailAddress;//"detailAddress":"详细地址",
	public String mobileNo;//"mobileNo":"电话/手机",
	public String province;//"province":"省份",
	public String street;//"street":"街道",

	public boolean isSelected;

	/**
	 * Copies the order's fields, mapping userId to bizUserId and phone to mobileNo. isSelected
	 * starts false.
	 */
	public UserMobileList(PendingDeliveryOrder order) {
		this.addressId = order.addressId;
		this.bizUserId = order.userId;
		this.city = order.city;
		this.companyName = order.companyName;
		this.contact = order.contact;
		this.county = order.county;
		this.detailAddress = order.detailAddress;
		this.mobileNo = order.phone;
		this.province = order.province;
		this.street = order.street;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Starts from companyName and appends contact directly with no separator. companyName must be
	 * non-null because the StringBuffer constructor throws on null.
	 */
	public String getName(){
		StringBuffer companyNameStr = new StringBuffer(companyName);
		if (!StringUtil.IsNull(contact)){
			companyNameStr.append(contact);
		}
		return companyNameStr.toString();
	}

	/**
	 * Joins city, county and detail address with no separators and skips any that
	 * StringUtil.IsNull flags. Province and street are not used, so an entry with only those set
	 * gives an empty string.
	 */
	public String getAddress(){
		StringBuffer address = new StringBuffer();
		if (!StringUtil.IsNull(city)){
			address.append(city);
		}
		if (!StringUtil.IsNull(county)){
			address.append(county);
		}
		if (!StringUtil.IsNull(detailAddress)){
			address.append(detailAddress);
		}
		return address.toString();
	}

	/**
	 * Case-sensitive substring match on contact or company name. companyName must be non-null, a
	 * null contact is skipped, and an empty key matches every entry.
	 */
	public boolean hasSearchKey(String searchKey){
		return (contact != null && contact.contains(searchKey)) || companyName.contains(searchKey);
	}
	
	@Override
	public String toString() {
		// Leaves out isSelected.
		return "UserMobileList{" +
				"addressId='" + addressId + '\'' +
				", bizUserId='" + bizUserId + '\'' +
				", city='" + city + '\'' +
				", companyName='" + companyName + '\'' +
				", contact='" + contact + '\'' +
				", county='" + county + '\'' +
				", detailAddress='" + detailAddress + '\'' +
				", mobileNo='" + mobileNo + '\'' +
				", province='" + province + '\'' +
				", street='" + street + '\'' +
				'}';
	}
}
