/*
 * Adds the site name and an int status code to the shared employee fields.
 */
package com.galravex.jn.pay.immediately.employee.manage.bean;

/**
 * 社会渠道店员信息(正式店员 checkStaff / 待审核店员 stayCheckStaff 列表中的一项)
 */
public class EmployeeInfoBean extends EmployeeBaseBean {

	private static final long serialVersionUID = 1L;

	private String orgName;		// 所属站点
	private int status;			// 状态: 1有效 3暂停 5待审核
	/**
	 * A public field with no accessors, set and read directly.
	 */
	public String userOrgId;	// 店员所属组织ID

	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

}
