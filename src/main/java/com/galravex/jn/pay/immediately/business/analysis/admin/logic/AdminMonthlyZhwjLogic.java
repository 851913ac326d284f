/*
 * Loads a paged monthly report from the pay server into the AdminMonthlyZhwjActivity table, using
 * the same response bean as the city report. The constructor stores the group code and sets the
 * URL. onLogicSuccess builds one drillable or plain row per result entry, uses the last row as the
 * header template and refreshes the table. Empty results, a state other than "1", an unexpected
 * object and network failure each reach loadFial with a different message. The three small helpers
 * turn status codes into display text.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminMonthlyZhwjActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyCityBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyCityListBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

public class AdminMonthlyZhwjLogic extends BaseNetLogic {
    /**
     * Cast from the constructor Context, so the caller must be an AdminMonthlyZhwjActivity.
     */
    AdminMonthlyZhwjActivity activity;
    /**
     * Code of the group now being viewed: the result row whose groupCode matches it is not
     * drillable. If it is null, the equals call throws once results arrive.
     */
    private String code;

    public AdminMonthlyZhwjLogic(Context context, String code) {
        super(context);
        this.code = code;
        activity = (AdminMonthlyZhwjActivity) context;
        setBeanClass(AdminMonthlyCityListBean.class);
        setUrl(R.string.pay_base_url, R.string.admin_monthly_zhwj);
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
                // An empty page resets paging to 1 of 1 and shows the no-data message.
                if (bean.result == null || bean.result.isEmpty()) {
                    activity.setPageInfo(1, 1);
                    activity.mLoadView.stopLoad();
                    loadFial("暂无数据");
                } else {
                    activity.setPageInfo(bean.totalPages, bean.pageNo);
                    TableRow finalRow = null;
                    activity.clearTableRow();
                    String userId = MyApplication.getLoginPayBean().userId;
                    boolean isDrill;
                    for (AdminMonthlyCityBean info : bean.result) {
                        // Example: with code "A1", the row whose groupCode is "A1" and any
                        // level-"5" row are plain, and every other row can be drilled into.
                        isDrill = true;
                        if (code.equals(info.groupCode)) {
                            isDrill = false;
                        } else if ("5".equals(info.groupLevel)) {
                            isDrill = false;
                        }
                        // Ten values fill the ten captioned columns in order; this report has no
                        // eleventh column.
                        finalRow = initTableRow(isDrill, info.groupName, info.devNum, info.rewardNum, info.totalFee,
                                info.paymenFee, info.unpaidFee, info.advanceTaxFee, info.paymenTaxFee,
                                info.finesFee, info.suspendFee);
                        finalRow.object = info;
                        activity.addTableRow(finalRow);
                    }
                    // The last built row serves as the caption template. Unlike the city report,
                    // the rows are not reset before the titles are set.
                    final TableRow tableRow = finalRow;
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
                }
            } else {
                activity.mLoadView.stopLoad();
                loadFial(bean.getMessage());
            }
        } else {
            activity.mLoadView.stopLoad();
            loadFial("暂无数据");
        }
    }

    /**
     * Maps "0", "1" and "2" to fixed status text; any other value, null included, gives the
     * fallback text.
     */
    private String getValidate(String str) {
        String validate = "未知";
        if ("0".equals(str)) {
            validate = "失败";
        } else if ("1".equals(str)) {
            validate = "成功";
        } else if ("2".equals(str)) {
            validate = "待校验";
        }
        return validate;
    }

    /**
     * Returns the edit label only when the code is "1" and the flag is true; otherwise it returns
     * the none text.
     */
    private String getModify(String str, boolean b) {
        return "1".equals(str) && b ? "编辑" : "无";
    }

    /**
     * Returns the give-up label only when the code is "2" and the flag is true.
     */
    private String getAdopt(String str, boolean b) {
        return "2".equals(str) && b ? "放弃" : "无";
    }

    //加载失败处理
    private void loadFial(String msg) {
        // Clears the rows, then rebuilds the header from ten empty cells so the captions still
        // show.
        activity.clearTableRow();
        TipsTool.showToastTips(activity, msg);
        TableRow finalRow = initTableRow(false, "", "", "", "", "", "", "", "", "", "");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(finalRow);
        activity.refreshAdapter();
    }

    /**
     * Sets each cell's caption by its position, 1 to 10, and only the first cell gets the drill
     * flag. Arguments must be String or null.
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
                cell.setComment("社会渠道\n-总发展\n量（户）");
            } else if (j == 3) {
                cell.setComment("参与活动\n发展量（户）");
            } else if (j == 4) {
                cell.setComment("税前佣金\n总金额（元）");
            } else if (j == 5) {
                cell.setComment("税前当期\n应付金额\n（元）");
            } else if (j == 6) {
                cell.setComment("税前待付\n金额（元） ");
            } else if (j == 7) {
                cell.setComment("预提税金\n（元 ）");
            } else if (j == 8) {
                cell.setComment("预提税后\n当期应付\n金额（元） ");
            } else if (j == 9) {
                cell.setComment("扣罚金额");
            } else if (j == 10) {
                cell.setComment("暂缓支付\n金额");
            }
            cells.add(cell);
            // The row height grows to the tallest cell, whose height comes from the TableCell for
            // its content.
            tableRow.rowHeight = Math.max(tableRow.rowHeight, cell.getHeight());
            j++;
        }
        tableRow.cells = cells;
        return tableRow;
    }


    @Override
    public void onLogicFailure(String error) {
        // Any failure stops the loading view and shows a network-error message, whatever the error
        // text.
        activity.mLoadView.stopLoad();
        loadFial("网络异常");
    }

}
