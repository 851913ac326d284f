/*
 * Loads one page of monthly payment data for YytPaymentMonthlyActivity and shows it as a
 * seven-column table. The constructor fixes the request URL and the expected bean class. The
 * overridden callbacks drive the activity's loading view. On success with state "1" and a
 * non-empty result, each entry becomes a row, and the headers are rebuilt from the last row with
 * the adapter refreshed on the UI thread. Every other outcome goes through loadFial, which leaves
 * a labelled but empty table.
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

public class YytFactoryPaymentMonthlyLogic extends BaseNetLogic
{
	private YytPaymentMonthlyActivity activity;

	public YytFactoryPaymentMonthlyLogic(Context context)
	{
		super(context);

		// The cast requires the context to be a YytPaymentMonthlyActivity; any other context
		// throws ClassCastException here.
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

		// A null or differently typed result is reported as "no data" (暂无数据) rather than as an
		// error.
		if ((object == null) || !(object instanceof YytPaymentMonthlyBean))
		{
			activity.mLoadView.stopLoad();

			loadFial("暂无数据");

			return;
		}

		YytPaymentMonthlyBean bean = (YytPaymentMonthlyBean) object;

		// State "1" is the only success branch; any other state shows the server text from
		// getMessage as the toast.
		if ("1".equals(bean.getState()))
		{
			YytPaymentMonthlyListBean listBean = bean.list;

			// An empty page resets paging to 1 of 1 before showing the empty table.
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
				// Column order is month, name, referFee as the reward total, pre-withheld tax,
				// payable after tax, tax, and last month's tax refund; allotFee is not shown in
				// this table.
				tableRow = initTableRow(isDrill, resultBean.dealDate, resultBean.developStaffName, resultBean.referFee, resultBean.advanceTaxFee, resultBean.paymenTaxFee, resultBean.taxFee, resultBean.monTaxFee);

				// Each row keeps a reference to the whole response bean, not to its own result
				// entry.
				tableRow.object = bean;

				activity.addTableRow(tableRow);

			}

			// The last row serves as the header template because every row carries the same column
			// labels; it is copied to a final local so the Runnable can capture it.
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

		// msg is not shown; a fixed "network error" text (网络异常) is used instead.
		loadFial("网络异常");

	}

	/**
	 * 功能描述 : 创建表格数据 <br/>
	 */
	private TableRow initTableRow(boolean isDrill, Object... param)
	{
		// Builds one cell per argument, titled with String.valueOf of the value (null becomes
		// empty) and labelled by its 1-based position j. For example, a third argument referFee of
		// 200 becomes a cell titled 200 and labelled as the reward total. Arguments past the
		// seventh get no label.
		TableRow tableRow = new TableRow();

		ArrayList<TableCell> tableCells = new ArrayList<TableCell>();

		for (int i = 0, j = 1; i < param.length; i++, j++)
		{
			String text = String.valueOf(param[i] != null ? param[i] : "");
			TableCell tableCell = new TableCell();
			tableCell.setTitle(text);

			// Only the first column can be drillable, and both callers pass false.
			if (j == 1) // 月份
			{
				tableCell.setComment("月份");

				tableCell.setDrill(isDrill);
			} else if (j == 2) // 姓名
			{
				tableCell.setComment("姓名");

			} else if (j == 3) // 奖励总额
			{
				tableCell.setComment("奖励总金额(元)");

			} else if (j == 4) // 预提税金
			{
				tableCell.setComment("预提税金（元）");

			} else if (j == 5) // 预提税后
			{
				tableCell.setComment("预提税后\n当期应付金额（元）");

			} else if (j == 6) // 税金
			{
				tableCell.setComment("税金（元）");

			} else if (j == 7) // 上月预提税金
			{
				tableCell.setComment("上月预提\n税金返还（元）");

			}

			tableCells.add(tableCell);

			// Row height ends as the tallest cell's height.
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
		// Shows msg as a toast over an emptied table.
		activity.clearTableRow();

		TipsTool.showToastTips(activity, msg);

		// The seven empty values match the seven data columns, so the empty-state headers keep the
		// same labels as a loaded page.
		TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "");

		activity.removeAllLockHeaderView();

		activity.removeAllContentHeaderView();

		activity.initSingleTableTitle(tableRow);

		activity.refreshAdapter();
	}

}
