/*
 * Shows a paged payment report for one audit process, reading the work number, audit type and
 * process id from the launching intent. onCreate sets up the views, then initData picks a day or
 * month date pattern from auditType, sets today's date and loads page one. Every load goes through
 * loadData, which builds the same parameter map and hands it to one of six request classes chosen
 * by processId. The date button opens a picker dialog that only updates the stored date. The
 * search icon and the paging buttons then reload with that date, while currentPage and totalPage
 * change only through setPageInfo.
 */
package com.galravex.jn.pay.immediately.order.review.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.order.review.logic.JoinFactoryDetailLogic;
import com.galravex.jn.pay.immediately.order.review.logic.OrderDetailRequest;
import com.galravex.jn.pay.immediately.order.review.logic.TerminalDetailRequest;
import com.galravex.jn.pay.immediately.order.review.logic.TerminalOrderDetailRequest;
import com.galravex.jn.pay.immediately.order.review.logic.WoDetailLogic;
import com.galravex.jn.pay.immediately.order.review.logic.YytTerminalDetailRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class ReportDetailActivity extends TableActivity {
    /**
     * Sent as text in every request; the page size is the same for every call.
     */
    private static final String PAGE_SIZE = "20";// 每页多少条
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;

    /**
     * Shows the page indicator as current/total, for example 3/7, and is written only by
     * setPageInfo.
     */
    private EditText etTotalCurrentPage;
    private View searchArea;// 头部查询条件部分
    private Button btnTime;// 时间选择
    private ImageView imgSearch;// 查询按钮

    public int currentPage = 1;// 当前页数
    /**
     * Reset to now on each dialog confirmation, so a picked date later than that moment is
     * rejected.
     */
    private Calendar currentCalendar = Calendar.getInstance();// 全局获取当前日期去判断用的
    /**
     * Built in initData and reused by the date dialog, so the button text and the request date
     * share one pattern.
     */
    private SimpleDateFormat format;// 格式化日期
    public int totalPage = 0;// 总页数
    private String dealDate = "";// 选择时间
    /**
     * Holds the accepted date and seeds the picker each time the dialog opens, so reopening starts
     * from the last accepted choice.
     */
    private Calendar calendar = Calendar.getInstance();// 当前选择的日期

    private String businessKey;// 工号
    private int auditType;// 审计类型
    private String processId;// 流程唯一标识

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        businessKey = getIntent().getStringExtra("businessKey");
        // A missing extra leaves auditType at -1, which is not 0, so the month pattern and the
        // month picker are used.
        auditType = getIntent().getIntExtra("auditType", -1);
        processId = getIntent().getStringExtra("processId");

        // The views must exist before initData, which writes to btnTime.
        initViews();

        initData();
    }

    /**
     * 初始化数据
     */
    @SuppressLint("SimpleDateFormat")
    private void initData() {
        // auditType 0 means daily review and sends the date as eight digits (year, month, day);
        // any other value sends six digits (year and month).
        format = new SimpleDateFormat(auditType == 0 ? "yyyyMMdd" : "yyyyMM");
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 0);
        dealDate = format.format(calendar.getTime());
        btnTime.setText(dealDate);
        // currentPage is still 1 here, so the first request is for page one.
        loadData(currentPage, PAGE_SIZE, dealDate);
    }

    /**
     * 加载数据
     */
    private void loadData(int curPage, String pageSize, String dealDate) {
        // Rebuilt on every call, so each request carries the current dealDate and page.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", MyApplication.getLoginPayBean().userId);// 用户名工号
        params.put("workNo", businessKey);// 工号
        params.put("date", dealDate);// 默认日期
        params.put("auditType", auditType + "");// 审计类型
        params.put("pageSize", pageSize);// 每页条数
        params.put("curPage", curPage + "");// 当前页次
        params.put("processId", processId);// 流程唯一标识

        // 请求服务器获取数据
        if ("auditWoPay".equals(processId)) {
            setTitle("智慧沃家支付报表详情");
            TerminalOrderDetailRequest logic = new TerminalOrderDetailRequest(this);
            logic.execLogic(params);
        } else if ("auditTermPay".equals(processId)) {
            setTitle("终端支付报表详情");
            TerminalDetailRequest logic = new TerminalDetailRequest(this);
            logic.execLogic(params);
        } else if ("commissionPay".equals(processId)) {
            setTitle("佣金支付报表详情");
            OrderDetailRequest logic = new OrderDetailRequest(this);
            logic.execLogic(params);
        } else if ("yytTermPay".equals(processId)) {
            setTitle("营业厅终端支付报表详情");
            YytTerminalDetailRequest logic = new YytTerminalDetailRequest(this);
            logic.execLogic(params);
        } else if ("yytLsjmCcPay".equals(processId)) {
            setTitle("连锁加盟厂促支付报表详情");
            JoinFactoryDetailLogic logic = new JoinFactoryDetailLogic(this);
            logic.execLogic(params);
        } else if ("woYunPay".equals(processId)) {
            setTitle("沃云购支付报表详情");
            WoDetailLogic logic = new WoDetailLogic(this);
            logic.execLogic(params);
        }
    }

    public int getAuditType() {
        return auditType;
    }

    /**
     * Only the field changes: the picker mode reads it on each click, but format keeps the pattern
     * chosen in initData.
     */
    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // General title that stays unless loadData sets a report-specific one for a known
        // processId.
        setTitle(R.string.pay_order_review_detail_list_title);

        // The icon is hidden and the text view serves as the back control, which onClick handles
        // by finishing.
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);

        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);// 页数显示

        searchArea = findViewById(R.id.pay_table_search_layout_id);// 头部查询条件部分
        // Made visible so the date button and the search icon can be used.
        searchArea.setVisibility(View.VISIBLE);
        btnTime = (Button) findViewById(R.id.pay_table_search_time_id);
        btnTime.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own views first; this method then checks its three views.
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        } else if (v == btnTime) {
            final DatePickLayout layout = new DatePickLayout(this);
            // 日审核按天选择，月审核按月选择
            layout.setMode(auditType == 0 ? DatePickLayout.MODE_YEAR_MONTH_DATE : DatePickLayout.MODE_YEAR_MONTH);
            layout.setDate(calendar);
            PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Read from the picker when the user confirms, not when the dialog is built,
                    // so it reflects the user's changes.
                    Calendar chooseCalendar = layout.getCalendar();// 先获取修改过的

                    currentCalendar.setTime(new Date());
                    // A future choice is dropped silently; calendar, dealDate and the button text
                    // keep their previous values.
                    if (chooseCalendar.after(currentCalendar)) {
                        return;// 不能选择今天之后的日期
                    }
                    calendar.setTime(chooseCalendar.getTime());
                    // Only the stored date and label change; no request is sent until the search
                    // icon is tapped.
                    dealDate = format.format(calendar.getTime());
                    btnTime.setText(dealDate);
                }
            });
            dialog.showDialog();
        } else if (v == imgSearch) {
            // Always requests page one with the stored date; currentPage itself changes only if
            // setPageInfo is called afterwards.
            loadData(1, PAGE_SIZE, dealDate);// 忽略页面原始状态,查询第一页
        }
    }

    /**
     * The only place currentPage and totalPage change, so upPage and nextPage step from the last
     * page reported here; totalPage 5 with currentPage 2 shows 2/5.
     */
    public void setPageInfo(int totalPage, int currentPage) {
        this.totalPage = totalPage;
        this.currentPage = currentPage;
        etTotalCurrentPage.setText(currentPage + "/" + totalPage);
    }

    @Override
    public void upPage() {
        // On page one no request is sent; otherwise the previous page is requested with the
        // current dealDate.
        if (currentPage == 1) {
            TipsTool.showToastTips(this, "目前已经是第一页");
        } else {
            loadData(currentPage - 1, PAGE_SIZE, dealDate);// 上一页
        }
    }

    @Override
    public void nextPage() {
        // Uses equality: with totalPage 5, page 5 shows the toast, while page 4 requests page 5.
        if (totalPage == currentPage) {
            TipsTool.showToastTips(this, "目前已经是最后一页");
        } else {
            loadData(currentPage + 1, PAGE_SIZE, dealDate);
        }
    }
}
