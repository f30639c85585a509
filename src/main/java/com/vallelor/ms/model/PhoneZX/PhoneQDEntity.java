/*
 * Describes one grabbed order as shown in the user's phone consultation list: the order text, its
 * review and complaint status, the recording and the lawyer who took it. Status values arrive as
 * string codes whose meanings are listed beside the fields, and RejectionCause only matters when
 * AuditStatus is 2, 3 or 4. All members are plain getters and setters with no checks, so an
 * unknown code is stored as is.
 */
package com.vallelor.ms.model.PhoneZX;

import java.io.Serializable;

/**
 * 抢单类型中的entity
 * 我的电话咨询列表
 */
public class PhoneQDEntity implements Serializable{
			
			private String UserOrderID;
			//咨询内容
			private String Description;
			//复核结果状态     1审核通过   2订单描述存在的问题   3录音存在问题   4问题描述和录音存在问题
			private String AuditStatus;
			//驳回原因   当AuditStatus：2，3，4的时候，要显示
			private String RejectionCause;
			private String CreateDate;
			private String recordurl;
			//投诉状态   1投诉成功，已扣除本次消费金额的1/4（扣款原因）   2申诉不成功，公司将扣除其账户所有金额（扣款原因）   3申诉中（复核状态0正在审核）  4驳回申诉
			private String ComplaintStatus;
			
			//复核订单时,用以判定是否进行复核的时间间隔
			private String CostValue;
			
			//律师
			private String lawyerID;
			//律师姓名
			private String lawyerName;
			private String face;
			//技能标签
			private String skillName;
			
			
			
			public String getSkillName() {
				return skillName;
			}
			public void setSkillName(String skillName) {
				this.skillName = skillName;
			}
			/**
			 * CostValue is kept as text, so a caller that uses it as a review interval has to
			 * parse it and cope with null or non-numeric input.
			 */
			public String getCostValue() {
				return CostValue;
			}
			public void setCostValue(String costValue) {
				CostValue = costValue;
			}
			public String getDescription() {
				return Description;
			}
			public void setDescription(String description) {
				Description = description;
			}
			public String getAuditStatus() {
				return AuditStatus;
			}
			public void setAuditStatus(String auditStatus) {
				AuditStatus = auditStatus;
			}
			public String getRejectionCause() {
				return RejectionCause;
			}
			public void setRejectionCause(String rejectionCause) {
				RejectionCause = rejectionCause;
			}
			public String getCreateDate() {
				return CreateDate;
			}
			public void setCreateDate(String createDate) {
				CreateDate = createDate;
			}
			public String getUserOrderID() {
				return UserOrderID;
			}
			public void setUserOrderID(String userOrderID) {
				UserOrderID = userOrderID;
			}
			public String getRecordurl() {
				return recordurl;
			}
			public void setRecordurl(String recordurl) {
				this.recordurl = recordurl;
			}
			
			public String getComplaintStatus() {
				return ComplaintStatus;
			}
			public void setComplaintStatus(String complaintStatus) {
				ComplaintStatus = complaintStatus;
			}
			
			
			public String getLawyerID() {
				return lawyerID;
			}
			public void setLawyerID(String lawyerID) {
				this.lawyerID = lawyerID;
			}
			public String getLawyerName() {
				return lawyerName;
			}
			public void setLawyerName(String lawyerName) {
				this.lawyerName = lawyerName;
			}
			
			public String getFace() {
				return face;
			}
			public void setFace(String face) {
				this.face = face;
			}
			/**
			 * The string lists the order and review fields but leaves out ComplaintStatus and the
			 * lawyer fields, so a logged entity does not show who took the order.
			 */
			@Override
			public String toString() {
				return "PhoneQDEntity [skillName=" + skillName + ", CostValue=" + CostValue + ", Description=" + Description + ", AuditStatus=" + AuditStatus
						+ ", RejectionCause=" + RejectionCause + ", CreateDate=" + CreateDate + ", UserOrderID=" + UserOrderID + ", recordurl=" + recordurl + "]";
			}
			
}
