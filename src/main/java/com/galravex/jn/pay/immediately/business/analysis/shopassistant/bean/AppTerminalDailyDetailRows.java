/*
 * Holds one record of the terminal daily detail list as plain get/set pairs with no checks.
 * AppTerminalDailyDetailLogic reads every field when it builds a table row. It passes the strings
 * through unchanged and turns the three int amounts into text with String.valueOf.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean;

import com.galravex.frame.global.BaseBean;

public class AppTerminalDailyDetailRows extends BaseBean{
 
	private static final long serialVersionUID = 1L;
	/**
	 * The int amounts start at 0 when unset, so a missing value still renders as "0" rather than
	 * an empty cell.
	 */
	private int totalFee;//销售薪酬
	private int prizeScoreFee;//店奖
	/**
	 * The String fields may stay null; the detail logic's row builder turns null into an empty
	 * cell title.
	 */
	private String userId;//用户id
 	private String developStaffName;//员工姓名
	private String scoreType3;//用户业务类型
	private String serialNumber;//支付号码
	private int scoreFee;//总薪酬
	private String brandName;//品牌
	private String payState;//支付状态
	
	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setPrizeScoreFee(int prizeScoreFee) {
		this.prizeScoreFee = prizeScoreFee;
	}

	public int getPrizeScoreFee() {
		return prizeScoreFee;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	public void setDevelopStaffName(String developStaffName) {
		this.developStaffName = developStaffName;
	}

	public String getDevelopStaffName() {
		return developStaffName;
	}

	public void setScoreType3(String scoreType3) {
		this.scoreType3 = scoreType3;
	}

	public String getScoreType3() {
		return scoreType3;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setScoreFee(int scoreFee) {
		this.scoreFee = scoreFee;
	}

	public int getScoreFee() {
		return scoreFee;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getBrandName() {
		return brandName;
	}

	public String getPayState() {
		return payState;
	}

	public void setPayState(String payState) {
		this.payState = payState;
	}

}
