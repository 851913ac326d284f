/*
 * Requests a page of order detail records and renders them into the table of the
 * ReportDetailActivity that created it. The flow follows the same shape throughout: onLogicStart
 * shows the loading view, and onLogicSuccess either calls loadFial or builds one TableRow per
 * OrderDetailBean through initTableRow. The last row built serves as the header template. Audit
 * type 0 shows 11 columns ending in two tax columns, and other types show 9. A network failure
 * also goes through loadFial, so the table is reset to an empty header instead of keeping stale
 * rows.
 */
package com.galravex.jn.pay.immediately.order.review.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.order.review.activity.ReportDetailActivity;
import com.galravex.jn.pay.immediately.order.review.bean.OrderDetailBean;
import com.galravex.jn.pay.immediately.order.review.bean.OrderDetailListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class OrderDetailRequest extends BaseNetLogic {
	ReportDetailActivity activity;

	public OrderDetailRequest(Context context) {
		super(context);
		// The context must be a ReportDetailActivity, or this cast throws ClassCastException.
		activity = (ReportDetailActivity) context;
		setBeanClass(OrderDetailListBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_order_detail_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {

		if (object == null || !(object instanceof OrderDetailListBean)) {
			activity.mLoadView.stopLoad();
			loadFial();
			return;
		}
		MyLog.d(object.toString());
		OrderDetailListBean listBean = (OrderDetailListBean) object;
		// Only state "1" is accepted; for any other state the server's message is shown through
		// the message-taking loadFial overload.
		if (!"1".equals(listBean.getState())) {
			activity.mLoadView.stopLoad();
			loadFial(listBean.getMessage());
			return;
		}
		if (listBean.result == null || listBean.result.isEmpty()) {
			// An empty page resets paging to one page on page 1 and shows the fixed no-data tip.
			activity.setPageInfo(1, 1);
			activity.mLoadView.stopLoad();
			loadFial();
			return;
		}
		activity.setPageInfo(listBean.totalPages, listBean.pageNo);
		TableRow tableRow = null;
		activity.clearTableRow();
		for (OrderDetailBean bean : listBean.result) {
			System.out.println(changeString(bean.GROUP_ID_5_NAME, 5));
			// Type 0 appends ADVANCE_TAX_FEE and PAYMEN_TAX_FEE after APPLY_FEE. Other types stop
			// at APPLY_FEE, which is the 9th value, matching the captions in initTableRow.
			if (activity.getAuditType() == 0) {
				tableRow = initTableRow(false, bean.DEAL_DATE,
						bean.GROUP_ID_1_NAME,
						changeString(bean.GROUP_ID_5_NAME, 5),
						bean.DEVELOP_NUM, bean.ACT_DEVELOP_NUM, bean.TOTAL_FEE,
						bean.PAYMEN_FEE, bean.UNPAID_FEE, bean.APPLY_FEE,
						bean.ADVANCE_TAX_FEE, bean.PAYMEN_TAX_FEE);
			} else {
				tableRow = initTableRow(false, bean.DEAL_DATE,
						bean.GROUP_ID_1_NAME,
						changeString(bean.GROUP_ID_5_NAME, 5),
						bean.DEVELOP_NUM, bean.ACT_DEVELOP_NUM, bean.TOTAL_FEE,
						bean.PAYMEN_FEE, bean.UNPAID_FEE, bean.APPLY_FEE);
			}
			tableRow.object = bean;
			activity.addTableRow(tableRow);
		}
		// The last data row doubles as the header because each cell already holds its caption. It
		// is non-null because the result list was checked to be non-empty.
		final TableRow titleRow = tableRow;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.mLoadView.stopLoad();
				if (titleRow != null) {
					activity.removeAllLockHeaderView();
					activity.removeAllContentHeaderView();
					activity.initSingleTableTitle(titleRow);
				}
				activity.refreshAdapter();
			}
		});
	}

	/**
	 * 每len个字符插入一个换行
	 * 
	 * @param str
	 * @return
	 */
	private String changeString(String str, int len) {
		// A null string is returned as null, and initTableRow shows it as an empty cell. With len
		// 5, "ABCDEFGHIJKL" becomes "ABCDE", "FGHIJ" and "KL" on separate lines.
		if (str == null) {
			return null;
		}
		if (str.length() > len) {
			String temp = "";
			String temp1 = str.substring(0, len);
			String temp2 = str.substring(len, str.length());
			temp = temp1 + "\n" + changeString(temp2, len);
			return temp;
		} else {
			return str;
		}
	}

	/**
	 * Clears the table and shows a fixed no-data tip. It then rebuilds the header from an empty
	 * row whose cell count matches the current audit type: 11 for type 0 and 9 otherwise.
	 */
	private void loadFial() {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "暂无数据！");
		TableRow tableRow;
		if (activity.getAuditType() == 0) {
			tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "",
					"", "");
		} else {
			tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "");
		}
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}

	/**
	 * Does the same as the no-argument overload but shows the given message. It is used for a
	 * rejected state and for network failure.
	 */
	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRow;
		if (activity.getAuditType() == 0) {
			tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "",
					"", "");
		} else {
			tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "");
		}
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}

	/**
	 * The 1-based position j maps each value to its caption, and null values become empty strings.
	 * Positions 10 and 11 get captions only in audit type 0, since other types pass just 9 values.
	 */
	private TableRow initTableRow(boolean isDrill, Object... param) {
		TableRow tableRow = new TableRow();
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		int j = 1;
		for (int i = 0; i < param.length; i++, j++) {
			String s = (String) (param[i] != null ? param[i] : "");
			TableCell cell = new TableCell();
			cell.setTitle(s);
			if (j == 1) {
				cell.setComment("日期");
				cell.setDrill(isDrill);
			} else if (j == 2) {
				cell.setComment("地市");
			} else if (j == 3) {
				cell.setComment("网点");
			} else if (j == 4) {
				cell.setComment("发展总量");
			} else if (j == 5) {
				cell.setComment("参与活动\n发展量");
			} else if (j == 6) {
				cell.setComment("税前佣金\n总金额（元）");
			} else if (j == 7) {
				cell.setComment("税前当期\n应付金额\n（元）");
			} else if (j == 8) {
				cell.setComment("税前待付\n金额（元）");
			} else if (j == 9) {
				cell.setComment("本次申请\n支付金额\n（本期实际）");
			} else if (activity.getAuditType() == 0) {
				if (j == 10) {
					cell.setComment("预提税金\n（元）");
				} else if (j == 11) {
					cell.setComment("预提税后\n当期应付\n金额（元）");
				}
			}

			cells.add(cell);
			// The row height grows to its tallest cell, so branch names wrapped every 5 characters
			// make the row taller.
			tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
		}
		tableRow.cells = cells;
		return tableRow;
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		loadFial("网络异常");
	}
}
