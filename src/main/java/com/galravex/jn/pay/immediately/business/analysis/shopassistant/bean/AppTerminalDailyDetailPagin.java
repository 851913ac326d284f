package com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 
 * 终端日详列表分页信息
 *
 */
public class AppTerminalDailyDetailPagin extends BaseBean{

	private static final long serialVersionUID = 1L;
	private int totalPages;//总页数
	private int prePage;//当前页

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
	public int getTotalPages() {
		return totalPages;
	}
	public void setPrePage(int prePage) {
		this.prePage = prePage;
	}
	public int getPrePage() {
		return prePage;
	}

}
