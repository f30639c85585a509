package com.vallelor.ms.model;

import java.io.Serializable;

/**
 * A lawyer in the ranking; RowNum is the rank and CaseNo the cases taken.
 */
public class LvshiPaihangEntity implements Serializable {
	private String RealName;
	private String face;
	private String MAP;
	private String AreaName;
	private String AccountsGrade;
	private String ProfessionalLife;
	private String CaseNo;
	private String RowNum;

	public String getRealName() {
		return RealName;
	}
	public void setRealName(String realName) {
		RealName = realName;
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

	public String getCaseNo() {
		return CaseNo;
	}
	public void setCaseNo(String caseNo) {
		CaseNo = caseNo;
	}

	public String getRowNum() {
		return RowNum;
	}
	public void setRowNum(String rowNum) {
		RowNum = rowNum;
	}
}
