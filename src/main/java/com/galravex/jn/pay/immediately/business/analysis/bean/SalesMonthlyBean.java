package com.galravex.jn.pay.immediately.business.analysis.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 月销数据报表 实体Bean
 */
public class SalesMonthlyBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Amounts are strings as received, so comparing or summing them needs parsing first.
	 */
	public String brandCode;//品牌编码
	public String developStaffId;//发展人id
	public String developStaffName;//发展人名称
	public String developNum;//月销量
	public String rewardNum;//奖励量
	public String suspendFee;//暂停金额
	public String totalFee;//当期奖励金额
	public String rejectFee;//驳回金额
	public String paymenFee;//本期应提金额
	public String advanceTaxFee;//预提税金
	public String paymenTaxFee;//本期预提税后应付
	public String unpaidFee;//上期转未付
	public String finesFee;//账户罚款

}
