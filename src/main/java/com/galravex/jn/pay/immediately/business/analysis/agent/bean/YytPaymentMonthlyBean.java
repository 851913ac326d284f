/*
 * Monthly payment response whose list field holds the paged rows that the monthly payment logic
 * classes render.
 */
package com.galravex.jn.pay.immediately.business.analysis.agent.bean;

import com.galravex.frame.global.BaseBean;

public class YytPaymentMonthlyBean extends BaseBean
{
	private static final long serialVersionUID = 1L;

	public YytPaymentMonthlyListBean list;

}
