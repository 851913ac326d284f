/*
 * Fetches one page of freeze query results and renders it into the table of the hosting
 * FreezeQuryFormActivity. The base class drives the request: onLogicStart shows the loading view,
 * then onLogicSuccess or onLogicFailure runs with the parsed FreezeQueryListBean. On state "1"
 * with records, it updates paging, rebuilds all rows and refreshes the table on the UI thread. Any
 * other outcome clears the table, shows a toast and builds the header from a blank five-cell row.
 */
package com.galravex.jnkcxt.report.form.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.report.form.FreezeQuryFormActivity;
import com.galravex.jnkcxt.report.form.bean.FreezeQueryBean;
import com.galravex.jnkcxt.report.form.bean.FreezeQueryListBean;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 冻结查询
 */
public class FreezeQueryLogic extends BaseNetLogic {

	FreezeQuryFormActivity activity;
	
	/**
	 * The context must be a FreezeQuryFormActivity, or this cast throws when the logic is created.
	 */
	public FreezeQueryLogic(Context context) {
		super(context);
		activity = (FreezeQuryFormActivity) context;
		setBeanClass(FreezeQueryListBean.class);
		setUrl(R.string.base_url,R.string.freeze_query_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}
	
	@Override
	public void onLogicSuccess(Object object) {
		if (object != null && object instanceof FreezeQueryListBean) {
			MyLog.d(object.toString());
			final FreezeQueryListBean listBean = (FreezeQueryListBean) object;
			// "1" is the only success state. Any other state shows the server's message as the
			// toast.
			if ("1".equals(listBean.getState())) {
				if (listBean.dataList != null && !listBean.dataList.isEmpty()) {
					activity.setPageInfo(listBean.pageNums, listBean.currPage);
					TableRow tableRow = null;
					boolean isDrill = false;
					activity.clearTableRow();
					for (FreezeQueryBean bean : listBean.dataList) {
						// The order of these values must match the column comments in initTableRow
						// and the five blank cells in loadFial. The "" + prefix makes the
						// formatted fee a String, which the String cast in initTableRow requires.
						tableRow = initTableRow(isDrill,
								bean.PHONE,
								bean.PAY_TIME,
								bean.APP_TIME,
								bean.FEE1,
								""+StringUtil.convertThreeFraction(bean.FEE2));
						tableRow.object = bean;
						activity.addTableRow(tableRow);
					}
					// The Runnable needs a final copy. It holds the last row built, which is
					// non-null here because the list was not empty, and that row serves as the
					// header template.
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
	
	/**
	 * The two loadFial variants differ only in the toast text. The five empty cells keep the
	 * header at five columns when there is no data.
	 */
	private void loadFial() {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "抱歉，暂无数据！");
		TableRow tableRowTitle = initTableRow(false,	"","", "", "", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRowTitle);
		activity.refreshAdapter();
	}
	
	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity,msg);
		TableRow tableRowTitle = initTableRow(false,"", "", "", "", "");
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
		// i walks params, and j is the same position counted from 1 to pick the column comment, so
		// a sixth value would get no comment. Non-null params are cast to String, and null becomes
		// an empty title. rowHeight ends as the largest of its starting value and every cell
		// height.
		int i = 0,j=1;
		String title = "";
		for (; i < params.length; i++) {
			title = (String) (params[i] != null ? params[i] : "");
			final TableCell cell = new TableCell();
			cell.setTitle(title);
			if (j == 1) {
				cell.setComment("充值号码");
				cell.setDrill(isDrill);
			} else if (j == 2) {
				cell.setComment("充值时间");
			} else if (j == 3) {
				cell.setComment("冲正时间");
			} else if (j == 4) {
				cell.setComment("面值");
			} else if (j == 5) {
				cell.setComment("冻结金额");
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
}
