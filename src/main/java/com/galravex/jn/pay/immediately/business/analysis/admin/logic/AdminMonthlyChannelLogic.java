/*
 * Loads one page of monthly per-channel payment figures and fills the hosting activity's table
 * with one eleven-cell row per channel. Each row's first cell is marked drillable according to the
 * channel's level and the level passed in. On success with data, the rows are replaced and the
 * header and adapter are refreshed on the UI thread. Every failure outcome stops the load view and
 * goes through one of two loadFial overloads, which show a toast and rebuild a header-only table.
 * The no-argument overload shows a fixed no-data tip and the other shows a server message.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminMonthlyActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyChannelBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyChannelListBean;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 月报表的 月渠道
 */
public class AdminMonthlyChannelLogic extends BaseNetLogic {

    /**
     * Set by casting the constructor's context, so creating this logic from any other screen
     * throws ClassCastException.
     */
    AdminMonthlyActivity activity;
    /**
     * 与该级别不同且非5级的渠道，为可钻取。
     */
    private String levelNum = "";

    /**
     * levelNum must not be null, because onLogicSuccess calls equals on it; the field's empty
     * default is replaced here.
     */
    public AdminMonthlyChannelLogic(Context context, String levelNum) {
        super(context);
        activity = (AdminMonthlyActivity) context;
        this.levelNum = levelNum;
        setBeanClass(AdminMonthlyChannelListBean.class);
        setUrl(R.string.pay_base_url, R.string.pay_admin_report_form_monthly_channel_url);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {

        if (object != null && object instanceof AdminMonthlyChannelListBean) {
            MyLog.d(object.toString());
            AdminMonthlyChannelListBean bean = (AdminMonthlyChannelListBean) object;
            // Only state "1" is success; other states pass the server's message to
            // loadFial(String).
            if ("1".equals(bean.getState())) {
                if (bean.result != null && !bean.result.isEmpty()) {
                    activity.setPageInfo(bean.totalPages, bean.pageNo);
                    TableRow tables = null;
                    boolean drill = false;
                    // Rows are cleared before the loop so the new page replaces the previous one.
                    activity.clearTableRow();
                    for (AdminMonthlyChannelBean b : bean.result) {
                        // Example: with levelNum "2", channels at "3" or "4" drill, while channels
                        // at "2" or "5" do not.
                        drill = !(levelNum.equals(b.chnlLevel) || "5".equals(b.chnlLevel));
                        tables = initTableRow(drill, b.chnlName, b.devNum, b.rewardNum,
                                b.totalFee, b.paymenFee,
                                b.unpaidFee, b.advanceTaxFee, b.paymenTaxFee,
                                b.finesFee, b.suspendFee, b.rejectFee);

                        tables.object = b;
                        activity.addTableRow(tables);
                    }
                    // The last row built, with every column comment set, is handed to
                    // initSingleTableTitle to rebuild the header.
                    TableRow table = tables;
                    activity.runOnUiThread(new Runnable() {

                        public void run() {
                            activity.mLoadView.stopLoad();
                            if (table != null) {
                                activity.removeAllLockHeaderView();
                                activity.removeAllContentHeaderView();
                                activity.resetTableRow();
                                activity.initSingleTableTitle(table);
                            }
                            activity.refreshAdapter();
                        }
                    });
                } else {
                    // With no records, paging becomes page 1 of 1 before the blank table is shown.
                    activity.setPageInfo(1, 1);
                    activity.mLoadView.stopLoad();
                    loadFial();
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


    @Override
    public void onLogicFailure(String error) {
        activity.mLoadView.stopLoad();
        // A network failure shows the same no-data tip as an empty page, and the error text is not
        // shown.
        loadFial();
    }

    /**
     * 提示暂无数据并显示空表头
     */
    private void loadFial() {
        activity.clearTableRow();
        TipsTool.showToastTips(activity, "暂无数据！");
        // Eleven blank values, one per column, so the header still gets all eleven comments.
        TableRow tables = initTableRow(false, "", "", "", "", "", "",
                "", "", "", "", "");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.resetTableRow();
        activity.initSingleTableTitle(tables);
        activity.refreshAdapter();
    }

    private void loadFial(String msg) {
        activity.clearTableRow();
        // Same steps as the no-argument overload, except that the caller's message is the toast
        // text.
        TipsTool.showToastTips(activity, msg);
        TableRow tables = initTableRow(false, "", "", "", "", "", "",
                "", "", "", "", "");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.resetTableRow();
        activity.initSingleTableTitle(tables);
        activity.refreshAdapter();
    }

    private TableRow initTableRow(boolean drill, Object... objects) {
        TableRow table = new TableRow();
        ArrayList<TableCell> cells = new ArrayList<TableCell>();
        int j = 1;
        for (int i = 0; i < objects.length; i++, j++) {

            // Each value must be a String or null; null becomes an empty cell and any other type
            // throws ClassCastException.
            String t = (String) (objects[i] != null ? objects[i] : "");
            TableCell cell = new TableCell();
            cell.setTitle(t);
            // j counts columns from 1; only the channel column takes the drill flag, and any value
            // past the eleventh gets no comment.
            if (j == 1) {
                cell.setComment("渠道归属");
                cell.setDrill(drill);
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

            // Row height grows to the tallest cell so that multi-line header comments fit.
            table.rowHeight = Math.max(table.rowHeight, cell.getHeight());

        }
        table.cells = cells;

        return table;
    }

}
