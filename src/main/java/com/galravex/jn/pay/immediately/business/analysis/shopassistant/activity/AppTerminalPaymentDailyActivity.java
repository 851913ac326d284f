/*
 * Shows a paged daily payment table filtered by a date range and a payment-status segment.
 * onCreate loads the login bean, binds views, sets the end button to today and the start button to
 * two days earlier, and loads page 1 of all statuses. The segment listener, checkStatus and the
 * search icon each map statusId to a status code, so a selected filter holds through paging and
 * search. showDateDialog serves both date buttons and rejects dates after today. On the first run
 * for this activity, a highlight guide points out the status segment and the column selector.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.activity;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.SharedPreferUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.logic.AppTerminalPaymentLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

/**
 * 支付日报
 */
public class AppTerminalPaymentDailyActivity extends TableActivity {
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
     * Last date accepted by showDateDialog, shared by both buttons.
     */
    private String dealDate = "";

    private String dateFormate = "yyyyMMdd";

    /**
     * Shared by both date buttons: each dialog opens at it and writes back to it.
     */
    private Calendar calendar = Calendar.getInstance();

    private Button btnStartTime;
    private Button btnEndTime;

    private LoginPayBean payBean;

    private SimpleDateFormat format;

    /**
     * Assigned the same object as calendar in onCreate; it stays on that instance when a dialog
     * assigns a new Calendar.
     */
    private Calendar currentCalendar;

    public int currentPage = 1;
    public int totalPage = 0;

    @ViewInject(id = R.id.segment_control_status)
    private SegmentControl scStatus;
    /**
     * Selected segment index: 0 sends an empty payStatus for all statuses, and 1 to 3 select the
     * codes below.
     */
    private int statusId = 0;

    /**
     * 默认设置大小
     */
    public final static String PAGE_SIZE = "20";

    /**
     * Values sent as payStatus: 1 success, 2 failure, 3 awaiting payment.
     */
    public final static String STATUS_SUCCESS = "1";
    public final static String STATUS_FAIL = "2";
    public final static String STATUS_WAIT_PAY  = "3";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // loadData reads userId from this bean, so it must be set before the first load.
        payBean = MyApplication.getLoginPayBean();
        initViews();
        format = new SimpleDateFormat(dateFormate);
        calendar.setTime(new Date());
        // From here on both fields refer to the same Calendar until a dialog replaces calendar.
        currentCalendar = calendar;
        dealDate = format.format(calendar.getTime());
        btnEndTime.setText(dealDate);

        Calendar calendarOne = Calendar.getInstance();
        calendarOne.setTime(new Date());
        // Two days back gives a three-day window ending today.
        calendarOne.add(Calendar.DATE, -2);
        String strDealDate = format.format(calendarOne.getTime());
        btnStartTime.setText(strDealDate);

        // The first load sends an empty status, matching segment index 0.
        loadData(currentPage, PAGE_SIZE, "");

        // statusId is stored before the switch, so later paging and search reuse the new filter.
        // An index above 3 is recorded but loads nothing.
        scStatus.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                statusId = index;
                switch (index) {
                    case 0:
                        // Switching the filter loads page 1 of the filtered result.
                        loadData(1, PAGE_SIZE, "");
                        break;
                    case 1:
                        loadData(1, PAGE_SIZE, STATUS_SUCCESS);
                        break;
                    case 2:
                        loadData(1, PAGE_SIZE, STATUS_FAIL);
                        break;
                    case 3:
                        loadData(1, PAGE_SIZE, STATUS_WAIT_PAY);
                        break;
                }
            }
        });

        // The preference store is named after the class's simple name, so the first-run flag is
        // kept per activity.
        SharedPreferUtil sharedPreferUtil = new SharedPreferUtil(this,getClass().getSimpleName());

        boolean isFirstRunActivity = sharedPreferUtil.getBooleanData("isFirstRunActivity",true);

        // 首次进入时显示操作引导
        if(isFirstRunActivity){
            // The flag is cleared before the guide shows, so it appears only once, even if the
            // screen closes within the delay.
            sharedPreferUtil.setBooleanData("isFirstRunActivity", false);
            // Runs the guide 500 ms later through columnSelect's post queue, on the UI thread.
            columnSelect.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHightLightView();
                }
            }, 500L);
        }

    }

    /**
     * 加载数据方法(当前页,每页条数,支付状态(1成功；2失败；3待支付，如果此字段为空，则查询所有状态))
     */
    private void loadData(int curPage, String pageSize, String status) {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("userId",payBean.userId);
        hashMap.put("curPage", "" + curPage);
        hashMap.put("pageSize",pageSize);
        hashMap.put("startTime", btnStartTime.getText().toString());
        hashMap.put("endTime", btnEndTime.getText().toString());
        // The key is always sent; an empty value means all payment statuses.
        hashMap.put("payStatus", status);

        AppTerminalPaymentLogic logic = new AppTerminalPaymentLogic(this);
        logic.execLogic(hashMap);
    }

    /**
     * 初始化views
     */
    private void initViews() {
        setTitle("支付日报");
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);

        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_business_belong1);
        linearLayout.setVisibility(View.VISIBLE);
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

        scStatus.setVisibility(View.VISIBLE);

    }

    public void setPageInfo(int totalPage, int currentPage) {

        this.totalPage = totalPage;
        this.currentPage = currentPage;

        // Shows the page as "current/total", e.g. "3/7", and stores the bounds that upPage and
        // nextPage check.
        etTotalCurrentPage.setText(currentPage + "/" + totalPage);
    }

    /**
     * 上一页
     */
    @Override
    public void upPage() {
        if (currentPage == 1) {
            TipsTool.showToastTips(this, "目前已经是第一页");
        } else {
            // Goes through checkStatus so the previous page keeps the selected status filter.
            checkStatus(currentPage - 1);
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
            checkStatus(currentPage + 1);
        }
    }

    /**
     * Maps statusId to the status code in the same way as the segment listener, e.g. statusId 2
     * and page 3 give loadData(3, "20", "2"). An index outside 0 to 3 loads nothing.
     */
    private void checkStatus(int curPage) {
        if (statusId == 0) {
            loadData(curPage, PAGE_SIZE, "");
        } else if (statusId == 1) {
            loadData(curPage, PAGE_SIZE, STATUS_SUCCESS);
        } else if (statusId == 2) {
            loadData(curPage, PAGE_SIZE, STATUS_FAIL);
        } else if (statusId == 3) {
            loadData(curPage, PAGE_SIZE, STATUS_WAIT_PAY);
        }
    }

    @Override
    public void onClick(View v) {
        // The base table activity handles the click first; the checks below handle this screen's
        // own views.
        super.onClick(v);

        if (v == tvLeft) {
            finish();
        } else if (v == btnStartTime) {
            showDateDialog(btnStartTime, "选择开始时间");
        } else if (v == btnEndTime) {
            showDateDialog(btnEndTime, "选择结束时间");
        }

        //查询按钮
        if (v == imgSearch) {
            // Search loads page 1 with the current filter and date range.
            if (statusId == 0) {
                loadData(1, PAGE_SIZE, "");
            } else if (statusId == 1) {
                loadData(1, PAGE_SIZE, STATUS_SUCCESS);
            } else if (statusId == 2) {
                loadData(1, PAGE_SIZE, STATUS_FAIL);
            } else if (statusId == 3) {
                loadData(1, PAGE_SIZE, STATUS_WAIT_PAY);
            }
        }
    }

    /**
     * The same dialog serves both buttons, so start and end dates both have the not-after-today
     * rule. The start date is not checked against the end date.
     */
    private void showDateDialog(final Button btn, String strTitle){
        final DatePickLayout layout = new DatePickLayout(this);
        layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
        layout.setDate(calendar);
        final PublicDialog dialog = new PublicDialog(this);
        dialog.setTitle(strTitle);
        dialog.setContentView(layout);
        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

            public void onClick(View v) {
                // calendar is updated before the check, so a rejected future date still becomes
                // the next picker's starting point.
                calendar = layout.getCalendar();
                // 不能选择晚于当前的日期
                if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) > 0){
                    return;
                }
                dealDate = format.format(calendar.getTime());
                btn.setText(dealDate);
            }
        });
        dialog.showDialog();
    }

    private HighLight hightLightView;
    /**
     * Adds two guide targets: the status segment, with its tip below in a rectangle, and the
     * column-select icon, with a tip placed by hand in a circle.
     */
    private void showHightLightView() {
        hightLightView = new HighLight(this)
                .addHighLight(R.id.segment_control_status, R.layout.pay_info_tips_up, new OnBottomPosCallback(),
                              new RectLightShape())
                .addHighLight(R.id.table_bottom_column_select_iv, R.layout.pay_info_tips, new HighLight.OnPosCallback(){
                                  @Override
                                  public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                      // Moves the tip half the icon's width further from the right
                                      // and one icon height further from the bottom, e.g. an 80×60
                                      // icon adds 40 and 60.
                                      marginInfo.rightMargin = rightMargin + rectF.width()/2;
                                      marginInfo.bottomMargin = bottomMargin + rectF.height();
                                  }
                              }, new CircleLightShape());
        hightLightView.show();
    }
}
