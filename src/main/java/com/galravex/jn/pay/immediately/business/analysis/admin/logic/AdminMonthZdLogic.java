/*
 * Loads one page of monthly per-region payment figures and shows it in the hosting activity's
 * table, one row of eight cells per region record. The constructor sets the response bean type and
 * request URL. The base class's start, success and failure callbacks then drive the load view and
 * the table. A successful page sets paging, replaces the rows, then rebuilds the header and
 * refreshes the adapter on the UI thread. An empty page, a non-success state, an unexpected object
 * or a network failure all go through loadFial, which shows a toast and a header-only table.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.logic;

import android.content.Context;
import android.util.Log;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminMonthlyZdActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyCityBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyCityListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class AdminMonthZdLogic extends BaseNetLogic {

	/**
	 * The constructor casts the supplied context to this type, so the logic can only be built from
	 * that activity; any other context throws ClassCastException.
	 */
	AdminMonthlyZdActivity activity;
	/**
	 * Must be non-null, because onLogicSuccess calls equals on it once per record.
	 */
	private String mGroupLevel;

	public AdminMonthZdLogic(Context context,String groupLevel) {
		super(context);
		this.mGroupLevel=groupLevel;
		activity = (AdminMonthlyZdActivity) context;
		// The same bean type is checked with instanceof in onLogicSuccess before any field is
		// read.
		setBeanClass(AdminMonthlyCityListBean.class);
		setUrl(R.string.pay_base_url, R.string.admin_Monthly_zd_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		if (object != null && object instanceof AdminMonthlyCityListBean) {
			MyLog.d(object.toString());
			AdminMonthlyCityListBean bean = (AdminMonthlyCityListBean) object;
			// "1" is the only success state; any other state shows the bean's own message as the
			// toast.
			if ("1".equals(bean.getState())) {
				if (bean.result != null && !bean.result.isEmpty()) {
					activity.setPageInfo(bean.totalPages, bean.pageNo);
					TableRow tables = null;
					boolean drill = false;
					// Old rows are cleared before the loop, so a new page replaces the table
					// instead of adding to it.
					activity.clearTableRow();
					for (AdminMonthlyCityBean b : bean.result) {
						// Drillable unless the record sits at the configured level or at level
						// "5"; with mGroupLevel "3", records at "4" drill, while records at "3" or
						// "5" don't.
						drill = !(mGroupLevel.equals(b.groupLevel)||"5".equals(b.groupLevel));
						Log.i("org", "=-=- "+b.groupLevel);
						tables = initTableRow(drill, b.groupName, b.devNum,
								b.rewardNum, b.totalFee, b.paymenFee,
								b.unpaidFee, b.finesFee, b.prepaidFee);

						tables.object = b;
						activity.addTableRow(tables);
					}
					// Copied into a local so the Runnable can capture it; it is the last row
					// built, and its cells carry the column comments passed to
					// initSingleTableTitle.
					TableRow table = tables;
					activity.runOnUiThread(new Runnable() {

						public void run() {
							activity.mLoadView.stopLoad();
							if (table != null) {
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.resetTableRow();
								activity.initSingleTableTitle(table);
							}
							activity.refreshAdapter();
						}
					});
				} else {
					// An empty page resets paging to page 1 of 1 before the no-data tip and blank
					// header are shown.
					activity.setPageInfo(1, 1);
					activity.mLoadView.stopLoad();
					loadFial("暂无数据");
				}
			}else{
				activity.mLoadView.stopLoad();
				loadFial(bean.getMessage());
			}
		} else {
			activity.mLoadView.stopLoad();
			loadFial("暂无数据");
		}

	}

	/**
	 * 获取校验状态描述
	 */
	private String getValidate(String validate) {
		// Null, or any code other than "0", "1" or "2", falls to the last label.
		String adopt = "";
		if ("0".equals(validate)) {
			adopt = "失败";
		} else if ("1".equals(validate)) {
			adopt = "成功";
		} else if ("2".equals(validate)) {
			adopt = "待校验";
		} else {
			adopt = "未知";
		}
		return adopt;
	}

	/**
	 * 获取编辑操作描述
	 */
	private String getModify(String modify, boolean canModify) {
		String adopt = "无";
		// Both conditions are needed: ("1", true) gives the edit label, while ("1", false) or
		// ("2", true) keeps the default.
		if ("1".equals(modify) && canModify) {
			adopt = "编辑";
		}
		return adopt;
	}

	/**
	 * 获取放弃操作描述
	 */
	private String getAdopt(String modify, boolean canModify) {
		String adopt = "无";
		// Only code "2" with canModify set gives this label, so one modify value never yields both
		// this and the edit label.
		if ("2".equals(modify) && canModify) {
			adopt = "放弃";
		}
		return adopt;
	}

	@Override
	public void onLogicFailure(String error) {
		activity.mLoadView.stopLoad();
		loadFial("网络异常");
	}

	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		// Eight blank cells still receive every column comment, so the header is rebuilt even
		// though no data row exists.
		TableRow tables = initTableRow(false, "", "", "", "", "", "", "", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.resetTableRow();
		activity.initSingleTableTitle(tables);
		activity.refreshAdapter();
	}

	private TableRow initTableRow(boolean drill, Object... objects) {
		TableRow table = new TableRow();
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		int j = 1;
		for (int i = 0; i < objects.length; i++, j++) {

			// Each value must be a String or null: null becomes an empty title, and any other type
			// throws ClassCastException.
			String t = (String) (objects[i] != null ? objects[i] : "");
			TableCell cell = new TableCell();
			cell.setTitle(t);
			// j is the one-based column position; only column 1 carries the drill flag, and a
			// ninth or later value would get no comment.
			if (j == 1) {
				cell.setComment("地域");
				cell.setDrill(drill);
			} else if (j == 2) {
				cell.setComment("总发展量\n（户）");
			} else if (j == 3) {
				cell.setComment("成功参与\n活动发展\n量（户）");
			} else if (j == 4) {
				cell.setComment("佣金\n总金额（元）");
			} else if (j == 5) {
				cell.setComment("当期\n应付金额\n（元");
			} else if (j == 6) {
				cell.setComment("待付\n金额（元）");
			} else if (j == 7) {
				cell.setComment("扣罚金额");
			} else if (j == 8) {
				cell.setComment("已支付金\n额（元）");
			}

			cells.add(cell);

			// Row height ends as the tallest cell height seen, so no cell in the row is cut off.
			table.rowHeight = Math.max(table.rowHeight, cell.getHeight());

		}
		table.cells = cells;

		return table;
	}

}
