/*
 * Shows a monthly admin report as a paged table filtered by a start and an end month, in either a
 * contract-bundle or an existing-user handset-swap view. `onCreate` reads the logged-in user,
 * fills the two month buttons and the filter fields from the launching Intent or from defaults,
 * then calls `loadData`. `loadData` picks `AdminMonthZdLogic` or `AdminMonthZdnneLogic` by
 * `drillType` and sends a parameter map built from the filter fields and the button labels.
 * Tapping the first cell of a row opens a new instance of this activity, passing the row's bean
 * and the current months so that instance shows the narrower group. Paging, view switching and
 * searching all reload through `loadData`.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.activity;

import android.annotation.SuppressLint;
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
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.AdminMonthZdLogic;
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.AdminMonthZdnneLogic;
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
 * 管理月报
 */
@SuppressLint("SimpleDateFormat")
public class AdminMonthlyZdActivity extends TableActivity implements RadioGroup.OnCheckedChangeListener {


    /**
     * End-month button; its clicks reach `onClick` through the `ViewInject` click binding, not
     * through a listener set in `initViews`.
     */
    @ViewInject(click = "onClick", id = R.id.table_search_address_id1)
    Button endTiem;


    /**
     * Forwarded to drilled instances, but requests send `drillType` under the `registerType` key
     * instead of this value.
     */
    private String registerType;


    @ViewInject(id = R.id.lin_business_belong1)
    LinearLayout lin_business_belong1;
    @ViewInject(id = R.id.tv_start_time)
    TextView tv_start_time;
    @ViewInject(id = R.id.tv_end_time)
    TextView tv_end_time;

    ///////title
    @ViewInject(id = R.id.public_title_layout_id)
    ViewGroup titleLayout;
    @ViewInject(id = R.id.tv_pay_report_form_title)
    TextView tv_title;


    /**
     * Request code that `onActivityResult` reacts to; with `RESULT_OK` it reformats `calendar` and
     * reloads from page 1.
     */
    public static final int ACHIEVEMENT_MODIFY = 1;
    private String startTime;
    private String endTime;
    private View layoutTitle;
    private TextView tvLeft;
    private RadioGroup rgType;
    private RadioButton rbCity;
    private RadioButton rbChannel;
    private Button btnTime;
    private ImageView imgSearch;
    private View searchArea;
    private LoginPayBean payBean;

    private Intent intent;

    /**
     * 当前页码
     */
    public int currentPage = 1;
    /**
     * 底部显示总页数
     */
    public int totalPage = 0;

    /**
     * Kept as a String because every request parameter is a String.
     */
    private static final String PAGE_SIZE = "20";

    /**
     * Month in yyyyMM form, as last set by the shared `calendar`; both month pickers overwrite it.
     */
    public String dealDate = "";
    private String dateFormate = "yyyyMM";

    private SimpleDateFormat format;
    /**
     * Shared by both month pickers: each picker opens on this date and writes its choice back
     * here, so picking an end month also moves where the start picker opens.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Reset to now on each picker confirmation, so that months later than the present are
     * rejected.
     */
    private Calendar currentCalendar = Calendar.getInstance();


    /**
     * View modes; 0 from `getIntExtra` means the Intent carried no mode, which `initViews` treats
     * as a top-level launch.
     */
    private static int DRILL_CITY = 1;
    private static int DRILL_CHANNEL = 2;
    private static String DRILL_TYPE = "drill_type";
    private static String DRILL_CITY_BEAN = "city_bean";
    private static String DRILL_CHANNEL_BEAN = "channel_bean";
    private static String DRILL_DATE = "drill_date";

    /**
     * Chooses both the logic class in `loadData` and the title; changed by the radio group or
     * taken from a drill Intent.
     */
    private int drillType = DRILL_CITY;


    /**
     * Filter values sent with every request; group, vendor, region and agent stay empty (level
     * "0") until a drill bean supplies them.
     */
    private String orgCode = "";
    private String orgLevel = "";
    private String channelCode = "";
    private String channelLevel = "1";
    private String groupCode = "";
    private String groupLevel = "0";
    private String venderId = "";
    private String regionCode = "";
    private String agentId = "";

    ///////bottom
    private EditText etTotalCurrentPage;
    private String index;
    private PublicDialog abandonRemind;
    private String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The login bean and date format must be set before `initViews`, which formats dates and
        // sends the first request using them.
        super.onCreate(savedInstanceState);
        payBean = MyApplication.getLoginPayBean();
        format = new SimpleDateFormat(dateFormate);
        initViews();
    }


    /**
     * 根据Type来设置Title
     */
    public void setTitleByType(int type) {
        // The title follows the `drillType` field, so it must be assigned before this is called.
        if (drillType == DRILL_CITY) {
            tv_title.setText("管理月报(合约捆绑)");
        } else if (drillType == DRILL_CHANNEL) {
            tv_title.setText("管理月报(老用户换机)");
        }
    }

    private void initViews() {
        intent = getIntent();
        orgCode = MyApplication.getLoginPayBean().orgCode;
        // Shows the start/end month picker row and labels each side.
        lin_business_belong1.setVisibility(View.VISIBLE);//时间选择器
        tv_end_time.setText("结束\n时间");
        tv_start_time.setText("开始\n时间");

        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);
        //隐藏默认的Title
        titleLayout.setVisibility(View.GONE);
        //显示Title
        layoutTitle = findViewById(R.id.layout_pay_report_form_title);
        layoutTitle.setVisibility(View.VISIBLE);

        rbCity = (RadioButton) findViewById(R.id.rb_pay_report_form_left);
        rbCity.setText("合约捆绑");
        // Checked before the listener is attached below, so this does not trigger a load through
        // `onCheckedChanged`.
        rbCity.setChecked(true);

        rbChannel = (RadioButton) findViewById(R.id.rb_pay_report_form_right);
        rbChannel.setText("老用户换机");

        rgType = (RadioGroup) findViewById(R.id.rg_pay_report_form_type);
        rgType.setOnCheckedChangeListener(this);


        tvLeft = (TextView) findViewById(R.id.tv_pay_report_form_title_left);
        tvLeft.setOnClickListener(this);

        searchArea = findViewById(R.id.pay_table_search_layout_id);
        searchArea.setVisibility(View.VISIBLE);

        btnTime = (Button) findViewById(R.id.pay_table_search_time_id);
        btnTime.setOnClickListener(this);

        imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);

        // `dealDate` starts as the current month, e.g. yyyyMM of today.
        calendar.setTime(new Date());
        dealDate = format.format(calendar.getTime());


        Integer.parseInt(dealDate);


        // A bean is present only when launched by `drillTable`; it carries the row clicked in the
        // parent screen.
        AdminMonthlyCityBean bean = (AdminMonthlyCityBean) intent.getSerializableExtra("bean");
        if (bean != null) {
            code = bean.groupCode;
            startTime = intent.getStringExtra("startTime");
            endTime = intent.getStringExtra("endTime");
            btnTime.setText(startTime);
            endTiem.setText(endTime);
            registerType = intent.getStringExtra("registerType");
        } else {
            // Top-level launch: start defaults to the previous month and end to the current one.
            // In January, `add(MONTH, -1)` rolls back to December of the previous year.
            Calendar stTime = Calendar.getInstance();
            stTime.setTime(new Date());
            stTime.add(Calendar.MONTH, -1);
            //Date 类型转换成String 类型
            String stDealDate = format.format(stTime.getTime());
            index = MyApplication.getLoginPayBean().orgLevel;
            code = MyApplication.getLoginPayBean().orgCode;
            btnTime.setText(stDealDate);
            endTiem.setText(dealDate);
            registerType = "1";
        }

        if (intent != null) {
            // Missing extra yields 0, handled below as a top-level launch.
            drillType = intent.getIntExtra(DRILL_TYPE, 0);
            intent.getStringExtra(DRILL_DATE);
            // In both modes a drill copies the same group, vendor, region and agent fields from
            // the bean; `orgCode` stays the logged-in user's.
            if (drillType == DRILL_CITY) {
                if (intent.getSerializableExtra("bean") != null && intent.getSerializableExtra("bean") instanceof AdminMonthlyCityBean) {
                    if (bean != null) {
                        Log.i("org", "bean1 ==" + bean.groupLevel);
                        orgCode = MyApplication.getLoginPayBean().orgCode;
                        groupCode = bean.groupCode;
                        groupLevel = bean.groupLevel;
                        venderId = bean.venderId;
                        regionCode = bean.regionCode;
                        agentId = bean.agentId;
                    }
                }
            } else if (drillType == DRILL_CHANNEL) {
                if (intent.getSerializableExtra("bean") != null && intent.getSerializableExtra("bean") instanceof AdminMonthlyCityBean) {
                    if (bean != null) {
                        Log.i("org", "bean ==" + bean.groupLevel);
                        orgCode = MyApplication.getLoginPayBean().orgCode;
                        groupCode = bean.groupCode;
                        groupLevel = bean.groupLevel;
                        venderId = bean.venderId;
                        regionCode = bean.regionCode;
                        agentId = bean.agentId;
                    }
                }
            }

        }

        // Top-level launch: default to the contract view with the user's own org. `rbCity` is
        // already checked, so `setChecked` here causes no second load.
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
            // Drilled instance: the mode is fixed by the parent, so the radio group is hidden and
            // a plain title shows the mode instead.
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
    public void  loadData(int curPage, String pageSize, String dealDate) {
        // Any other `drillType` value sends no request.
        if (drillType == DRILL_CITY) {
            loadWoData(curPage, pageSize, dealDate);
        } else if (drillType == DRILL_CHANNEL) {
            loadChannelData(curPage, pageSize, dealDate);
        }
    }


    /**
     * 日期选择
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((resultCode == RESULT_OK) && (requestCode == ACHIEVEMENT_MODIFY)) {
            // Shows the `calendar` month on the start button and restarts paging at page 1.
            dealDate = format.format(calendar.getTime());
            btnTime.setText(dealDate);
            currentPage = 1;
            loadData(currentPage, PAGE_SIZE, dealDate);
        }
    }

    private void loadWoData(int curPage, String pageSize, String dealDate) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Request dates come from the two button labels, so whatever they show is what gets
        // queried. `registerType` is sent as the numeric `drillType`, e.g. "1" for the contract
        // view.
        params.put("userId", payBean.userId);
        params.put("orgCode", orgCode);//组织编码
        params.put("registerType", drillType + "");//类型
        params.put("startDate", btnTime.getText().toString());
        params.put("endDate", endTiem.getText().toString());
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize);
        params.put("groupCode", groupCode);
        params.put("groupLevel", groupLevel);
        params.put("venderId", venderId);
        params.put("regionCode", regionCode);
        params.put("agentId", agentId);
        // Also passed `groupLevel` separately from the map; the map is handed to `execLogic`,
        // which issues the request.
        AdminMonthZdLogic logic = new AdminMonthZdLogic(this, groupLevel);
        logic.execLogic(params);
    }

    private void loadChannelData(int curPage, String pageSize, String dealDate) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", payBean.userId);
        params.put("orgCode", orgCode);//组织编码
        params.put("registerType", drillType + "");//类型
        params.put("startDate", btnTime.getText().toString());
        params.put("endDate", endTiem.getText().toString());
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize);
        params.put("groupCode", groupCode);
        params.put("groupLevel", groupLevel);
        params.put("venderId", venderId);
        params.put("regionCode", regionCode);
        params.put("agentId", agentId);
        // Same parameters as `loadWoData`; only the logic class differs.
        AdminMonthZdnneLogic logic = new AdminMonthZdnneLogic(this, groupLevel);
        logic.execLogic(params);
    }

    /**
     * 点击表格下钻
     */
    @Override
    public void drillTable(TableRow tableRow, int row, int column) {
        super.drillTable(tableRow, row, column);

        Log.i("ii", column + "---" + row);

        // Only rows whose object is an `AdminMonthlyCityBean` can drill; any other row is ignored.
        if (tableRow.object != null && tableRow.object instanceof AdminMonthlyCityBean) {
            AdminMonthlyCityBean beans = ((AdminMonthlyCityBean) tableRow.object);
            //下钻沿用当前选择的开始、结束时间
            startTime = btnTime.getText().toString();
            endTime = endTiem.getText().toString();


            Log.i("ii", column + "---" + row);
            // Only the first column of a row other than row 0 opens the child screen.
            // Non-short-circuit `&` gives the same result here, since both sides are plain
            // comparisons.
            if (column == 0 & row != 0) { //点击相关列事件触发

                // The child instance takes its filters from these extras; a nonzero `DRILL_TYPE`
                // makes it hide the view switch.
                Intent intent = new Intent(this, AdminMonthlyZdActivity.class);
                intent.putExtra("registerType", registerType);//类型
                intent.putExtra("bean", beans);
                intent.putExtra("startTime", startTime);//开始时间
                intent.putExtra("endTime", endTime);//结束时间
                intent.putExtra(DRILL_TYPE, drillType);
                startActivity(intent);
            }
        }
    }

    /**
     * 设置页面信息
     */
    public void setPageInfo(int totalPage, int currentPage) {
        // The only shown place besides the reset paths where `currentPage` changes; `upPage` and
        // `nextPage` request a page but rely on this to record it.
        this.totalPage = totalPage;
        this.currentPage = currentPage;
        etTotalCurrentPage.setText(currentPage + "/" + totalPage);
    }

    /**
     * 上一页
     */
    @Override
    public void upPage() {
        // On page 1 only a toast is shown; otherwise the page below `currentPage` is requested.
        if (currentPage == 1) {
            //已经是第一页
            TipsTool.showToastTips(this, "目前已经是第一页");
        } else {
            loadData(currentPage - 1, PAGE_SIZE, dealDate);
        }
    }

    /**
     * 下一页
     */
    @Override
    public void nextPage() {
        // Stops only when the two counts are equal. Before `setPageInfo` has run, `totalPage` is 0
        // and `currentPage` 1, so page 2 is requested.
        if (totalPage == currentPage) {
            //已经是最后一页
            TipsTool.showToastTips(this, "目前已经是最后一页");
        } else {
            loadData(currentPage + 1, PAGE_SIZE, dealDate);
        }
    }

    /**
     * 切换视图时候调用
     */
    @Override
    public void onCheckedChanged(RadioGroup group,
                                 int checkedId) {
        // Switching views resets paging to 1/1 before reloading, so page numbers from the other
        // view are not reused.
        if (group == rgType) {
            if (checkedId == R.id.rb_pay_report_form_left) {
                //切换到合约捆绑
                drillType = DRILL_CITY;
            } else if (checkedId == R.id.rb_pay_report_form_right) {
                //切换到老用户换机
                drillType = DRILL_CHANNEL;
            }

            currentPage = 1;
            setPageInfo(1, 1);
            loadData(currentPage, PAGE_SIZE, dealDate);
        }
    }

    /**
     * 监听触发
     */
    @Override
    public void onClick(View v) {

        // `TableActivity` handles its own clicks first; the checks below match this screen's
        // views.
        super.onClick(v);
        if (v == btnTime) {
            // The start picker shows year and month only, opened on the shared `calendar`.
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH);
            layout.setDate(calendar);
            final PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A month after now is dropped without feedback and nothing is changed.
                    // Otherwise the choice updates `calendar`, `dealDate` and the button label; no
                    // reload happens until the search icon or paging.
                    Calendar chooseCalendar = layout.getCalendar();
                    currentCalendar.setTime(new Date());
                    if (chooseCalendar.after(currentCalendar)) {
                        return;
                    }
                    calendar.setTime(chooseCalendar.getTime());
                    dealDate = format.format(calendar.getTime());
                    btnTime.setText(dealDate);
                }
            });
            // The search icon then requests page 1 with the chosen months; the title's left text
            // closes the screen.
            dialog.showDialog();
        } else if (v == imgSearch) {
            //执行查询
            loadData(1, PAGE_SIZE, dealDate);
        } else if (v == tvLeft) {
            finish();
        } else if (v == endTiem) {
            // Same picker flow as the start button, but the chosen month is written to the end
            // button, and it still updates the shared `calendar` and `dealDate`.
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH);
            layout.setDate(calendar);
            final PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Calendar chooseCalendar = layout.getCalendar();
                    currentCalendar.setTime(new Date());
                    if (chooseCalendar.after(currentCalendar)) {
                        return;
                    }
                    // Past the future-month check; the end label changes while the start label
                    // keeps its value.
                    calendar.setTime(chooseCalendar.getTime());
                    dealDate = format.format(calendar.getTime());
                    endTiem.setText(dealDate);
                }
            });
            dialog.showDialog();
        }
    }
}
