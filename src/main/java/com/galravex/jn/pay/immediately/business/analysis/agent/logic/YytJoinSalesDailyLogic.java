/*
 * Fetches the agent daily sales report and renders it as a table in YytSalesDailyActivity through
 * the BaseNetLogic callbacks onLogicStart, onLogicSuccess and onLogicFailure. On a successful
 * response with rows, one TableRow of eleven titled cells is built per record, and the header is
 * rebuilt from the last row on the UI thread. Empty, rejected or failed loads go to loadFial,
 * which shows a toast and rebuilds the header from a blank row so the column titles stay visible.
 */
package com.galravex.jn.pay.immediately.business.analysis.agent.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.agent.activity.YytSalesDailyActivity;
import com.galravex.jn.pay.immediately.business.analysis.agent.bean.YytSalesDailyBean;
import com.galravex.jn.pay.immediately.business.analysis.agent.bean.YytSalesDailyListBean;
import com.galravex.jn.pay.immediately.business.analysis.agent.bean.YytSalesDailyResultBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 日销数据报表
 */
public class YytJoinSalesDailyLogic extends BaseNetLogic{

	/**
	 * Every callback uses this screen's loading view and table methods.
	 */
	private YytSalesDailyActivity activity;
	
	public YytJoinSalesDailyLogic(Context context) {
		super(context);
		// The cast requires the context to be a YytSalesDailyActivity; any other context throws
		// ClassCastException here.
		activity = (YytSalesDailyActivity)context;
		
		// The endpoint is built from the pay base URL resource plus the join sales daily path
		// resource, and responses are parsed into YytSalesDailyBean.
		setUrl(R.string.pay_base_url, R.string.pay_yyt_join_sales_daily_url);
		setBeanClass(YytSalesDailyBean.class);
	}
	
	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}
	
	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// A null result or any other type falls through to the no-data branch.
		if (object != null && object instanceof YytSalesDailyBean) {
			YytSalesDailyBean bean = (YytSalesDailyBean)object;
			// Only state "1" renders rows; any other state shows the server's message through
			// loadFial.
			if ("1".equals(bean.getState())) {
				YytSalesDailyListBean listBean = bean.list;
				
				if (listBean.result != null && !listBean.result.isEmpty()) {
					activity.setPageInfo(listBean.totalPages, listBean.pageNo);

					TableRow tableRow = null;
					boolean isDrill = false;
					
					// Old rows are cleared first, so each response replaces the table instead of
					// appending to it.
					activity.clearTableRow();
					
					for (YytSalesDailyResultBean resultBean : listBean.result) {
						// Argument order fixes the column order: the eleven values map by position
						// to the eleven titles in initTableRow.
						tableRow = initTableRow(isDrill, resultBean.dealDate, resultBean.developStaffName, 
								resultBean.termDevelopNum, resultBean.termRewardNum, resultBean.termAllotFee, 
								resultBean.telnumDevelopNum, resultBean.telnumRewardNum, resultBean.telnumAllotFee,
								resultBean.totalFee, resultBean.advanceTaxFee, resultBean.paymenTaxFee);	
						tableRow.object = bean;	
						activity.addTableRow(tableRow);
					}
					
					// The last row built also serves as the header source, because each cell's
					// comment holds its column title.
					final TableRow tableRowTitle = tableRow;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.mLoadView.stopLoad();
							if (tableRowTitle != null) {
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.initSingleTableTitle(tableRowTitle);
							}
							activity.refreshAdapter();
						}
					});
									
				}else {
					// With no rows, the pager is reset to page 1 of 1.
					activity.setPageInfo(1, 1);
					activity.mLoadView.stopLoad();
					loadFial("暂无数据");
				}
			}else {
				activity.mLoadView.stopLoad();
				loadFial(bean.getMessage());
			}
		}else {
			activity.mLoadView.stopLoad();
			loadFial("暂无数据");
		}
	}
	
	/**
	 * 动态创建表格行
	 */
	private TableRow initTableRow(boolean isDrill, Object...params) {
		TableRow tableRow = new TableRow();
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		// j is the 1-based column number (always i + 1) and picks the title below; a value past
		// the eleventh would get no title.
		int j = 1;

		TableCell tableCell = null;
		for (int i=0; i < params.length; i++) {
			// String.valueOf turns any value into text, and a null becomes an empty cell, so a
			// null termRewardNum shows as blank.
			String strObj = String.valueOf(params[i] != null ? params[i] : "");
			tableCell = new TableCell();
			tableCell.setTitle(strObj);			
			
			if (j == 1) {			
				tableCell.setComment("日期");
				// Only the first column carries the drill flag; every caller in this class passes
				// false.
				tableCell.setDrill(isDrill);
			}else if (j == 2) {
				tableCell.setComment("姓名");
			} else if (j == 3) {
				tableCell.setComment("终端总销量（台）");
			} else if (j == 4) {
				tableCell.setComment("参与奖励总销量（台）");
			}else if (j == 5) {
				tableCell.setComment("终端奖励金额（元）");
			}else if (j == 6) {
				tableCell.setComment("移网放号总量（户）");
			}else if (j == 7) {
				tableCell.setComment("参与奖励放号量（户）");
			}else if (j == 8) {
				tableCell.setComment("移网奖励金额（元）");
			}else if (j == 9) {
				tableCell.setComment("二次分配后\n税前奖励总额（元）");
			}else if (j == 10) {
				tableCell.setComment("预提税金（元）");
			}else if (j == 11) {
				tableCell.setComment("预提税后\n当期应付金额（元）");
			}
			cells.add(tableCell);
			// The row takes the larger of its current height and each cell's height, so cells of
			// 40 and then 60 leave it at least 60.
			tableRow.rowHeight = Math.max(tableRow.rowHeight, tableCell.getHeight());
			j++;
		}
		tableRow.cells = cells;
		return tableRow;
	}
	
	/**
	 *  加载失败
	 */
	private void loadFial(String msg) {
		// Clears the data rows and rebuilds the header from a row of eleven blank cells, so the
		// table keeps its titles with no data under them.
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRowTitle = initTableRow(false, "", "", "", "", "", "", "", "", "", "", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRowTitle);
		activity.refreshAdapter();
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		// A network failure shows a fixed message and the same empty table as a no-data response.
		loadFial("网络异常");
	}
	
}
