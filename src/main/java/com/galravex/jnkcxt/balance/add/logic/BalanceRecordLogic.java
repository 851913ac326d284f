/*
 * Loads one page of top-up records into the table of BalanceAddRecordListActivity, which must be
 * the context given to the constructor. A successful, non-empty response updates paging, clears
 * the old rows and builds one three-column row per record, keeping the record on the row. Then, on
 * the UI thread, it stops the loading view, rebuilds the headers from the last row and refreshes
 * the adapter. An empty list, a state other than "1", an unexpected object or a network failure
 * each stop loading and go through loadFial, leaving an empty table with headers and a toast.
 */
package com.galravex.jnkcxt.balance.add.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.balance.add.BalanceAddRecordListActivity;
import com.galravex.jnkcxt.balance.add.bean.BalanceAddRecordBean;
import com.galravex.jnkcxt.balance.add.bean.BalanceAddRecordListBean;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class BalanceRecordLogic extends BaseNetLogic {
	BalanceAddRecordListActivity activity;
	public BalanceRecordLogic(Context context) {
		super(context);
		activity = (BalanceAddRecordListActivity) context;
		
		setBeanClass(BalanceAddRecordListBean.class);
		setUrl(R.string.base_url, R.string.balance_add_record_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		if (object != null && object instanceof BalanceAddRecordListBean) {
			MyLog.d(object.toString());
			BalanceAddRecordListBean listBean = (BalanceAddRecordListBean) object;

			if ("1".equals(listBean.getState())) {
				if (listBean.dataList != null && !listBean.dataList.isEmpty()) {
					
					activity.setPageInfo(listBean.pageNums, listBean.currPage);
					
					TableRow tRow = null;
					
					boolean isDrill = false;
					activity.clearTableRow();
					for (BalanceAddRecordBean bean : listBean.dataList) {
						// An empty amount becomes "0", otherwise it goes through
						// convertThreeFraction; the status code goes through getStateDesc.
						tRow = initTableRow(isDrill,
								bean.APPDATE, 
								StringUtil.isEmpty(bean.CONSIGNFEE) ? "0" : ""+StringUtil.convertThreeFraction(bean.CONSIGNFEE),
										getStateDesc(bean.STATUSID));
						
						tRow.object = bean;
						activity.addTableRow(tRow);
					}
					
					// The last row serves as the header template; it is non-null here because the
					// list was checked non-empty.
					final TableRow lastRow = tRow;
					
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.mLoadView.stopLoad();
							
							if(lastRow != null) {
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.initSingleTableTitle(lastRow);
							}
							activity.refreshAdapter();
						}
					});
				}
				else {
					// An empty page resets paging to page 1 of 1 before the empty table is shown.
					activity.setPageInfo(1, 1);
					activity.mLoadView.stopLoad();
					loadFial();
				}
			}
			else {
				activity.mLoadView.stopLoad();
				loadFial(listBean.getMessage());
			}
		} 
		else {
			activity.mLoadView.stopLoad();
			loadFial();
		}
	}
	
	private void loadFial() {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "抱歉，暂无数据！");
		
		// A row of three empty cells is the header template, so the header gets the same three
		// columns as a data row.
		TableRow tableRow = initTableRow(false, new String(), new String(), new String());
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}
	
	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		
		TableRow tableRow = initTableRow(false, new String(), new String(), new String());
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}
	
	/**
	 * Each param becomes one cell in order; null becomes "" and any non-String throws
	 * ClassCastException. Columns 1 to 3 get the time, amount and status labels, only the first
	 * takes isDrill, and the row height is the tallest cell's height.
	 */
	private TableRow initTableRow(boolean isDrill, Object... param) {
		TableRow tRow = new TableRow();
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		
		int columnIndex = 1;
		for (int i = 0; i < param.length; i++) {
			String temp = (String) (param[i] != null ? param[i] : "");

			TableCell tCell = new TableCell();
			tCell.setTitle(temp);

			if (columnIndex == 1) {
				tCell.setComment("交易时间");
				tCell.setDrill(isDrill);
			} else if (columnIndex == 2) {
				tCell.setComment("交易金额");
			} else if (columnIndex == 3) {
				tCell.setComment("交易状态");
			}

			cells.add(tCell);
			tRow.rowHeight = Math.max(tRow.rowHeight, tCell.getHeight());
			
			columnIndex ++;
		}
		tRow.cells = cells;
		return tRow;
	}
	
	/**
	 * Codes 0 to 4 map to the same labels as the search screen's state list; any other code, null
	 * included, gives the unknown label.
	 */
	private String getStateDesc(String state) {
		return "0".equals(state) ? "加值失败" : "1".equals(state) ? "加值成功" 
				: "2".equals(state) ? "处理中" : "3".equals(state) ? "提交成功" : "4".equals(state) ? "提交失败" : "未知";
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		loadFial();
	}

}
