/*
 * Fetches one page of the terminal daily detail list and renders it into the owning activity's
 * table. The constructor binds the activity, the response bean and the URL. onLogicStart shows the
 * loading view, and then onLogicSuccess or onLogicFailure settles the result. On success,
 * initTableRow builds the rows, the activity receives them, and the header is rebuilt from the
 * last row on the UI thread. Every other outcome clears the table, draws a blank nine-column
 * header and shows a toast.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.activity.AppTerminalDailyDetailActivity;
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean.AppTerminalDailyDetailBean;
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.bean.AppTerminalDailyDetailRows;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/**
 * 终端日详列表逻辑
 */
public class AppTerminalDailyDetailLogic extends BaseNetLogic {

    private AppTerminalDailyDetailActivity activity;

    public AppTerminalDailyDetailLogic(Context context) {
        super(context);
        // Only an AppTerminalDailyDetailActivity context works here; any other Context fails this
        // cast.
        this.activity = (AppTerminalDailyDetailActivity) context;
        setBeanClass(AppTerminalDailyDetailBean.class);
        setUrl(R.string.pay_base_url, R.string.pay_app_treminal_daily_detail_url);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        if (object != null && object instanceof AppTerminalDailyDetailBean) {
            MyLog.d(object.toString());
            AppTerminalDailyDetailBean listBean = (AppTerminalDailyDetailBean) object;
            // Only state "1" counts as success; any other state shows the bean's own message as a
            // toast.
            if ("1".equals(listBean.getState())) {
                if (listBean.getRows() != null && !listBean.getRows().isEmpty()) {
                    // Page info is taken from the paging object only when rows exist; an empty
                    // page resets it to 1 of 1.
                    activity.setPageInfo(listBean.getPagin().getTotalPages(), listBean.getPagin().getPageNo());
                    TableRow tableRow1 = null;
                    boolean isDrill = false;
                    // Clearing first makes each response replace the table rather than append to
                    // it.
                    activity.clearTableRow();
                    for (AppTerminalDailyDetailRows bean : listBean.getRows()) {
                        // Arguments go in column order 1 to 9; for example, scoreFee 1500 becomes
                        // the text "1500" under the column 6 label.
                        tableRow1 = initTableRow(isDrill, bean.getDevelopStaffName(), bean.getSerialNumber(),
                                bean.getBrandName(), bean.getUserId(), bean.getScoreType3(), String.valueOf(bean.getScoreFee()),
                                String.valueOf(bean.getPrizeScoreFee()), String.valueOf(bean.getTotalFee()), bean.getPayState());
                        tableRow1.object = bean;
                        activity.addTableRow(tableRow1);
                    }
                    // After the loop, tableRow1 is the last row built, and it supplies the header.
                    final TableRow tableRow = tableRow1;
                    // The header rebuild and the adapter refresh are posted to the UI thread only
                    // after every row has been added.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.mLoadView.stopLoad();
                            if (tableRow != null) {
                                activity.removeAllLockHeaderView();
                                activity.removeAllContentHeaderView();
                                activity.initSingleTableTitle(tableRow);
                            }
                            activity.refreshAdapter();
                        }
                    });
                } else {
                    activity.setPageInfo(1, 1);
                    activity.mLoadView.stopLoad();
                    loadFial();
                }
            } else {
                activity.mLoadView.stopLoad();
                loadFial(listBean.getMessage());
            }
        } else {
            activity.mLoadView.stopLoad();
            loadFial();
        }
    }

    // 网络异常
    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();
        loadFial("网络异常");

    }

    // 没有数据
    private void loadFial() {
        // The nine empty cells exist only so initSingleTableTitle still gets a row carrying all
        // nine column labels.
        activity.clearTableRow();
        TipsTool.showToastTips(activity, "暂无数据！");
        TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(tableRow);
        activity.refreshAdapter();
    }

    // 加载失败，显示提示信息
    private void loadFial(final String msg) {
        activity.clearTableRow();
        TipsTool.showToastTips(activity, msg);
        TableRow tableRow = initTableRow(false, "", "", "", "", "", "", "", "", "");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(tableRow);
        activity.refreshAdapter();
    }

    /**
     * 初始化一行数据
     *
     * @param isDrill
     * @param param
     */
    private TableRow initTableRow(boolean isDrill, Object... param) {
        // Each argument must be a String or null because it is cast; null becomes an empty title.
        // Labels are picked by position j, starting at 1, so a tenth argument would get no label.
        TableRow tableRow = new TableRow();
        ArrayList<TableCell> cells = new ArrayList<TableCell>();

        int j = 1;
        for (int i = 0; i < param.length; i++, j++) {
            String title = (String) (param[i] != null ? param[i] : "");
            TableCell cell = new TableCell();
            cell.setTitle(title);
            if (j == 1) {
                cell.setComment("姓名");
                // Only the first column takes the drill flag, and every call in this class passes
                // false.
                cell.setDrill(isDrill);
            } else if (j == 2) {
                cell.setComment("用户手机号码");
            } else if (j == 3) {
                cell.setComment("品牌名称");
            } else if (j == 4) {
                cell.setComment("用户编码");
            }else if (j == 5) {
                cell.setComment("业务类型");
            } else if (j == 6) {
                cell.setComment("终端销售薪酬（元）");
            } else if (j == 7) {
                cell.setComment("终端店奖（元）");
            } else if (j == 8) {
                cell.setComment("终端薪酬总金额（元）");
            } else if (j == 9) {
                cell.setComment("支付状态");
            }
            cells.add(cell);
            // Row height ends as the largest of its starting value and every cell's height.
            tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
        }
        tableRow.cells = cells;
        return tableRow;
    }
}
