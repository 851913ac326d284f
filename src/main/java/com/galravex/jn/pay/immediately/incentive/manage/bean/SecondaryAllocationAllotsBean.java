/*
 * Carries one allotment record for the secondary allocation list. Its public fields can be read
 * directly or through the plain getters and setters, and both reach the same storage.
 */
package com.galravex.jn.pay.immediately.incentive.manage.bean;

import com.galravex.frame.global.BaseBean;

public class SecondaryAllocationAllotsBean extends BaseBean {
	/**
	 * Fixed at 1L, so serialized instances stay compatible for as long as the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public String id;
	public String editTime;
	public String editName;
	public String contactNumber;
	/**
	 * The deal date is kept as an int, unlike the string edit time.
	 */
	public int dealDate;
	public String developStaffName;
	/**
	 * Fees are floats, so amounts are binary approximations: 0.1f is not exact, and sums of many
	 * values can drift in the last digits.
	 */
	public float allotFee;
	public String remark;
	public float totalFee;
	
	

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEditTime() {
		return editTime;
	}

	public void setEditTime(String editTime) {
		this.editTime = editTime;
	}

	public String getEditName() {
		return editName;
	}

	public void setEditName(String editName) {
		this.editName = editName;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public int getDealDate() {
		return dealDate;
	}

	public void setDealDate(int dealDate) {
		this.dealDate = dealDate;
	}

	public String getDevelopStaffName() {
		return developStaffName;
	}

	public void setDevelopStaffName(String developStaffName) {
		this.developStaffName = developStaffName;
	}

	public float getAllotFee() {
		return allotFee;
	}

	public void setAllotFee(float allotFee) {
		this.allotFee = allotFee;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public float getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(float totalFee) {
		this.totalFee = totalFee;
	}

}
