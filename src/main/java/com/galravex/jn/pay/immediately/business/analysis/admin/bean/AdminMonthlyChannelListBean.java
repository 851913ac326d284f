/*
 * One page of monthly channel rows, sent together with the page number, page size, total count and
 * total pages.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

/**
 * 渠道绩效列表
 */

public class AdminMonthlyChannelListBean extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	
	public int pageNo;
	public int pageSize;
	public int totalCount;
	public int totalPages;
	
	public List<AdminMonthlyChannelBean> result;
}
