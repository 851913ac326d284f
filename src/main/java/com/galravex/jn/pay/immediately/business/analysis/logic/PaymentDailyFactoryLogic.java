/*
 * Loads a page of payment detail records and shows them as an 18-column table in
 * PaymentDailyFactoryActivity, using the BaseNetLogic start, success and failure callbacks. Seven
 * of the columns can be hidden. checkIsHide copies their hidden state from the activity's current
 * table row into each new row. When there is no source row, those columns start hidden, which is
 * always the case for the blank header row built on empty, rejected or failed loads. Every path
 * stops the loading view, and on success the header rebuild and adapter refresh are posted with
 * runOnUiThread.
 */
package com.galravex.jn.pay.immediately.business.analysis.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.activity.PaymentDailyFactoryActivity;
import com.galravex.jn.pay.immediately.business.analysis.bean.PaymentDailyFactoryBean;
import com.galravex.jn.pay.immediately.business.analysis.bean.PaymentDailyListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class PaymentDailyFactoryLogic extends BaseNetLogic{

	/**
	 * The constructor cast requires the context to be a PaymentDailyFactoryActivity; any other
	 * context throws ClassCastException.
	 */
	private PaymentDailyFactoryActivity activity;
	
	public PaymentDailyFactoryLogic(Context context) {
		super(context);
		activity = (PaymentDailyFactoryActivity)context;
		
		// Responses are parsed into PaymentDailyListBean, whose list field wraps the paged
		// records.
		setBeanClass(PaymentDailyListBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_business_pay_term_daily_url);
	}
	
	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}
	
	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof PaymentDailyListBean) {
			PaymentDailyListBean listBean = (PaymentDailyListBean)object;

			// Only state "1" renders rows; any other state shows the server's message.
			if ("1".equals(listBean.getState())) {
				// With no rows, paging is reset to 1 of 1 and the fixed no-data toast is shown.
				if (listBean.list.result != null &&!listBean.list.result.isEmpty()) {
					activity.setPageInfo(listBean.list.totalPages, listBean.list.pageNo);
					
					TableRow tableRowSource = null;
					TableRow tableRow = null;
					boolean isDrill = false;
					
					// The source row is read after the rows are cleared; checkIsHide reads only
					// its cells' hide flags, and a null source makes every hideable column hidden.
					activity.clearTableRow();

					// 当前表格行，用于沿用各列的隐藏状态
					tableRowSource = activity.getTableRow();					
										
					for (PaymentDailyFactoryBean bean : listBean.list.result) {						
						// The values must be Strings in exactly this order: position n becomes
						// column n and gets title n in initTableRow.
						tableRow = initTableRow(isDrill, tableRowSource, bean.dealDate, bean.developStaffName, 
								bean.payTime, bean.regDate, bean.serialNumber, bean.termImei, bean.termImei2, 
								bean.totalFee, bean.payMenFee, bean.unpaidFee, bean.advanceTaxFee, bean.vatFee, 
								bean.applyFee, bean.paidFee, bean.failFee, bean.payStatus, bean.typeName, bean.remark);	
						// Each row keeps its own source record in object.
						tableRow.object = bean;	
						activity.addTableRow(tableRow);
					}
					
					// The last row built also serves as the header source, because each cell's
					// comment holds its column title.
					final TableRow tableRowTitle = tableRow;
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							activity.mLoadView.stopLoad();
							if (tableRowTitle != null) {
								activity.removeAllLockHeaderView();
								activity.removeAllContentHeaderView();
								activity.initSingleTableTitle(tableRowTitle);
							}
							activity.refreshAdapter();
						}
					});
					
				}else {
					activity.setPageInfo(1, 1);
					activity.mLoadView.stopLoad();
					loadFial();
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
	 * 动态创建表格行
	 */
	private TableRow initTableRow(boolean isDrill, TableRow tableRow2, Object...params) {
		TableRow tableRow = new TableRow();
		ArrayList<TableCell> cells = new ArrayList<TableCell>();
		// j is the 1-based column number (always i + 1) and picks the title and hide rule below.
		int j = 1;

		TableCell tableCell = null;
		for (int i=0; i < params.length; i++) {
			// The cast requires every value to be a String or null; a null becomes an empty cell,
			// and any other type throws ClassCastException.
			String strObj = (String) (params[i] != null? params[i]: "");
			tableCell = new TableCell();
			tableCell.setTitle(strObj);
			
			if (j == 1) {
				tableCell.setComment("日期 ");				
				// Only the first column carries the drill flag; every caller in this class passes
				// false.
				tableCell.setDrill(isDrill); 
			} else if (j == 2) {
				tableCell.setComment("姓名");
			} else if (j == 3) {
				tableCell.setComment("支付时间");
			}else if (j == 4) {
				tableCell.setComment("业绩登记时间");
			}else if (j == 5) {
				tableCell.setComment("用户号码");
			}else if (j == 6) {
				tableCell.setComment("终端串码1");
			} else if (j == 7) {
				tableCell.setComment("终端串码2");
				// Columns 7 to 12 and column 18 can be hidden; checkIsHide tags them and copies
				// their visibility from the source row.
				checkIsHide(tableRow2, tableCell, j, "hide");
			}else if (j == 8) {
				tableCell.setComment("税前佣金总金额（元）");
				checkIsHide(tableRow2, tableCell, j, "hide");
			}else if (j == 9) {
				tableCell.setComment("税前当期应付金额（元）");
				checkIsHide(tableRow2, tableCell, j, "hide");
			}else if (j == 10) {
				tableCell.setComment("税前待付金额（元）");
				checkIsHide(tableRow2, tableCell, j, "hide");
			}else if (j == 11) {
				tableCell.setComment("预提税金（元）");
				checkIsHide(tableRow2, tableCell, j, "hide");
			}else if (j == 12) {
				tableCell.setComment("增值税金（元）");
				checkIsHide(tableRow2, tableCell, j, "hide");
			}else if (j == 13) {
				tableCell.setComment("当应期支付金额（元）");
			}else if (j == 14) {
				tableCell.setComment("已支付金额（元）");
			}else if (j == 15) {
				tableCell.setComment("支付失败金额（元）");
			}else if (j == 16) {
				tableCell.setComment("支付状态");
			}else if (j == 17) {
				tableCell.setComment("业务类型");
			}else if (j == 18) {
				tableCell.setComment("备注");
				checkIsHide(tableRow2, tableCell, j, "hide");
			}

			cells.add(tableCell);
			// The row takes the larger of its current height and each cell's height, so cells of
			// 40 and then 60 leave it at least 60.
			tableRow.rowHeight = Math.max(tableRow.rowHeight, tableCell.getHeight());
			j++;
		}
		tableRow.cells = cells;
		return tableRow;
	}
	
	/**
	 * Tags the cell, then hides it when there is no source row or the source cell in the same
	 * column is hidden, and shows it otherwise. Because j is 1-based, column 7 reads cells.get(6),
	 * so the source row must have at least j cells.
	 */
	private void checkIsHide(TableRow tableRows2, TableCell tableCell, int j,
			String tag) {
		tableCell.setTag(tag);
		if (tableRows2 == null || tableRows2.cells.get(j-1).isHide()) {
			tableCell.setHide(true);
		}else {
			tableCell.setHide(false);
		}
	}

	/**
	 *  加载失败
	 */
	private void loadFial() {
		// Works like loadFial(String) but with a fixed no-data toast; it handles empty results and
		// unexpected response types.
		activity.clearTableRow();
		TipsTool.showToastTips(activity, "暂无数据！");
		// The null source hides every hideable column in the blank header, whatever the user had
		// shown before.
		TableRow tableRowTitle = initTableRow(false, null, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRowTitle);
		activity.refreshAdapter();
	}

	/**
	 * Shows the given message, either the server's message for a state other than "1" or the
	 * network error text.
	 */
	private void loadFial(String msg) {
		activity.clearTableRow();
		TipsTool.showToastTips(activity, msg);
		TableRow tableRowTitle = initTableRow(false, null, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		activity.removeAllLockHeaderView();
		activity.removeAllContentHeaderView();
		activity.initSingleTableTitle(tableRowTitle);
		activity.refreshAdapter();
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		// A network failure shows a fixed message and the same empty table as a no-data response.
		loadFial("网络异常");
	}
	
}
