/*
 * One row of daily sales report data, with every count and amount held as a String, so values
 * arrive as text; the add-prefixed fields form a second group that mirrors several base field
 * names.
 */
package com.galravex.jn.pay.immediately.business.analysis.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 日销数据报表 实体Bean
 */
public class SalesDailyBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	
	public String brandCode;
	public String developStaffName;
	public String developNum;
	public String unpaidFee;
	public String finesFee;
	public String paymenTaxFee;
	public String totalFee;
	public String developStaffId;
	public String typeName;	
	public String prepaidFee;
	public String paymenFee;	
	public String advanceTaxFee;
	public String rewardNum;
	
	public String addUnpaidFee;
	public String addAdvanceTaxFee;
	public String addTotalFee;	
	public String addRewardNum;
	public String addPaymenTaxFee;
	public String addPaymenFee;
	
}
