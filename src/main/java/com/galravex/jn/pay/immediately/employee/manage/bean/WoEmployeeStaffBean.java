/*
 * Adds the channel name and a string status code to the shared employee fields.
 */
package com.galravex.jn.pay.immediately.employee.manage.bean;

/**
 * 沃支付店员信息(stayCheckStaff / stayCheckStaffNew 列表中的一项)
 */
public class WoEmployeeStaffBean extends EmployeeBaseBean {

	private static final long serialVersionUID = 1L;

	private String channelName;	// 渠道名称
	/**
	 * A string, so compare it with equals against codes such as "5".
	 */
	private String status;		// 状态: 0离职 1正常 2审核中 3暂停 4解除绑定 5待审核 6审核不通过

	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
