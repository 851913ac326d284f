/*
 * One daily sales row. YytFactorySalesDailyLogic turns seven of its fields, from dealDate through
 * paymenTaxFee, into the seven table columns.
 */
package com.galravex.jn.pay.immediately.business.analysis.agent.bean;

import com.galravex.frame.global.BaseBean;

public class YytSalesDailyResultBean extends BaseBean
{
	private static final long serialVersionUID = 1L;

	public int RN;
	public int dealDate;
	public String userId;
	public String developStaffName;
	public int developNum;  //移网
	public int rewardNum;  //移网奖励数
	public int telnumDevelopNum;  //固话
	public int telnumRewardNum;  //固话奖励数
	public int termDevelopNum;  //终端
	public int termRewardNum;  //终端奖励数
	public int totalFee;  //总金额
	/**
	 * This and paymenTaxFee are doubles, so 5 displays as 5.0, while the int counts and totalFee
	 * display without a decimal point.
	 */
	public double advanceTaxFee;  //预提税金
	public double paymenTaxFee; //当期应付
	public int telnumAllotFee;  //固话二次分配费
	public int termAllotFee;  //终端二次提成


}
