/*
 * Shows the daily admin report as a paged table in two modes, by organization (city) or by
 * channel, and drills from a row into a deeper copy of itself. When the intent carries no drill
 * type (0), the screen shows a radio group; changing its check sets the mode and loads page one. A
 * drilled screen hides the group, shows a fixed title and loads at once, using the organization or
 * channel from the row bean. loadData routes to loadCityData, which sends the start and end button
 * texts to AdminDailyZhwjLogic, or to loadChannelData, which sends the single dealDate to
 * AdminDailyChannelLogic. dealDate, calendar and the paging fields are shared by the picker,
 * paging and drilling.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.activity;

import android.annotation.SuppressLint;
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

import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.DateUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminDailyChannelBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminDailyCityBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.AdminDailyChannelLogic;
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.AdminDailyZhwjLogic;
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
@SuppressLint("SimpleDateFormat")
public class AdminDailyZhwjWoActivity extends TableActivity implements RadioGroup.OnCheckedChangeListener {


    /**
     * Page size is sent as a string for both modes and every page.
     */
    private static final String PAGE_SIZE = "20";
    public static final int ACHIEVEMENT_MODIFY= 1;
    private static int DRILL_CITY = 1;
    private static int DRILL_CHANNEL =2;

    /**
     * Keys are written by drillTable and read back by onCreate in the new instance, so both sides
     * must use the same keys.
     */
    private static String DRILL_TYPE = "drill_type";// 数据钻取类型
    private static String DRILL_CITY_BEAN = "city_bean";// 逐级钻取数据bean
    private static String DRILL_CHANNEL_BEAN = "channel_bean";// 逐级钻取数据渠道bean
    private static String DRILL_DATE = "drill_date";// 逐级钻取数据时间

    public int currentPage = 1;
    public int totalPage = 0;
    /**
     * Single report date in yyyyMMdd; it is sent by channel requests and passed on when drilling.
     */
    private String dealDate = "";
    private String dateFormate = "yyyyMMdd";
    private SimpleDateFormat format;
    /**
     * Holds the date behind dealDate, and it seeds the date picker.
     */
    private Calendar calendar =Calendar.getInstance();
    /**
     * Reset to now on each picker confirm, and it is the upper bound for a picked date.
     */
    private Calendar currentCalendar = Calendar.getInstance();

    /**
     * Injected title bar; initViews hides it in favor of the report title bar.
     */
    @ViewInject(id = R.id.public_title_layout_id)
    ViewGroup titleLayout;
    // 新标题栏
    private View layoutTitle;
    private TextView tvLeft;
    private RadioButton rbCity;
    private RadioButton rbChannel;
    private TextView tvTitle;
    private RadioGroup rgType;
    private View searchArea;
    private Button btnTime;
    private ImageView imgSearch;

    /**
     * An intent value of 0 marks the top level; onCreate turns it into DRILL_CITY.
     */
    private int drillType = DRILL_CITY; // 钻取类型 默认为city
    private String orgCode="";
    private String orgLevel="";
    private String channelCode="";
    private String channelLevel="1";
    private Button btnStartTime;
    private Button btnEndTime;
    private EditText etTotalCurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must come first so initTime and setDrillDate find btnTime, and format must be
        // set before initTime formats the default date.
        initViews();
        format = new SimpleDateFormat(dateFormate);
        // The default dealDate is two days before now; setDrillDate may replace it.
        initTime();
        Intent intent = getIntent();
        if(intent != null){
            // A missing extra gives 0, which is handled as the top level below.
            drillType = intent.getIntExtra(DRILL_TYPE, 0);
            String drillDate = intent.getStringExtra(DRILL_DATE);
            setDrillDate(drillDate);
            if(drillType == DRILL_CITY){
                // If the bean extra is missing or of another type, orgCode and orgLevel stay empty
                // strings.
                if(intent.getSerializableExtra(DRILL_CITY_BEAN)!=null&&intent.getSerializableExtra(DRILL_CITY_BEAN) instanceof AdminDailyCityBean){
                    AdminDailyCityBean bean = (AdminDailyCityBean) intent.getSerializableExtra(DRILL_CITY_BEAN);
                    if (bean!=null){
                        this.orgCode= bean.groupCode;
                        this.orgLevel = bean.groupLevel;
                    }
                }
            }else if(drillType == DRILL_CHANNEL){
                if(intent.getSerializableExtra(DRILL_CHANNEL_BEAN)!=null&&intent.getSerializableExtra(DRILL_CHANNEL_BEAN) instanceof AdminDailyChannelBean){
                    AdminDailyChannelBean bean = (AdminDailyChannelBean) intent.getSerializableExtra(DRILL_CHANNEL_BEAN);
                    if (bean!=null){
                        // A channel drill keeps the user's own organization and narrows the
                        // request by the clicked channel's code and level.
                        this.orgCode=MyApplication.getLoginPayBean().orgCode;
                        this.orgLevel=MyApplication.getLoginPayBean().orgLevel;
                        this.channelCode= bean.chnlCode;
                        this.channelLevel=bean.chnlLevel;
                    }
                }
            }
        }
        // Top level: the mode starts as city, and the mode switch is shown instead of a fixed
        // title.
        if(drillType == 0){
            drillType = DRILL_CITY;
            rgType.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            this.orgCode=MyApplication.getLoginPayBean().orgCode;
            this.orgLevel=MyApplication.getLoginPayBean().orgLevel;
            // drillType was just set to DRILL_CITY, so rbCity is checked. When that changes the
            // checked button, RadioGroup calls onCheckedChanged, which loads page one, so no
            // loadData call is made here.
            if (drillType == DRILL_CITY){
                rbCity.setChecked(true);
            }else if (drillType == DRILL_CHANNEL){
                rbChannel.setChecked(true);
            }
        }else {
            // Drilled screens show a fixed title instead of the mode switch and load page one
            // right away.
            setTitleByType(drillType);
            rgType.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            loadData(1, PAGE_SIZE,dealDate);
        }
    }

    /**
     * Sets the fixed title from the drillType field; any value other than city or channel leaves
     * the text unchanged.
     */
    public void setTitleByType(int type) {
        if (drillType == DRILL_CITY){
            tvTitle.setText("管理日报(地市)");
        }else if (drillType == DRILL_CHANNEL){
            tvTitle.setText("管理日报(渠道)");
        }
    }

    /**
     * 初始化时间
     */
    private void initTime() {
        // Example: on a screen opened on the 10th, dealDate becomes the 8th. Hiding btnTime also
        // hides btnStartTime, since both fields hold the same button.
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, -2);
        dealDate = format.format(calendar.getTime());
        btnTime.setVisibility(View.GONE);
        btnTime.setText(dealDate);
    }

    /**
     * An empty drill date keeps the initTime default; otherwise the button text and calendar move
     * to the drilled date, so the picker opens there.
     */
    private void setDrillDate(String drillDate) {
        if(!StringUtil.isEmpty(drillDate)){
            dealDate = drillDate;
            btnTime.setText(dealDate);
            calendar.setTime(DateUtil.getDateFromString(dealDate, dateFormate));
        }
    }

    /**
     * 初始化
     */
    private void initViews() {
        // Shows the end-date part of the shared search bar.
        LinearLayout endTimeLayout = (LinearLayout) this.findViewById(R.id.lin_business_belong1);
        endTimeLayout.setVisibility(View.VISIBLE);
        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);

        btnStartTime = (Button) findViewById(R.id.pay_table_search_time_id);
        btnEndTime = (Button) findViewById(R.id.table_search_address_id1);
        btnStartTime.setOnClickListener(this);
        btnEndTime.setOnClickListener(this);



        // Swaps the standard title bar for the report title bar, which holds the mode radio group
        // and the back text.
        titleLayout.setVisibility(View.GONE);
        layoutTitle = findViewById(R.id.layout_pay_report_form_title);
        layoutTitle.setVisibility(View.VISIBLE);
        rbCity = (RadioButton) findViewById(R.id.rb_pay_report_form_left);
        rbChannel = (RadioButton) findViewById(R.id.rb_pay_report_form_right);
        tvTitle = (TextView) findViewById(R.id.tv_pay_report_form_title);
        rgType = (RadioGroup) findViewById(R.id.rg_pay_report_form_type);
        // The listener is set before onCreate checks rbCity, so that first check reaches
        // onCheckedChanged.
        rgType.setOnCheckedChangeListener(this);
        tvLeft = (TextView) findViewById(R.id.tv_pay_report_form_title_left);
        tvLeft.setOnClickListener(this);
        searchArea = findViewById(R.id.pay_table_search_layout_id);

        searchArea.setVisibility(View.VISIBLE);
        // Same view id as btnStartTime, so this is the same button: its text is both the city
        // start date and the display of dealDate.
        btnTime = (Button) findViewById(R.id.pay_table_search_time_id);
        btnTime.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);

    }

    /**加载处理管理日报数据
     * @param curPage 当前数据页
     * @param pageSize 每页行数
     * @param dealDate 交易时间
     */
    private void loadData(int curPage, String pageSize,String dealDate) {
        // Any other drillType sends no request.
        if(drillType==DRILL_CITY){
            loadCityData(curPage,pageSize,dealDate);
        }else if(drillType==DRILL_CHANNEL){
            loadChannelData(curPage,pageSize,dealDate);
        }
    }
    /**
     * 加载处理管理日报数据(地市)
     *
     * @param curPage
     *            当前数据页
     * @param pageSize
     *            每页行数
     * @param dealDate 交易时间
     */
    private void loadCityData(int curPage, String pageSize,String dealDate){
        // The city request takes its range from the start and end button texts, fixes registerType
        // at "2", and gives the logic orgLevel.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId",MyApplication.getLoginPayBean().userId);
        params.put("orgCode", orgCode);
        params.put("orgLevel", orgLevel);
        params.put("pageSize", pageSize);
        params.put("startDate", this.btnStartTime.getText().toString());//开始时间
        params.put("endDate", this.btnEndTime.getText().toString());//结束时间
        params.put("curPage", curPage+"");//当前页号
        params.put("pageSize", pageSize);//当前页内记录数
        params.put("registerType", "2");
        AdminDailyZhwjLogic logic = new AdminDailyZhwjLogic(this,orgLevel);
        logic.execLogic(params);
    }

    /**
     * 加载处理管理日报数据（渠道）
     * @param curPage
     *            当前数据页
     * @param pageSize
     *            每页行数
     * @param dealDate 交易时间
     */
    private void loadChannelData(int curPage, String pageSize, String dealDate) {
        // The channel request sends the single dealDate plus the channel code and level;
        // channelLevel stays "1" unless a channel bean set it.
        HashMap<String, String> params = new HashMap<>();
                params.put("userId",MyApplication.getLoginPayBean().userId);
                params.put("orgCode", orgCode);
                params.put("orgLevel", orgLevel);
                params.put("chnlCode", channelCode);
                params.put("chnlLevel", channelLevel);
                params.put("dealDate", dealDate);//交易日期
                params.put("curPage", curPage + "");
                params.put("pageSize", pageSize);
                AdminDailyChannelLogic logic = new AdminDailyChannelLogic(this,channelLevel);
                logic.execLogic(params);
    }

    /**
     * 点击表格数据事件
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
        //表格数据钻取（逐级钻取）
        if(drillType == DRILL_CITY) {
            // The instanceof check also rejects rows with no bean, so clicking them does nothing.
            // A row with a bean opens a new instance with that bean, the mode and dealDate, which
            // onCreate reads back.
            if (tableRow != null && tableRow.object instanceof  AdminDailyCityBean) {
                AdminDailyCityBean bean = (AdminDailyCityBean) tableRow.object;
                Intent intent = new Intent(this,  AdminDailyZhwjWoActivity.class);
                intent.putExtra(DRILL_CITY_BEAN, bean);
                intent.putExtra(DRILL_TYPE, drillType);
                intent.putExtra(DRILL_DATE, dealDate);
                startActivity(intent);
            }
        }else if(drillType == DRILL_CHANNEL){
            // Same as the city branch, but passes the channel bean, which onCreate turns into
            // channelCode and channelLevel.
            if (tableRow != null && tableRow.object instanceof AdminDailyChannelBean) {
                AdminDailyChannelBean bean = (AdminDailyChannelBean) tableRow.object;
                Intent intent = new Intent(this,  AdminDailyZhwjWoActivity.class);
                intent.putExtra(DRILL_CHANNEL_BEAN, bean);
                intent.putExtra(DRILL_TYPE, drillType);
                intent.putExtra(DRILL_DATE, dealDate);
                startActivity(intent);
            }
        }
    }
    /**
     * Records the paging state that upPage and nextPage check, shown for example as 2/5.
     */
    public void setPageInfo(int totalPage, int currentPage) {
        this.totalPage = totalPage;
        this.currentPage = currentPage;
        etTotalCurrentPage.setText(currentPage + "" + "/" + totalPage);
    }
    @Override
    public void upPage() {
      //上页
        if (currentPage == 1) {
            TipsTool.showToastTips(this, "目前已经是第一页");
        } else {
            // currentPage changes only through setPageInfo or a mode switch, so this requests the
            // page before the last recorded one.
            loadData(currentPage - 1, PAGE_SIZE,dealDate);
        }
    }

    @Override
    public void nextPage() {
       //下页
        if (totalPage == currentPage) {
            TipsTool.showToastTips(this, "目前已经是最后一页");
        } else {
            // At equality with totalPage only a toast is shown; otherwise the page after the last
            // recorded one is requested.
            loadData(currentPage + 1, PAGE_SIZE,dealDate);
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Only the mode group is handled; each change restarts at page 1 in the new mode.
        if(radioGroup == rgType){
            if(i == R.id.rb_pay_report_form_left){
                drillType = DRILL_CITY;
            }else if(i == R.id.rb_pay_report_form_right){
                drillType = DRILL_CHANNEL;
            }
            currentPage = 1;
            // Shows 1/1 before the new mode's data is requested.
            setPageInfo(1, 1);
            loadData(1, PAGE_SIZE,dealDate);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == btnTime){
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            // The picker opens at calendar, which is the current dealDate.
            layout.setDate(calendar);
            final PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar cal = layout.getCalendar();
                    // Now is refreshed at confirm time; a picked moment after it is ignored and
                    // leaves calendar, dealDate and the button text unchanged.
                    currentCalendar.setTime(new Date());
                    if (cal.after(currentCalendar)) {
                        return;
                    }
                    calendar.setTime(cal.getTime());
                    // The picked date is shown but not loaded; search, paging or a mode switch
                    // sends it.
                    dealDate = format.format(calendar.getTime());
                    btnTime.setText(dealDate);
                }
            });
            dialog.showDialog();

        }else if(v == imgSearch){
            // Search restarts at page 1 with the current dealDate.
            loadData(1, PAGE_SIZE,dealDate);
        }else if(v == tvLeft){
            finish();
        }
    }
}
