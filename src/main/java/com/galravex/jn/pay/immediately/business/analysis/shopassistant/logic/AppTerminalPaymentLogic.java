/*
 * Fetches one page of terminal payment daily data and renders it into the owning activity's table,
 * with the same start, success and failure flow as the detail list logic. Rows come from the
 * list.result entries of a PaymentDailyListBean and are built by initTableRow. For each optional
 * column, initTableRow copies the hidden state of a reference row taken from the activity. The
 * empty and failure outcomes draw a fourteen-column blank header with those optional columns
 * hidden.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.bean.PaymentDailyFactoryBean;
import com.galravex.jn.pay.immediately.business.analysis.bean.PaymentDailyListBean;
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.activity.AppTerminalPaymentDailyActivity;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 
 * 终端支付日报列表
 * 
 */
public class AppTerminalPaymentLogic extends BaseNetLogic{
	
	private AppTerminalPaymentDailyActivity activity;
	
	public AppTerminalPaymentLogic(Context context) {
		super(context);
		// Only an AppTerminalPaymentDailyActivity context works here; any other Context fails this
		// cast.
		this.activity = (AppTerminalPaymentDailyActivity) context;
		setBeanClass(PaymentDailyListBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_business_pay_app_terminal_payment_daily_url);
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
			if ("1".equals(listBean.getState())) {
				if (listBean.list.result != null && !listBean.list.result.isEmpty()) {
					activity.setPageInfo(listBean.list.totalPages, listBean.list.pageNo);
					TableRow tableRow1 = null;
					boolean isDrill = false;
					activity.clearTableRow();
					// The reference row is read after clearTableRow, and it decides which optional
					// columns stay visible; if getTableRow returns null, all of them are hidden.
					TableRow tableRows2 = activity.getTableRow();
					for (PaymentDailyFactoryBean bean : listBean.list.result) {
						// Fourteen values in column order. Each must be a String or null because
						// initTableRow casts it, and positions 5 to 9 and 14 are the hideable
						// ones.
						tableRow1 = initTableRow(isDrill, tableRows2, bean.dealDate, bean.developStaffName, bean.payTime, bean.serialNumber,bean.totalFee, bean.payMenFee,bean.scoreFee, bean.prizeScoreFee, bean.applyFee, bean.paidFee,bean.failFee, bean.payStatus,bean.typeName, bean.remark);
						tableRow1.object = bean;
						activity.addTableRow(tableRow1);
					}
					final TableRow tableRow = tableRow1;
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							activity.mLoadView.stopLoad();
							if (tableRow != null) {
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.initSingleTableTitle(tableRow);
							}
							activity.refreshAdapter();
						}
					});
				} else {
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
			loadFial();
		}
	}

	/**
	 * 初始化一行数据
	 * 
	 * @param isDrill
	 * @param param 
	 */
	private TableRow initTableRow(boolean isDrill, TableRow tableRows2,Object... param) {
		TableRow tableRow = new TableRow();
		ArrayList<TableCell> cells = new ArrayList<TableCell>(); 
		
		int j = 1;
		for (int i = 0; i < param.length; i++, j++) {
			// j always equals i + 1, so argument index 4 gets the column 5 label and visibility
			// check.
			String title = (String) (param[i] != null ? param[i] : "");
			TableCell cell = new TableCell();
			cell.setTitle(title);
			if (j == 1) {
				cell.setComment("日期 ");
				cell.setDrill(isDrill);
			} else if (j == 2) {
				cell.setComment("姓名");
			} else if (j == 3) {
				cell.setComment("支付时间");
			} else if (j == 4) {
				cell.setComment("用户号码");
			} else if (j == 5) {
				cell.setComment("税前佣金总金额（元）");
				// Hideable cells are tagged "hide" and take the visibility of the cell at the same
				// position in the reference row.
				checkIsHide(tableRows2, cell, j,"hide");
			} else if (j == 6) {
				cell.setComment("税前当期应付金额（元）");
				checkIsHide(tableRows2, cell, j,"hide");
			}  else if (j == 7) {
				cell.setComment("积分薪酬金额（元）");
				checkIsHide(tableRows2, cell, j,"hide");
			} else if (j == 8) {
				cell.setComment("店奖薪酬金额（元）");
				checkIsHide(tableRows2, cell, j,"hide");
			} else if (j == 9) {
				cell.setComment("当应期支付金额（元）");
				checkIsHide(tableRows2, cell, j,"hide");
			} else if (j == 10) {
				cell.setComment("已支付金额（元）");
			} else if (j == 11) {
				cell.setComment("支付失败金额（元）");
			} else if (j == 12) {
				cell.setComment("支付状态");
			} else if (j == 13) {
				cell.setComment("业务类型");
			} else if (j == 14) {
				cell.setComment("备注");
				checkIsHide(tableRows2, cell, j,"hide");
			}
			cells.add(cell);
			// Row height ends as the largest of its starting value and every cell's height.
			tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
		}
		tableRow.cells = cells;
		return tableRow;
	}
	
	/**
	 * 判断可隐藏列是否隐藏：参照行中同一列未隐藏则不隐藏，否则隐藏
	 */
	private void checkIsHide(TableRow tableRows2, TableCell cell, int j,String tag) {
		// The tag is set before the visibility check, so every hideable cell carries it whether it
		// ends up hidden or not.
		cell.setTag(tag); //设置单元格标记
		if (tableRows2 != null) {
			// j - 1 turns the 1-based column into a list index, so column 5 reads reference cell
			// 4. A non-null reference row therefore needs at least 14 cells.
			if (!tableRows2.cells.get(j - 1).isHide()) {
				cell.setHide(false);
			} else {
				cell.setHide(true);
			}
		} else {
			cell.setHide(true);
		}
	}

	// 没有数据
	private void loadFial() {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "暂无数据！");
		// The null reference row hides columns 5 to 9 and 14 in this blank header, leaving the
		// other eight labels visible.
		TableRow tableRow = initTableRow(false,null, "", "", "", "", "", "", "", "","", "", "", "", "","");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}

	// 加载失败，显示提示信息
	private void loadFial(final String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRow = initTableRow(false,null, "", "", "", "", "", "", "", "","", "", "", "", "","");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRow);
		activity.refreshAdapter();
	}

	// 网络异常
	@Override
	public void onLogicFailure(String msg) {
		// A transport failure takes the same message path as a non-"1" state and shows a fixed
		// network-error toast.
		activity.mLoadView.stopLoad();
		loadFial("网络异常");

	}
}
