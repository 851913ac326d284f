/*
 * Loads one page of monthly payment data for YytPaymentMonthlyActivity and shows it as an
 * eight-column table that includes the pre-allocation reward. The constructor sets the URL and the
 * expected bean class. The callbacks start and stop the activity's loading view. A state "1"
 * response with rows is turned into table rows, and the last row then drives the header rebuild
 * and adapter refresh inside runOnUiThread. Wrong types, empty pages, non-"1" states and network
 * failures all go through loadFial, which shows a toast over an empty table with the same eight
 * headers.
 */
package com.galravex.jn.pay.immediately.business.analysis.agent.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.agent.activity.YytPaymentMonthlyActivity;
import com.galravex.jn.pay.immediately.business.analysis.agent.bean.YytPaymentMonthlyBean;
import com.galravex.jn.pay.immediately.business.analysis.agent.bean.YytPaymentMonthlyListBean;
import com.galravex.jn.pay.immediately.business.analysis.agent.bean.YytPaymentMonthlyResultBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class YytJoinPaymentMonthlyLogic extends BaseNetLogic
{
	private YytPaymentMonthlyActivity activity;

	public YytJoinPaymentMonthlyLogic(Context context)
	{
		super(context);

		// This cast throws ClassCastException unless the context is a YytPaymentMonthlyActivity.
		activity = (YytPaymentMonthlyActivity) context;

		setUrl(R.string.pay_base_url, R.string.pay_yyt_join_payment_monthly_url);

		setBeanClass(YytPaymentMonthlyBean.class);

	}

	@Override
	public void onLogicStart()
	{
		activity.mLoadView.startLoad();

	}

	@Override
	public void onLogicSuccess(Object object)
	{
		activity.mLoadView.stopLoad();

		// A null or differently typed result is reported as "no data" (暂无数据).
		if ((object == null) || !(object instanceof YytPaymentMonthlyBean))
		{
			activity.mLoadView.stopLoad();

			loadFial("暂无数据");

			return;
		}

		YytPaymentMonthlyBean bean = (YytPaymentMonthlyBean) object;

		// Only state "1" shows data; any other state shows the server message from getMessage.
		if ("1".equals(bean.getState()))
		{
			YytPaymentMonthlyListBean listBean = bean.list;

			// With no entries, paging is reset to page 1 of 1 before the empty table is shown.
			if ((listBean.result == null) || listBean.result.isEmpty())
			{
				activity.setPageInfo(1, 1);

				activity.mLoadView.stopLoad();

				loadFial("暂无数据");

				return;
			}

			activity.setPageInfo(listBean.totalPages, listBean.pageNo);

			TableRow tableRow = null;

			boolean isDrill = false;

			activity.clearTableRow();

			for (YytPaymentMonthlyResultBean resultBean : listBean.result)
			{
				// There are eight columns: month, name, allotFee as the pre-allocation pre-tax
				// reward total, referFee as the reward total, pre-withheld tax, payable after tax,
				// tax, and last month's tax refund.
				tableRow = initTableRow(isDrill, resultBean.dealDate, resultBean.developStaffName, resultBean.allotFee, resultBean.referFee, resultBean.advanceTaxFee, resultBean.paymenTaxFee, resultBean.taxFee, resultBean.monTaxFee);

				// Each row stores the full response bean rather than its own entry.
				tableRow.object = bean;

				activity.addTableRow(tableRow);

			}

			// The last row is used as the header template, since all rows share the same labels;
			// it is made final so the Runnable can capture it.
			final TableRow fTableRow = tableRow;

			activity.runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					activity.mLoadView.stopLoad();

					if (fTableRow != null)
					{
						activity.removeAllLockHeaderView();

						activity.removeAllContentHeaderView();

						activity.initSingleTableTitle(fTableRow);

					}

					activity.refreshAdapter();

				}
			});

		} else
		{
			activity.mLoadView.stopLoad();

			loadFial(bean.getMessage());
		}

	}

	@Override
	public void onLogicFailure(String msg)
	{
		activity.mLoadView.stopLoad();

		// A fixed "network error" toast (网络异常) replaces msg.
		loadFial("网络异常");

	}

	/**
	 * 功能描述 : 创建表格数据 <br/>
	 */
	private TableRow initTableRow(boolean isDrill, Object... param)
	{
		// Builds one cell per argument, titled with String.valueOf (null shows as empty) and
		// labelled by 1-based position. For example, a third argument allotFee of 150 becomes
		// "150" under the pre-allocation reward label. Arguments after the eighth get no label.
		TableRow tableRow = new TableRow();

		ArrayList<TableCell> tableCells = new ArrayList<TableCell>();

		for (int i = 0, j = 1; i < param.length; i++, j++)
		{
			String text = String.valueOf(param[i] != null ? param[i] : "");
			TableCell tableCell = new TableCell();
			tableCell.setTitle(text);

			// The drill flag applies only to the month column and is false from both callers.
			if (j == 1) // 月份
			{
				tableCell.setComment("月份");

				tableCell.setDrill(isDrill);
			} else if (j == 2) // 姓名
			{
				tableCell.setComment("姓名");

			} else if (j == 3) // 二次分配费
			{
				tableCell.setComment("二次分配前\n税前奖励总额（元）");

			} else if (j == 4) // 奖励总额
			{
				tableCell.setComment("奖励总金额(元)");

			} else if (j == 5) // 预提税金
			{
				tableCell.setComment("预提税金（元）");

			} else if (j == 6) // 预提税后
			{
				tableCell.setComment("预提税后\n当期应付金额（元）");

			} else if (j == 7) // 税金
			{
				tableCell.setComment("税金（元）");

			} else if (j == 8) // 上月预提税金
			{
				tableCell.setComment("上月预提\n税金返还（元）");

			}

			tableCells.add(tableCell);

			// The final row height equals the tallest cell's height.
			tableRow.rowHeight = Math.max(tableRow.rowHeight, tableCell.getHeight());
		}

		tableRow.cells = tableCells;

		return tableRow;
	}

	/**
	 * 功能描述 : 加载失败 <br/>
	 */
	private void loadFial(String msg)
	{
		// Clears the rows and shows msg as a toast.
		activity.clearTableRow();

		TipsTool.showToastTips(activity, msg);

		// The eight blanks match the eight data columns, so the empty table keeps all eight
		// headers.
		TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "", "");

		activity.removeAllLockHeaderView();

		activity.removeAllContentHeaderView();

		activity.initSingleTableTitle(tableRow);

		activity.refreshAdapter();
	}

}
