package com.galravex.jn.pay.immediately.business.analysis.admin.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 渠道绩效数据
 */
public class AdminMonthlyChannelBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Amounts and counts are held as strings, so any arithmetic on them needs parsing first.
	 */
	public String	chnlCode;			// 渠道ID
	public String	chnlName;			// 渠道名称
	public String	chnlLevel;			// 渠道类型
	public String	finesFee; 			// 罚款总金额
	public String	suspendFee;			// 暂扣总金额
	public String	rejectFee;	 		// 佣金拒退金额
	public String	advanceTaxFee;		// 预提稅款总金额
	public String	totalFee;			// 佣金稅前总金额
	public String	paymenFee;			// 社会公司佣金稅前应付金额
	public String	paymenTaxFee;		// 社会公司佣金稅后应付金额
	public String	unpaidFee;	 		// 佣金稅前待付金额
	public String	devNum;	 		    // 发展量
	public String	rewardNum;			// 专享件数

}
