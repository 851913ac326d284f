package com.galravex.jn.pay.immediately.employee.manage.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 沃支付店员信息(stayCheckStaff / stayCheckStaffNew 列表中的一项)
 */
public class WoEmployeeStaffBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String userId;		// 用户ID
	private String loginNo;		// 用户名
	private String name;		// 真实姓名
	private String phoneNo;		// 手机号
	private String email;		// 邮箱
	private String channelName;	// 渠道名称
	private String wechatNo;	// 微信号
	private String status;		// 状态: 0离职 1正常 2审核中 3暂停 4解除绑定 5待审核 6审核不通过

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
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getWechatNo() {
		return wechatNo;
	}
	public void setWechatNo(String wechatNo) {
		this.wechatNo = wechatNo;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
