/*
 * Adds the ranking's two extra values, rank and case count, to the list bean; both are kept as
 * strings.
 */
package com.vallelor.ms.model;

/**
 * A lawyer in the ranking; RowNum is the rank and CaseNo the cases taken.
 */
public class LvshiPaihangEntity extends LawerListEntity {
	private String CaseNo;
	private String RowNum;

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
