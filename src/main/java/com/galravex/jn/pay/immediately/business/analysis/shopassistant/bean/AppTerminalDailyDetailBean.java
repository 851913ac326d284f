/*
 * Response model for the terminal daily detail list: a paging object plus the row list.
 * AppTerminalDailyDetailLogic reads the total page count and page number from the paging object
 * and renders each row into one table row.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

/**
 * 
 * 终端日详列表
 *
 */
public class AppTerminalDailyDetailBean extends BaseBean{

	private static final long serialVersionUID = 1L;
	private AppTerminalDailyDetailPagin pagin;
	private ArrayList<AppTerminalDailyDetailRows> rows;
	
	public void setPagin(AppTerminalDailyDetailPagin pagin) {
		this.pagin = pagin;
	}

	public AppTerminalDailyDetailPagin getPagin() {
		return pagin;
	} 

	public ArrayList<AppTerminalDailyDetailRows> getRows() {
		return rows;
	}

	public void setRows(ArrayList<AppTerminalDailyDetailRows> rows) {
		this.rows = rows;
	}
}
