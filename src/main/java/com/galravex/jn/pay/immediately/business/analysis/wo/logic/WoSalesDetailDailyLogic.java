/*
 * Requests the daily sales detail report and renders it into the calling activity's table, with
 * thirteen columns per record. The constructor binds the activity, the bean type and the URL.
 * onLogicStart shows the loader. onLogicSuccess either adds one row per record and rebuilds the
 * header on the UI thread, or hands off to loadFial. loadFial, which onLogicFailure also uses,
 * clears the rows, shows a toast and leaves a thirteen-column empty header.
 */
package com.galravex.jn.pay.immediately.business.analysis.wo.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.wo.activity.WoSalesDetailDailyActivity;
import com.galravex.jn.pay.immediately.business.analysis.wo.bean.WoSalesBean;
import com.galravex.jn.pay.immediately.business.analysis.wo.bean.WoSalesListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * <p>Title: WoSalesDetailDailyLogic</p>
 * <p>Description: 销售明细（日报）</p>
 */
public class WoSalesDetailDailyLogic extends BaseNetLogic {

    private WoSalesDetailDailyActivity activity;

    public WoSalesDetailDailyLogic(Context context){
        super(context);
        // The context must be a WoSalesDetailDailyActivity; another type makes this cast throw
        // ClassCastException.
        activity = (WoSalesDetailDailyActivity) context;
        setBeanClass(WoSalesListBean.class);
        setUrl(R.string.pay_base_url,R.string.pay_business_analysis_wo_detail_daily_url);
    }

    /**
     * <p>Title: onLogicStart</p>
     * <p>Description: 请求前，显示加载框</p>
     * @see com.galravex.frame.global.BaseNetLogic#onLogicStart()
     */
    @Override
    public void onLogicStart(){
        activity.mLoadView.startLoad();
    }

    /**
     * 请求成功。
     * 列表数据不为空时，表格中添加列表数据； 列表数据为空时，表格中不添加列表数据。
     * 取消加载框，listAdapter刷新。
     */
    @Override
    public void onLogicSuccess(Object object){
        activity.mLoadView.stopLoad();
        // A null or wrongly typed result is handled as no data instead of being cast.
        if(object==null||!(object instanceof WoSalesListBean)){
            activity.mLoadView.stopLoad();
            loadFial("暂无数据");
            return;
        }
        WoSalesListBean woSalesListBean = (WoSalesListBean) object;
        // State "1" is the only success value; any other value shows the server's message through
        // loadFial.
        if("1".equals(woSalesListBean.getState())){
            if(woSalesListBean.result == null || woSalesListBean.result.isEmpty()){
                // A 1/1 page count makes the activity's paging stop at this empty result.
                activity.setPageInfo(1,1);
                activity.mLoadView.stopLoad();
                loadFial("暂无数据");
            }else {
                activity.setPageInfo(woSalesListBean.totalPages,woSalesListBean.pageNo);
                boolean isDrill = false;
                TableRow tableRow = null;
                // Clearing before adding makes each response replace the previous page.
                activity.clearTableRow(); // 清空现有列表中数据
                for (WoSalesBean bg : woSalesListBean.result) {
                    // Business number, join time and plan name sit in columns 4 to 6, between the
                    // name and the amounts. This order must match initTableRow's labels.
                    tableRow = initTableRow(
                            isDrill,
                            bg.dealDate,//日期
                            bg.groupName, //地市
                            bg.developStaffName, //姓名
                            bg.rewardNum,//业务号码
                            bg.openDate,//入网时间
                            bg.productName,//套餐名称
                            bg.totalFee,//税前佣金总金额（元）
                            bg.paymenFee,//税前当期应付金额（元）
                            bg.unpaidFee,//税前待付金额（元）
                            bg.vatFee,//增值税金
                            bg.advanceTaxFee,//预提税金总额
                            bg.paymenTaxFee,//预提税后当期应付金额(元)
                            bg.typeName); //业务类型
                    // Every row holds the whole list bean, not its own record.
                    tableRow.object = woSalesListBean;
                    activity.addTableRow(tableRow);
                }
                // The last row built becomes the header template; it is non-null because the list
                // is non-empty here.
                final TableRow row = tableRow;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 取消加载框，调用adapter更新表格
                        activity.mLoadView.stopLoad();
                        if (row != null) {
                            // Existing header views are removed before a header is built from the
                            // template row.
                            activity.removeAllLockHeaderView();
                            activity.removeAllContentHeaderView();
                            activity.initSingleTableTitle(row); // 重新新建一行表头
                        }
                        activity.refreshAdapter();
                    }
                });
            }
        }else {
            activity.mLoadView.stopLoad();
            loadFial(woSalesListBean.getMessage());
        }
    }

    @Override
    public void onLogicFailure(String msg){
        activity.mLoadView.stopLoad();
        // Any request failure shows a fixed network-error toast; msg is not displayed.
        loadFial("网络异常");
    }

    /**
     * <p>Title: initTableRow</p>
     * <p>Description:初始化表格行，添加列数据</p>
     *
     * @param isDrill
     * @param params
     * @return TableRow对象
     */
    private TableRow initTableRow(boolean isDrill, Object... params) {
        // Cells follow the argument order, and each position picks the label. For example, the
        // fifth argument (openDate) gets the join time label and the thirteenth gets the business
        // type. Arguments past the thirteenth get no label.
        TableRow tableRow = new TableRow();
        ArrayList<TableCell> cells = new ArrayList<TableCell>();
        int column = 1;
        for (int i = 0; i < params.length; i++) {
            // A null value becomes an empty cell instead of the text "null".
            String str = String.valueOf(params[i] != null ? params[i] : "");
            TableCell cell = new TableCell();
            cell.setTitle(str);
            // Only the first column gets the drill flag.
            if (column == 1) { // 日期
                cell.setComment("日期");
                cell.setDrill(isDrill);
            } else if (column == 2) { // 地市
                cell.setComment("地市");
            } else if (column == 3) { // 姓名
                cell.setComment("姓名");
            } else if (column == 4) {
                cell.setComment("业务号码");
            } else if (column == 5) {
                cell.setComment("入网时间");
            } else if (column == 6) {
                cell.setComment("套餐名称");
            } else if (column == 7) {
                cell.setComment("税前佣金总金额（元）");
            } else if (column == 8) {
                cell.setComment("税前当期应付金额（元）");
            } else if (column == 9) {
                cell.setComment("税前待付金额（元）");
            } else if (column == 10) {
                cell.setComment("增值税金（元）");
            } else if (column == 11) {
                cell.setComment("预提税金（元）");
            } else if (column == 12) {
                cell.setComment("预提税后\n当期应付金额（元）");
            } else if (column == 13) {
                cell.setComment("业务类型");
            }
            cells.add(cell);
            // The row height becomes the largest of its starting value and every cell's height.
            tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
            column++;
        }
        tableRow.cells = cells;
        return tableRow;
    }

    /**
     * <p>Title: loadFial</p>
     * <p>Description:加载失败</p>
     */
    private void loadFial(String str){
        // 先清空列表中的数据
        activity.clearTableRow();

        // Shows the given text, which may be the server's message.
        TipsTool.showToastTips(activity, str);

        // 初始化列
        TableRow tableRow = this.initTableRow(false, "", "", "", "", "", "", "", "", "", "", "", "", "");
        // These steps run on the callback's thread directly, unlike the populated path, which uses
        // runOnUiThread.
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(tableRow);
        activity.refreshAdapter();
    }
}
