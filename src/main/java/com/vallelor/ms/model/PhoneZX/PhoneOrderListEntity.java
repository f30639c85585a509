/*
 * Carries one phone-consultation order in a list, with identifiers and timestamps as raw strings
 * plus two client-side values: the grab time in milliseconds and a flag saying whether the order
 * can still be grabbed. Nothing here computes either value; callers set them through the setters.
 */
package com.vallelor.ms.model.PhoneZX;

import java.io.Serializable;

/**
 * 电话咨询订单列表
 */
public class PhoneOrderListEntity implements Serializable{
	
	private String OrderID;
	private String OrderSource;
	private String OrderNumber;
	private String CategoryID;
	private String UserID;
	private String CreateTime;
	private String UpdateTime;
	private String IsShow;
	//抢单所需时间    ms
	private long QiangDanTime;
	
	//此订单能否抢单
	private boolean canQD = true;
	
	
	/**
	 * canQD starts as true, so a freshly built or deserialized order counts as grabbable until
	 * setCanQD(false) is called; QiangDanTime starts at 0.
	 */
	public boolean isCanQD() {
		return canQD;
	}
	public void setCanQD(boolean canQD) {
		this.canQD = canQD;
	}
	public String getOrderID() {
		return OrderID;
	}
	public void setOrderID(String orderID) {
		OrderID = orderID;
	}
	public String getOrderSource() {
		return OrderSource;
	}
	public void setOrderSource(String orderSource) {
		OrderSource = orderSource;
	}
	public String getOrderNumber() {
		return OrderNumber;
	}
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}
	public String getCategoryID() {
		return CategoryID;
	}
	public void setCategoryID(String categoryID) {
		CategoryID = categoryID;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public String getUpdateTime() {
		return UpdateTime;
	}
	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}
	public String getIsShow() {
		return IsShow;
	}
	public void setIsShow(String isShow) {
		IsShow = isShow;
	}
	public long getQiangDanTime() {
		return QiangDanTime;
	}
	public void setQiangDanTime(long qiangDanTime) {
		QiangDanTime = qiangDanTime;
	}
	
	
	/**
	 * QiangDanTime and canQD are left out, so log lines built from this show only the server-side
	 * fields.
	 */
	@Override
	public String toString() {
		return "PhoneOrderListEntity [OrderID=" + OrderID + ", OrderSource=" + OrderSource + ", OrderNumber="
				+ OrderNumber + ", CategoryID=" + CategoryID + ", UserID=" + UserID + ", CreateTime=" + CreateTime
				+ ", UpdateTime=" + UpdateTime + ", IsShow=" + IsShow + "]";
	}
	
	
	
	
	
}
