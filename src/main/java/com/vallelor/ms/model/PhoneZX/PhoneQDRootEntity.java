/*
 * Wraps a grab-order response: error code and message, page index, and two payloads kept as plain
 * strings rather than typed objects, so their content has to be parsed separately before use.
 */
package com.vallelor.ms.model.PhoneZX;

import java.io.Serializable;

/**
 *  抢单类型   根部entity
 */
public class PhoneQDRootEntity implements Serializable{
	
	
	/**
	 * ErrorCode and PageIndex are strings; checking or paging with them needs a string compare or
	 * a parse, and they are null when never set.
	 */
	private String ErrorCode;
	private String ErrorMsg;
	private String PageIndex;
	
	/**
	 * 抢单订单的咨询内容描述
	 */
	private String OrderAuditInfo;
	/**
	 * 抢单后对应的律师信息
	 */
	private String LawyerOrderInfo;
	
	
	public String getErrorCode() {
		return ErrorCode;
	}
	public void setErrorCode(String errorCode) {
		ErrorCode = errorCode;
	}
	public String getErrorMsg() {
		return ErrorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		ErrorMsg = errorMsg;
	}
	public String getPageIndex() {
		return PageIndex;
	}
	public void setPageIndex(String pageIndex) {
		PageIndex = pageIndex;
	}
	public String getOrderAuditInfo() {
		return OrderAuditInfo;
	}
	public void setOrderAuditInfo(String orderAuditInfo) {
		OrderAuditInfo = orderAuditInfo;
	}
	public String getLawyerOrderInfo() {
		return LawyerOrderInfo;
	}
	public void setLawyerOrderInfo(String lawyerOrderInfo) {
		LawyerOrderInfo = lawyerOrderInfo;
	}
	@Override
	public String toString() {
		return "PhoneQDRootEntity [ErrorCode=" + ErrorCode + ", ErrorMsg=" + ErrorMsg + ", PageIndex=" + PageIndex + ", OrderAuditInfo=" + OrderAuditInfo
				+ ", LawyerOrderInfo=" + LawyerOrderInfo + "]";
	}
	
	
	

}
