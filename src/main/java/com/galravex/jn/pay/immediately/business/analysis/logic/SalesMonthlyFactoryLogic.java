/*
 * Loads one page of monthly sales records into an eight-column table in SalesMonthlyWoActivity.
 * The records are parsed as SalesDailyListBean, so each row comes from a SalesDailyBean. The flow
 * matches the daily logic, but columns six and seven show finesFee and prepaidFee, labelled
 * penalty amount and paid amount, and the fee labels have no pre-tax wording. Success fills rows
 * and rebuilds the header on the UI thread. Empty, rejected or failed replies show a tip over a
 * blank eight-cell row.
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

public class SalesMonthlyFactoryLogic extends BaseNetLogic {
    SalesMonthlyWoActivity activity;
    public SalesMonthlyFactoryLogic(Context context) {
        super(context);
        // The context must be a SalesMonthlyWoActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (SalesMonthlyWoActivity)context;
        setBeanClass(SalesDailyListBean.class);
        setUrl(R.string.pay_base_url, R.string.pay_factory_sales_monthly_url);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        if(null != object && object instanceof SalesDailyListBean){
            MyLog.d(object.toString());
            SalesDailyListBean bean = (SalesDailyListBean)object;
            // Any state other than "1" is treated as a rejection, and bean.getMessage() is shown
            // as the tip.
            if("1".equals(bean.getState())){
                if(null == bean.result || bean.result.isEmpty()){
                    // An empty result still resets the pager to a single page so the page controls
                    // stay consistent with the blank table.
                    activity.setPageInfo(1, 1);
                    activity.mLoadView.stopLoad();
                    loadFial();
                }else{
                    activity.setPageInfo(bean.totalPages,bean.pageNo);
                    TableRow row = null;
                    // No row built here is drillable, because this flag never becomes true.
                    boolean isDrill = false;
                    activity.clearTableRow();
                    for(SalesDailyBean woSalesBean : bean.result){
                        row = initTableRow(isDrill, woSalesBean.developStaffName, woSalesBean.rewardNum, woSalesBean.totalFee, woSalesBean.paymenFee, woSalesBean.unpaidFee,
                                woSalesBean.finesFee, woSalesBean.prepaidFee, woSalesBean.typeName);
                        // Attaching the bean lets the activity look up the record behind a tapped
                        // or selected row.
                        row.object = woSalesBean;
                        activity.addTableRow(row);
                    }
                    // This is the last row from the loop. It cannot be null here because the
                    // result list had at least one entry, and it supplies the column labels for
                    // initSingleTableTitle.
                    final TableRow nRow = row;
                    // Only the view updates are posted to the UI thread. The rows were already
                    // added before this point.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.mLoadView.stopLoad();
                            if(nRow != null){
                                activity.removeAllLockHeaderView();
                                activity.removeAllContentHeaderView();
                                activity.initSingleTableTitle(nRow);
                            }
                            activity.refreshAdapter();
                        }
                    });
                }
            }else{
                activity.mLoadView.stopLoad();
                loadFial(bean.getMessage());
            }
        }else{
            activity.mLoadView.stopLoad();
            loadFial();
        }
    }

    /**
     * With no data, the old rows and headers are cleared and the header is rebuilt from a row of
     * eight empty strings. That count matches the eight columns of a data row.
     */
    private void loadFial(){
        activity.clearTableRow();
        TipsTool.showToastTips(activity, "暂无数据！");
        TableRow nRow = initTableRow(false, "","","","","","","","");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(nRow);
        activity.refreshAdapter();
    }
    /**
     * Same steps as the no-data case, except the tip text comes from the caller.
     */
    private void loadFial(String message){
        activity.clearTableRow();
        TipsTool.showToastTips(activity, message);
        TableRow nRow = initTableRow(false, "","","","","","","","");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(nRow);
        activity.refreshAdapter();
    }
    /**
     * Each value must be a String or null because of the cast; null becomes an empty title. Labels
     * go by position, so the order of arguments in the data call decides which label each value
     * gets.
     */
    private TableRow initTableRow(boolean isDrill, Object... objects){
        TableRow row = new TableRow();
        ArrayList<TableCell> mCells = new ArrayList<TableCell>();
        int i = 0;
        for(Object object : objects){
            String title = "";
            if(null != object){
                title = (String)object;
            }
            TableCell cell = new TableCell();
            cell.setTitle(title);
            // For example, the sixth value, finesFee, gets the penalty-amount label, and the
            // seventh, prepaidFee, gets the paid-amount label. Positions past eight stay
            // unlabelled.
            i++;
            if(i == 1){
                cell.setComment("发展人姓名");
                cell.setDrill(isDrill);
            }else if(i == 2){
                cell.setComment("成功参与活动\n发展量（户）");
            }else if(i == 3){
                cell.setComment("佣金\n总金额（元）");
            }else if(i == 4){
                cell.setComment("当期\n应付金额（元）");
            }else if(i == 5){
                cell.setComment("待付\n金额（元）");
            }else if(i == 6){
                cell.setComment("扣罚金额");
            }else if(i == 7){
                cell.setComment("已支付金额（元）");
            }else if(i == 8){
                cell.setComment("业务类型");
            }
            mCells.add(cell);
            // Keeps the row at least as tall as its tallest cell.
            row.rowHeight = Math.max(row.rowHeight,cell.getHeight());
        }
        row.cells = mCells;
        return row;
    }

    @Override
    public void onLogicFailure(String reason) {
        // The supplied reason is not shown; a fixed network-error tip replaces it, and the table
        // is reset to the blank header.
        activity.mLoadView.stopLoad();
        loadFial("网络异常");
    }
}
