/*
 * Paged list response: the rows in result, with total count, total pages, current page number and
 * page size.
 */
package com.galravex.jn.pay.factory.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

public class AchievementFactoryBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public ArrayList<AchievementFactoryListBean> result;
	public int totalCount;
	public int totalPages;
	public int pageNo;
	public int pageSize;
}
