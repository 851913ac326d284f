/*
 * Response body for payment details; its list field carries the paged payment records.
 */
package com.galravex.jn.pay.immediately.business.analysis.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 支付明细 列表 Bean
 */
public class PaymentDailyListBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	
	public PaymentDailyFactoryListBean list;
	
}
