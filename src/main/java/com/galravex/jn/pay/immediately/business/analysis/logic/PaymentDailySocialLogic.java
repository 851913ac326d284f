/*
 * Fetches one page of daily social-payment records and shows each record as a sixteen-column row
 * in the table of the PaymentDailySocialActivity that created it. The constructor uses the flag to
 * pick one of two endpoints, and the overridden network callbacks drive the activity's loading
 * view, paging info and rows. On success each record goes through initTableRow, and the last row
 * built then rebuilds the header. Empty, rejected or failed responses instead show a toast and a
 * header built from a blank row. Several money columns and the remark column take their hidden
 * state from the activity's current title row through checkIsHide.
 */
package com.galravex.jn.pay.immediately.business.analysis.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.activity.PaymentDailySocialActivity;
import com.galravex.jn.pay.immediately.business.analysis.bean.PaymentDailyFactoryBean;
import com.galravex.jn.pay.immediately.business.analysis.bean.PaymentDailyListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class PaymentDailySocialLogic extends BaseNetLogic {
	/**
	 * Set by casting the constructor's context, so building this logic from any other kind of
	 * context throws ClassCastException.
	 */
	private PaymentDailySocialActivity activity;

	public PaymentDailySocialLogic(Context context,String flag) {
		super(context);
		activity = (PaymentDailySocialActivity) context;
		setBeanClass(PaymentDailyListBean.class);
		// The flag must be non-null, because equals is called on it; "1" and "2" select the two
		// daily endpoints.
		if(flag.equals("1")){
			setUrl(R.string.pay_base_url, R.string.pay_business_pay_social_mobile_web_daily_url);
		}else if(flag.equals("2")){
			setUrl(R.string.pay_base_url, R.string.pay_business_pay_social_wo_daily_url);
		}
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof PaymentDailyListBean) {
			PaymentDailyListBean listBean = (PaymentDailyListBean) object;
			// Only state "1" counts as an accepted response; any other state shows the server's
			// own message in a toast.
			if("1".equals(listBean.getState())) {
				if (listBean.list.result != null && !listBean.list.result.isEmpty()) {
					activity.setPageInfo(listBean.list.totalPages, listBean.list.pageNo);
					TableRow tableRow = null;
					boolean flag = false;
					// Old rows are cleared before the new ones are appended, so a page replaces
					// the previous page instead of adding to it.
					activity.clearTableRow();
					// The title row is read once and shared by every record, so columns 6 to 10
					// and column 16 follow the hidden state the activity currently shows.
					TableRow tableTitleRow = activity.getTableRow();
					for (PaymentDailyFactoryBean bean : listBean.list.result) {
						tableRow = initTableRow(flag,tableTitleRow,bean.dealDate, bean.developStaffName, bean.payTime, bean.regDate,
								bean.serialNumber, bean.totalFee, bean.payMenFee,
								bean.unpaidFee,bean.advanceTaxFee,bean.vatFee,bean.applyFee,bean.paidFee,bean.failFee,
								bean.payStatus,bean.typeName,bean.remark);
						tableRow.object = bean;
						activity.addTableRow(tableRow);
					}
					// tableRow is reassigned inside the loop, so the anonymous Runnable needs this
					// final copy; it holds the last record's row, whose cell comments become the
					// header labels.
					final TableRow fTableRow = tableRow;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.mLoadView.stopLoad();
							if(fTableRow != null){
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.initSingleTableTitle(fTableRow);
							}
							activity.refreshAdapter();
						}
					});
			} else {
				// An accepted but empty page resets paging to page 1 of 1 before the no-data view
				// is shown.
				activity.setPageInfo(1,1);
				activity.mLoadView.stopLoad();
				loadFial();
			}
		}else {
				activity.mLoadView.stopLoad();
				loadFial(listBean.getMessage());
			}
	} else {
			activity.mLoadView.stopLoad();
			loadFial();
		}
	}

	/**
	 * 初始化TableRow
	 */
	private TableRow initTableRow(boolean flag,TableRow tableTitleRow,Object... contents) {
		// Position alone decides each label because index runs one ahead of i: i = 5 gives index
		// 6, which is labelled 税前佣金总金额 and whose hidden state is read from title cell 5.
		TableRow tableRow = new TableRow();
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		String content;
		int index = 1;
		for (int i = 0; i < contents.length; i++) {
			// Each content must be a String or null; null becomes an empty title, and any other
			// type throws ClassCastException on the cast.
			content = contents[i] != null ? (String) contents[i] : "";
			TableCell tableCell = new TableCell();
			tableCell.setTitle(content);

			if (index == 1) {
				tableCell.setComment("日期 ");
				tableCell.setDrill(flag);
			} else if (index == 2) {
				tableCell.setComment("姓名");
			} else if (index == 3) {
				tableCell.setComment("支付时间");
			} else if (index == 4) {
				tableCell.setComment("业绩登记时间");
			} else if (index == 5) {
				tableCell.setComment("用户号码");
			} else if (index == 6) {
				tableCell.setComment("税前佣金总金额（元）");
				checkIsHide(tableTitleRow, tableCell, index, "hide");
			} else if (index == 7) {
				tableCell.setComment("税前当期应付金额（元）");
				checkIsHide(tableTitleRow, tableCell, index, "hide");
			} else if (index == 8) {
				tableCell.setComment("税前待付金额（元）");
				checkIsHide(tableTitleRow, tableCell, index, "hide");
			} else if (index == 9) {
				tableCell.setComment("预提税金（元）");
				checkIsHide(tableTitleRow, tableCell, index, "hide");
			} else if (index == 10) {
				tableCell.setComment("增值税金（元）");
				checkIsHide(tableTitleRow, tableCell, index, "hide");
			} else if (index == 11) {
				tableCell.setComment("当应期支付金额（元）");
			}else if (index == 12) {
				tableCell.setComment("已支付金额（元）");
			} else if (index == 13) {
				tableCell.setComment("支付失败金额（元）");
			} else if (index == 14) {
				tableCell.setComment("支付状态");
			} else if (index == 15) {
				tableCell.setComment("业务类型");
			} else if (index == 16) {
				tableCell.setComment("备注");
				checkIsHide(tableTitleRow, tableCell, index, "hide");
			}

			cells.add(tableCell);
			// The row takes the height of its tallest cell, so one tall cell raises the whole row.
			tableRow.rowHeight = Math.max(tableRow.rowHeight, tableCell.getHeight());
			index++;
		}
		tableRow.cells = cells;
		return tableRow;
	}

	/**
	 * Tags the cell with the given string and hides it when there is no title row or the title
	 * cell at index - 1 is hidden, so the title row must have at least index cells.
	 */
	private void checkIsHide(TableRow tableTitleRow, TableCell tableCell, int index, String hide) {
		tableCell.setTag(hide);
		if (tableTitleRow == null || tableTitleRow.cells.get(index - 1).isHide()) {
			tableCell.setHide(true);
		} else {
			tableCell.setHide(false);
		}
	}



	/**
	 * 加载失败需要做的事
	 */
	private void loadFial(){
		// Passing a null title row makes every column that calls checkIsHide come out hidden in
		// the blank header.
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "暂无数据！");
		TableRow tableRow = initTableRow(false,null,"","","","","","","","","","","","","","","","");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		// Transport failures share the blank-header path, with a fixed network-error toast.
		loadFial("网络异常");
	}
	private void loadFial(String msg){
		activity.clearTableRow();
		TipsTool.showToastTips(activity,msg);

		TableRow tableRow = initTableRow(false,null,"","","","","","","","","","","","","","","","");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}
}
