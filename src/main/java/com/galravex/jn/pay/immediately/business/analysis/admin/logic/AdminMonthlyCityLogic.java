/*
 * Loads a paged monthly city-level report from the pay server and shows it in the
 * AdminMonthlyActivity table. The constructor sets the response bean type and URL. onLogicStart
 * shows the loading view. onLogicSuccess checks that the response state is "1", then builds one
 * table row per result entry, uses the last row as the header template and refreshes the table. An
 * empty result, a state other than "1", an unexpected object or a network failure all go through
 * loadFial, which clears the table down to a single blank row so the column captions still show.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminMonthlyActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyCityBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyCityListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class AdminMonthlyCityLogic extends BaseNetLogic {
    /**
     * Cast from the constructor Context, so this logic must be created with an
     * AdminMonthlyActivity; any other Context throws ClassCastException.
     */
    AdminMonthlyActivity activity;
    /**
     * Group level of the current view: result rows at this same level cannot be drilled into. A
     * null value passed to the constructor makes the levelNum.equals call in onLogicSuccess throw
     * once results arrive.
     */
    private String levelNum = "";

    public AdminMonthlyCityLogic(Context context, String levelNum) {
        super(context);
        activity = (AdminMonthlyActivity) context;
        setBeanClass(AdminMonthlyCityListBean.class);
        setUrl(R.string.pay_base_url, R.string.pay_admin_report_form_monthly_city_url);
        this.levelNum = levelNum;
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        if (object != null && object instanceof AdminMonthlyCityListBean) {
            MyLog.d(object.toString());
            AdminMonthlyCityListBean bean = (AdminMonthlyCityListBean) object;
            if ("1".equals(bean.getState())) {
                // A missing or empty result list resets paging to page 1 of 1 before the blank
                // table is shown.
                if (bean.result == null || bean.result.isEmpty()) {
                    activity.setPageInfo(1, 1);
                    activity.mLoadView.stopLoad();
                    loadFial();
                } else {
                    // Rows are cleared only after paging is set, so the old rows stay until a new,
                    // non-empty page replaces them.
                    activity.setPageInfo(bean.totalPages, bean.pageNo);
                    TableRow finalRow = null;
                    activity.clearTableRow();
                    boolean isDrill;
                    for (AdminMonthlyCityBean info : bean.result) {
                        // Drill example: with levelNum "3", a row at level "3" or "5" gets no
                        // drill flag, while a row at level "4" is drillable. Only the first cell
                        // carries the flag.
                        isDrill = true;
                        if (levelNum.equals(info.groupLevel)) {
                            isDrill = false;
                        } else if ("5".equals(info.groupLevel)) {
                            isDrill = false;
                        }
                        // The eleven values fill the eleven captioned columns of initTableRow in
                        // order. A null value becomes an empty title.
                        finalRow = initTableRow(isDrill, info.groupName, info.devNum, info.rewardNum, info.totalFee,
                                info.paymenFee, info.unpaidFee, info.advanceTaxFee, info.paymenTaxFee,
                                info.finesFee, info.suspendFee, info.rejectFee);
                        finalRow.object = info;
                        activity.addTableRow(finalRow);
                    }
                    // Copied into a final local so the Runnable can use the last row as the
                    // template for the header titles. The captions depend only on column position,
                    // not on the row's data.
                    final TableRow tableRow = finalRow;
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            activity.mLoadView.stopLoad();
                            // The header is rebuilt in this order: remove both header views, reset
                            // the rows, then set the titles from the template row.
                            if (tableRow != null) {
                                activity.removeAllLockHeaderView();
                                activity.removeAllContentHeaderView();
                                activity.resetTableRow();
                                activity.initSingleTableTitle(tableRow);
                            }
                            activity.refreshAdapter();
                        }
                    });
                }
            } else {
                activity.mLoadView.stopLoad();
                loadFial(bean.getMessage());
            }
        } else {
            activity.mLoadView.stopLoad();
            loadFial();
        }
    }

    /**
     * Shows a fixed no-data toast and rebuilds the header from a row of eleven empty cells, so the
     * captions still appear over an empty table. These activity calls are made directly, not
     * through runOnUiThread.
     */
    private void loadFial() {
        activity.clearTableRow();
        TipsTool.showToastTips(activity, "暂无数据！");
        TableRow finalRow = initTableRow(false, "", "", "", "", "", "", "", "", "", "",
                "");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.resetTableRow();
        activity.initSingleTableTitle(finalRow);
        activity.refreshAdapter();
    }

    /**
     * Works the same as the no-argument version, but the toast shows the server's message.
     */
    private void loadFial(String msg) {
        activity.clearTableRow();
        TipsTool.showToastTips(activity, msg);
        TableRow finalRow = initTableRow(false, "", "", "", "", "", "", "", "", "", "",
                "");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.resetTableRow();
        activity.initSingleTableTitle(finalRow);
        activity.refreshAdapter();
    }

    /**
     * Builds one cell per argument and picks its caption from its position, 1 to 11. Any position
     * past 11 gets no caption. Every argument is cast to String, so a non-String value throws
     * ClassCastException.
     */
    private TableRow initTableRow(boolean isDrill, Object... param) {
        TableRow tableRow = new TableRow();
        ArrayList<TableCell> cells = new ArrayList<>();
        int j = 1;
        for (Object p : param) {
            String title = (String) (p != null ? p : "");
            TableCell cell = new TableCell();
            cell.setTitle(title);
            if (j == 1) {
                cell.setComment("地域");
                cell.setDrill(isDrill);
            } else if (j == 2) {
                cell.setComment("社会渠道\n总发展量（户）");
            } else if (j == 3) {
                cell.setComment("参与活动\n发展量（户）");
            } else if (j == 4) {
                cell.setComment("税前佣金\n总金额（元）");
            } else if (j == 5) {
                cell.setComment("税前当期\n应付金额（元）");
            } else if (j == 6) {
                cell.setComment("税前待付\n金额（元）");
            } else if (j == 7) {
                cell.setComment("预提税金（元）");
            } else if (j == 8) {
                cell.setComment("预提税后当期\n应付金额（元）");
            } else if (j == 9) {
                cell.setComment("扣罚金额");
            } else if (j == 10) {
                cell.setComment("暂缓支付\n金额");
            } else if (j == 11) {
                cell.setComment("拒绝支付\n金额");
            }
            cells.add(cell);
            // The row is as tall as its tallest cell, never shorter than the TableRow's starting
            // rowHeight.
            tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
            j++;
        }
        tableRow.cells = cells;
        return tableRow;
    }


    /**
     * The error text is ignored; any failure shows the no-data table.
     */
    @Override
    public void onLogicFailure(String error) {
        activity.mLoadView.stopLoad();
        loadFial();
    }

}
