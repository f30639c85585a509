/*
 * Holds one row of the user's phone consultation list: order id, consultation type, person and
 * creation time, all kept as strings with plain getters and setters, so no date parsing or
 * validation happens here.
 */
package com.vallelor.ms.model.PhoneZX;

import java.io.Serializable;

/**
 * 我的电话咨询实体类
 *
 */
public class MyPhoneZXEntity implements Serializable{
	
	private String UserOrderID;
	//咨询类型
	private String CategoryName;
	//咨询人
	private String RealName;
	//创建时间
	private String CreateDate;
	
	
	public String getUserOrderID() {
		return UserOrderID;
	}
	public void setUserOrderID(String userOrderID) {
		UserOrderID = userOrderID;
	}
	public String getCategoryName() {
		return CategoryName;
	}
	public void setCategoryName(String categoryName) {
		CategoryName = categoryName;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	/**
	 * Only these four fields are printed, which makes the string suitable for logging one list
	 * row.
	 */
	@Override
	public String toString() {
		return "MyPhoneZXEntity [UserOrderID=" + UserOrderID + ", CategoryName=" + CategoryName + ", RealName="
				+ RealName + ", CreateDate=" + CreateDate + "]";
	}
	
	
	
}
