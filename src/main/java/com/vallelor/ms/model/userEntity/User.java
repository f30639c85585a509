/*
 * Serializable bean for the logged-in user. UserManager stores it with fastjson, which reads and
 * writes it through these getters and setters, so renaming one changes the stored JSON key.
 */
package com.vallelor.ms.model.userEntity;

import java.io.Serializable;

/**
 * The logged-in user, as the server's login answers it and the person centre updates it.
 */
public class User implements Serializable {
	/**
	 * A stored user that lacks a field comes back with that field null, because fastjson leaves
	 * unset properties at their default.
	 */
	private String UserID;
	private String UserName;
	private String usertoken;
	private String UserType;
	private String Telephone;
	private String face;
	/**
	 * Numeric values such as Gold are kept as strings, so callers must parse them before any
	 * arithmetic.
	 */
	private String Gold;
	private String Working;
	private String AccountsGrade;
	private String HomeBackground;

	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getUserName() {
		return UserName;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public String getUsertoken() {
		return usertoken;
	}
	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}
	public String getUserType() {
		return UserType;
	}
	public void setUserType(String userType) {
		UserType = userType;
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
	public String getGold() {
		return Gold;
	}
	public void setGold(String gold) {
		Gold = gold;
	}
	public String getWorking() {
		return Working;
	}
	public void setWorking(String working) {
		Working = working;
	}
	public String getAccountsGrade() {
		return AccountsGrade;
	}
	public void setAccountsGrade(String accountsGrade) {
		AccountsGrade = accountsGrade;
	}
	public String getHomeBackground() {
		return HomeBackground;
	}
	public void setHomeBackground(String homeBackground) {
		HomeBackground = homeBackground;
	}
}
