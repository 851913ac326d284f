package com.galravex.jn.pay.immediately.business.analysis.admin.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 地市绩效数据
 */
public class AdminMonthlyCityBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Amounts and counts are strings; the *Day fields are the current day's share of the figure
	 * named without the suffix.
	 */
	public String groupCode;			// 地域ID
	public String groupName;			// 地域名称
	public String groupLevel;			// 地域类型
	public String venderId; 			// 厂商id
	public String regionCode;			// 行政区划地域层级
	public String typeName;				// 区域名称
	public String agentId;  			// 代理商id
	public String prepaidFee;			// 预付金额
	public String finesFee; 			// 罚款总金额
	public String suspendFee;			// 暂扣总金额
	public String rejectFee;	 		// 佣金拒退金额
	public String advanceTaxFee;		// 预提稅款总金额
	public String advanceTaxFeeDay;	// 当日新增预提稅款金额
	public String totalFee;				// 佣金稅前总金额
	public String paymenFee;			// 社会公司佣金稅前应付金额
	public String paymenTaxFee;	 		// 预提稅后应付金额
	public String unpaidFee;	 		// 稅前待付金额
	public String paymenFeeDay;	 		// 当日新增稅前应付金额
	public String paymenTaxFeeDay;	 	// 当日新增預提稅后应付金额
	public String unpaidFeeDay;	 		// 当日新增稅前待付金额
	public String devNum;	 			// 总发展量
	public String devNumDay;	 		// 本日新增发展量
	public String rewardNum;	 		// 专享发展量
	public String rewardNumDay;	 		// 本日专享发展量
	public String totalFeeDay;          // 当日新增稅前总金额
	public String RN;
	
}
