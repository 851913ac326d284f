/*
 * One page of daily channel rows. totalPages and pageNo drive the page indicator, and a null or
 * empty result shows as no data.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

/**
 * 渠道绩效列表
 */

public class AdminDailyChannelListBean extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	
	public int pageNo;
	public int pageSize;
	public int totalCount;
	public int totalPages;
	
	public List<AdminDailyChannelBean> result;
}
