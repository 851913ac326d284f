/*
 * Holds the employee fields shared by three staff beans; each subclass adds its own status. The
 * status type and codes differ by subclass: an int in EmployeeInfoBean, strings in the others.
 */
package com.galravex.jn.pay.immediately.employee.manage.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 店员信息中各类店员共有的部分（社会渠道 EmployeeInfoBean、沃支付 WoEmployeeStaffBean、
 * 营业厅 YytEmployeeManageBean.StayCheckStaffNewBean）
 */
public class EmployeeBaseBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as a string even though it is an ID.
	 */
	private String userId;		// 用户ID
	private String loginNo;		// 用户名
	private String name;		// 真实姓名
	/**
	 * Kept as a string, which also keeps a trailing letter or leading zeros.
	 */
	private String cardId;		// 身份证号
	/**
	 * Kept as a string, which keeps leading zeros.
	 */
	private String phoneNo;		// 手机号
	private String email;		// 邮箱
	private String wechatNo;	// 微信号

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getLoginNo() {
		return loginNo;
	}
	public void setLoginNo(String loginNo) {
		this.loginNo = loginNo;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getPhoneNo() {
		return phoneNo;
	}
	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getWechatNo() {
		return wechatNo;
	}
	public void setWechatNo(String wechatNo) {
		this.wechatNo = wechatNo;
	}

}
