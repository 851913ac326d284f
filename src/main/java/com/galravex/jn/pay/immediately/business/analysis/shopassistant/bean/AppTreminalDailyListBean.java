/*
 * Response model for the terminal daily report list, pairing a paging object with its row list.
 * Both fields are public and also have accessors, so either route reads the same references.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

/**
 * 
 * 终端日报列表
 *
 */
public class AppTreminalDailyListBean extends BaseBean{ 

	private static final long serialVersionUID = -5937940795982660858L;
	public AppTreminalDailyListPagin pagin;
	public ArrayList<AppTreminalDailyListRows> rows;
	public void setPagin(AppTreminalDailyListPagin pagin) {
		this.pagin = pagin;
	}
	public AppTreminalDailyListPagin getPagin() {
		return pagin;
	}
	public void setRows(ArrayList<AppTreminalDailyListRows> rows) {
		this.rows = rows;
	}
	public ArrayList<AppTreminalDailyListRows> getRows() { 
		return rows;
	}
 
}
