package com.galravex.jn.pay.immediately.employee.manage.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 社会渠道店员信息(正式店员 checkStaff / 待审核店员 stayCheckStaff 列表中的一项)
 */
public class EmployeeInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;		// 用户ID
	private String loginNo;		// 用户名
	private String name;		// 真实姓名
	private String phoneNo;		// 手机号
	private String email;		// 邮箱
	private String cardId;		// 身份证号
	private String orgName;		// 所属站点
	private String wechatNo;	// 微信号
	private int status;			// 状态: 1有效 3暂停 5待审核
	public String userOrgId;	// 店员所属组织ID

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
	public String getCardId() {
		return cardId;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getWechatNo() {
		return wechatNo;
	}
	public void setWechatNo(String wechatNo) {
		this.wechatNo = wechatNo;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}
