/*
 * Shows a paged monthly report table for one organisation over a start month and an end month. A
 * row can be drilled into, which opens the same screen for that row's group. initViews reads the
 * launch intent to pick the title, the organisation level and code (from a drilled bean or from
 * the logged-in user) and the default month range. loadData then sends these with the two button
 * texts to AdminMonthlyZhwjLogic. setPageInfo stores the page counts that upPage and nextPage
 * test, while the month pickers and the search icon change the range and reload. The button texts
 * are the shared state every request reads, so initViews has to run before any load.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyCityBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.AdminMonthlyZhwjLogic;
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
 * 管理员月报表页面
 */
@SuppressLint("SimpleDateFormat")
public class AdminMonthlyZhwjActivity extends TableActivity {
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    @ViewInject(id = R.id.tv_start_time)
    private TextView tvStarTime;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tvEndTime;
    private Button btnStartTime, btnEndTime;
    private ImageView imgSearch;
    private View searchArea;
    private EditText etTotalCurrentPage;
    public final static String PAGE_SIZE = "20";

    private LoginPayBean payBean;
    /**
     * 1-based page last reported through setPageInfo; upPage and nextPage ask for the page on
     * either side of it.
     */
    public int currentPage = 1;
    /**
     * Stays 0 until setPageInfo runs; nextPage compares it with currentPage to detect the last
     * page.
     */
    public int totalPage = 0;
    private Intent intent;
    public String dealDate = "";
    private SimpleDateFormat format;
    /**
     * Six digits, four for the year and two for the month, so equal-length strings sort in time
     * order; the end-month check relies on this.
     */
    private String dateFormate = "yyyyMM";
    // 当前选择的日期
    private Calendar calendar = Calendar.getInstance();
    /**
     * Points at the calendar object set up in initViews and serves as the upper bound for the end
     * month.
     */
    private Calendar currentCalendar;

    private String endTime, startTime;
    //返回给月报的参数
    public final static int ACHIEVEMENT_MODIFY = 1;
    private String registerType;
    /**
     * Organisation level and code sent with every load; set once in initViews from the drilled
     * bean or from the logged-in user.
     */
    private String index;
    private String code;

    // 中间弹出dialog
    private PublicDialog abandonRemind;
    /**
     * Bean of the last row drilled into, passed to the child screen.
     */
    private AdminMonthlyCityBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews must come first because it sets index, code and the button texts that loadData
        // reads.
        loadData(currentPage, PAGE_SIZE, index, code);
    }

    @Override
    public void drillTable(TableRow tableRow, int row, int colum) {
        super.drillTable(tableRow, row, colum);
        Log.e("colum", "" + colum);
        Log.i("tab", String.valueOf(tableRow.object));

        // Only rows carrying an AdminMonthlyCityBean can be drilled; any other row returns here.
        if (tableRow.object == null || !(tableRow.object instanceof AdminMonthlyCityBean)) {
            return;
        }
        bean = (AdminMonthlyCityBean) tableRow.object;
        // 第5级不再进行穿透
        if (bean.groupLevel.equals("5")) {
            return;
        } else {
            // The current button texts are forwarded, so the child screen opens with the same
            // month range instead of its defaults.
            startTime = btnStartTime.getText().toString();
            endTime = btnEndTime.getText().toString();
            // Only the first column of a row other than row 0 opens a child; with booleans, &
            // checks both sides and gives the same result as &&.
            if (row != 0 & colum == 0) {
                Intent intent = new Intent(this, AdminMonthlyZhwjActivity.class);
                intent.putExtra("registerType", registerType);
                // The new instance takes this bean's groupLevel and groupCode as its level and
                // code, so each drill goes down one level until groupLevel 5 stops it.
                intent.putExtra("bean", bean);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivity(intent);
            }
        }
    }

    private void initViews() {
        intent = getIntent();
        registerType = intent.getStringExtra("registerType");
        // A registerType of "1" gets one title and any other value, null included, gets the other;
        // the same value is passed on to drills and requests.
        if ("1".equals(registerType)) {
            setTitle(R.string.pay_admin_report_form_monthly_dank);
        } else {
            setTitle(R.string.pay_admin_report_form_monthly_zhwj);
        }

        // The image back arrow is hidden and the text one shown, because onClick closes the screen
        // only for tvLeft.
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);

        LinearLayout endTimeLayout = (LinearLayout)findViewById(R.id.lin_business_belong1);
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
        format = new SimpleDateFormat(dateFormate);
        // calendar starts at the current month; both pickers open on it, and each confirmed pick
        // replaces it.
        calendar.setTime(new Date());// 当前时间
        currentCalendar = calendar;
        dealDate = format.format(calendar.getTime());
        int date = Integer.parseInt(dealDate);
        String lastMonth = (date - 1) + "";


        // A bean extra means drillTable opened this screen, so it takes over that row's group and
        // the parent's month range.
        AdminMonthlyCityBean amcBean = (AdminMonthlyCityBean) intent.getSerializableExtra("bean");

        if (amcBean != null) {
            index = amcBean.groupLevel;
            code = amcBean.groupCode;
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            btnStartTime.setText(startTime);
            btnEndTime.setText(endTime);
        } else {
            // Without a bean, the screen starts at the logged-in user's own organisation.
            index = MyApplication.getLoginPayBean().orgLevel;
            code = MyApplication.getLoginPayBean().orgCode;
            Calendar stTime = Calendar.getInstance();
            stTime.setTime(new Date());// 当前时间
            // The default range runs from the previous month to the current one; Calendar.add
            // rolls the year back, so month 01 becomes month 12 of the year before.
            stTime.add(Calendar.MONTH, -1);//默认起始时间
            String stDealDate = format.format(stTime.getTime());
            btnStartTime.setText(stDealDate);
            btnEndTime.setText(dealDate);

        }


    }

    /**
     * 加载数据
     *
     * @param curPage
     * @param pageSize
     * @param index
     * @param code
     */
    public void loadData(int curPage, String pageSize, String index, String code) {
        payBean = MyApplication.getLoginPayBean();
        // Dates come from the button texts rather than from calendar, so a request uses exactly
        // the months on screen.
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("userId", payBean.userId);// 用户名
        paramsMap.put("orgCode", code);//注册机构code
        paramsMap.put("orgLevel", index);//注册机构等级
        paramsMap.put("registerType", registerType);
        paramsMap.put("pageSize", pageSize);
        paramsMap.put("startDate", btnStartTime.getText().toString());
        paramsMap.put("endDate", btnEndTime.getText().toString());
        paramsMap.put("curPage", curPage + "");
        // Same key and value as the earlier put, so the map still holds a single pageSize entry.
        paramsMap.put("pageSize", pageSize);
        // A new logic object is made for each request and given this activity and the organisation
        // code.
        AdminMonthlyZhwjLogic logic = new AdminMonthlyZhwjLogic(this, code);
        logic.execLogic(paramsMap);
    }

    /**
     * Stores the paging result and shows it as current/total in the page box, e.g. 2 of 5 shows
     * "2/5".
     */
    public void setPageInfo(int totalPage, int curPage) {
        this.totalPage = totalPage;
        this.currentPage = curPage;
        etTotalCurrentPage.setText(curPage + "" + "/" + totalPage);
    }

    @Override
    public void upPage() {
        // On page 1 only a toast is shown and no request is sent.
        if (currentPage == 1) {
            TipsTool.showToastTips(this, "目前已经是第一页");
        } else {
            loadData(currentPage - 1, PAGE_SIZE, index, code);
        }
    }

    @Override
    public void nextPage() {
        // On the last page only a toast is shown; otherwise the next page is requested.
        if (totalPage == currentPage) {
            TipsTool.showToastTips(this, "目前已经是最后一页");
        } else {
            loadData(currentPage + 1, PAGE_SIZE, index, code);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The second setText wins: the start month becomes the month before calendar, as
        // yyyyMM. The page resets to 1 before reloading.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACHIEVEMENT_MODIFY:
                    dealDate = format.format(calendar.getTime());
                    btnStartTime.setText(dealDate);

                    currentPage = 1;
                    dealDate = format.format(calendar.getTime());
                    // Cloned so that stepping back a month leaves calendar, the picker default,
                    // unchanged.
                    Calendar stCalendar = (Calendar) calendar.clone();
                    stCalendar.add(Calendar.MONTH, -1);
                    String startTime = format.format(stCalendar.getTime());//默认显示月份上个月
                    btnStartTime.setText(startTime);
                    loadData(currentPage, PAGE_SIZE, index, code);
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        // super runs first so the table base class can handle its own controls.
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        } else if (v == btnStartTime) {
            /* 日期选择器dialog */
            final DatePickLayout layout = new DatePickLayout(AdminMonthlyZhwjActivity.this);

            // 年月模式
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH);
            // Opens on the last confirmed month, which both pickers share.
            layout.setDate(calendar);

            final PublicDialog dialog = new PublicDialog(AdminMonthlyZhwjActivity.this);
            dialog.setTitle("选择开始时间");
            dialog.setContentView(layout);
            // The left button confirms the pick; the start month is stored without being checked
            // against the end month.
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar = layout.getCalendar();
                    dealDate = format.format(calendar.getTime());
                    btnStartTime.setText(dealDate);

                }
            });
            dialog.showDialog();
        } else if (v == btnEndTime) {
            /* 日期选择器dialog */
            final DatePickLayout layout = new DatePickLayout(AdminMonthlyZhwjActivity.this);
            // 年月模式
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH);
            layout.setDate(calendar);

            final PublicDialog dialog = new PublicDialog(AdminMonthlyZhwjActivity.this);
            dialog.setTitle("选择结束时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // calendar is updated before the check, so a month later than the month of
                    // currentCalendar is not shown on the button but still becomes the next picker default.
                    calendar = layout.getCalendar();
                    // 结束时间不能大于当前时间
                    if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0) {
                        dealDate = format.format(calendar.getTime());
                        btnEndTime.setText(dealDate);
                    }

                }
            });
            dialog.showDialog();

        } else if (v == imgSearch) {
            // Search always restarts at page 1 with the current range and organisation.
            loadData(1, PAGE_SIZE, index, code);
        }
    }
}
