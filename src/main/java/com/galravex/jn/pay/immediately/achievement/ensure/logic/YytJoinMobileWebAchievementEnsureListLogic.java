/*
 * Loads one page of mobile-network validation records for the join list activity and builds a
 * seven-column table row from each record. Paging info comes from the reply. Rows are added to the
 * activity first, and then the header rebuild and adapter refresh run on the UI thread. An empty
 * result, a non-"1" state, an unexpected object or a network failure all go through loadFial,
 * which shows a toast and a blank placeholder row. Edit and give-up actions only appear on records
 * whose user id matches the logged-in user.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytJoinAchievementEnsureListActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytAchievementEnsureListBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.util.ArrayList;

/*
    移网业务校验列表
   渠道端 【加入绩效认定】查询 操作
 */
public class YytJoinMobileWebAchievementEnsureListLogic extends BaseNetLogic {

    private YytJoinAchievementEnsureListActivity activity;

    public YytJoinMobileWebAchievementEnsureListLogic(Context context) {
        super(context);

        // The context must be a YytJoinAchievementEnsureListActivity, or this cast throws
        // ClassCastException.
        activity = (YytJoinAchievementEnsureListActivity)context;
        setUrl(R.string.pay_base_url,R.string.pay_yyt_achievement_ensure_list_url);
        setBeanClass(YytAchievementEnsureListBean.class);

    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();

    }

    @Override
    public void onLogicSuccess(Object object) {
        activity.mLoadView.stopLoad();

        if(object != null && object instanceof YytAchievementEnsureListBean){
            final YytAchievementEnsureListBean listBean = (YytAchievementEnsureListBean)object;
            if("1".equals(listBean.getState())){

                // A null or empty result forces paging to 1 of 1 before drawing the placeholder,
                // so old page totals are not left showing.
                if(listBean.getResult() == null || listBean.getResult().isEmpty()){
                    activity.setPageInfo(1,1);
                    activity.mLoadView.stopLoad();
                    loadFial("暂无数据");
                    return;
                }

                activity.setPageInfo(listBean.getTotalPages(),listBean.getPageNo());

                TableRow mTableRow = null;
                // isDrill stays false, so the name cell is never drillable on real rows.
                boolean isDrill = false;
                // Previous rows are cleared before the loop, so each reply replaces the table
                // instead of being appended to it.
                activity.clearTableRow();

                String loginUserId = MyApplication.getLoginPayBean().userId;

                for(YytAchievementEnsureListBean.ResultBean bean : listBean.getResult()){
                    // A null user id on the record makes this false, so that row gets 无 in both
                    // action columns.
                    boolean userSelfResult = loginUserId.equals(bean.getUserId());

                    // The column meaning comes only from argument position inside initTableRow, so
                    // this order must match the header labels.
                    mTableRow = initTableRow(isDrill,
                            bean.getUserName(),//发展人
                            bean.getPhone(),//业务号码
                            bean.getCreateTime(),//创建日期
                            bean.getUpdateTime(),//更新时间
                            getValidate(bean.getIsValid()),//是否有效
                            getModify(bean.getStatus(),userSelfResult)//编辑操作
                            ,getAdopt(bean.getIsValid(),userSelfResult)//放弃操作
                    );

                    // The source bean is stored on the row so the record can be read back from the
                    // row later.
                    mTableRow.object = bean;
                    activity.addTableRow(mTableRow);
                }

                final TableRow tableRow = mTableRow;
                // The header rebuild runs on the UI thread, using the last built row as the title
                // template.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.mLoadView.stopLoad();

                        if(tableRow!= null){
                            activity.removeAllLockHeaderView();
                            activity.removeAllContentHeaderView();
                            // Unlike the factory list, this path also calls resetTableRow before
                            // the header titles are rebuilt.
                            activity.resetTableRow();
                            activity.initSingleTableTitle(tableRow);
                        }

                        activity.refreshAdapter();
                    }
                });

            }else{
                activity.mLoadView.stopLoad();
                loadFial(listBean.getMessage());
            }

        }else{
            activity.mLoadView.stopLoad();
            loadFial("暂无数据");
        }

    }

    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();
        loadFial("网络异常");
    }

    /**
     * loadFial handles every no-data path. It clears the rows and shows msg, then rebuilds the
     * header from an all-empty row and refreshes the adapter.
     */
    private void loadFial(String msg){
        activity.clearTableRow();
        TipsTool.showToastTips(activity,msg);
        // Seven empty strings keep all seven column labels, so the header still renders when there
        // is no data.
        TableRow mTableRow = initTableRow(false,"","","","","","","");
        activity.removeAllLockHeaderView();
        activity.removeAllContentHeaderView();
        activity.initSingleTableTitle(mTableRow);
        activity.refreshAdapter();
    }

    /**
     * 创建表格 行
     * 发展人姓名 业务号码 创建时间 修改时间 校验 编辑操作 放弃操作
     */
    private TableRow initTableRow(boolean isDrill, Object... param){
        TableRow tableRow = new TableRow();

        ArrayList<TableCell> cells = new ArrayList<>();
        // c runs one ahead of i and is the 1-based column number. For example, the seventh
        // argument has c == 7 and is the give-up column.
        for(int i =0,c = 1;i<param.length;i++,c++){
            // Each argument is cast to String, so callers must pass Strings or null. A null is
            // shown as an empty cell.
            String item = param[i]!=null?(String)param[i]: "";

            TableCell cell = new TableCell();
            cell.setTitle(item);

            if(c ==1){//发展人名字
                cell.setComment("发展人姓名");
                cell.setDrill(isDrill);
            }else if(c == 2){
                cell.setComment("业务号码");
            }else if(c == 3){
                cell.setComment("创建时间");
            }else if(c== 4){
                cell.setComment("修改时间");
            }else if(c == 5){//校验是否通过
                // Only a "失败" validation is shown in mode 1 and made drillable. Other labels stay
                // plain.
                if("失败".equals(item)){
                    cell.setMode(1);
                    cell.setDrill(true);
                }
                cell.setComment(" 校验 ");
            }else if(c== 6){//编辑操作
                if("编辑".equals(item)){
                    cell.setMode(1);
                    cell.setDrill(true);
                }
                cell.setComment(" 编辑操作 ");
            }else if(c == 7){//放弃操作
                if("放弃".equals(item)){
                    cell.setMode(1);
                    cell.setDrill(true);
                }
                cell.setComment(" 放弃操作 ");
            }

            cells.add(cell);
            // The row takes the height of its tallest cell. For cell heights of 30, 50 and 30, it
            // ends at 50, assuming it starts below that.
            tableRow.rowHeight = Math.max(tableRow.rowHeight,cell.getHeight());
        }

        tableRow.cells = cells;
        return tableRow;
    }

    /**
     * Maps the validity code to a label: "0" becomes 失败, "1" becomes 成功 and "2" becomes 待校验. Any
     * other value, including null, gives 未知.
     */
    private String getValidate(String validate){
        String result = "未知";
        if("0".equals(validate)){
            result = "失败";
        }else if("1".equals(validate)){
            result = "成功";
        }else if("2".equals(validate)){
            result = "待校验";
        }
        return result;
    }

    /**
     * Returns 编辑 only for status "1" on the user's own row. Every other case returns 无 and leaves
     * column six not drillable.
     */
    private String getModify(String modify,boolean userSelfResult){
        String result = "无";

        if("1".equals(modify)&&userSelfResult){
            result = "编辑";
        }

        return result;
    }
    /**
     * The caller passes the validity code here, so a "2" on the user's own row gives 放弃.
     * Everything else gives 无.
     */
    private String getAdopt(String modify,boolean userSelfResult){
        String result = "无";

        if("2".equals(modify)&&userSelfResult){
            result = "放弃";
        }

        return result;
    }

}
