/*
 * Paged wrapper for payment detail records: result holds one page of rows, and totalPages and
 * pageNo feed the activity's pager.
 */
package com.galravex.jn.pay.immediately.business.analysis.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

/**
 * 支付明细  外层列表 Bean
 */
public class PaymentDailyFactoryListBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	
	public ArrayList<PaymentDailyFactoryBean> result;
	
	public int totalPages;
	public int pageNo;
	public int pageSize;
	public int totalCount;
	
}
