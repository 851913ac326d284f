/*
 * Daily sales response whose list field holds the paged rows that YytFactorySalesDailyLogic
 * renders.
 */
package com.galravex.jn.pay.immediately.business.analysis.agent.bean;

import com.galravex.frame.global.BaseBean;

public class YytSalesDailyBean extends BaseBean
{
	private static final long serialVersionUID = 1L;

	public YytSalesDailyListBean list;

}
