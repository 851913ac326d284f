/*
 * One page of freeze query records plus paging counts. FreezeQueryLogic passes pageNums and
 * currPage to the screen and builds one row per entry.
 */
package com.galravex.jnkcxt.report.form.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

/**
 * 冻结查询
 */
public class FreezeQueryListBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	/** 当前页面*/
	public int currPage;
	/** 总页数*/
	public int pageNums;
	/** 每页显示条数*/
	public int pageSize;
	/** 总数 */
	public int allNums;
	/** 列表内容*/
	public ArrayList<FreezeQueryBean> dataList = new ArrayList<FreezeQueryBean>();
}
