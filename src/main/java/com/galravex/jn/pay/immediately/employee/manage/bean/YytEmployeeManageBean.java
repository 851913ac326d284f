/*
 * Holds the staff query result for a business hall: a pending count plus two staff lists. Both
 * lists use StayCheckStaffNewBean, whatever their names.
 */
package com.galravex.jn.pay.immediately.employee.manage.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

/**
 * 营业厅员工管理(连锁加盟 type=5 / 厂促人员 type=6)的查询结果
 */
public class YytEmployeeManageBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Sent separately, so it need not equal the size of stayCheckStaffNew.
	 */
	private int stayCheckStaffCount;					// 待审核员工人数
	private List<StayCheckStaffNewBean> stayCheckStaff;		// 全部员工
	/**
	 * Either list may be null when the server leaves it out.
	 */
	private List<StayCheckStaffNewBean> stayCheckStaffNew;	// 待审核员工

	public int getStayCheckStaffCount() {
		return stayCheckStaffCount;
	}
	public void setStayCheckStaffCount(int stayCheckStaffCount) {
		this.stayCheckStaffCount = stayCheckStaffCount;
	}
	public List<StayCheckStaffNewBean> getStayCheckStaff() {
		return stayCheckStaff;
	}
	public void setStayCheckStaff(List<StayCheckStaffNewBean> stayCheckStaff) {
		this.stayCheckStaff = stayCheckStaff;
	}
	public List<StayCheckStaffNewBean> getStayCheckStaffNew() {
		return stayCheckStaffNew;
	}
	public void setStayCheckStaffNew(List<StayCheckStaffNewBean> stayCheckStaffNew) {
		this.stayCheckStaffNew = stayCheckStaffNew;
	}

	/**
	 * 单个员工信息
	 */
	public static class StayCheckStaffNewBean extends EmployeeBaseBean {

		private static final long serialVersionUID = 1L;

		private String channelName;	// 渠道名称
		private String status;		// 状态: 1正常 3暂停 5待审核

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

}
