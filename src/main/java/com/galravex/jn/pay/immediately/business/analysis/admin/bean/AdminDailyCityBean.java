package com.galravex.jn.pay.immediately.business.analysis.admin.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 地市绩效数据
 */
public class AdminDailyCityBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Fields from groupName onward fill the table columns in the order they are declared.
	 */
	public String groupCode;			// 地域ID
	public String groupName;			// 地域名称
	/**
	 * Compared with the logic's levelNum and with "5"; a match with either turns off drill-down.
	 */
	public String groupLevel;			// 地域类型
	public String devNumDay;			// 当日新增总发展量
	public String devNumMon;			// 当月新增累计总发展量
	public String rewardNumDay;			// 参与当日新增活动/专享发展量
	public String rewardNumMon;			// 当月新增参与活动/专享发展量
	public String totalFeeDay;			// 稅前当日新增佣金总金额
	public String paymenFeeDay;			// 当日新增稅前应付金额
	public String unpaidFeeDay;			// 当日新增稅前待付金额
	public String advanceTaxFeeDay;		// 当日新增预提稅款
	public String paymenTaxFeeDay;		// 当日新增預提稅后应付金额
	public String addTotalFeeDay;		// 当月新增稅前佣金总金额
	public String addPaymenFeeDay;		// 当月稅前新增应付金额
	public String addUnpainFeeDay;		// 当月稅前新增待付金额
	public String addAdvanceTaxFeeDay;	// 当月新增预提稅款
	public String addPaymenTaxFeeDay;   // 当月新增預提稅后应付金额
}
