/*
 * Fetches one page of daily business-analysis sales data and shows each record as a fifteen-column
 * row in the table of the SalesDailyActivity that created it. Each row holds the staff name, staff
 * code, network type, activity counts, and pre-tax and after-tax fees, and labels 11 to 15 mark
 * month-to-date totals. The network callbacks start the loading view, fill the rows, and then
 * rebuild the header from the last row on the UI thread. Empty, rejected, malformed or failed
 * responses clear the table, show a toast and rebuild the header from a blank row.
 */
package com.galravex.jn.pay.immediately.business.analysis.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesDailyActivity;
import com.galravex.jn.pay.immediately.business.analysis.bean.SalesDailyBean;
import com.galravex.jn.pay.immediately.business.analysis.bean.SalesDailyListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class SalesDailyLogic extends BaseNetLogic {
	/**
	 * Cast from the constructor's context, so the logic must be created by a SalesDailyActivity.
	 */
	SalesDailyActivity activity;

	public SalesDailyLogic(Context context) {
		super(context);
		activity = (SalesDailyActivity) context;
		setBeanClass(SalesDailyListBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_business_analysis_daily_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		if (object != null && object instanceof SalesDailyListBean) {
			// Logs the raw bean before its type is used.
			MyLog.d(object.toString());
			SalesDailyListBean listBean = (SalesDailyListBean) object;
			// Only state "1" is treated as success; other states show the server's message through
			// loadFial(String).
			if("1".equals(listBean.getState())) {
				if (listBean.result != null && !listBean.result.isEmpty()) {
					activity.setPageInfo(listBean.totalPages, listBean.pageNo);
					TableRow tableRow = null;
					boolean flag = false;
					// The table is cleared before the loop so rows from a previous page never mix
					// with this one.
					activity.clearTableRow();
					for (SalesDailyBean bean : listBean.result) {
						// The argument order must match the label order in initTableRow; for
						// example, brandCode is third and so gets the network-type label, and
						// addRewardNum is fifth and gets the month-to-date activity-count label.
						tableRow = initTableRow(flag, bean.developStaffName, bean.developStaffId, bean.brandCode,
								bean.rewardNum, bean.addRewardNum, bean.totalFee, bean.paymenFee, bean.unpaidFee,
								bean.advanceTaxFee, bean.paymenTaxFee, bean.addTotalFee, bean.addPaymenFee,
								bean.addUnpaidFee, bean.addAdvanceTaxFee, bean.addPaymenTaxFee);
						tableRow.object = bean;
						activity.addTableRow(tableRow);
					}
					// The Runnable needs a final variable, and tableRow is reassigned per record,
					// so this copy keeps the last record's row as the header template.
					final TableRow fTableRow = tableRow;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.mLoadView.stopLoad();
							if (fTableRow != null) {
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.initSingleTableTitle(fTableRow);
							}
							activity.refreshAdapter();
						}
					});
				} else {
					// An empty result resets paging to page 1 of 1 before the no-data view.
					activity.setPageInfo(1, 1);
					activity.mLoadView.stopLoad();
					loadFial();
				}
			} else {
				activity.mLoadView.stopLoad();
				loadFial(listBean.getMessage());
			}
		} else {
			activity.mLoadView.stopLoad();
			// A null response or a response of another type shows the generic no-data toast.
			loadFial();
		}
	}

	/**
	 * 加载失败需要做的事
	 */
	private void loadFial() {
		// A blank row run through initTableRow still carries each column label, so the header
		// keeps its columns when nothing loads.
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "暂无数据！");
		TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}

	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "", "","","","","","","","");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}


	/**
	 * 初始化TableRow
	 */
	private TableRow initTableRow(boolean isDrill, Object... contents) {
		TableRow tableRow = new TableRow();
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		String content;
		int index = 1;
		for (int i = 0; i < contents.length; i++) {
			// A null value becomes an empty title; a non-String value would throw
			// ClassCastException here.
			content = contents[i] != null ? (String) contents[i] : "";
			TableCell tableCell = new TableCell();
			tableCell.setTitle(content);
			if (index == 1) {
				tableCell.setComment("发展人姓名");
				// Only the first column can be marked for drill-down, and every current caller
				// passes false.
				tableCell.setDrill(isDrill);
			} else if (index == 2) {
				tableCell.setComment("发展人编码");
			} else if (index == 3) {
				tableCell.setComment("网别");
			} else if (index == 4) {
				tableCell.setComment("成功参与活动\n发展量（户）");
			} else if (index == 5) {
				tableCell.setComment("月累计参与活动\n发展量（户）");
			} else if (index == 6) {
				tableCell.setComment("税前佣金\n总金额（元）");
			} else if (index == 7) {
				tableCell.setComment("税前当期\n应付金额（元）");
			} else if (index == 8) {
				tableCell.setComment("税前待付\n金额（元）");
			} else if (index == 9) {
				tableCell.setComment("预提税金（元）");
			} else if (index == 10) {
				tableCell.setComment("预提税后当期\n应付金额（元）");
			} else if (index == 11) {
				tableCell.setComment("月累计税前\n佣金总金额（元）");
			} else if (index == 12) {
				tableCell.setComment("月累计税前\n当期应付金额（元）");
			} else if (index == 13) {
				tableCell.setComment("月累计税前\n待付金额（元）");
			} else if (index == 14) {
				tableCell.setComment("月累计预提\n税金（元）");
			} else if (index == 15) {
				tableCell.setComment("月累计预提税后\n当期应付金额（元）");
			}
			cells.add(tableCell);
			// The row height grows to the tallest cell, so the two-line labels can raise the
			// header row.
			tableRow.rowHeight = Math.max(tableRow.rowHeight, tableCell.getHeight());
			index++;
		}
		tableRow.cells = cells;
		return tableRow;
	}
	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		// Network failures share the rejected-response path, with a fixed network-error message.
		loadFial("网络异常");
	}
}
