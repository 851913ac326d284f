/*
 * Shows a paged table of records for the logged-in user between a start and an end date, and lets
 * the user page through it, change the dates, search again and act on single rows. onCreate reads
 * the login bean, wires the views, sets the range from two days ago to today and loads page 1
 * through YytFactoryAchievementEnsureListLogic. The text of the two date buttons is the shared
 * state: the date pickers write it and loadData reads it for every request. setPageInfo stores the
 * page count and current page that upPage and nextPage check against. Taps on row columns 4, 5 and
 * 6 open a reason screen, open an edit screen whose RESULT_OK reloads page 1, or confirm an
 * abandon request that reloads page 1 when the server accepts it.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytAchievementEnsureListBean;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.YytFactoryAchievementEnsureListLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 移网业绩登记列表
 */
public class YytFactoryAchievementEnsureListActivity extends TableActivity {
    /**
     * Text back button in the title bar; initViews shows it in place of ivLeft, and a click on it
     * finishes the activity.
     */
    @ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
    private TextView tvLeft;

    /**标题*/
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;

    /** 分页查询每页显示的最多条数 */
    public static final String PAGE_SIZE = "20";

    /**
     * Pages count from 1. upPage and nextPage read these fields but do not change them;
     * setPageInfo and the reload paths set them.
     */
    public int currentPage = 1, totalPage = 0;

    @ViewInject(id = R.id.tv_start_time)
    private TextView tvStarTime;//开始时间的单元格
    @ViewInject(id = R.id.tv_end_time)
    private TextView tvEndTime;//结束时间的单元格
    private EditText etTotalCurrentPage;//底部输入页的单元格
    private View searchArea;

    private Button btnStartTime, btnEndTime;
    /**
     * Holds the last formatted date; both pickers write into it before copying it to their button.
     */
    private String dealDate = "";
    /**
     * Year, month and day are zero-padded digits in that order, so comparing two formatted strings
     * with compareTo gives the same order as comparing the dates.
     */
    private String dateFormate = "yyyyMMdd";
    private SimpleDateFormat format;
    private Calendar currentCalendar;
    /**
     * Used as the starting date of both pickers, and replaced by whatever date the user confirms.
     */
    private Calendar calendar = Calendar.getInstance();
    private LoginPayBean payBean;
    private ImageView imgSearch;
    private PublicDialog abandonRemind;//放弃确认框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payBean = MyApplication.getLoginPayBean();
        // Must run before the dates are set below, because it assigns btnStartTime and btnEndTime.
        initViews();
        format = new SimpleDateFormat(dateFormate);
        calendar.setTime(new Date());
        // currentCalendar refers to the same object as calendar here and serves as the latest date
        // the pickers accept.
        currentCalendar = calendar;
        dealDate = format.format(calendar.getTime());
        Calendar stTime = Calendar.getInstance();
        stTime.setTime(new Date());
        // Calendar.add moves across month and year ends, so on the first of a month the start date
        // falls near the end of the previous month.
        stTime.add(Calendar.DATE, -2);
        String stDealDate = format.format(stTime.getTime());
        btnStartTime.setText(stDealDate);
        btnEndTime.setText(dealDate);
        // The first request reads the button texts, so they must already hold the default range.
        loadData(currentPage, PAGE_SIZE);
    }

    /**加载数据*/
    private void loadData(int page, String perPageSize) {
        // The request takes its date range straight from the button texts, so the dates on screen
        // are the dates queried.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", payBean.userId);
        params.put("flag", "1");
        params.put("curPage", page + "");
        params.put("pageSize", perPageSize);
        params.put("startDate", btnStartTime.getText().toString());//开始结束日期
        params.put("endDate", btnEndTime.getText().toString());
        params.put("isShopowner2",payBean.isShopowner2);
        // A new logic object is built for every load and is handed this activity.
        YytFactoryAchievementEnsureListLogic logic = new YytFactoryAchievementEnsureListLogic(this);
        logic.execLogic(params);
    }

    /**初始化控件*/
    private void initViews() {
        setTitle("移网业绩登记列表");
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        //初始化顶部的时间框
        LinearLayout endTimeLayout = (LinearLayout) findViewById(R.id.lin_business_belong1);
        endTimeLayout.setVisibility(View.VISIBLE);

        tvStarTime.setText("开始\n时间");
        tvEndTime.setText("结束\n时间");
        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);
        searchArea = findViewById(R.id.pay_table_search_layout_id);
        searchArea.setVisibility(View.VISIBLE);
        btnStartTime = (Button) findViewById(R.id.pay_table_search_time_id);
        btnEndTime = (Button) findViewById(R.id.table_search_address_id1);
        btnStartTime.setOnClickListener(this);
        btnEndTime.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);
    }

    @Override
    public void upPage() {//上一页
        // The first page is 1, so a request for page 0 is stopped here with a toast.
        if (currentPage == 1) {
            TipsTool.showToastTips(this, "目前已经是第一页");
            return;
        }
        loadData(currentPage - 1, PAGE_SIZE);
    }

    @Override
    public void nextPage() {//下一页
        // Stops paging once the current page equals the total that setPageInfo last stored.
        if (totalPage == currentPage) {
            TipsTool.showToastTips(this, "目前已经是最后一页");
            return;
        }
        loadData(currentPage + 1, PAGE_SIZE);
    }

    @Override
    public void onClick(View v) {
        // TableActivity handles its own controls first, then this method checks its own views.
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        } else if (v == btnStartTime) {//开始日期
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            // The picker opens on the last confirmed date of either picker, not on that button's
            // own date.
            layout.setDate(calendar);
            final PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择开始时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar = layout.getCalendar();
                    // A day later than the day of currentCalendar is dropped silently, and the
                    // button keeps its previous text.
                    if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) > 0) {
                        return;
                    }
                    // Only reached when the picked day is not later than currentCalendar's day.
                    dealDate = format.format(calendar.getTime());
                    btnStartTime.setText(dealDate);
                }
            });
            dialog.showDialog();
        } else if (v == btnEndTime) {//结束日期
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            layout.setDate(calendar);
            final PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择结束时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar = layout.getCalendar();
                    // Same limit as the start picker: a day after currentCalendar's day is ignored
                    // and the button keeps its text.
                    if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) > 0) {
                        return;
                    }
                    dealDate = format.format(calendar.getTime());
                    btnEndTime.setText(dealDate);
                }
            });
            dialog.showDialog();
        } else if (v == imgSearch) {
            // A search always starts again at page 1 with the dates on the buttons.
            loadData(1, PAGE_SIZE);
        }
    }

    public void setPageInfo(int total, int currentPage) {
        this.totalPage = total;
        this.currentPage = currentPage;
        // Shows the position as current/total, e.g. page 2 of 5 shows "2/5".
        etTotalCurrentPage.setText(currentPage + "/" + total);
    }

    /**
     * @param tableRow 设置行对象
     * @Description: 点击表格时，进入的对象bean
     */
    @Override
    public void drillTable(TableRow tableRow, int row, int column) {
        super.drillTable(tableRow, row, column);
        // Rows without a ResultBean, such as header rows, are ignored.
        if (tableRow.object == null || !(tableRow.object instanceof YytAchievementEnsureListBean.ResultBean)) {
            return;
        }
        final YytAchievementEnsureListBean.ResultBean bean = (YytAchievementEnsureListBean.ResultBean) tableRow.object;
        // Column 4 opens the reason screen with the row's bean as an extra.
        if (column == 4) {//查看原因
            Intent intent = new Intent(this, AchievementFailedActivity.class);
            intent.putExtra("yyt_achievement_ensure_bean", bean);
            startActivity(intent);
        } else if (column == 5) {//编辑
            // Status "3" (paused) and "2" (frozen) both block editing with a toast.
            if ("3".equals(payBean.status)) {
                TipsTool.showToastTips(this, "您的帐号为暂停状态，暂不能进行该操作！");
                return;
            }

            // 状态为2表示该帐号已被冻结，不能操作
            if ("2".equals(payBean.status)) {
                TipsTool.showToastTips(this, "您的帐号为冻结状态，暂不能进行该操作！");
                return;
            }
            Intent intent = new Intent(this, YytFactoryAchievementEnsureActivity.class);
            intent.putExtra("yyt_achievement_ensure_bean", bean);
            // Request code 1 matches the check in onActivityResult, which reloads the list after a
            // saved edit.
            startActivityForResult(intent, 1);
        } else if (column == 6) {//放弃提示
            showAbandonEnsure(bean);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to request 1 resets to page 1 and reloads.
        if (resultCode == RESULT_OK && requestCode == 1) {
            currentPage = 1;
            loadData(currentPage, PAGE_SIZE);
        }
    }

    /**
     * @Title: showAbandonEnsure 
     * @Description: 业务放弃的提示
     */
    private void showAbandonEnsure(final YytAchievementEnsureListBean.ResultBean bean) {
        // The dialog is created once and reused. Its content and listener are set again on each
        // call, so the confirm button always acts on the bean passed in this time.
        if (abandonRemind == null) {
            abandonRemind = new PublicDialog(this);
        }
        abandonRemind.setContent("确定放弃此号码" + bean.getPhone() + "?");
        abandonRemind.setLeftButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete address is the base address resource followed by the delete path
                // resource.
                String url = getString(R.string.pay_base_url) + getString(R.string.pay_yyt_achievement_ensure_list_delete_url);
                HashMap<String, String> pms = new HashMap<>();
                pms.put("userId", payBean.userId);
                pms.put("id", bean.getId());
                // A one-off network call whose reply is parsed as a BaseBean. The loading view
                // runs from start until success or failure.
                new BaseNetLogic(YytFactoryAchievementEnsureListActivity.this, url, BaseBean.class) {
                    @Override
                    public void onLogicStart() {
                        mLoadView.startLoad();
                    }

                    @Override
                    public void onLogicSuccess(Object object) {
                        mLoadView.stopLoad();
                        // A missing or wrong-typed reply ends the call without a toast.
                        if (object == null || !(object instanceof BaseBean)) {
                            return;
                        }
                        BaseBean bean = (BaseBean) object;
                        // Only state "1" reloads page 1. The server's message is shown in every
                        // case that reaches this point.
                        if ("1".equals(bean.getState())) {
                            currentPage = 1;
                            loadData(currentPage, PAGE_SIZE);
                        }
                        TipsTool.showToastTips(YytFactoryAchievementEnsureListActivity.this, bean.getMessage());
                    }

                    @Override
                    public void onLogicFailure(String errmsg) {
                        mLoadView.stopLoad();
                        // On failure a fixed network-error toast is shown and the list stays as it
                        // was.
                        TipsTool.showToastTips(YytFactoryAchievementEnsureListActivity.this, "网络异常");
                    }
                }.execLogic(pms);
            }
        });
        // Keeps a second tap from showing the already open dialog again.
        if (!abandonRemind.isShowing()) {
            abandonRemind.showDialog();
        }
    }
}
