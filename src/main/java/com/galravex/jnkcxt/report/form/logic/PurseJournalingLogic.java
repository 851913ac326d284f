/*
 * Fetches one page of wallet log records and renders it into the table of the hosting
 * PurseJournalingFormActivity. The base class calls onLogicStart to show the loading view, then
 * onLogicSuccess or onLogicFailure with the parsed PursePournalingListBean. On state "1" with
 * records, it sets paging, builds one seven-column row per record with a type label from getType
 * and amounts from convertThreeFraction, and refreshes the table on the UI thread. Empty data, a
 * non-"1" state, a wrong object type and request failure all clear the table, show a toast and
 * keep a seven-column header from a blank row.
 */
package com.galravex.jnkcxt.report.form.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.report.form.PurseJournalingFormActivity;
import com.galravex.jnkcxt.report.form.bean.PursePournalingBean;
import com.galravex.jnkcxt.report.form.bean.PursePournalingListBean;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 钱包日志报表
 */
public class PurseJournalingLogic extends BaseNetLogic {

	PurseJournalingFormActivity activity;
	
	public PurseJournalingLogic(Context context) {
		super(context);
		// Creating this logic with any context other than a PurseJournalingFormActivity throws at
		// this cast.
		activity = (PurseJournalingFormActivity) context;
		setBeanClass(PursePournalingListBean.class);
		setUrl(R.string.base_url,R.string.purse_journaling_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}
	
	@Override
	public void onLogicSuccess(Object object) {
		if (object != null && object instanceof PursePournalingListBean) {
			MyLog.d(object.toString());
			final PursePournalingListBean listBean = (PursePournalingListBean) object;
			if ("1".equals(listBean.getState())) {
				if (listBean.dataList != null && !listBean.dataList.isEmpty()) {
					// Paging follows the server only when rows arrive; an empty list resets it to
					// page 1 of 1.
					activity.setPageInfo(listBean.pageNums, listBean.currPage);
					TableRow tableRow = null;
					boolean isDrill = false;
					activity.clearTableRow();
					for (PursePournalingBean bean : listBean.dataList) {
						// The seven values go in this order: phone, face value, log time, type
						// label, then amount, balance before and balance after. That order fixes
						// which comment each cell gets in initTableRow. The "" + prefix makes each
						// amount a String for the cast there.
						tableRow = initTableRow(isDrill,
								bean.PHONE,bean.CHARGE_FEE,bean.LOGTIME,getType(bean.TYPE),""+StringUtil.convertThreeFraction(bean.FEE),""+StringUtil.convertThreeFraction(bean.FEE_BEFORE),""+StringUtil.convertThreeFraction(bean.FEE_AFTER));
						tableRow.object = bean;
						activity.addTableRow(tableRow);
					}
					// Final copy for the Runnable. It holds the last row, which becomes the header
					// template, and it is non-null because the loop ran at least once.
					final TableRow tableRow2 = tableRow;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.mLoadView.stopLoad();
							if (tableRow2 != null) {
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.initSingleTableTitle(tableRow2);
							}
							activity.refreshAdapter();
						}
					});
				}else {
					activity.setPageInfo(1, 1);
					activity.mLoadView.stopLoad();
					loadFial("暂无数据");
				}
			}else {
				activity.mLoadView.stopLoad();
				loadFial(listBean.getMessage());
			}
		}else {
			activity.mLoadView.stopLoad();
			loadFial();
		}
	}
	
	private void loadFial() {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "抱歉，暂无数据！");
		// Seven empty cells so the header keeps the seven columns of a data row.
		TableRow tableRowTitle = initTableRow(false,	"","", "", "", "","", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRowTitle);
		activity.refreshAdapter();
	}
	
	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity,msg);
		TableRow tableRowTitle = initTableRow(false,"", "", "", "", "","", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRowTitle);
		activity.refreshAdapter();
	}
	
	/**
	 * 初始化一个表格行
	 * @param isDrill 是否可以钻取
	 * @param params 各单元格内容
	 */
	private TableRow initTableRow(boolean isDrill,Object... params) {
		TableRow tableRow = new TableRow();
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		// j is the column position counted from 1, so comments cover positions 1 to 7 and only the
		// first cell takes the isDrill flag. Every rowHeight starts from the row's own value and
		// rises to the tallest cell.
		int i = 0,j=1;
		String title = "";
		for (; i < params.length; i++) {
			title = (String) (params[i] != null ? params[i] : "");
			final TableCell cell = new TableCell();
			cell.setTitle(title);
			if (j == 1) {
				cell.setComment("手机号码");
				cell.setDrill(isDrill);
			} else if (j == 2) {
				cell.setComment("面值");
			} else if (j == 3) {
				cell.setComment("操作时间");
			} else if (j == 4) {
				cell.setComment("日志类型");
			} else if (j == 5) {
				cell.setComment("金额");
			} else if (j == 6) {
				cell.setComment("操作前余额");
			} else if (j == 7) {
				cell.setComment("操作后余额");
			}
			cells.add(cell);
			tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
			j++;
		}
		tableRow.cells = cells;
		return tableRow;
	}
	
	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		loadFial();
	}
	
	/**
	 * Maps codes "1" to "6" to the same labels the search spinner offers. Any other value,
	 * including null, yields "未知" because the checks call equals on the literal; for example, "7"
	 * gives "未知".
	 */
	private String getType(String type){
		String typeValeu="未知";
		try {
			if ("1".equals(type)) {
				typeValeu="充值";
			}else if ("2".equals(type)) {
				typeValeu="加值";
			}else if ("3".equals(type)) {
				typeValeu="冻结";
			}else if ("4".equals(type)) {
				typeValeu="解冻";
			}else if ("5".equals(type)) {
				typeValeu="分配";
			}else if ("6".equals(type)) {
				typeValeu="共享";
			}else {
				typeValeu="未知";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeValeu;
	}
}
