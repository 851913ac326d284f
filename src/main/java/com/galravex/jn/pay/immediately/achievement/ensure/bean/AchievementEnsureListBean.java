/*
 * Holds one page of achievement records with the paging counters that the list logic passes to the
 * activity's setPageInfo.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

public class AchievementEnsureListBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	public int totalCount;
	public int pageSize;
	public int totalPages;
	public int pageNo;
	public ArrayList<AchievementEnsureBean> result;

}
