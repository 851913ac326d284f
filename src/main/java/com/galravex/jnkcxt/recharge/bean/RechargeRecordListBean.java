/*
 * Holds one page of recharge records: four integer paging fields plus the records themselves.
 * dataList starts as an empty list, never null.
 */
package com.galravex.jnkcxt.recharge.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

public class RechargeRecordListBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public int allNums;
	public int pageNums;
	public int currPage;
	public int pageSize;
	public ArrayList<RechargeRecordBean> dataList = new ArrayList<RechargeRecordBean>();

}
