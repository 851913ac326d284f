/*
 * One page of top-up records plus paging counts; BalanceRecordLogic passes pageNums and currPage
 * to the activity and renders each dataList entry.
 */
package com.galravex.jnkcxt.balance.add.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

public class BalanceAddRecordListBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public int allNums; // 总记录数
	public int pageSize; // 页面大小
	public int currPage; // 当前页码
	public int pageNums; // 总页码
	
	public ArrayList<BalanceAddRecordBean> dataList = new ArrayList<BalanceAddRecordBean>();
}
