/*
 * Turns the paged monthly sales response into table rows on the owning activity and drives that
 * activity's loading view. The constructor casts its context to SalesMonthlyWoActivity and sets
 * the response bean class and request URL. The three overridden callbacks share that activity. On
 * state "1" with a non-empty result, page info is pushed first, then each bean becomes a row, and
 * the header is rebuilt from the last row on the UI thread. Every other outcome shows a toast and
 * resets the table to one blank header row through loadFial.
 */
package com.galravex.jn.pay.immediately.business.analysis.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesMonthlyWoActivity;
import com.galravex.jn.pay.immediately.business.analysis.bean.SalesDailyBean;
import com.galravex.jn.pay.immediately.business.analysis.bean.SalesDailyListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 沃易付月报数据处理逻辑
 */
public class SalesMonthlyWoLogic extends BaseNetLogic {

    /**
     * Every UI update goes through this reference, so the logic only works with that one activity
     * type.
     */
    SalesMonthlyWoActivity activity;

    public SalesMonthlyWoLogic(Context context){
        super(context);
        // The cast throws ClassCastException if the context is any other class.
        activity = (SalesMonthlyWoActivity)context;
        setBeanClass(SalesDailyListBean.class);
        setUrl(R.string.pay_base_url, R.string.pay_wo_sales_monthly_url);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object data) {
        // A null or other-typed result skips this branch and is treated as an empty load in the
        // else branch below.
        if(data != null && data instanceof SalesDailyListBean) {

            MyLog.d(data.toString());
            SalesDailyListBean listBean = (SalesDailyListBean) data;

            // Only state "1" counts as success; any other state, including null, falls through to
            // show the server message.
            if("1".equals(listBean.getState())) {

                if(listBean.result == null || listBean.result.isEmpty()) {

                    // An empty result still shows page 1/1 and the blank header row, so the page
                    // counter is never left stale.
                    activity.setPageInfo(1, 1);
                    activity.mLoadView.stopLoad();
                    loadFial();

                } else {
                    activity.setPageInfo(listBean.totalPages, listBean.pageNo);

                    // Always false here, so the name cell of these rows is never marked drillable.
                    boolean isDrill = false;
                    TableRow tableRow=null;
                    // Old rows are cleared before appending, so each response replaces the
                    // previous page instead of adding to it.
                    activity.clearTableRow();
                    for(SalesDailyBean b : listBean.result) {

                        tableRow = initTableRow(isDrill,
                                b.developStaffName, b.rewardNum, b.totalFee, b.paymenFee,
                                b.unpaidFee, b.advanceTaxFee, b.paymenTaxFee,
                                b.finesFee, b.prepaidFee, b.typeName);
                        // Each row keeps its source bean.
                        tableRow.object = b;
                        activity.addTableRow(tableRow);
                    }

                    // Copies the last row into a final local for the Runnable; with a non-empty
                    // result it is never null, so the header is always rebuilt on this path.
                    final TableRow row = tableRow;
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            activity.mLoadView.stopLoad();
                            if (row != null) {

                                activity.removeAllLockHeaderView();
                                activity.removeAllContentHeaderView();

                                // The last data row is the header template; its cells carry the
                                // column labels set by initTableRow.
                                activity.initSingleTableTitle(row);
                            }
                            activity.refreshAdapter();
                        }
                    });
                }
            } else {
                activity.mLoadView.stopLoad();
                loadFial(listBean.getMessage());
            }
        } else
        {
            activity.mLoadView.stopLoad();
            loadFial();
        }

    }

    /**
     * 加载失败
     */
    private void loadFial() {
        activity.clearTableRow();
        TipsTool.showToastTips(activity, "暂无数据！");
        // A row of ten empty cells still carries all ten column labels, so the header stays
        // complete when there is no data.
        TableRow row = initTableRow(false, "", "", "", "", "", "", "", "", "", "");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(row);
        activity.refreshAdapter();
    }

    /**
     * 加载失败
     */
    private void loadFial(String msg) {
        activity.clearTableRow();
        TipsTool.showToastTips(activity, msg);
        TableRow row = initTableRow(false, "", "", "", "", "", "", "", "", "", "");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(row);
        activity.refreshAdapter();
    }

    /**
     * Each argument becomes one cell in order, and its 1-based position picks the label, e.g. the
     * 3rd argument gets the pre-tax commission total label. Arguments past the tenth get no label,
     * and the row height grows to its tallest cell.
     */
    private TableRow initTableRow(boolean isDrill, Object... datas) {

        TableRow row = new TableRow();
        ArrayList<TableCell> cells = new ArrayList<TableCell>();

        TableCell cell;
        int i=1;
        String data;
        for(Object obj : datas) {

            // Null becomes an empty string; any non-String argument throws ClassCastException on
            // this cast.
            data = (String)(obj != null ? obj : "");

            cell = new TableCell();
            cell.setTitle(data);
            // Only the first cell, the developer name, takes the drill flag.
            if(i==1) {
                cell.setComment("发展人姓名");
                cell.setDrill(isDrill);
            } else if(i==2) {
                cell.setComment("成功参与活动\n发展量（户）");
            } else if(i==3) {
                cell.setComment("税前佣金\n总金额（元）");
            } else if(i==4) {
                cell.setComment("税前当期\n应付金额（元）");
            } else if(i==5) {
                cell.setComment("税前待付\n金额（元）");
            } else if(i==6) {
                cell.setComment("预提税金（元）");
            } else if(i==7) {
                cell.setComment("预提税后当期\n应付金额（元）");
            } else if(i==8) {
                cell.setComment("扣罚金额");
            } else if(i==9) {
                cell.setComment("已支付金额（元）");
            } else if(i==10) {
                cell.setComment("业务类型");
            }
            cells.add(cell);
            row.rowHeight = Math.max(row.rowHeight, cell.getHeight());
            i++;
        }
        row.cells = cells;

        return row;
    }

    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();
        // Every network failure shows the same fixed message in place of the server's text.
        loadFial("网络异常");
    }
}
