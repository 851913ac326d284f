/*
 * Shows a paged daily table of terminal development details for a start-to-end date range.
 * onCreate reads the login bean, binds views, puts today on the end button and two days earlier on
 * the start button, then loads page 1. loadData reads both dates straight from the button text, so
 * the query always uses what the buttons show. The date dialogs only change that text; a new query
 * runs only from the search icon or paging. setPageInfo records the totals that upPage and
 * nextPage check.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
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
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.logic.AppTerminalDailyDetailLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 终端发展明细日报
 */
public class AppTerminalDailyDetailActivity extends TableActivity {

    /*
     * 成就信息编辑
     */
    public final static int ACHIEVEMENT_MODIFY = 0x01;


    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    @ViewInject(id = R.id.tv_start_time)
    private TextView tvStarTime;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tvEndTime;

    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left,
            click = "onClick")
    private TextView tvLeft;

    private EditText etTotalCurrentPage;
    private View searchArea;
    private ImageView imgSearch;

    /**
     * Created in onCreate after initViews; both date dialogs use it, so it must exist before any
     * button is clicked.
     */
    private SimpleDateFormat format;
    // 页数
    public int currentPage = 1;
    public int totalPage = 0;

    /**
     * Last date formatted by onCreate or a dialog, shared by both pickers.
     */
    public String dealDate = "";
    private String dateFormate = "yyyyMMdd";
    /**
     * Shared by both pickers: each dialog opens at it and writes the picked date back into it.
     */
    private Calendar calendar = Calendar.getInstance();
    private Button btnStartTime;
    private Button btnEndTime;
    private Calendar currentCalendar;

    private LoginPayBean payBean;

    /**
     * 默认设置大小
     */
    public final static String PAGE_SIZE = "20";

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData reads userId, isShopowner and channelCode from this bean, so it must be set
        // before the first load.
        payBean = MyApplication.getLoginPayBean();
        // Must run before the button texts are set below, because it looks the buttons up.
        initViews();
        format = new SimpleDateFormat(dateFormate);
        calendar.setTime(new Date());
        // Both fields now point to the same Calendar object, not a copy; currentCalendar stays on
        // this instance after a dialog assigns a new one to calendar.
        currentCalendar = calendar;
        dealDate = format.format(calendar.getTime());

        Calendar calendarOne = Calendar.getInstance();
        calendarOne.setTime(new Date());
        // Subtracting two days gives a three-day window that ends today, e.g. a start two calendar
        // days before the end button's date.
        calendarOne.add(Calendar.DATE, -2);
        String strDealDate = format.format(calendarOne.getTime());

        btnStartTime.setText(strDealDate);
        btnEndTime.setText(dealDate);
        // The first load needs both button texts filled in, because loadData sends them as the
        // date range.
        loadData(currentPage, PAGE_SIZE);
    }

    /**
     * 初始化views
     */
    private void initViews() {
        setTitle("终端发展明细日报");


        // Swaps the icon back button for the text one, whose click reaches onClick through the
        // annotation.
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_business_belong1);
        linearLayout.setVisibility(View.VISIBLE);
        tvStarTime.setText("开始\n时间");
        tvEndTime.setText("结束\n时间");

        // 赋值页数
        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);

        // 日期显示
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
     * 加载数据方法(当前页,每页条数)
     */
    private void loadData(int curPage, String pageSize) {
        // Every value is a String; the page number is turned into text by concatenation.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId", payBean.userId);
        hashMap.put("isShopowner", payBean.isShopowner);
        hashMap.put("channelCode", payBean.channelCode);
        hashMap.put("curPage", "" + curPage);
        hashMap.put("pageSize",pageSize);
        // The text is sent as shown in yyyyMMdd form, whether or not search was pressed after the
        // dialog.
        hashMap.put("startDate", btnStartTime.getText().toString());
        hashMap.put("endDate",btnEndTime.getText().toString());

        AppTerminalDailyDetailLogic logic = new AppTerminalDailyDetailLogic(
                this);
        logic.execLogic(hashMap);
    }


    /**
     * Stores the bounds used by paging and shows them as "current/total", e.g. page 2 of 5 shows
     * "2/5".
     */
    public void setPageInfo(int totalPage, int currentPage) {

        this.totalPage = totalPage;
        this.currentPage = currentPage;

        etTotalCurrentPage.setText(currentPage + "/" + totalPage);
    }

    /**
     * 上一页
     */
    @Override
    public void upPage() {
        // Page 1 is the lower bound; moving back loads the previous page with the same dates.
        if (currentPage == 1) {
            TipsTool.showToastTips(this, "目前已经是第一页");
        } else {
            loadData(currentPage - 1, PAGE_SIZE);
        }
    }

    /**
     * 下一页
     */
    @Override
    public void nextPage() {
        // Only an exact match with totalPage stops forward paging.
        if(totalPage == currentPage){
            TipsTool.showToastTips(this,"目前已经是最后一页");
        }else {
            loadData(currentPage + 1, PAGE_SIZE);
        }
    }

    @Override
    public void onClick(View v) {
        // The base table activity handles the click first; the checks below cover this screen's
        // own views.
        super.onClick(v);

        if (v == tvLeft) {
            finish();
        } else if (v == btnStartTime) {
            // Confirming the start dialog writes the picked date to the start button and the
            // shared calendar, with no check against today.
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            layout.setDate(calendar);
            final PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择开始时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

                public void onClick(View v) {
                    calendar = layout.getCalendar();
                    dealDate = format.format(calendar.getTime());
                    btnStartTime.setText(dealDate);
                }
            });
            dialog.showDialog();
        } else if (v == btnEndTime) {
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            layout.setDate(calendar);
            final PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择结束时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                public void onClick(View v) {
                    // calendar is updated before the check, so a rejected future date still
                    // becomes the next picker's starting date.
                    calendar = layout.getCalendar();
                    // 结束时间不能晚于当前时间
                    if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) > 0)
                    {
                        return;
                    }
                    dealDate = format.format(calendar.getTime());
                    btnEndTime.setText(dealDate);
                }
            });
            dialog.showDialog();
        }
        //查询按钮
        if (v == imgSearch) {
            loadData(1, PAGE_SIZE);
        }
    }
}
