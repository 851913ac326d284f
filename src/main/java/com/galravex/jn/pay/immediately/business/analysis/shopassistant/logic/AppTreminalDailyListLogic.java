/*
 * Turns a paged server response of per-staff terminal sales and pay figures into table rows for
 * AppTreminalDailyListActivity, the Context passed in. The base network class calls onLogicStart,
 * then either onLogicSuccess with the parsed AppTreminalDailyListBean or onLogicFailure with a
 * message, and every path stops the activity's loading view. A state of "1" with rows fills the
 * table and the pager. Any other outcome clears the table, shows a toast and puts in a blank
 * seven-cell header through loadFial. initTableRow builds each row, giving each cell position a
 * fixed column label.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.activity.AppTreminalDailyListActivity;
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean.AppTreminalDailyListBean;
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean.AppTreminalDailyListRows;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class AppTreminalDailyListLogic extends BaseNetLogic {
	
	private AppTreminalDailyListActivity activity;
	
	public AppTreminalDailyListLogic(Context context) {
		super(context);
		// The cast throws ClassCastException unless the context is that activity; every later
		// callback drives the screen through this field.
		activity = (AppTreminalDailyListActivity) context;
		this.setBeanClass(AppTreminalDailyListBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_app_treminal_daily_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		// A null or differently typed result is handled the same way as an empty one.
		if (object != null && (object instanceof AppTreminalDailyListBean)) {
			MyLog.d(object.toString());
			AppTreminalDailyListBean appTreminalDailyListBean = (AppTreminalDailyListBean) object;
			if("1".equals(appTreminalDailyListBean.getState())){
				if (appTreminalDailyListBean.getRows() != null && !appTreminalDailyListBean.getRows().isEmpty()) {
					activity.setPageInfo(appTreminalDailyListBean.getPagin().getTotalPages(), appTreminalDailyListBean.getPagin().getPageNo());
					TableRow tableRow = null;
					boolean isDrill = false;
					// Old rows are cleared before the loop, so a new page replaces the table
					// instead of extending it.
					activity.clearTableRow();
					for (AppTreminalDailyListRows bean : appTreminalDailyListBean.getRows()) {
						// Seven values in column order. initTableRow casts each one to String,
						// which is why the numbers go through String.valueOf first.
						tableRow = initTableRow(isDrill, bean.getDevelopStaffName(),
								String.valueOf(bean.getDevelopNum()), String.valueOf(bean.getPrizeNum()), bean.getScoreType3(),
								String.valueOf(bean.getScoreFee()), String.valueOf(bean.getPrizeScoreFee()),
								String.valueOf(bean.getTotalFee()));
						tableRow.object = bean;
						activity.addTableRow(tableRow);
					}
					
					// The last row built is copied to a final local so the Runnable can read it,
					// and it serves as the template for the header.
					final TableRow tableRow2 =  tableRow;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.mLoadView.stopLoad();
							// The row list was non-empty, so this is set here and the header is
							// rebuilt from the last row's cells.
							if(tableRow2 != null){
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.initSingleTableTitle(tableRow2);
							}
							activity.refreshAdapter();
						}
					});
				}else{
					// An empty page resets the pager to 1/1 before the blank table is shown.
					activity.setPageInfo(1, 1);
					activity.mLoadView.stopLoad();
					loadFial();
				}
			}else{
				activity.mLoadView.stopLoad();
				loadFial(appTreminalDailyListBean.getMessage());
			}
		}else{
			activity.mLoadView.stopLoad();
			loadFial();
		}
	}
	

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		// Network failures show a fixed "network error" text instead of the msg passed in.
		loadFial("网络异常");
	}
	
	/**
	 * Shows the fixed "no data" toast and leaves the table with only an all-blank header row.
	 */
	private void loadFial(){
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "暂无数据！");
		TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}
	/**
	 * Same reset as loadFial(), but the toast shows the given message, such as the server's.
	 */
	private void loadFial(String msg){
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}
	
	/**
	 * Makes one cell per argument and labels positions 1 to 7 with fixed column names; a position
	 * past 7 gets no label, and only the first cell takes isDrill. The row height ends as the
	 * tallest cell, e.g. cells of height 40 and 60 give 60, starting from the row's initial
	 * rowHeight.
	 */
	private TableRow initTableRow(boolean isDrill, Object... param) {
		TableRow tableRow = new TableRow();
		TableCell cell = null;
		ArrayList<TableCell> cellList = new ArrayList<TableCell>();
		int i = 1;
		for (Object obj : param) {
			// Null becomes an empty title; any other non-String value throws ClassCastException.
			String title = (String) (obj != null ? obj : "");
			cell = new TableCell();
			cell.setTitle(title);
			if (i == 1) {
				cell.setComment("姓名");
				cell.setDrill(isDrill);
			} else if (i == 2) {
				cell.setComment("终端销量");
			} else if (i == 3) {
				cell.setComment("参与终端奖励的销量");
			} else if (i == 4) {
				cell.setComment("业务类型");
			} else if (i == 5) {
				cell.setComment("终端销售薪酬（元）");
			} else if (i == 6) {
				cell.setComment("终端店奖（元）");
			} else if (i == 7) {
				cell.setComment("终端薪酬总金额（元）");
			}
			cellList.add(cell);
			tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
			i++;
		}
		tableRow.cells = cellList;
		return tableRow;
	}

}
