/*
 * Paging info of the terminal daily detail list; it adds nothing to the daily list paging it
 * extends.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean;

/**
 * 
 * 终端日详列表分页信息（与终端日报列表的分页信息相同：totalPages 总页数、pageNo 当前页）
 *
 */
public class AppTerminalDailyDetailPagin extends AppTreminalDailyListPagin {

	private static final long serialVersionUID = 1L;

}
