/*
 * Serializable bean for one lawyer in the lawyer lists, so it can travel in intent extras or a
 * bundle. Every value, numbers included, is kept as a string with a plain getter and setter.
 */
package com.vallelor.ms.model;

import java.io.Serializable;

/**
 * A lawyer as the lawyer lists show one; MAP is "lat-lon_...".
 */
public class LawerListEntity implements Serializable {
	private String UserID;
	private String RealName;
	private String Telephone;
	private String face;
	/**
	 * Kept as the raw string; nothing in this class splits or checks its shape.
	 */
	private String MAP;
	private String AreaName;
	private String AccountsGrade;
	private String ProfessionalLife;

	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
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

	public String getFace() {
		return face;
	}
	public void setFace(String face) {
		this.face = face;
	}

	public String getMAP() {
		return MAP;
	}
	public void setMAP(String mAP) {
		MAP = mAP;
	}

	public String getAreaName() {
		return AreaName;
	}
	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getAccountsGrade() {
		return AccountsGrade;
	}
	public void setAccountsGrade(String accountsGrade) {
		AccountsGrade = accountsGrade;
	}

	public String getProfessionalLife() {
		return ProfessionalLife;
	}
	public void setProfessionalLife(String professionalLife) {
		ProfessionalLife = professionalLife;
	}
}
