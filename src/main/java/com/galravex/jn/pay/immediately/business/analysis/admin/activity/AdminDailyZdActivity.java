/*
 * Shows a paged daily report table for two report types chosen by a radio group, filtered by a
 * start and end date, and lets a row drill down into a new copy of the same screen. onCreate reads
 * the logged-in user and calls initViews. initViews uses the launching intent to decide whether
 * this is a top-level screen, with the radio group shown, or a drill-down, which gets its type and
 * row bean passed in and hides the radio group. In this class every load goes through loadData,
 * which picks a loader by drillType. The loader builds a parameter map from the shared filter
 * fields and the two date buttons' texts and passes it to AdminDailyZdLogic. Paging, the radio
 * group, the search icon and activity results reset or move the page and call loadData again,
 * while setPageInfo records the page numbers shown in the page box.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyCityBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.AdminDailyZdLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class AdminDailyZdActivity extends TableActivity implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * Request code that onActivityResult answers by reloading from page 1.
     */
    public static final int ACHIEVEMENT_MODIFY = 1;
    /**
     * 每页数量
     */
    private static final String PAGE_SIZE = "20";
    /**
     * 下钻到机构
     */
    private static int DRILL_CITY = 1;
    /**
     * 下钻到渠道
     */
    private static int DRILL_CHANNEL = 2;
    /**
     * 下钻类型
     */
    private static String DRILL_TYPE = "drill_type";

    private static String DRILL_CITY_BEAN = "city_bean";

    private static String DRILL_CHANNEL_BEAN = "channel_bean";
    /**
     * 下钻时传递承前的时间参数
     */
    private static String DRILL_DATE = "drill_date";
    /**
     * The launching intent, cached by initViews. drillTable builds a local Intent of the same name
     * that hides this field inside that method.
     */
    private Intent intent;
    private PublicDialog abandonRemind;
    /**
     * Built in onCreate with the yyyyMMdd pattern, so every date shown on the buttons and sent as
     * startDate or endDate is eight digits, with month and day zero-padded.
     */
    private SimpleDateFormat format;
    /**
     * Logged-in user read once in onCreate. Its userId goes into every request.
     */
    private LoginPayBean payBean;

    @ViewInject(id = R.id.tv_end_time)
    TextView tv_end_time;
    @ViewInject(id = R.id.tv_start_time)
    TextView tv_start_time;
    @ViewInject(id = R.id.public_title_layout_id)
    ViewGroup titleLayout;
    @ViewInject(id = R.id.lin_business_belong1)
    LinearLayout lin_business_belong1;
    private String registerType;
    /**
     * Changed only by setPageInfo and by the resets in onActivityResult and onCheckedChanged.
     * upPage and nextPage compare against these values.
     */
    public int currentPage = 1;
    public int totalPage = 0;

    private EditText etTotalCurrentPage;

    public String dealDate = "";           //时间
    public String stDealDate;            // 开始日期

    private String code;

    private View layoutTitle;
    private View searchArea;
    private TextView tvLeft;

    private RadioGroup rgType;
    private RadioButton rbCity;
    private RadioButton rbChannel;

    private String dateFormate = "yyyyMMdd";
    /**
     * Shared by both date pickers and onActivityResult. Each picker opens on it and a confirmed
     * choice overwrites it, so picking an end date also moves where the start picker opens next.
     */
    private Calendar calendar = Calendar.getInstance();

    private Button btnTime;
    private ImageView imgSearch;

    private Calendar currentCalendar = Calendar.getInstance();
    private Calendar stCalen = Calendar.getInstance();

    /**
     * Holds 1 or 2 once initViews finishes. A drill-down screen inherits it through the DRILL_TYPE
     * extra.
     */
    private int drillType = DRILL_CITY;    //下钻类型
    /**
     * Bound and routed to onClick by the ViewInject annotation rather than by setOnClickListener.
     * Its text becomes the endDate request parameter.
     */
    @ViewInject(click = "onClick", id = R.id.table_search_address_id1)
    Button endTiem;
    private String startTime;
    private String endTime;
    @ViewInject(id = R.id.tv_pay_report_form_title)
    TextView tv_title;
    /**
     * These filters are sent unchanged with each request. A top-level screen sends the empty
     * strings and the "0" group level, while a drill-down overwrites the group, vendor, region and
     * agent values from the clicked row's bean.
     */
    private String orgCode = "";    //机构编号（业务归属）
    private String orgLevel = "";  //机构等级
    private String channelCode = "";  //渠道编号
    private String channelLevel = "1"; //渠道等级
    private String groupCode = "";  //业务人员编号
    private String groupLevel = "0";   //业务人员等级
    private String venderId = "";    //厂商编号
    private String regionCode = "";  //地域编号
    private String agentId = "";    //代理商编号
    private String index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // format must exist before initViews, which formats the default dates. payBean must exist
        // before the first load, because the loaders read its userId.
        payBean = MyApplication.getLoginPayBean();
        format = new SimpleDateFormat(dateFormate);
        initViews();
    }

    /**
     * Picks the title from the drillType field, not from the type argument; the one caller passes
     * drillType, so the two agree.
     */
    public void setTitleByType(int type) {
        if (drillType == DRILL_CITY) {
            tv_title.setText("管理日报(合约捆绑)");
        } else if (drillType == DRILL_CHANNEL) {
            tv_title.setText("管理日报(老用户换机)");
        }
    }

    /**
     * 初始化数据
     */
    private void initViews() {
        // Sets up the views, chooses the date range and filters, then starts the first load. The
        // steps run in order because the loaders read the button texts and filter fields set here.
        intent = getIntent();

        orgCode = MyApplication.getLoginPayBean().orgCode;
        lin_business_belong1.setVisibility(View.VISIBLE);
        tv_end_time.setText("结束\n时间");
        tv_start_time.setText("开始\n时间");
        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);

        titleLayout.setVisibility(View.GONE);
        layoutTitle = findViewById(R.id.layout_pay_report_form_title);
        layoutTitle.setVisibility(View.VISIBLE);
        rbCity = (RadioButton) findViewById(R.id.rb_pay_report_form_left);
        rbCity.setText("合约捆绑");
        // This is checked before the listener is registered below, so it does not start a load
        // through onCheckedChanged.
        rbCity.setChecked(true);
        rbChannel = (RadioButton) findViewById(R.id.rb_pay_report_form_right);
        rbChannel.setText("老用户换机");
        rgType = (RadioGroup) findViewById(R.id.rg_pay_report_form_type);
        rgType.setOnCheckedChangeListener(this);

        tvLeft = (TextView) findViewById(R.id.tv_pay_report_form_title_left);
        // Passing this works because TableActivity serves as a View.OnClickListener. These clicks
        // are handled in onClick below.
        tvLeft.setOnClickListener(this);

        searchArea = findViewById(R.id.pay_table_search_layout_id);
        searchArea.setVisibility(View.VISIBLE);
        btnTime = (Button) findViewById(R.id.pay_table_search_time_id);
        btnTime.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);

        // Default range: the end is today and the start is two calendar days earlier. Calendar.add
        // rolls back across month and year boundaries, so on the first of a month the start falls
        // two days into the previous month.
        calendar.setTime(new Date());
        dealDate = format.format(calendar.getTime());
        stCalen.setTime(new Date());
        stCalen.add(Calendar.DATE, -2);

        stDealDate = format.format(stCalen.getTime());
        // A "bean" extra marks a launch from drillTable. In that case the date range and
        // registerType are carried over from the parent screen instead of defaulting.
        AdminMonthlyCityBean bean1 = (AdminMonthlyCityBean) intent.
                getSerializableExtra("bean");
        if (bean1 != null) {
            code = bean1.groupCode;
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            btnTime.setText(startTime);
            endTiem.setText(endTime);
            registerType = intent.getStringExtra("registerType");
        } else {
            index = MyApplication.getLoginPayBean().orgLevel;
            code = MyApplication.getLoginPayBean().orgCode;
            btnTime.setText(stDealDate);
            endTiem.setText(dealDate);
            registerType = "1";
        }

        if (intent != null) {
            // Both branches below copy the same bean fields and reset orgCode to the logged-in
            // user's organisation.
            drillType = intent.getIntExtra(DRILL_TYPE, 0);
            intent.getStringExtra(DRILL_DATE);
            if (drillType == DRILL_CITY) {
                if (intent.getSerializableExtra("bean")
                        instanceof AdminMonthlyCityBean
                        && null != intent.getSerializableExtra("bean")) {
                    if (bean1 != null) {
                        Log.i("org", "bean1 ==" + bean1.groupLevel);
                        orgCode = MyApplication.getLoginPayBean().orgCode;
                        groupCode = bean1.groupCode;
                        groupLevel = bean1.groupLevel;
                        venderId = bean1.venderId;
                        regionCode = bean1.regionCode;
                        agentId = bean1.agentId;
                    }
                }
            } else if (drillType == DRILL_CHANNEL) {
                if (intent.getSerializableExtra("bean")
                        instanceof AdminMonthlyCityBean
                        && null != intent.getSerializableExtra("bean")) {
                    if (bean1 != null) {
                        Log.i("org", "bean ==" + bean1.groupLevel);
                        orgCode = MyApplication.getLoginPayBean().orgCode;
                        groupCode = bean1.groupCode;
                        groupLevel = bean1.groupLevel;
                        venderId = bean1.venderId;
                        regionCode = bean1.regionCode;
                        agentId = bean1.agentId;
                    }
                }
            }
        }
        // A drillType of 0 means a top-level launch: it defaults to the first option and keeps the
        // radio group visible. Any other value means a drill-down with a fixed title and the radio
        // group hidden.
        if (drillType == 0) {
            drillType = DRILL_CITY;
            orgCode = MyApplication.getLoginPayBean().orgCode;
            orgLevel = MyApplication.getLoginPayBean().orgLevel;
            if (drillType == DRILL_CITY) {
                rbCity.setChecked(true);
            } else if (drillType == DRILL_CHANNEL) {
                rbChannel.setChecked(true);
            }
        } else {
            setTitleByType(drillType);
            rgType.setVisibility(View.GONE);
            tv_title.setVisibility(View.VISIBLE);
            loadData(1, PAGE_SIZE, dealDate);
        }

        loadData(currentPage, PAGE_SIZE, dealDate);
    }

    /**
     * 加载数据
     */
    public void loadData(int curPage, String pageSize, String dealDate) {
        // Values other than 1 and 2 load nothing. The loaders send dates read from the two
        // buttons' texts, not this dealDate argument.
        if (drillType == 1) {
            loadWoData(curPage, pageSize, dealDate);
        } else if (drillType == 2) {
            loadChannelData(curPage, pageSize, dealDate);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with ACHIEVEMENT_MODIFY reloads. It resets the start button to the shared
        // calendar's date, which may be a date picked earlier in either picker, and returns to
        // page 1.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ACHIEVEMENT_MODIFY:    //刷新
                    dealDate = format.format(calendar.getTime());
                    btnTime.setText(dealDate);
                    currentPage = 1;
                    loadData(currentPage, AdminDailyZdActivity.PAGE_SIZE,
                            dealDate);
                    break;

            }

        }

    }




    /**
     * The registerType sent is drillType, which is 1 here, not the registerType field. groupLevel
     * is also given to the logic object's constructor.
     */
    private void loadWoData(int curPage, String pageSize, String dealDate) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", payBean.userId);
        params.put("orgCode", orgCode);
        params.put("registerType", drillType + "");
        params.put("startDate", btnTime.getText().toString());
        params.put("endDate", endTiem.getText().toString());
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize);
        params.put("groupCode", groupCode);
        params.put("groupLevel", groupLevel);
        params.put("venderId", venderId);
        params.put("regionCode", regionCode);
        params.put("agentId", agentId);
        AdminDailyZdLogic logic = new AdminDailyZdLogic(this, groupLevel);
        logic.execLogic(params);
    }


    /**
     * Builds the same keys as loadWoData. The only difference in the request is the registerType
     * value, which is 2 here.
     */
    private void loadChannelData(int curPage, String pageSize, String dealDate) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", payBean.userId);
        params.put("orgCode", orgCode);
        params.put("registerType", drillType + "");
        params.put("startDate", btnTime.getText().toString());
        params.put("endDate", endTiem.getText().toString());
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize);
        params.put("groupCode", groupCode);
        params.put("groupLevel", groupLevel);

        params.put("venderId", venderId);
        params.put("regionCode", regionCode);
        params.put("agentId", agentId);
        AdminDailyZdLogic logic = new AdminDailyZdLogic(this, groupLevel);
        logic.execLogic(params);
    }

    @Override
    public void drillTable(TableRow bean, int row, int cellCloum) {
        super.drillTable(bean, row, cellCloum);
        // Only rows whose object is an AdminMonthlyCityBean can drill, and only in column 0 and a
        // row other than 0. The current button dates are captured so the child opens with the same
        // range.
        if (null != bean.object && bean.object instanceof AdminMonthlyCityBean) {
            AdminMonthlyCityBean beans = (AdminMonthlyCityBean) bean.object;
            startTime = btnTime.getText().toString();
            endTime = endTiem.getText().toString();
            if (row != 0 & cellCloum == 0) {
                // The child finds the bean, so it runs in drill-down mode. It inherits drillType
                // and copies this row's group, vendor, region and agent codes into its own
                // filters.
                Intent intent = new Intent(this, AdminDailyZdActivity.class);
                intent.putExtra("registerType", registerType);
                intent.putExtra("bean", beans);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                intent.putExtra(AdminDailyZdActivity.DRILL_TYPE, drillType);
                startActivity(intent);
            }
        }
    }

    /**
     * 设置页面信息
     *
     * @param totalPage  总页数
     * @param currentPage    当前页码
     */
    public void setPageInfo(int totalPage, int currentPage) {
        this.totalPage = totalPage;
        this.currentPage = currentPage;

        // For example, page 3 of 10 shows "3/10".
        etTotalCurrentPage.setText(currentPage + "/" + totalPage);
    }


    @Override
    public void upPage() {
        // currentPage is not changed here. It moves only when setPageInfo later records the page
        // that was loaded.
        if (currentPage == 1) {
            TipsTool.showToastTips(this, "目前已经是第一页");
            return;
        }
        loadData(currentPage - 1, PAGE_SIZE, dealDate);
    }

    @Override
    public void nextPage() {
        // The guard is an equality test against the stored totalPage, which stays 0 until
        // setPageInfo is first called.
        if (totalPage == currentPage) {
            TipsTool.showToastTips(this, "目前已经是最后一页");
            return;
        }
        loadData(currentPage + 1, PAGE_SIZE, dealDate);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // setPageInfo(1, 1) shows "1/1" at once, before the new report's page count is known.
        if (group == rgType) {
            if (checkedId == R.id.rb_pay_report_form_left) {
                drillType = DRILL_CITY;
            } else if (checkedId == R.id.rb_pay_report_form_right) {
                drillType = DRILL_CHANNEL;
            }

            currentPage = 1;
            setPageInfo(1, 1);
            loadData(currentPage, PAGE_SIZE, dealDate);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Start-date picker. It opens on the shared calendar, and a choice later than now is
        // dropped silently, leaving the button text unchanged.
        if (v == btnTime) {
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            layout.setDate(calendar);

            final PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Calendar chooseCalendar = layout.getCalendar();
                    currentCalendar.setTime(new Date());
                    // 只接受不晚于当前时间的日期
                    if (!chooseCalendar.after(currentCalendar)) {
                        calendar.setTime(chooseCalendar.getTime());
                        dealDate = format.format(calendar.getTime());
                        btnTime.setText(dealDate);
                    }
                }
            });
            dialog.showDialog();
        } else if (v == imgSearch) {
            loadData(1, PAGE_SIZE, dealDate);
        } else if (v == tvLeft) {
            finish();
        } else if (v == endTiem) {
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            layout.setDate(calendar);

            final PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择时间");
            dialog.setContentView(layout);

            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Calendar chooseCalendar = layout.getCalendar();
                    currentCalendar.setTime(new Date());
                    if (!chooseCalendar.after(currentCalendar)) {
                        calendar.setTime(chooseCalendar.getTime());
                        dealDate = format.format(calendar.getTime());
                        endTiem.setText(dealDate);
                    }
                }
            });
            dialog.showDialog();
        }
    }

}
