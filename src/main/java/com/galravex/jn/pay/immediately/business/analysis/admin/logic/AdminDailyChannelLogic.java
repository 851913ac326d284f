/*
 * Loads one page of the daily channel report and shows it as rows in the activity's table.
 * onLogicStart shows the loading view, and either onLogicSuccess or onLogicFailure stops it. A
 * successful response with rows updates paging, adds one row per channel and rebuilds the header.
 * Every other outcome goes through loadFial, which leaves a table with a header and no rows and
 * shows a toast. initTableRow builds all rows from fifteen values in a fixed column order.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.logic;

import android.content.Context;
import android.util.Log;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminDailyActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminDailyChannelBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminDailyChannelListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 渠道绩效逻辑
 */

public class AdminDailyChannelLogic extends BaseNetLogic {
    
    /**
     * The constructor casts the context to this activity, so passing any other context throws.
     */
    AdminDailyActivity    activity;
    private String levelNum = "";
    
    /**
     * levelNum must be non-null, because onLogicSuccess calls equals on it for each row.
     */
    public AdminDailyChannelLogic(Context context, String levelNum) {
        super(context);
        activity = (AdminDailyActivity) context;
        this.levelNum = levelNum;
        setBeanClass(AdminDailyChannelListBean.class);
        setUrl(R.string.pay_base_url, R.string.pay_admin_report_form_daily_channel_url);
        
    }
    
    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }
    
    @Override
    public void onLogicSuccess(Object object) {
        // A missing response, or one of another type, is handled like an empty result.
        if (object == null || !(object instanceof AdminDailyChannelListBean)) {
            activity.mLoadView.stopLoad();
            loadFial();
            return;
        }
        
        MyLog.d(object.toString());
        AdminDailyChannelListBean listBean = (AdminDailyChannelListBean) object;
        
        // "1" is the success state. Any other state shows the server's message instead of the
        // generic no-data text.
        if ("1".equals(listBean.getState())) {
            
            // A successful but empty page resets paging to one page, at page 1, before the empty
            // table is shown.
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
            // The old rows are cleared before adding, so each page replaces the previous one
            // instead of being appended to it.
            activity.clearTableRow();
            for (AdminDailyChannelBean channelBean : listBean.result) {
                // With levelNum "2": chnlLevel "3" gives true, while "2" and "5" give false. A
                // null chnlLevel also gives true, because both equals calls return false.
                boolean isDrill = !levelNum.equals(channelBean.chnlLevel) && !"5".equals(channelBean.chnlLevel);
                // The argument order sets the column order. It must match the comments that
                // initTableRow assigns by index: the name first, then the fourteen figures.
                tableRow = initTableRow(isDrill, channelBean.chnlName, channelBean.devNumDay, channelBean.devNumMon,
                        channelBean.rewardNumDay, channelBean.rewardNumMon, channelBean.totalFeeDay,
                        channelBean.paymenFeeDay, channelBean.unpaidFeeDay, channelBean.advanceTaxFeeDay,
                        channelBean.paymenTaxFeeDay, channelBean.addTotalFeeDay, channelBean.addPaymenFeeDay,
                        channelBean.addUnpainFeeDay, channelBean.addAdvanceTaxFeeDay, channelBean.addPaymenTaxFeeDay);
                tableRow.object = channelBean;
                activity.addTableRow(tableRow);
            }
            
            // All rows share the same column comments, so the last row built serves as the
            // template for the header.
            final TableRow lastRow = tableRow;
            
            // runOnUiThread runs this at once when already on the UI thread, and otherwise posts
            // it there.
            activity.runOnUiThread(new Runnable() {
                
                @Override
                public void run() {
                    activity.mLoadView.stopLoad();
                    
                    if (lastRow != null) {
                        // The header views and row state are cleared first, then the header is set
                        // up from lastRow. The adapter refresh comes last, so the list redraws
                        // with the new rows.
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
     * Clears the rows and shows a no-data toast. A row of fifteen empty values is built only to
     * rebuild the header, so the column titles stay visible with no data.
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
     * Same as loadFial() except that the toast shows the given message; used when the server state
     * is not "1".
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
     * Each value becomes a cell title, in order; null becomes "", and a value that is not a String
     * fails the cast. Cell 1 is labeled as the channel and carries isDrill. Cells 2 to 15 get
     * their column comments, and any later value gets none.
     */
    private TableRow initTableRow(boolean isDrill, Object... values) {
        Log.i("load", "TableRow2");
        String value = "";
        TableRow tableRow = new TableRow();
        ArrayList<TableCell> cells = new ArrayList<TableCell>();
        
        int index = 1;
        for (Object object : values) {
            value = object != null ? ((String) object) : "";
            
            TableCell cell = new TableCell();
            cell.setTitle(value);
            Log.i("load", "TableRow2---");
            if (index == 1) {
                cell.setComment("渠道归属");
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
            // The row height follows the tallest cell. For example, cells of heights 40, 60 and 50
            // leave the row at least 60 high.
            tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
            
            index++;
        }
        
        tableRow.cells = cells;
        return tableRow;
    }
    
    /**
     * A failed request shows the same no-data table as an empty result; the failure message itself
     * is not shown.
     */
    @Override
    public void onLogicFailure(String message) {
        activity.mLoadView.stopLoad();
        loadFial();
    }
}
