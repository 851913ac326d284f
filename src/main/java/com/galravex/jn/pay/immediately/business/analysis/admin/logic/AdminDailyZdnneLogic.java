/*
 * Fetches per-region commission figures, labelled as pre-tax, and lists them in the table of the
 * AdminDailyZdActivity it was built with. onLogicStart shows the loading view. When the response
 * has state "1" and a non-empty result, onLogicSuccess turns it into seven-cell rows and rebuilds
 * the header from the last row. Every other outcome, and onLogicFailure, stops the loader and
 * falls back to loadFial, which shows a toast and leaves a table with only a header.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminDailyZdActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyCityBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyCityListBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 管理后台-每日信息获取
 */

public class AdminDailyZdnneLogic extends BaseNetLogic {

    AdminDailyZdActivity activity;

    public AdminDailyZdnneLogic(Context context) {
        super(context);
        // The context must be an AdminDailyZdActivity; any other type throws ClassCastException
        // here.
        this.activity = (AdminDailyZdActivity) context;
        setBeanClass(AdminMonthlyCityListBean.class);
        // 地址
        setUrl(R.string.pay_base_url, R.string.admin_daily_zd_url);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();

    }

    @Override
    public void onLogicSuccess(Object obj) {
        if (obj != null && obj instanceof AdminMonthlyCityListBean) {
            MyLog.d(obj.toString());
            AdminMonthlyCityListBean adminMonthlyCityListBean = (AdminMonthlyCityListBean) obj;
            // 查询成功
            if ("1".equals(adminMonthlyCityListBean.getState())) {
                // 设置表格数据。
                if (adminMonthlyCityListBean.result != null && !adminMonthlyCityListBean.result.isEmpty()) {
                    // Rows are added to whatever the table already holds, because this path
                    // neither clears the table nor updates page info before the loop.
                    TableRow tableRow = null;
                    String userID = MyApplication.getLoginPayBean().userId;
                    for (AdminMonthlyCityBean adminMonthlyCityBean : adminMonthlyCityListBean.result) {
                        // Every row's region cell is marked drillable, because no level limit is
                        // checked here.
                        boolean isDrill = true;

                        // initTableRow labels the values by position, so this argument order
                        // decides which heading each figure appears under.
                        tableRow = initTableRow(isDrill,/*地区*/adminMonthlyCityBean.groupName,/*总发展量*/adminMonthlyCityBean.devNum,
                                /*参与活动发展量*/adminMonthlyCityBean.rewardNum,/*佣金总金额*/adminMonthlyCityBean.totalFee,
                                /*当期应付金额*/adminMonthlyCityBean.paymenFee,/*待付金额*/adminMonthlyCityBean.unpaidFee,
                                /*业务类型*/adminMonthlyCityBean.typeName);
                        // 设置附带对象,用于下探数据传递。
                        tableRow.object = adminMonthlyCityBean;
                        // 添加数据。
                        activity.addTableRow(tableRow);

                    }

                    // Only the last row built is kept. It cannot be null here because result was
                    // non-empty, and it supplies the header labels.
                    final TableRow tableRowF = tableRow;
                    // The header and adapter updates run on the UI thread, because they change the
                    // activity's views.
                    activity.runOnUiThread(new Runnable() {//在UI线程中运行
                        public void run() {
                            activity.mLoadView.stopLoad();
                            if (tableRowF != null) {
                                activity.removeAllLockHeaderView();
                                activity.removeAllContentHeaderView();
                                activity.resetTableRow();
                                activity.initSingleTableTitle(tableRowF);//默认获取最后一个title
                            }
                            activity.refreshAdapter();//刷新
                        }
                    });
                } else {
                    // An empty result resets paging to page 1 of 1 before the blank table is
                    // shown.
                    activity.setPageInfo(1, 1);
                    activity.mLoadView.stopLoad();
                    loadFial("暂无数据");
                }

            } else {
                activity.mLoadView.stopLoad();
                // Any state other than "1" shows the server's message as the toast.
                loadFial(adminMonthlyCityListBean.getMessage());
            }
        } else {
            activity.mLoadView.stopLoad();
            loadFial("暂无数据");
        }
    }



    /**
     * Maps a code to a label: "0", "1" and "2" each have their own text, and anything else,
     * including null, gives "未知".
     */
    private String getValidate(String sessionValidate) {
        String validate = "";
        if ("0".equals(sessionValidate)) {
            validate = "失败";
        } else if ("1".equals(sessionValidate)) {
            validate = "成功";
        } else if ("2".equals(sessionValidate)) {
            validate = "待校验";
        } else {
            validate = "未知";
        }
        return validate;
    }

    private String getModify(String sessionValidate, boolean isData) {
        String modify = "";
        if ("1".equals(sessionValidate) && isData) {
            modify = "编辑";
        } else {
            modify = "无";
        }
        return modify;
    }

    /**
     * Returns "放弃" only when the code is "2" and isData is true; otherwise it returns "无".
     */
    private String getAdopt(String sessionValidate, boolean isData) {
        String modify = "";
        if ("2".equals(sessionValidate) && isData) {
            modify = "放弃";
        } else {
            modify = "无";
        }
        return modify;
    }

    /**
     * Clears the rows and shows the tip. It then builds a header from seven empty cells, so the
     * column labels stay on screen even when there is no data.
     */
    private void loadFial(String tips) {
        activity.clearTableRow();
        // 提示
        TipsTool.showToastTips(activity, tips);
        TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.resetTableRow();
        activity.initSingleTableTitle(tableRow);
        activity.refreshAdapter();
    }

    /**
     * Numbers the values from 1 with j, and gives positions 1 to 7 their pre-tax column labels.
     * Only the first cell takes the drill flag. Each value must be a String or null, because of
     * the cast, and null becomes an empty cell.
     */
    private TableRow initTableRow(boolean isDrill, Object... data) {
        TableRow tableRow = new TableRow();
        ArrayList<TableCell> cellList = new ArrayList<>();
        int j = 1;

        // 单元格名称
        for (int i = 0; i < data.length; i++, j++) {
            String str = (String) (data[i] != null ? data[i] : "");
            TableCell cell = new TableCell();
            // 设置数据。
            cell.setTitle(str);
            // 设置注释
            if (j == 1) {
                cell.setComment("地域");
                cell.setDrill(isDrill);
            } else if (j == 2) {
                cell.setComment("总发展量\n（户）");
            } else if (j == 3) {
                cell.setComment("成功参与\n活动发展\n量（户）");
            } else if (j == 4) {
                cell.setComment("税前佣金\n总金额（元）");
            } else if (j == 5) {
                cell.setComment("税前当期\n应付金额\n（元");
            } else if (j == 6) {
                cell.setComment("税前待付\n金额（元）");
            } else if (j == 7) {
                cell.setComment("业务类型");
            }
            // 添加数据。
            cellList.add(cell);
            // 重新计量标题高度。
            // The row is as tall as its tallest cell. For heights 40, 60 and 50, rowHeight is 60.
            tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
        }
        // 设置数据。
        tableRow.cells = cellList;
        return tableRow;
    }

    /**
     * The failure text is ignored, and a fixed network-error tip is shown instead.
     */
    @Override
    public void onLogicFailure(String str) {
        activity.mLoadView.stopLoad();
        loadFial("网络异常");
    }
}
