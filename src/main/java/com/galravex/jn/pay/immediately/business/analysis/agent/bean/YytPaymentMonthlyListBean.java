/*
 * Paging wrapper for monthly payment rows. The logic classes read totalPages and pageNo for the
 * activity's page info and iterate result to build one table row per entry.
 */
package com.galravex.jn.pay.immediately.business.analysis.agent.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

public class YytPaymentMonthlyListBean extends BaseBean
{
	private static final long serialVersionUID = 1L;

	public int pageSize;
	public int pageNo;
	public int first;
	public boolean autoCount;
	public int totalPages;
	public Object orderBy;
	public boolean orderBySetted;

	public Object order;
	public boolean hasNext;
	public int prePage;
	public int nextPage;
	public List<YytPaymentMonthlyResultBean> result;
	public boolean hasPre;
	public int totalCount;

}
