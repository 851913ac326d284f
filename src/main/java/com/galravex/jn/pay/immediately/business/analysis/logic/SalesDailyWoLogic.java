/*
 * Loads one page of social-channel daily account records and shows them as an eight-column table
 * in SalesDailyWoActivity. The constructor ties the logic to the activity, the SalesDailyListBean
 * response type and the daily endpoint, and the three overridden callbacks then handle start,
 * success and failure. On a successful, non-empty reply, each SalesDailyBean becomes a TableRow
 * through initTableRow and is added to the activity. The header is then rebuilt from the last row
 * on the UI thread. An empty, rejected or failed reply clears the table, shows a tip and rebuilds
 * the header from a blank eight-cell row.
 */
package com.galravex.jn.pay.immediately.business.analysis.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesDailyWoActivity;
import com.galravex.jn.pay.immediately.business.analysis.bean.SalesDailyBean;
import com.galravex.jn.pay.immediately.business.analysis.bean.SalesDailyListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 社会渠道日账
 *
 */
public class SalesDailyWoLogic extends BaseNetLogic {
    SalesDailyWoActivity activity;
    public SalesDailyWoLogic(Context context) {
        super(context);
        // The cast means the context must be a SalesDailyWoActivity, or construction throws
        // ClassCastException.
        activity = (SalesDailyWoActivity)context;
        setBeanClass(SalesDailyListBean.class);
        setUrl(R.string.pay_base_url, R.string.pay_wo_sales_daily_url);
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
            // Only a state of "1" counts as success; any other state shows the server's message
            // through loadFial(String).
            if("1".equals(bean.getState())){
                if(null == bean.result || bean.result.isEmpty()){
                    // With no rows the pager is reset to page 1 of 1 before the blank table is
                    // drawn.
                    activity.setPageInfo(1, 1);
                    activity.mLoadView.stopLoad();
                    loadFial();
                }else{
                    activity.setPageInfo(bean.totalPages,bean.pageNo);
                    TableRow row = null;
                    // This is fixed at false, so the first cell of a data row is never marked as
                    // drillable.
                    boolean isDrill = false;
                    activity.clearTableRow();
                    for(SalesDailyBean woSalesBean : bean.result){
                        row = initTableRow(isDrill, woSalesBean.developStaffName, woSalesBean.rewardNum, woSalesBean.totalFee, woSalesBean.paymenFee, woSalesBean.unpaidFee,
                                woSalesBean.advanceTaxFee, woSalesBean.paymenTaxFee, woSalesBean.typeName);
                        // The row keeps its source bean, so the activity can reach the full record
                        // behind a row.
                        row.object = woSalesBean;
                        activity.addTableRow(row);
                    }
                    // This holds the last row built and is non-null because the list is non-empty.
                    // Its cells carry the same eight column labels as every data row.
                    final TableRow nRow = row;
                    // Header removal, the title rebuild and the adapter refresh are posted with
                    // runOnUiThread, so these view changes run on the UI thread.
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
     * Clears all rows and shows the fixed no-data tip. It then rebuilds the header from eight
     * empty cells, which carry the same labels as a data row.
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
     * This works like the no-argument version, but the tip is the given text, either the server's
     * message or the network-error text.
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
     * Builds one cell per value, in argument order. Each value must be a String or null because it
     * is cast, and null becomes an empty title.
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
            // Numbering starts at 1, so the first value gets the staff-name label. For example, in
            // a data row the fourth value, paymenFee, gets the pre-tax current payable label. A
            // ninth value would get no label.
            i++;
            if(i == 1){
                cell.setComment("发展人姓名");
                cell.setDrill(isDrill);
            }else if(i == 2){
                cell.setComment("成功参与活动\n发展量（户）");
            }else if(i == 3){
                cell.setComment("税前佣金\n总金额（元）");
            }else if(i == 4){
                cell.setComment("税前当期\n应付金额（元）");
            }else if(i == 5){
                cell.setComment("税前待付\n金额（元）");
            }else if(i == 6){
                cell.setComment("预提税金（元）");
            }else if(i == 7){
                cell.setComment("预提税后当期\n应付金额（元）");
            }else if(i == 8){
                cell.setComment("业务类型");
            }
            mCells.add(cell);
            // The row height is raised to at least each cell's height, so the row fits its tallest
            // cell.
            row.rowHeight = Math.max(row.rowHeight,cell.getHeight());
        }
        row.cells = mCells;
        return row;
    }

    @Override
    public void onLogicFailure(String reason) {
        activity.mLoadView.stopLoad();
        // The reason is not displayed. The user sees the fixed network-error tip, and the table is
        // cleared as for an empty result.
        loadFial("网络异常");
    }
}
