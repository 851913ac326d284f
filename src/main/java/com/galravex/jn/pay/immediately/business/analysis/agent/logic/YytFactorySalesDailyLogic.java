/*
 * Loads one page of daily sales data for YytSalesDailyActivity and shows it as a seven-column
 * table. The constructor sets the sales-daily URL and the expected bean class. The start, success
 * and failure callbacks toggle the activity's loading view. A state "1" response with rows is
 * added row by row, then headers are rebuilt from the last row and the adapter is refreshed
 * through runOnUiThread. Bad type, empty results, a non-"1" state or a network failure all end in
 * loadFial, which shows a toast over a labelled empty table.
 */
package com.galravex.jn.pay.immediately.business.analysis.agent.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.agent.activity.YytSalesDailyActivity;
import com.galravex.jn.pay.immediately.business.analysis.agent.bean.YytSalesDailyBean;
import com.galravex.jn.pay.immediately.business.analysis.agent.bean.YytSalesDailyListBean;
import com.galravex.jn.pay.immediately.business.analysis.agent.bean.YytSalesDailyResultBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class YytFactorySalesDailyLogic extends BaseNetLogic
{

	private YytSalesDailyActivity activity;

	public YytFactorySalesDailyLogic(Context context)
	{
		super(context);

		// The cast requires the context to be a YytSalesDailyActivity; any other context throws
		// ClassCastException.
		activity = (YytSalesDailyActivity) context;

		setUrl(R.string.pay_base_url, R.string.pay_yyt_factory_sales_daily_url);

		setBeanClass(YytSalesDailyBean.class);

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

		// A null or foreign object is handled as "no data" (暂无数据).
		if ((object == null) || !(object instanceof YytSalesDailyBean))
		{
			activity.mLoadView.stopLoad();

			loadFial("暂无数据");

			return;
		}

		YytSalesDailyBean bean = (YytSalesDailyBean) object;

		// Only state "1" renders data; any other state shows getMessage as the toast.
		if ("1".equals(bean.getState()))
		{
			YytSalesDailyListBean listBean = bean.list;

			// A null or empty result list resets paging to page 1 of 1 and shows the empty table.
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

			for (YytSalesDailyResultBean resultBean : listBean.result)
			{
				// Column order is date, name, total mobile lines issued, reward-eligible lines,
				// total reward, pre-withheld tax and payable after tax; the fixed-line, terminal
				// and userId fields are not displayed.
				tableRow = initTableRow(isDrill, resultBean.dealDate, resultBean.developStaffName, resultBean.developNum, resultBean.rewardNum, resultBean.totalFee, resultBean.advanceTaxFee, resultBean.paymenTaxFee);

				// The row points at the whole response bean, so every row shares the same object.
				tableRow.object = bean;

				activity.addTableRow(tableRow);

			}

			// Any row can act as the header template since labels depend only on position; the
			// final copy lets the Runnable capture it.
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

		// The failure text from the network layer is dropped in favour of a fixed "network error"
		// toast (网络异常).
		loadFial("网络异常");

	}

	/**
	 * 功能描述 : 创建表格数据 <br/>
	 */
	private TableRow initTableRow(boolean isDrill, Object... param)
	{
		// Each argument becomes one cell whose title is its String.valueOf text, with null shown
		// as empty, and whose label is picked by position j starting at 1. For example, a fifth
		// argument totalFee of 300 gives a cell "300" labelled as the total reward. Arguments
		// beyond the seventh would carry no label.
		TableRow tableRow = new TableRow();

		ArrayList<TableCell> tableCells = new ArrayList<TableCell>();

		for (int i = 0, j = 1; i < param.length; i++, j++)
		{
			String text = String.valueOf(param[i] != null ? param[i] : "");
			TableCell tableCell = new TableCell();
			tableCell.setTitle(text);

			// Only the date column takes the drill flag, which is false from both callers.
			if (j == 1) // 日期
			{
				tableCell.setComment("日期");

				tableCell.setDrill(isDrill);
			} else if (j == 2) // 姓名
			{
				tableCell.setComment("姓名");

			} else if (j == 3) // 移网放号量
			{
				tableCell.setComment("移网放号总量（户）");

			} else if (j == 4) // 移网奖励放号量
			{
				tableCell.setComment("参与奖励放号量（户）");

			} else if (j == 5) // 总奖励
			{
				tableCell.setComment("总奖励金额（元）");

			} else if (j == 6) // 预提税金
			{
				tableCell.setComment("预提税金（元）");

			} else if (j == 7) // 预提税后
			{
				tableCell.setComment("预提税后当期应付金额（元）");

			}

			tableCells.add(tableCell);

			// The row takes the height of its tallest cell.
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

		// The seven blank values keep the empty-state headers identical to the seven data columns.
		TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "");

		activity.removeAllLockHeaderView();

		activity.removeAllContentHeaderView();

		activity.initSingleTableTitle(tableRow);

		activity.refreshAdapter();
	}

}
