/*
 * Loads one page of the daily city report and fills the activity's table with one row per region.
 * onLogicStart shows the loading view, and the success or failure callback stops it. Rows come
 * back only when the state is "1" and the result is non-empty. In that case paging is updated, the
 * rows replace the old ones, and the header is rebuilt from the last row. Otherwise loadFial
 * leaves a table with a header and no rows and shows a toast.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.logic;

import android.content.Context;
import android.util.Log;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminDailyActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminDailyCityBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminDailyCityListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 地市绩效逻辑
 */

public class AdminDailyCityLogic extends BaseNetLogic {
    
    /**
     * Cast from the constructor's context, so this logic throws if it is created from a different
     * context.
     */
    AdminDailyActivity    activity;
    private String levelNum = "";
    
    public AdminDailyCityLogic(Context context, String levelNum) {
        super(context);
        activity = (AdminDailyActivity) context;
        setBeanClass(AdminDailyCityListBean.class);
        setUrl(R.string.pay_base_url, R.string.pay_admin_report_form_daily_city_url);
        // Used in equals for each row, so it must not be null.
        this.levelNum = levelNum;
    }
    
    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }
    
    @Override
    public void onLogicSuccess(Object object) {
        // A null response, or one that is not the list bean, is treated like an empty page.
        if (object == null || !(object instanceof AdminDailyCityListBean)) {
            activity.mLoadView.stopLoad();
            loadFial();
            return;
        }
        
        MyLog.d(object.toString());
        AdminDailyCityListBean listBean = (AdminDailyCityListBean) object;
        
        // Only state "1" counts as success. Other states toast the server's message.
        if ("1".equals(listBean.getState())) {
            
            // An empty result still sets paging to one page at page 1, so the indicator does not
            // keep the previous page count.
            if (listBean.result == null || listBean.result.isEmpty()) {
                // 更新分页
                activity.setPageInfo(1, 1);
                activity.mLoadView.stopLoad();
                loadFial();
                return;
            }
            // 更新分页
            activity.setPageInfo(listBean.totalPages, listBean.pageNo);
            TableRow tableRow = null;
            // Clearing first makes each loaded page replace the table contents instead of adding
            // to them.
            activity.clearTableRow();
            for (AdminDailyCityBean cityBean : listBean.result) {
                // With levelNum "1": groupLevel "2" can drill, while "1" or "5" cannot. A null
                // groupLevel can drill, since neither equals call matches it.
                boolean isDrill = !levelNum.equals(cityBean.groupLevel) && !"5".equals(cityBean.groupLevel);
                // The order of the fifteen arguments fixes the column positions and must stay in
                // step with the index-based comments in initTableRow.
                tableRow = initTableRow(isDrill, cityBean.groupName, cityBean.devNumDay, cityBean.devNumMon, cityBean.rewardNumDay, cityBean.rewardNumMon, cityBean.totalFeeDay, cityBean.paymenFeeDay, cityBean.unpaidFeeDay, cityBean.advanceTaxFeeDay, cityBean.paymenTaxFeeDay, cityBean.addTotalFeeDay, cityBean.addPaymenFeeDay, cityBean.addUnpainFeeDay, cityBean.addAdvanceTaxFeeDay, cityBean.addPaymenTaxFeeDay);
                // The whole bean is kept on the row, so its code and level stay reachable from the
                // row.
                tableRow.object = cityBean;
                activity.addTableRow(tableRow);
            }
            
            // The header is rebuilt from this final row, since every row carries the same column
            // comments.
            final TableRow lastRow = tableRow;
            
            // Posted through runOnUiThread, which runs the block directly when already on the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    activity.mLoadView.stopLoad();
                    if (lastRow != null) {
                        // The existing headers and row state are removed before
                        // initSingleTableTitle uses lastRow. The adapter refresh comes after, so
                        // the new rows are drawn.
                        activity.removeAllLockHeaderView();
                        activity.removeAllContentHeaderView();
                        activity.resetTableRow();
                        activity.initSingleTableTitle(lastRow);
                    }
                    activity.refreshAdapter();
                    
                }
            });
            
            
        } else {
            activity.mLoadView.stopLoad();
            loadFial(listBean.getMessage());
        }
    }
    
    /**
     * Shows the no-data toast and clears the rows. A row of fifteen empty strings is built only so
     * the header can still be rebuilt with every column title.
     */
    private void loadFial() {
        // 清空表格数据
        activity.clearTableRow();
        
        TipsTool.showToastTips(activity, "暂无数据！");
        
        TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.resetTableRow();
        activity.initSingleTableTitle(tableRow);
        activity.refreshAdapter();
    }
    
    /**
     * Identical to loadFial() except that the toast text comes from the server's message.
     */
    private void loadFial(String message) {
        // 清空表格数据
        activity.clearTableRow();
        
        TipsTool.showToastTips(activity, message);
        
        TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
        
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.resetTableRow();
        activity.initSingleTableTitle(tableRow);
        activity.refreshAdapter();
    }
    
    /**
     * Turns the values into cells in order; a null becomes "", and a value that is not a String
     * fails the cast. The first cell is labeled as the region and gets isDrill. Cells 2 to 15 get
     * their column comments, and extra values get none.
     */
    private TableRow initTableRow(boolean isDrill, Object... values) {
        TableRow tableRow = new TableRow();
        Log.i("load", "TableRow1");
        String value = "";
        ArrayList<TableCell> cells = new ArrayList<TableCell>();
        
        int index = 1;
        for (Object object : values) {
            value = object != null ? ((String) object) : "";
            
            TableCell cell = new TableCell();
            cell.setTitle(value);
            Log.i("load", "TableRow1---");
            if (index == 1) {
                cell.setComment("地域");
                cell.setDrill(isDrill);
            } else {
                
                if (index == 2) {
                    cell.setComment("社会渠道\n总发展量（户）");
                } else if (index == 3) {
                    cell.setComment("社会渠道\n月累计总发展量（户）");
                } else if (index == 4) {
                    cell.setComment("参与活动\n发展量（户）");
                } else if (index == 5) {
                    cell.setComment("月累计参与\n活动发展量（户）");
                } else if (index == 6) {
                    cell.setComment("税前佣金\n总金额（元）");
                } else if (index == 7) {
                    cell.setComment("税前当期\n应付金额（元）");
                } else if (index == 8) {
                    cell.setComment("税前待付\n金额（元）");
                } else if (index == 9) {
                    cell.setComment("预提税金（元）");
                } else if (index == 10) {
                    cell.setComment("预提税后当期\n应付金额（元）");
                } else if (index == 11) {
                    cell.setComment("月累计税前\n佣金总金额（元）");
                } else if (index == 12) {
                    cell.setComment("月累计税前当期\n应付金额（元）");
                } else if (index == 13) {
                    cell.setComment("月累计税前\n待付金额（元）");
                } else if (index == 14) {
                    cell.setComment("月累计\n预提税金（元）");
                } else if (index == 15) {
                    cell.setComment("月累计预提税后\n当期应付金额（元）");
                }
            }
            
            cells.add(cell);
            // Keeps the row as tall as its tallest cell. For example, heights 30, 55 and 40 leave
            // rowHeight at 55 or more.
            tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
            
            index++;
        }
        
        tableRow.cells = cells;
        return tableRow;
    }
    
    
    /**
     * Failure ends the same way as an empty result: a no-data toast and a table with only its
     * header. The message argument is not shown.
     */
    @Override
    public void onLogicFailure(String message) {
        activity.mLoadView.stopLoad();
        loadFial();
    }
}
