/*
 * Groups EmployeeInfoBean records into two lists, stayCheckStaff and checkStaff, alongside a
 * separate count, stayCheckStaffCount. The getters return the stored lists themselves, so callers
 * that change them change this bean.
 */
package com.galravex.jn.pay.immediately.employee.manage.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

public class EmployeeInfoListBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Set on its own; nothing here keeps it equal to the size of stayCheckStaff.
	 */
	private int stayCheckStaffCount;
	private ArrayList<EmployeeInfoBean> stayCheckStaff;
	private ArrayList<EmployeeInfoBean> checkStaff;
	
	public int getStayCheckStaffCount() {
		return stayCheckStaffCount;
	}
	public void setStayCheckStaffCount(int stayCheckStaffCount) {
		this.stayCheckStaffCount = stayCheckStaffCount;
	}
	public ArrayList<EmployeeInfoBean> getStayCheckStaff() {
		return stayCheckStaff;
	}
	public void setStayCheckStaff(ArrayList<EmployeeInfoBean> stayCheckStaff) {
		this.stayCheckStaff = stayCheckStaff;
	}
	public ArrayList<EmployeeInfoBean> getCheckStaff() {
		return checkStaff;
	}
	public void setCheckStaff(ArrayList<EmployeeInfoBean> checkStaff) {
		this.checkStaff = checkStaff;
	}
	
}
