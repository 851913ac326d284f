/*
 * Shows a paged daily admin report table for one organization over a start and end date range, and
 * lets the user drill into a clicked row. onCreate fills the two date buttons from the launching
 * intent or from defaults, then takes the organization from the intent's row bean or from the
 * login data, and loads page one. Every load reads the dates straight from the button texts and
 * hands the parameters to AdminDailyZhwjLogic. Drilling starts another instance of this same
 * activity, passing the row bean and the current dates as extras. setPageInfo records currentPage
 * and totalPage, which upPage and nextPage compare against.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.activity;

import android.annotation.SuppressLint;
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
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.AdminDailyZhwjLogic;
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.TimeUtil;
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
 * 日报主活动类
 *
 */
@SuppressLint("SimpleDateFormat")//管理日报
public class AdminDailyZhwjActivity extends TableActivity {

    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    @ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
    private TextView tvLeft;
    @ViewInject(id = R.id.tv_start_time)//开始时间
    private TextView tvStarTime;
    @ViewInject(id = R.id.tv_end_time)//结束时间
    private TextView tvEndTime;
    /**
     * Page size is sent to the server as a string, with the same value for every load and page
     * turn.
     */
    public static final String PAGE_SIZE = "20";
    private static int DRILL_CITY = 1;//地市
    private static int DRILL_CHANNEL =2;//渠道

    public static final int ACHIEVEMENT_MODIFY= 1;

    /**
     * Intent extra keys: drillTable writes them and onCreate and setDate read them back in the new
     * instance, so both sides must use the same keys.
     */
    private static String DRILL_TYPE = "drill_type";
    private static String DRILL_CITY_BEAN = "city_bean";
    private static String DRILL_CHANNEL_BEAN = "channel_bean";
    private static String DRILL_DATE = "drill_date";

    /**
     * Only setPageInfo and onActivityResult change currentPage; loadData does not, so upPage and
     * nextPage step from the last page that was recorded.
     */
    public int currentPage = 1;
    public int totalPage = 0;
    public String dealDate = "";
    /**
     * yyyyMMdd is fixed-width, so formatted dates sort correctly as plain strings, which the
     * end-date check in onClick relies on.
     */
    private String dateFormate = "yyyyMMdd";
    private SimpleDateFormat format;
    /**
     * Last date confirmed in either picker; it seeds both pickers and the refresh in
     * onActivityResult.
     */
    private Calendar calendar = Calendar.getInstance();
    private AdminMonthlyCityBean bean;
    private EditText etTotalCurrentPage;
    /**
     * Captured once when the activity is created and never reset, so it is the upper bound for the
     * end date for the life of this screen.
     */
    private Calendar currentCalendar = Calendar.getInstance();
    private String startTime;
    private String endTime;
    private View searchArea;
    private Button btnStartTime;
    private ImageView imgSearch;
    private Button btnEndTime;
    /**
     * drillType is passed on to drilled screens but does not change the request made here.
     */
    private int drillType = DRILL_CITY;
    private String orgCode="";
    private String orgLevel="";
    private String channelCode="";
    private String channelLevel="1";
    private PublicDialog abandonRemind;
    private LoginPayBean payBean;
    private String index;
    private String code;
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because setDate writes into btnStartTime and btnEndTime, which
        // initViews looks up.
        initViews();
        // format must exist before setDate, which formats the default start date with it.
        format = new SimpleDateFormat(dateFormate);

        Intent intent=getIntent();
        setDate(intent);


        if(intent!=null){
            // A launch without this extra yields 0; the value is only passed on when drilling.
            drillType = intent.getIntExtra(DRILL_TYPE, 0);
            AdminMonthlyCityBean bean= (AdminMonthlyCityBean) intent.getSerializableExtra(DRILL_CITY_BEAN);
            // Without a row bean, the organization from the login, set in initViews, stays in
            // place.
            if (bean!=null){
                this.orgCode= bean.groupCode;
                this.orgLevel = bean.groupLevel;
            }

        }else {
            // Falls back to the logged-in user's organization, the same values initViews sets.
            this.orgCode=MyApplication.getLoginPayBean().orgCode;
            this.orgLevel=MyApplication.getLoginPayBean().orgLevel;
        }

        loadData(currentPage,PAGE_SIZE);
    }

    /**
     * 表格钻取
     *
     * @param tableRow
     *            行内容
     * @param i
     *            行数
     * @param j
     *            列数
     */
    @Override
    public void drillTable(TableRow tableRow, int i, int j) {
        super.drillTable(tableRow, i, j);
        bean=(AdminMonthlyCityBean)tableRow.object;
        if(tableRow.object!=null&&tableRow.object instanceof AdminMonthlyCityBean){
            AdminMonthlyCityBean bean=( AdminMonthlyCityBean)tableRow.object;
            // Rows whose groupLevel is "5" are not drilled; a row at any other level can open a
            // deeper screen.
            if(!bean.groupLevel.equals("5")){
                // The dates currently on the buttons are carried into the new screen, so it
                // queries the same range even if search was never tapped.
                startTime=btnStartTime.getText().toString();
                endTime=btnEndTime.getText().toString();
                // Only a click in column 0 of a row other than row 0 drills; `&` on two booleans
                // acts as a plain AND here.
                if(i!=0&j==0){
                    // The new instance reads this bean for orgCode and orgLevel in onCreate, and
                    // reads the two date extras in setDate.
                    Intent intent=new Intent(this, AdminDailyZhwjActivity.class);
                    intent.putExtra(DRILL_CITY_BEAN,bean);
                    intent.putExtra(DRILL_TYPE, drillType);
                    intent.putExtra("startTime",startTime);
                    intent.putExtra("endTime", endTime);
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * 初始化
     */
    private void initViews() {
        // The default organization is the logged-in user's; onCreate overrides it when a drilled
        // row bean is present.
        this.orgCode=MyApplication.getLoginPayBean().orgCode;
        this.orgLevel=MyApplication.getLoginPayBean().orgLevel;

        setTitle(R.string.pay_admin_report_form_daily_zhwj);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        // Shows the end-date part of the shared search bar, which this range report needs.
        LinearLayout endTimeLayout = (LinearLayout) this.findViewById(R.id.lin_business_belong1);
        endTimeLayout.setVisibility(View.VISIBLE);
        tvStarTime.setText("开始\n时间");
        tvEndTime.setText("结束\n时间");

        // Page indicator showing "current/total", written by setPageInfo.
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
     /**
      * Fills both date buttons: when the intent carries a non-empty startTime, start and end are
      * taken from the extras as passed. Otherwise start defaults to two days before now and end to
      * what TimeUtil returns for 0L, both in yyyyMMdd. Example: a screen opened on the 10th of a
      * month gets a default start of the 8th.
      */
     private void setDate(Intent intent) {
        String starTime=intent.getStringExtra("startTime");
        String endTime=intent.getStringExtra("endTime");
         Calendar dealTime = Calendar.getInstance();
         dealTime.setTime(new Date());
         dealTime.add(Calendar.DATE, -2);
         String dealDate = format.format(dealTime.getTime());
        // The equals test is false for null, so a missing startTime and an empty one both fall
        // through to the defaults.
        if(!"".equals(starTime) && starTime!=null){
            btnStartTime.setText(starTime);
            btnEndTime.setText(endTime);
        }else {


            String today=TimeUtil.getTimeUtil().getTime(0L,dateFormate);


            btnStartTime.setText(dealDate);
            btnEndTime.setText(today);
        }


    }

    /**加载处理管理日报数据
     * @param curPage 当前数据页
     * @param pageSize 每页行数
     */
    public void loadData(int curPage, String pageSize) {
        // Parameters are rebuilt from current state on each call, so a changed date on the buttons
        // takes effect on the next load or page turn.
        payBean=MyApplication.getLoginPayBean();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId",payBean.userId);
        params.put("orgCode", orgCode);
        params.put("orgLevel", orgLevel);
        params.put("pageSize", pageSize);
        params.put("startDate", this.btnStartTime.getText().toString());//开始时间
        params.put("endDate", this.btnEndTime.getText().toString());//结束时间
        params.put("curPage", curPage+"");//当前页号
        params.put("pageSize", pageSize);//当前页内记录数
        // registerType is fixed at "2" for every request from this screen.
        params.put("registerType", "2");
        Log.i("orgLevel","orgLevel==="+orgLevel);
        // 数据获取逻辑处理
        AdminDailyZhwjLogic logic = new AdminDailyZhwjLogic(this,orgLevel);
        logic.execLogic(params);

    }

    /**
     * Records the paging state that upPage and nextPage check and shows it as "current/total", for
     * example 3/7.
     */
    public void setPageInfo(int totalPage, int currentPage) {
        this.totalPage = totalPage;
        this.currentPage = currentPage;
        etTotalCurrentPage.setText(currentPage + "" + "/" + totalPage);
    }

    @Override
    public void upPage() {
        // Page 1 is the lower bound; a tap there only shows a toast.
        if (currentPage == 1) {
            TipsTool.showToastTips(this, "目前已经是第一页");
        } else {
            loadData(currentPage - 1, PAGE_SIZE);
        }

    }

    @Override
    public void nextPage() {
        // Paging forward stops only when currentPage equals totalPage; at 7/7 a tap only shows a
        // toast.
        if (totalPage == currentPage) {
            TipsTool.showToastTips(this, "目前已经是最后一页");
        } else {
                loadData(currentPage + 1, PAGE_SIZE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for ACHIEVEMENT_MODIFY triggers a refresh; any other result leaves the
        // screen as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == ACHIEVEMENT_MODIFY) {//成果修改返回到管理日报页面  刷新此页面数据
                dealDate = format.format(calendar.getTime());
                btnStartTime.setText(dealDate);
                // Restarts at page 1, because the returned screen may have changed the data.
                currentPage = 1;
                dealDate = format.format(calendar.getTime());
                // Start becomes the day before calendar, which is the last picked date or the
                // creation time: a calendar on the 15th gives a start of the 14th. The end text is
                // kept.
                Calendar previousDay = (Calendar) calendar.clone();
                previousDay.add(Calendar.DATE, -1);
                String startTime=format.format(previousDay.getTime());
                btnStartTime.setText(startTime);
                loadData(currentPage,PAGE_SIZE );
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        }else if (v==btnStartTime){

            // The picker opens at calendar, which is the last confirmed date.
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            layout.setDate(calendar);
            PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择开始时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming replaces calendar with the picker's calendar, so later pickers
                    // and onActivityResult start from this date.
                    calendar = layout.getCalendar();
                    dealDate = format.format(calendar.getTime());
                    btnStartTime.setText(dealDate);
                }
            });
            dialog.showDialog();

        }else if (v==btnEndTime){
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            layout.setDate(calendar);
            PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择结束时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The yyyyMMdd strings are compared, so only the day counts: a day up to the
                    // creation day is accepted, and a later day leaves the end text unchanged.
                    // calendar is updated either way, so the next picker opens at the refused day.
                    calendar = layout.getCalendar();
                    //只能选择小于系统当前日期
                    if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0) {
                    dealDate = format.format(calendar.getTime());
                    btnEndTime.setText(dealDate);
                }
                }
            });
            dialog.showDialog();
        }else if (v== imgSearch){
            // Search always restarts at page 1 with the dates now on the buttons.
            loadData(1,PAGE_SIZE);

            }
        }
    }
