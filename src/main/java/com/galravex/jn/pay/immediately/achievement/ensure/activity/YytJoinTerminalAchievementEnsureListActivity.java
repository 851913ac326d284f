/*
 * Shows a paged table of terminal achievement-confirmation orders for the logged-in user, filtered
 * by a start and end date. The table uses the date buttons' text as the query range. onCreate
 * builds the views and fills in a default range, then loadData sends a request through the list
 * logic class with the current page and range. Table cells in columns 7 to 9 open a failure view,
 * open the confirm screen or abandon the order. A confirm or abandon that succeeds reloads page
 * one. The radio group's left button replaces this screen with the mobile-network list.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytAchievementEnsureListBean;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.YytJoinTerminalAchievementEnsureListLogic;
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
 * @ClassName: YytJoinTerminalAchievementEnsureListActivity
 * @Description: 入网单列表终端列表
 */

public class YytJoinTerminalAchievementEnsureListActivity extends TableActivity implements RadioGroup.OnCheckedChangeListener {
    @ViewInject(id = R.id.public_title_layout_id)
    ViewGroup titleLayout;

    private View layoutTitle;

    private TextView tvLeft;
    private RadioButton rgBtn1;
    private RadioButton rgBtn2;

    private RadioGroup rgType;

    /**
     * One-based page number; upPage and nextPage step from it, and loadData sends it as curPage.
     */
    public int currentPage = 1;
    /**
     * Kept as a String because it goes straight into the request parameters.
     */
    public final static String PAGE_SIZE = "20";

    /**
     * Created on first use by showAbandonEnsure and reused for later abandon prompts.
     */
    private PublicDialog abandonRemind;
    public int totalPage = 0;
    private EditText etTotalCurrentPage;

    private String dealDate = "";
    private String dateFormate = "yyyyMMdd";
    private Calendar calendar = Calendar.getInstance();
    /**
     * Upper bound for both date pickers; a picked date later than this day is ignored.
     */
    private Calendar currentCalendar;
    private SimpleDateFormat format;

    @ViewInject(id=R.id.tv_start_time)
    private TextView tvStarTime;
    @ViewInject(id=R.id.tv_end_time)
    private TextView tvEndTime;

    private Button btnStartTime;
    private Button btnEndTime;
    private ImageView imgSearch;
    private View searchArea;

    private LoginPayBean payBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // payBean supplies userId, isShopowner2 and status for every request and permission check,
        // so it must be set before loadData runs.
        payBean = MyApplication.getLoginPayBean();
        // Must run before the date setup below, because btnStartTime and btnEndTime are looked up
        // here and would still be null.
        initViews();

        format = new SimpleDateFormat(dateFormate);
        calendar.setTime(new Date());
        // At this point currentCalendar is the same Calendar object as calendar, not a copy.
        currentCalendar = calendar;
        dealDate = format.format(calendar.getTime());
        Calendar stTime = Calendar.getInstance();
        stTime.setTime(new Date());
        //默认查询三天内的数据
        stTime.add(Calendar.DAY_OF_MONTH, -2);
        String stDealDate = format.format(stTime.getTime());
        btnStartTime.setText(stDealDate);
        btnEndTime.setText(dealDate);
        loadData(currentPage, PAGE_SIZE);
    }

    /**
     * The parameter shadows the field, so this method never changes currentPage; the dates come
     * from the button text, so whatever a button shows is what gets queried.
     */
    private void loadData(int currentPage, String pageSize) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", payBean.userId);
        params.put("curPage", currentPage + "");
        params.put("pageSize", pageSize);

        params.put("startDate", btnStartTime.getText().toString());
        params.put("endDate", btnEndTime.getText().toString());
        params.put("isShopowner2", payBean.isShopowner2);
        // Fixed flag sent with every list request from this screen.
        params.put("flag", "3");
        // A new logic object per request, given this activity as its context.
        YytJoinTerminalAchievementEnsureListLogic yytAchievementEnsureListLogic = new YytJoinTerminalAchievementEnsureListLogic(this);
        yytAchievementEnsureListLogic.execLogic(params);
    }

    private void initViews() {

        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);

        // Hides the shared title bar and shows the report-style title with its two radio tabs
        // instead.
        titleLayout.setVisibility(View.GONE);
        layoutTitle = findViewById(R.id.layout_pay_report_form_title);
        layoutTitle.setVisibility(View.VISIBLE);

        rgBtn1 = (RadioButton) findViewById(R.id.rb_pay_report_form_left);
        rgBtn1.setText(" 移网");

        rgBtn1.setChecked(false);

        rgBtn2 = (RadioButton) findViewById(R.id.rb_pay_report_form_right);
        rgBtn2.setText(" 终端");

        // Terminal is pre-checked because this screen is the terminal list; the left tab leads to
        // the other list.
        rgBtn2.setChecked(true);

        rgType = (RadioGroup) findViewById(R.id.rg_pay_report_form_type);
        rgType.setOnCheckedChangeListener(this);

        tvLeft = (TextView) findViewById(R.id.tv_pay_report_form_title_left);

        tvLeft.setOnClickListener(this);

        searchArea = findViewById(R.id.pay_table_search_layout_id);
        searchArea.setVisibility(View.VISIBLE);
        imgSearch = (ImageView)findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);

        LinearLayout linEndTime = (LinearLayout) findViewById(R.id.lin_business_belong1);
        // Shows the second search field so it can hold the end date.
        linEndTime.setVisibility(View.VISIBLE);

        tvStarTime.setText("开始\n时间");
        tvEndTime.setText("结束\n时间");
        btnStartTime = (Button) findViewById(R.id.pay_table_search_time_id);
        btnEndTime = (Button) findViewById(R.id.table_search_address_id1);

        // Both buttons open a date picker in onClick; the activity handles every click itself.
        btnStartTime.setOnClickListener(this);
        btnEndTime.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (radioGroup == rgType) {
            if (checkedId == R.id.rb_pay_report_form_left) {
                // Choosing the left tab starts the mobile-network list without animation and
                // finishes this one, so the two screens replace each other rather than stack.
                rgBtn1.setChecked(true);
                rgBtn2.setChecked(false);
                Intent intent = new Intent(this, YytJoinAchievementEnsureListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                this.finish();
                overridePendingTransition(0, 0);
            } else if (checkedId == R.id.rb_pay_report_form_right) {
                rgBtn1.setChecked(false);
                rgBtn2.setChecked(true);
                // Re-selecting terminal resets the page display to 1/1 and reloads the first page.
                currentPage = 1;
                setPageInfo(1, 1);
                loadData(currentPage, PAGE_SIZE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base table activity handles its own controls first; the checks below only match this
        // screen's views.
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        } else if(v == btnStartTime ){
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            // Both pickers start from the shared calendar field, so the end picker opens on the
            // last date picked in either dialog.
            layout.setDate(calendar);
            PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择开始时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

                @Override
                public void onClick(View v) {
                    calendar = layout.getCalendar();
                    // 不接受晚于当前的日期
                    if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0) {
                        dealDate = format.format(calendar.getTime());
                        btnStartTime.setText(dealDate);
                    }
                }
            });
            dialog.showDialog();
        } else if(v == btnEndTime){
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            layout.setDate(calendar);
            PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择结束时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

                @Override
                public void onClick(View v) {
                    calendar = layout.getCalendar();
                    // 不接受晚于当前的日期
                    if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0) {
                        dealDate = format.format(calendar.getTime());
                        btnEndTime.setText(dealDate);
                    }
                }
            });
            dialog.showDialog();
        } else if(v == imgSearch){
            // Search always asks for page 1 with the current button dates.
            loadData(1, PAGE_SIZE);
        }
    }

    @Override
    public void upPage() {
        // On page one, shows a toast and sends no request.
        if (currentPage == 1) {
            TipsTool.showToastTips(this, "目前已经是第一页");
        } else {
            loadData(currentPage - 1, PAGE_SIZE);
        }
    }

    @Override
    public void nextPage() {
        // Only exact equality with totalPage stops the request, so totalPage must be kept current
        // for this check to work.
        if (totalPage == currentPage) {
            TipsTool.showToastTips(this, "目前已经是最后一页");
        } else {
            loadData(currentPage + 1, PAGE_SIZE);
        }
    }

    /**
     * Stores both counters and shows them in the page box as current/total, for example 2/5.
     */
    public void setPageInfo(int totalpages, int pageNo) {
        totalPage = totalpages;
        currentPage = pageNo;
        etTotalCurrentPage.setText(currentPage + "/" + totalPage);
    }

    @Override
    public void drillTable(TableRow tableRow, int row, int column) {
        // Runs the base drill handling first, then this screen's column actions.
        super.drillTable(tableRow, row, column);
        drillTableTag(tableRow, row, column);
    }

    private void drillTableTag(TableRow tableRow, int row, int column) {

        // Only rows whose object is a list result bean react; other rows, such as a header, are
        // skipped.
        if (tableRow.object != null && tableRow.object instanceof YytAchievementEnsureListBean.ResultBean) {
            final YytAchievementEnsureListBean.ResultBean bean = (YytAchievementEnsureListBean.ResultBean) tableRow.object;
            // Column 7 opens the failure view with the row's bean.
            if (column == 7) {
                Intent intent = new Intent(this, AchievementFailedActivity.class);
                intent.putExtra("yyt_achievement_ensure_bean", bean);
                startActivity(intent);
            } else if (column == 8) {
                // Column 8 is blocked when status is "3" (paused) or "2" (frozen), as the toasts
                // say; any other status opens the confirm screen.
                if("3".equals(payBean.status)){
                    TipsTool.showToastTips(this, "您的帐号为暂停状态，暂不能进行该操作！");
                } else if("2".equals(payBean.status)){
                    TipsTool.showToastTips(this, "您的帐号为冻结状态，暂不能进行该操作！");
                } else {
                    Intent intent = new Intent(this, YytJoinAchievementEnsureActivity.class);
                    // Tells the confirm screen that the order came from the terminal list.
                    intent.putExtra("yyt_join_terminal", "terminal");
                    intent.putExtra("yyt_achievement_ensure_bean", bean);
                    // Request code 1 is what onActivityResult checks before reloading.
                    startActivityForResult(intent, 1);
                }
            } else if (column == 9) {
                // Column 9 asks to abandon the order before sending a delete request.
                showAbandonEnsure(bean);
            }
        }


    }

    private void showAbandonEnsure(final YytAchievementEnsureListBean.ResultBean bean) {
        if (abandonRemind == null) {
            abandonRemind = new PublicDialog(this);
        }
        abandonRemind.setContent("确定放弃?");
        // The listener is replaced each time so the reused dialog acts on the bean of the row just
        // tapped.
        abandonRemind.setLeftButtonClick(new PublicDialog.OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = getString(R.string.pay_base_url) + getString(R.string.pay_yyt_achievement_ensure_list_delete_url);
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", payBean.userId);
                // The delete request sends only the user id and the row's id.
                params.put("id", bean.getId());
                new BaseNetLogic(YytJoinTerminalAchievementEnsureListActivity.this, url, BaseBean.class) {

                    @Override
                    public void onLogicStart() {
                        mLoadView.startLoad();
                    }

                    @Override
                    public void onLogicSuccess(Object t) {
                        mLoadView.stopLoad();
                        // A null or non-BaseBean response ends the call with no toast and no
                        // reload.
                        if (t == null || !(t instanceof BaseBean)) {
                            return;
                        }
                        BaseBean baseBean = (BaseBean) t;
                        // State "1" means the delete succeeded, so the list reloads from page one;
                        // the server message is shown as a toast either way.
                        if ("1".equals(baseBean.getState())) {
                            currentPage = 1;
                            loadData(currentPage, PAGE_SIZE);
                        }
                        TipsTool.showToastTips(YytJoinTerminalAchievementEnsureListActivity.this, baseBean.getMessage());
                    }

                    @Override
                    public void onLogicFailure(String failureMsg) {
                        mLoadView.stopLoad();
                        // Any failure shows a fixed network-error toast instead of failureMsg.
                        TipsTool.showToastTips(YytJoinTerminalAchievementEnsureListActivity.this, "网络异常");
                    }

                }.execLogic(params);
            }
        });

        // Stops the shared dialog being shown twice after a quick double tap.
        if (! abandonRemind.isShowing()) {
            abandonRemind.showDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirm screen that returned RESULT_OK triggers a refresh; cancelling leaves the
        // list and page unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {// 提交确认成功后刷新列表
                currentPage = 1;
                loadData(currentPage, PAGE_SIZE);
            }

        }
    }
}
