/*
 * Holds two lists of WoEmployeeStaffBean, stayCheckStaff and stayCheckStaffNew, plus an int count,
 * behind plain getters and setters. The getters hand back the stored lists, not copies.
 */
package com.galravex.jn.pay.immediately.employee.manage.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

public class WoEmployeeInfoBean extends BaseBean {

	private static final long serialVersionUID = 1425346810120106981L;
	
	/**
	 * Stored separately from the lists; nothing here derives it from either list's size.
	 */
	private int stayCheckStaffCount;
	private List<WoEmployeeStaffBean> stayCheckStaff;
	private List<WoEmployeeStaffBean> stayCheckStaffNew;

	public int getStayCheckStaffCount() {
		return stayCheckStaffCount;
	}

	public void setStayCheckStaffCount(int stayCheckStaffCount) {
		this.stayCheckStaffCount = stayCheckStaffCount;
	}

	public List<WoEmployeeStaffBean> getStayCheckStaff() {
		return stayCheckStaff;
	}

	public void setStayCheckStaff(List<WoEmployeeStaffBean> stayCheckStaff) {
		this.stayCheckStaff = stayCheckStaff;
	}

	public List<WoEmployeeStaffBean> getStayCheckStaffNew() {
		return stayCheckStaffNew;
	}

	public void setStayCheckStaffNew(List<WoEmployeeStaffBean> stayCheckStaffNew) {
		this.stayCheckStaffNew = stayCheckStaffNew;
	}

}
