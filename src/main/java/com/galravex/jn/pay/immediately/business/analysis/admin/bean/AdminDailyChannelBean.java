/*
 * A channel's daily figures as decoded from the report response. Every count and amount is kept as
 * a String and copied unchanged into table cells, so nothing here is parsed or rounded.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 渠道绩效数据
 */
public class AdminDailyChannelBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	public String	chnlCode;			// 渠道ID
	public String	chnlName;			// 渠道名称
	/**
	 * Compared with the screen's level and with "5" to decide whether the row's name cell can be
	 * drilled into.
	 */
	public String	chnlLevel;			// 渠道类型
	public String	devNumDay;			// 当日新增总发展量
	public String	devNumMon;			// 当月新增累计总发展量
	public String	rewardNumDay;		// 当日新增参与活动/专享发展量
	public String	rewardNumMon;		// 当月新增参与活动/专享月累计
	public String	totalFeeDay;		// 当日新增案件稅前总金额
	public String	paymenFeeDay;		// 当日新增案件稅前应付金额
	public String	unpaidFeeDay;		// 当日新增案件稅前待付金额
	public String	advanceTaxFeeDay;	// 当日新增案件预提稅金
	public String	paymenTaxFeeDay;	// 当日新增案件预提稅后应付金额
	public String	addTotalFeeDay;		// 当日新增案件月累计稅前总金额
	public String	addPaymenFeeDay;	// 当日新增案件月累计稅前应付金额
	public String	addUnpainFeeDay;	// 当日新增案件月累计稅前待付金额
	public String	addAdvanceTaxFeeDay;// 当日新增案件月累计预提稅金
	public String	addPaymenTaxFeeDay;	// 当日新增案件月累计预提稅后应付金额
}
