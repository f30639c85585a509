/*
 * Models the JSON payload pushed to the client about a phone consultation order; DHZiXunActivity2
 * builds one from each push's extra string and shows it in its lawyer list. One class serves
 * several push kinds: PushType selects which group of fields is filled, so fields belonging to
 * another kind stay null. All values are strings, including codes such as cost and SourceAppID, so
 * callers compare text rather than numbers. The lawyer fields Telephone, lawyerID, RealName and
 * face are what the list click hands to the call screen, and an empty Telephone stops that
 * hand-off.
 */
package com.vallelor.ms.model.PhoneZX;

import java.io.Serializable;

/**       提交电话订单时，后台返回的数据
 * 电话咨询订单推送到前台的entity
 */
public class PhoneOrderPushEntity implements Serializable{
	
	//推送类型：1是用户级推送    2是律师端推送
	private String PushType;
	//律师端推送的时候，传递用户ID属性名为UserID；不然的话，作为该电话咨询的订单编号
	private String userID;
	private String OrderStatus;
	private String orderNo;
	//用户级推送的时候，给出这个cost属性，用来区分普通和特惠订单。
	// 3代表的是普通订单；4代表的是特惠订单
	private String cost;
	//咨询类型編號
	private String zxType;
	// C 1- 电话咨询    2- 文字咨询
	private String SourceAppID;
	
	
	
	/**
	 * 用户看到的律师列表推送    参数
	 */
	//省份/地区名称
	private String AreaName;
	//律师头像图片地址
	private String face;
	//律师的财务等级     AccountsGrade    
	//----  1级:代表5分钟回复，免费沟通3天，售后调解会 审理等
	//2级：代表10分钟回复，免费沟通3天，售后调解会 审理
	// 3级：代表20分钟回复，收费(免费6个小时) ，有审理会 调解会
	private String AccountsGrade;
	/**
	 * The value the list click forwards as the LawerId extra; a null here is passed on as null.
	 */
	private String lawyerID;
	
	

	
	/***********律师端推送到前台参数   律师信息**************/
	//职业年限
	private String ProfessionalLife;
	private String RealName;
	/**
	 * Telephone decides whether a pushed lawyer can be called: the list click checks it with
	 * TextUtils.isEmpty, so null and "" both give a toast instead of opening the call screen.
	 */
	private String Telephone;
	/**
	 * SpecialtyGrade, QuestionGrade and ServiceGrade are stored as strings with no range check.
	 */
	private String SpecialtyGrade;
	private String QuestionGrade;
	private String ServiceGrade;
	
	/*********律师端推送的前台参数------   在重复提交订单后，订单编号**********/
	private String CaseNo;
	
	
	
	

	
	
	
	
	
	public String getCaseNo() {
		return CaseNo;
	}
	public void setCaseNo(String caseNo) {
		CaseNo = caseNo;
	}
	public String getPushType() {
		return PushType;
	}
	public void setPushType(String pushType) {
		PushType = pushType;
	}
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getOrderStatus() {
		return OrderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getCost() {
		return cost;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public String getZxType() {
		return zxType;
	}
	public void setZxType(String zxType) {
		this.zxType = zxType;
	}
	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}
	public String getAccountsGrade() {
		return AccountsGrade;
	}
	public void setAccountsGrade(String accountsGrade) {
		AccountsGrade = accountsGrade;
	}
	public String getLawyerID() {
		return lawyerID;
	}
	public void setLawyerID(String lawyerID) {
		this.lawyerID = lawyerID;
	}
	public String getProfessionalLife() {
		return ProfessionalLife;
	}
	public void setProfessionalLife(String professionalLife) {
		ProfessionalLife = professionalLife;
	}
	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String telephone) {
		Telephone = telephone;
	}
	public String getSpecialtyGrade() {
		return SpecialtyGrade;
	}
	public void setSpecialtyGrade(String specialtyGrade) {
		SpecialtyGrade = specialtyGrade;
	}
	public String getQuestionGrade() {
		return QuestionGrade;
	}
	public void setQuestionGrade(String questionGrade) {
		QuestionGrade = questionGrade;
	}
	public String getServiceGrade() {
		return ServiceGrade;
	}
	public void setServiceGrade(String serviceGrade) {
		ServiceGrade = serviceGrade;
	}

	
	
	
	public String getSourceAppID() {
		return SourceAppID;
	}
	public void setSourceAppID(String sourceAppID) {
		SourceAppID = sourceAppID;
	}
	
	
	/**
	 * The string skips the three grade fields and groups the others under labels for the order
	 * push and the lawyer-list push, for reading in logs.
	 */
	@Override
	public String toString() {
		return "PhoneOrderPushEntity [PushType=" + PushType + ", 电话订单推送  userID=" + userID + ", OrderStatus="
				+ OrderStatus + ", orderNo=" + orderNo + ", cost=" + cost + ", zxType=" + zxType + "SourceAppID="+SourceAppID+", 用户看到的律师列表推送  AreaName="
				+ AreaName + ", face=" + face + ", AccountsGrade=" + AccountsGrade + ", lawyerID=" + lawyerID
				+ ", ProfessionalLife=" + ProfessionalLife + ", RealName=" + RealName + ", Telephone=" + Telephone
				+ ", CaseNo=" + CaseNo + "]";
	}
	
	
	
}
