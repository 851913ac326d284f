/*
 * Paged wrapper for daily sales rows: result holds one page, and totalPages, pageNo, pageSize and
 * totalCount describe the paging.
 */
package com.galravex.jn.pay.immediately.business.analysis.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

/**
 * 日销数据报表 外层列表 Bean
 */
public class SalesDailyListBean extends BaseBean{
	
	private static final long serialVersionUID = 1L;
	
	public ArrayList<SalesDailyBean> result;
	
	public int totalPages;
	public int pageNo;
	public int pageSize;
	public int totalCount;
	
}
