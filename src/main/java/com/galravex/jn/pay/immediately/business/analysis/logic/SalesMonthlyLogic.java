/*
 * Loads one page of business-analysis monthly records and shows them as a thirteen-column table in
 * SalesMonthlyActivity. Replies are parsed as SalesMonthlyListBean. Each SalesMonthlyBean becomes
 * a row whose columns run from staff name, staff code and network type through development counts
 * to fee, tax, penalty, suspended and rejected amounts. After the rows are added, the header is
 * rebuilt from the last row on the UI thread. Empty, rejected or failed replies show a tip and
 * rebuild the header from a blank thirteen-cell row.
 */
package com.galravex.jn.pay.immediately.business.analysis.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesMonthlyActivity;
import com.galravex.jn.pay.immediately.business.analysis.bean.SalesMonthlyBean;
import com.galravex.jn.pay.immediately.business.analysis.bean.SalesMonthlyListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 业务分析额逻辑
 *
 */
public class SalesMonthlyLogic extends BaseNetLogic {
    SalesMonthlyActivity activity;
    public SalesMonthlyLogic(Context context) {
        super(context);
        // Construction requires a SalesMonthlyActivity as context; any other context fails this
        // cast with ClassCastException.
        activity = (SalesMonthlyActivity)context;
        setBeanClass(SalesMonthlyListBean.class);
        setUrl(R.string.pay_base_url, R.string.pay_business_analysis_monthly_url);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        if(null != object && object instanceof SalesMonthlyListBean){
            MyLog.d(object.toString());
            SalesMonthlyListBean bean = (SalesMonthlyListBean)object;
            // "1" is the only success state. Any other value shows the message carried by the
            // reply.
            if("1".equals(bean.getState())){
                if(null == bean.result || bean.result.isEmpty()){
                    // No rows means the pager is set to page 1 of 1 before the blank table is
                    // drawn.
                    activity.setPageInfo(1,1);
                    activity.mLoadView.stopLoad();
                    loadFial();
                }else{
                    activity.setPageInfo(bean.totalPages,bean.pageNo);
                    TableRow row = null;
                    // The flag stays false, so the first cell of each row is not drillable.
                    boolean isDrill = false;
                    activity.clearTableRow();
                    for(SalesMonthlyBean saMo : bean.result){
                        // The thirteen values must stay in this order, because initTableRow
                        // assigns labels by position. Swapping two arguments would put each value
                        // under the other's label.
                        row = initTableRow(isDrill,
                                saMo.developStaffName,
                                saMo.developStaffId,
                                saMo.brandCode,
                                saMo.developNum,
                                saMo.rewardNum,
                                saMo.totalFee,
                                saMo.paymenFee,
                                saMo.unpaidFee,
                                saMo.advanceTaxFee,
                                saMo.paymenTaxFee,
                                saMo.finesFee,
                                saMo.suspendFee,
                                saMo.rejectFee
                        );
                        // The row keeps its SalesMonthlyBean so the activity can reach the full
                        // record.
                        row.object = saMo;
                        activity.addTableRow(row);
                    }
                    // This is the last row built, never null here since the list is non-empty. It
                    // carries the thirteen column labels used to rebuild the header.
                    final TableRow nRow = row;
                    // The header teardown, the rebuild and the adapter refresh run inside
                    // runOnUiThread so these view changes happen on the UI thread.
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
     * This builds a blank row of thirteen empty strings, matching the thirteen data columns, so
     * the rebuilt header gets the same labels as with data.
     */
    private void loadFial(){
        activity.clearTableRow();
        TipsTool.showToastTips(activity, "暂无数据！");
        TableRow nRow = initTableRow(false, "","","","","","","","","","","","","");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(nRow);
        activity.refreshAdapter();
    }
    /**
     * Same as the no-data case, but the tip shows the given message.
     */
    private void loadFial(String message){
        activity.clearTableRow();
        TipsTool.showToastTips(activity, message);
        TableRow nRow = initTableRow(false, "","","","","","","","","","","","","");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(nRow);
        activity.refreshAdapter();
    }

    /**
     * Each value must be a String or null because of the cast, and null becomes an empty title.
     * The counter picks each cell's label by position.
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
            // For example, brandCode is the third value and gets the network-type label, and
            // rejectFee is the thirteenth and gets the rejected-payment label. A fourteenth value
            // would get none.
            i++;
            if(i == 1){
                cell.setComment("发展人姓名");
                cell.setDrill(isDrill);
            }else if(i == 2){
                cell.setComment("发展人编码");
            }else if(i == 3){
                cell.setComment("网别");
            }else if(i == 4){
                cell.setComment("社会渠道\n总发展量（户）");
            }else if(i == 5){
                cell.setComment("成功参与活动\n发展量（户）");
            }else if(i == 6){
                cell.setComment("税前佣金\n总金额（元）");
            }else if(i == 7){
                cell.setComment("税前当期\n应付金额（元）");
            }else if(i == 8){
                cell.setComment("税前待付\n金额（元）");
            }else if(i == 9){
                cell.setComment("预提税金（元）");
            }else if(i == 10){
                cell.setComment("预提税后当期\n应付金额（元）");
            }else if(i == 11){
                cell.setComment("扣罚金额");
            }else if(i == 12){
                cell.setComment("暂缓支付金额");
            }else if(i == 13){
                cell.setComment("拒绝支付金额");
            }

            mCells.add(cell);
            // The row ends at least as tall as its tallest cell; the labels that contain a newline
            // are two lines long.
            row.rowHeight = Math.max(row.rowHeight,cell.getHeight());
        }
        row.cells = mCells;
        return row;
    }

    @Override
    public void onLogicFailure(String reason) {
        activity.mLoadView.stopLoad();
        // The reason string is not shown. A fixed network-error tip is used, and the table falls
        // back to the blank thirteen-column header.
        loadFial("网络异常");
    }
}
