/*
 * One page of wallet log records with paging counts. dataList starts as an empty list, and the
 * logic still checks it for null before using it.
 */
package com.galravex.jnkcxt.report.form.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

/**
 * 钱包日志
 */
public class PursePournalingListBean extends BaseBean {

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
	public ArrayList<PursePournalingBean> dataList = new ArrayList<PursePournalingBean>();
}
