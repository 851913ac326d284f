/*
 * Fetches one page of top-up records for RechargeRecordListActivity and turns each record into a
 * seven-cell table row. The column headers are rebuilt from the last row. A successful reply with
 * records updates the page label and replaces all rows, then on the UI thread stops the loader,
 * rebuilds the headers and refreshes the table. An empty list, a state other than "1", an
 * unparsable reply or a request failure all go through loadFial, which clears the rows, shows a
 * toast and rebuilds the headers from a blank row.
 */
package com.galravex.jnkcxt.recharge;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.recharge.bean.RechargeRecordBean;
import com.galravex.jnkcxt.recharge.bean.RechargeRecordListBean;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 充值记录逻辑
 */
public class RechargeRecordLogic extends BaseNetLogic {
    RechargeRecordListActivity activity;
    public RechargeRecordLogic(Context context) {
        super(context);
        // The context must be a RechargeListActivity... a RechargeRecordListActivity, or this cast
        // throws.
        activity = (RechargeRecordListActivity) context;
        setBeanClass(RechargeRecordListBean.class);
        setUrl(R.string.base_url , R.string.recharge_record_url);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        if(object != null
                && object instanceof RechargeRecordListBean){
            MyLog.d(object.toString());
            RechargeRecordListBean listBean = (RechargeRecordListBean) object;
            if("1".equals(listBean.getState())){
                if(listBean.dataList != null && !listBean.dataList.isEmpty()){
                    // The page numbers come from the reply, not from the page that was requested.
                    activity.setPageInfo(listBean.pageNums,listBean.currPage);
                    TableRow tableRow = null;
                    activity.clearTableRow();
                    for(RechargeRecordBean bean : listBean.dataList){
                        // Records with status "3" get no drill flag and the action text "无"; all
                        // others are marked drillable with the action text "冲正".
                        if(!"3".equals(bean.STATUS)){
                            tableRow = initTableRow(true
                                    , bean.PHONE
                                    , bean.APPTIME
                                    , bean.FEE
                                    , getStateDesc(bean.STATUS)
                                    , ""+StringUtil.convertThreeFraction(bean.DISCOUNT)
                                    , bean.TYPE
                                    , "冲正");
                        }else{
                            tableRow = initTableRow(false,
                                    bean.PHONE
                                    , bean.APPTIME
                                    , bean.FEE
                                    , getStateDesc(bean.STATUS)
                                    , ""+StringUtil.convertThreeFraction(bean.DISCOUNT)
                                    , bean.TYPE
                                    , "无");
                        }
                        // The record is kept on its row so drillTable can read its ID.
                        tableRow.object = bean;
                        activity.addTableRow(tableRow);
                    }
                    // Holds the last row built, which serves as the template for the column
                    // headers.
                    final TableRow tabelRow = tableRow;
                    //这里要注意， 具体操作需要在UI线程中执行
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.mLoadView.stopLoad();
                            if(tabelRow != null){
                                activity.removeAllLockHeaderView();
                                activity.removeAllContentHeaderView();
                                activity.initSingleTableTitle(tabelRow);
                            }
                            activity.refreshAdapter();
                        }
                    });
                }else{
                    // With no records the page label shows 1/1, and the toast gives the no-data
                    // message.
                    activity.setPageInfo(1,1);
                    activity.mLoadView.stopLoad();
                    loadFial("暂无数据");
                }
            }else{
                activity.mLoadView.stopLoad();
                loadFial(listBean.getMessage());
            }
        }else{
            activity.mLoadView.stopLoad();
            loadFial();
        }
    }

    /**
     * Used for unparsable replies and request failures, with a fixed network-error toast. The
     * blank row only rebuilds the headers and is never added to the table.
     */
    private void loadFial(){
        activity.clearTableRow();
        TipsTool.showToastTips(activity,"网络异常");
        TableRow tableRow = initTableRow(false,"","","","","","","");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(tableRow);
        activity.refreshAdapter();
    }
    /**
     * Works like the version above but shows the given message; it is used for an empty list or a
     * state other than "1".
     */
    private void loadFial(String msg){
        activity.clearTableRow();
        TipsTool.showToastTips(activity,msg);
        TableRow tableRow = initTableRow(false,"","","","","","","");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(tableRow);
        activity.refreshAdapter();
    }
    /**
     * Builds one cell per argument and names its column by the argument's 1-based position: phone,
     * time, amount, state, commission, method and action. Only the seventh cell gets mode 1 and
     * the isDrill flag, and any argument after the seventh gets no column name.
     */
    private TableRow initTableRow(boolean isDrill , Object ...param){
        TableRow tableRow = new TableRow();

        ArrayList<TableCell> cells = new ArrayList<TableCell>();

        String title;
        TableCell cell;
        for(int i=0,j=1;i<param.length;i++,j++){
            // A null argument becomes an empty cell; any other argument must be a String, or the
            // cast throws.
            title = (String) (param[i]!=null?param[i]:"");
            cell = new TableCell();
            cell.setTitle(title);
            if(j==1){
                cell.setComment("充值号码");
            }else if(j==2){
                cell.setComment("充值时间");
            }else if(j==3){
                cell.setComment("充值金额");
            }else if(j==4){
                cell.setComment("交易状态");
            }else if(j==5){
                cell.setComment("佣金");
            }else if(j==6){
                cell.setComment("充值方式");
            }else if(j==7){
                cell.setComment("    操作    ");
                cell.setMode(1);
                cell.setDrill(isDrill);
            }
            cells.add(cell);
            // The row takes the height of its tallest cell.
            tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());

        }
        tableRow.cells = cells;
        return tableRow;
    }
    /**
     * Maps status codes "1" to "5" to their labels; any other value, including null, gives "未知".
     */
    private String getStateDesc(String state){
        return "1".equals(state) ? "充值成功" :
                "2".equals(state) ? "充值失败" :
                        "3".equals(state) ? "冲正成功" :
                                "4".equals(state) ? "冲正超时" :
                                        "5".equals(state) ? "冲正失败" :
                                                "未知";
    }

    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();
        // The failure message is not shown; the fixed network-error toast is shown instead.
        loadFial();
    }
}
