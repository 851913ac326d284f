/*
 * Serializable bean holding the two paging values of the terminal daily list, the total page count
 * and the current page, both plain ints that stay zero until set.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 
 * 终端日报列表分页信息
 *
 */
public class AppTreminalDailyListPagin extends BaseBean{

	private static final long serialVersionUID = 1L;
	private int totalPages;//总页数
	private int pageNo;//当前页

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	public int getTotalPages() {
		return totalPages;
	}
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	public int getPageNo() {
		return pageNo;
	}

}
