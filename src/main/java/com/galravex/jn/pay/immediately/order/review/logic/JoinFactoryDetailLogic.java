/*
 * Loads a page of order detail records and fills the table of the ReportDetailActivity that
 * created it. onLogicStart shows the loading view. onLogicSuccess either falls back to loadFial or
 * builds one TableRow per OrderDetailBean through initTableRow, and the last row built also
 * becomes the header template. The activity's audit type chooses the layout: type 0 has 14
 * columns, and any other type has 15 with an extra tax column. initTableRow and loadFial follow
 * the same choice, so captions and values stay aligned. changeString wraps long branch names and
 * remarks before they are put into cells.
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

public class JoinFactoryDetailLogic extends BaseNetLogic {
	private ReportDetailActivity activity;

	public JoinFactoryDetailLogic(Context context) {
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
		activity.mLoadView.stopLoad();
		if (object == null || !(object instanceof OrderDetailListBean)) {
			activity.mLoadView.stopLoad();
			loadFial("暂无数据");
			return;
		}
		MyLog.d(object.toString());
		OrderDetailListBean listBean = (OrderDetailListBean) object;
		// Only state "1" counts as success; any other state shows the server's message through
		// loadFial.
		if (!"1".equals(listBean.getState())) {
			activity.mLoadView.stopLoad();
			loadFial(listBean.getMessage());
			return;
		}
		if (listBean.result == null || listBean.result.isEmpty()) {
			// An empty result still resets paging to one page on page 1 before the empty header is
			// drawn.
			activity.setPageInfo(1, 1);
			activity.mLoadView.stopLoad();
			loadFial("暂无数据");
			return;
		}
		activity.setPageInfo(listBean.totalPages, listBean.pageNo);
		TableRow tableRow = null;
		// Old rows are cleared only once the data is known to be usable; the failure paths clear
		// them inside loadFial instead.
		activity.clearTableRow();
		for (OrderDetailBean bean : listBean.result) {
			// Audit type 0 passes 14 values, while other types insert MON_TAX_FEE as the 12th
			// value, giving 15. This order must match the captions assigned by position in
			// initTableRow.
			if (activity.getAuditType() == 0) {
				tableRow = initTableRow(false, bean.DEAL_DATE,
						bean.GROUP_ID_1_NAME,
						changeString(bean.GROUP_ID_3_NAME, 8),
						bean.DEVELOP_STAFF_NAME, bean.CONTACT_NUMBER,
						bean.REWARD_NUM, bean.ALLOT_FEE, bean.TOTAL_FEE,
						bean.PAYMEN_FEE, bean.UNPAID_FEE, bean.ADVANCE_TAX_FEE,
						bean.APPLY_FEE, bean.TYPE_NAME,
						changeString(bean.TAX_REMARK, 12));
			} else {
				tableRow = initTableRow(false, bean.DEAL_DATE,
						bean.GROUP_ID_1_NAME,
						changeString(bean.GROUP_ID_3_NAME, 8),
						bean.DEVELOP_STAFF_NAME, bean.CONTACT_NUMBER,
						bean.REWARD_NUM, bean.ALLOT_FEE, bean.TOTAL_FEE,
						bean.PAYMEN_FEE, bean.UNPAID_FEE, bean.ADVANCE_TAX_FEE,
						bean.MON_TAX_FEE, bean.APPLY_FEE, bean.TYPE_NAME,
						changeString(bean.TAX_REMARK, 12));

			}
			tableRow.object = bean;
			activity.addTableRow(tableRow);
		}
		// Every row carries all captions in its cells, so the last data row can serve as the
		// header. It is never null here because result was checked to be non-empty.
		final TableRow titleRow = tableRow;
		// The header rebuild and adapter refresh run through runOnUiThread, so these view changes
		// happen on the main thread.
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

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

	/**
	 * Builds an all-empty row with as many cells as the current audit type needs, so the header
	 * still shows every column caption while the table has no data.
	 */
	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRow;
		if (activity.getAuditType() == 0) {
			tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "",
					"", "", "", "", "");
		} else {
			tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "",
					"", "", "", "", "", "");
		}
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}

	/**
	 * Each value's 1-based position j picks its caption, and only the first cell takes isDrill.
	 * Null values become empty strings, and a non-null value that is not a String fails the cast.
	 * In audit type 1, the 12th value receives the tax-refund caption and the 13th the
	 * apply-amount caption.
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
				cell.setComment("营业厅");
			} else if (j == 4) {
				cell.setComment("姓名");
			} else if (j == 5) {
				cell.setComment("手机号码");
			} else if (j == 6) {
				cell.setComment("参与活动发展量");
			} else if (j == 7) {
				cell.setComment("二次分配税前\n佣金总金额（元）");
			} else if (j == 8) {
				cell.setComment("税前佣金\n总金额（元）");
			} else if (j == 9) {
				cell.setComment("税当期应\n付金额（元）");
			} else if (j == 10) {
				cell.setComment("税前待付金额（元）");
			} else if (j == 11) {
				cell.setComment("预提税金（元）");
			} else if (activity.getAuditType() == 0) {
				if (j == 12) {
					cell.setComment("本次申请\n支付金额\n（本期实际）");
				} else if (j == 13) {
					cell.setComment("业务类型");
				} else if (j == 14) {
					cell.setComment("缴税模式");
				}
			} else {
				if (j == 12) {
					cell.setComment("预提税金\n返还（元）");
				} else if (j == 13) {
					cell.setComment("本次申请\n支付金额\n（本期实际）");
				} else if (j == 14) {
					cell.setComment("业务类型");
				} else if (j == 15) {
					cell.setComment("缴税模式");
				}
			}

			cells.add(cell);
			// The row takes the height of its tallest cell, so titles split over several lines by
			// changeString make the whole row taller.
			tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
		}
		tableRow.cells = cells;
		return tableRow;
	}

	/**
	 * 每len个字符插入一个换行
	 * 
	 * @param str
	 * @return
	 */
	private String changeString(String str, int len) {
		// A null string passes through unchanged, and initTableRow later turns it into an empty
		// cell. With len 8, "ABCDEFGHIJ" becomes "ABCDEFGH" and "IJ", joined by a newline, through
		// one recursive call.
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
}
