/*
 * Fetches a page of monthly per-region figures for the hosting activity and turns each record into
 * an eight-cell table row. Its success, empty-page, error-state and network-failure paths work the
 * same way as a level-based drill table: success replaces the rows and rebuilds the header on the
 * UI thread. Every other outcome goes through loadFial, which shows a tip and a header built from
 * blank cells. The level passed to the constructor decides which rows can be drilled into.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.logic;

import android.content.Context;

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

public class AdminMonthZdnneLogic extends BaseNetLogic {

	/**
	 * Cast from the constructor's context, so this logic must be created by that activity.
	 */
	AdminMonthlyZdActivity activity;
	/**
	 * Must be non-null, since onLogicSuccess calls equals on it for each record.
	 */
	private String orgLevel;

	public AdminMonthZdnneLogic(Context context,String orgLevel) {
		super(context);
		this.orgLevel=orgLevel;
		activity = (AdminMonthlyZdActivity) context;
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
			if ("1".equals(bean.getState())) {
				if (bean.result != null && !bean.result.isEmpty()) {
					activity.setPageInfo(bean.totalPages, bean.pageNo);
					TableRow tables = null;
					boolean drill = false;
					activity.clearTableRow();
					for (AdminMonthlyCityBean b : bean.result) {
						// Example: with orgLevel "2", a record at "3" is drillable, while records
						// at "2" or "5" are not.
						drill = !(orgLevel.equals(b.groupLevel)||"5".equals(b.groupLevel));
						tables = initTableRow(drill, b.groupName, b.devNum,
								b.rewardNum, b.totalFee, b.paymenFee,
								b.unpaidFee, b.finesFee, b.prepaidFee);

						tables.object = b;
						activity.addTableRow(tables);
					}
					// The last row built is kept as the header template; it stays null only if the
					// loop never ran, which the isEmpty check already rules out.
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
					// No records: paging is set to 1 of 1 so the pager shows a single page.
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


	@Override
	public void onLogicFailure(String error) {
		activity.mLoadView.stopLoad();
		loadFial("网络异常");
	}

	/**
	 * Clears the rows, shows msg as a toast and rebuilds the header from a blank eight-cell row,
	 * leaving a table with titles but no data.
	 */
	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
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

			// A non-String value throws ClassCastException; null shows as an empty cell.
			String t = (String) (objects[i] != null ? objects[i] : "");
			TableCell cell = new TableCell();
			cell.setTitle(t);
			// Column position selects the header comment; drill is set only on the first, region
			// column.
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

			// Keeps the largest cell height seen, so the row fits its tallest cell.
			table.rowHeight = Math.max(table.rowHeight, cell.getHeight());

		}
		table.cells = cells;

		return table;
	}

}
