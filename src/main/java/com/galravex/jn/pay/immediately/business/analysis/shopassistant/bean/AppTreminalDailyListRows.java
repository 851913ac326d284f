/*
 * Holds one record of the terminal daily report list as plain get/set pairs: four int amounts or
 * counts, a staff name and a business type, with no validation or derived values.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean;

import com.galravex.frame.global.BaseBean;

public class AppTreminalDailyListRows extends BaseBean{

	private static final long serialVersionUID = 1L;
	/**
	 * Each int field starts at 0, so a record whose value was never set reports 0 rather than an
	 * absent amount.
	 */
	private int totalFee;//销售总额
	private int prizeScoreFee;//店奖金额
	private int developNum;//客户发展数
 	private String developStaffName;//员工姓名
 	private int prizeNum;//店奖用户数
	private String scoreType3;//业务类型
	/**
	 * scoreFee is stored exactly as set; nothing in this class sums it with the other amounts.
	 */
	private int scoreFee;//总薪酬(用于加和列)
	 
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
	public void setDevelopNum(int developNum) {
		this.developNum = developNum;
	}
	public int getDevelopNum() {
		return developNum;
	}
	public void setDevelopStaffName(String developStaffName) {
		this.developStaffName = developStaffName;
	}
	public String getDevelopStaffName() {
		return developStaffName;
	}
	public void setPrizeNum(int prizeNum) {
		this.prizeNum = prizeNum;
	}
	public int getPrizeNum() {
		return prizeNum;
	}
	public void setScoreType3(String scoreType3) {
		this.scoreType3 = scoreType3;
	}
	public String getScoreType3() {
		return scoreType3;
	}
	public void setScoreFee(int scoreFee) {
		this.scoreFee = scoreFee;
	}
	public int getScoreFee() {
		return scoreFee;
	}
	 
}
