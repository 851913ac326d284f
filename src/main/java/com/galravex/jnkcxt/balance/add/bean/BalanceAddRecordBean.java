/*
 * Holds one top-up record: its time, amount and status code, all as strings.
 */
package com.galravex.jnkcxt.balance.add.bean;

import com.galravex.frame.global.BaseBean;

public class BalanceAddRecordBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	public String APPDATE; // 交易时间
	public String CONSIGNFEE; // 交易金额
	public String STATUSID; // 交易状态
}
