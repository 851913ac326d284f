/*
 * Shows a paged table of terminal development daily report rows, filtered by user type and by a
 * start and end date. onCreate reads the logged-in user and wires the views. It then puts the day
 * before yesterday and today on the two date buttons and requests page 1. Every request goes
 * through loadData, which reads typeId and the two button texts and hands them, with paging
 * values, to AppTreminalDailyListLogic. setPageInfo stores the page counters that upPage and
 * nextPage test, while the date dialogs only rewrite the button texts that the next request reads.
 */
package com.galravex.jn.pay.immediately.business.analysis.shopassistant.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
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
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.logic.AppTreminalDailyListLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 终端发展日报列表
 */
public class AppTreminalDailyListActivity extends TableActivity implements RadioGroup.OnCheckedChangeListener
{
    /**
     * Sent unchanged as the pageSize request parameter by every loadData call in this class.
     */
    public static final String PAGE_SIZE="20";
    
    public static final int ACHIEVEMENT_MODIFY = 1;
    
    /**
     * Logged-in user read once in onCreate; loadData reads its userId, isShopowner and
     * channelCode, so it must be set before the first request.
     */
    private LoginPayBean payBean;
    
    @ViewInject(click = "onClick", id = R.id.iv_public_title_left)
    private ImageView ivLeft;
    
    @ViewInject(click = "onClick", id = R.id.tv_pay_report_form_title_left)
    private TextView tvBack;
    
    @ViewInject(id = R.id.tv_start_time)
    private TextView tvStarTime;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tvEndTime;
    
    @ViewInject(click = "onClick" , id = com.galravex.frame.R.id.tv_public_title_left)
    private TextView tvLeft;
    
    
    /**
     * Standard title bar; initViews hides it and shows layoutTitle, the report-form title layout,
     * in its place.
     */
    @ViewInject(id = R.id.public_title_layout_id)
    ViewGroup  titleLayout;
    
    private RadioGroup rgType;
    private RadioButton rbNewUser;
    private RadioButton rbOldUser;
    private RadioButton rbOnlyPhone;
    
    private EditText etTotalCurrentPage;
    
    private View searchArea;
    private Button btnStartTime; 
    private Button btnEndTime; 
    private ImageView imgSearch;
    
    /**
     * Report type sent as the type parameter: 1, 2 or 3 for the left, middle and right radio
     * buttons, which initViews labels new user, old user and bare handset. It starts at 1 to match
     * the left button being checked at start.
     */
    private int typeId = 1;
    
    /**
     * Date each picker dialog opens on; both dialogs write the picked date back here, so either
     * dialog opens on the last date picked in either one.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Set in onCreate to the same Calendar instance as calendar and used as the latest date the
     * end-date dialog accepts.
     */
    private Calendar currentCalendar;
    private SimpleDateFormat format;
    
    private View layoutTitle;

    /**
     * Page counters written by setPageInfo; upPage and nextPage only compare against them and do
     * not change them.
     */
    public int currentPage = 1;
    public int totalPage = 0;
    
    @Override
    @SuppressLint("SimpleDateFormat") protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        payBean = MyApplication.getLoginPayBean();
        initViews();
        
        // Needs dateFormate, which its field initializer has already set; it must exist before the
        // date strings below are formatted and before any dialog callback runs.
        format = new SimpleDateFormat(dateFormate);
        calendar.setTime(new Date());
        currentCalendar = calendar;
        dealDate = format.format(calendar.getTime());//当前日期
        
        Calendar stTime =Calendar.getInstance();
        stTime.setTime(new Date()); 
        // Default start date is two days before today and the end date is today, giving a
        // three-day window.
        stTime.add(Calendar.DATE, -2);//前天
        String stDealDate = format.format(stTime.getTime());//前天日期
        
        btnStartTime.setText(stDealDate);
        btnEndTime.setText(dealDate);
        // First request asks for page 1; the button texts set just above become startDate and
        // endDate.
        loadData(currentPage, PAGE_SIZE);
    }

    private void initViews()
    {
        titleLayout.setVisibility(View.GONE);
        layoutTitle =  findViewById(R.id.layout_pay_report_form_title);
        layoutTitle.setVisibility(View.VISIBLE);
        
        rgType = (RadioGroup)findViewById(R.id.rg_pay_report_form_type);
        rbNewUser = (RadioButton)findViewById(R.id.rb_pay_report_form_left); 
        rbOldUser = (RadioButton)findViewById(R.id.rb_pay_report_form_middle);
        rbOnlyPhone = (RadioButton)findViewById(R.id.rb_pay_report_form_right);
        
        rbOldUser.setVisibility(View.VISIBLE);
        rbNewUser.setText("新用户");
        rbNewUser.setTextSize(15);
        rbNewUser.setGravity(Gravity.CENTER);
        
        rbOldUser.setText("老用户");
        rbOldUser.setTextSize(15);
        rbOldUser.setGravity(Gravity.CENTER);
        
        rbOnlyPhone.setText("裸机");
        rbOnlyPhone.setTextSize(15);
        rbOnlyPhone.setGravity(Gravity.CENTER);
        
        // Checked before the listener is registered on the next line, so this initial check does
        // not reach onCheckedChanged; onCreate makes the first request itself.
        rbNewUser.setChecked(true);
        rgType.setOnCheckedChangeListener(this);
        
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        LinearLayout endTimeLayout=(LinearLayout)findViewById(R.id.lin_business_belong1);//结束时间
        endTimeLayout.setVisibility(View.VISIBLE);
        tvStarTime.setText("开始\n时间");
        tvEndTime.setText("结束\n时间");
        
        etTotalCurrentPage = (EditText)findViewById(R.id.table_bottom_page_input_et);
        
        searchArea = findViewById(R.id.pay_table_search_layout_id);
        searchArea.setVisibility(View.VISIBLE);
        // The texts of these two buttons are the only source of startDate and endDate, so a dialog
        // changes the query only by rewriting them.
        btnStartTime = (Button)findViewById(R.id.pay_table_search_time_id); 
        btnEndTime = (Button)findViewById(R.id.table_search_address_id1);
        btnStartTime.setOnClickListener(this);
        btnEndTime.setOnClickListener(this);
        imgSearch = (ImageView)findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);
        
    }

    /**
     * Builds the request from the user, type, page number, page size and both button texts, then
     * runs a new AppTreminalDailyListLogic bound to this activity. Page counters are not touched
     * here; for example, upPage from page 3 asks for page 2, but currentPage stays 3 until
     * setPageInfo is called.
     */
    private void loadData(int curPage,String pageSize)
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", payBean.userId);
        params.put("type", "" + typeId);
        params.put("isShopowner", payBean.isShopowner);
        params.put("channelCode", payBean.channelCode);
        params.put("curPage", ""+curPage);
        params.put("pageSize", pageSize);
        params.put("startDate", btnStartTime.getText().toString());
        params.put("endDate", btnEndTime.getText().toString());
        
        AppTreminalDailyListLogic logic = new AppTreminalDailyListLogic(this);
        logic.execLogic(params);
    }
    
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
        // Only the type group is handled; switching type resets to page 1 and shows 1/1 before the
        // reload, so paging restarts for the new type.
        if (group == rgType)
        {
            if (checkedId == R.id.rb_pay_report_form_left)
            {
                typeId = 1;
            } else if (checkedId == R.id.rb_pay_report_form_middle)
            {
                typeId = 2;
            } else if (checkedId == R.id.rb_pay_report_form_right)
            {
                typeId = 3;
            }
            currentPage=1;
            setPageInfo(1, 1);
            loadData(1,PAGE_SIZE);
        }
        
    }
    
    
   /**
    * Stores both counters and shows them as current/total in the page box; for example,
    * setPageInfo(5, 2) displays 2/5.
    */
   public void setPageInfo(int totalPage, int currentPage){
       this.totalPage = totalPage;
       this.currentPage = currentPage;
       etTotalCurrentPage.setText(currentPage + "/" + totalPage);
   }
   
    
    @Override
    public void upPage()
    {
       // On page 1 only a toast appears; otherwise the previous page is requested.
       if(currentPage == 1){
           TipsTool.showToastTips(this, "目前已经是第一页");
       }else{
           loadData(currentPage-1, PAGE_SIZE);
       }
    }

    @Override
    public void nextPage()
    {
       // The last page is reached when the counters are equal: page 4 of 4 shows a toast, while
       // page 3 of 4 requests page 4.
       if(totalPage == currentPage){
           TipsTool.showToastTips(this, "目前已经是最后一页");
       }else{
           loadData(currentPage+1, PAGE_SIZE);
       }
    }
    public String dealDate = "";
    /**
     * Year, month and day as fixed-width digits, so two such strings compare as plain text in the
     * same order as the dates they hold, which the end-date check relies on.
     */
    private String dateFormate = "yyyyMMdd";
    @Override
    public void onClick(View v)
    {
        // Base handling runs first; this class then handles back, the two date buttons and search.
        super.onClick(v);
        if(v== tvLeft){
            finish();
        }else if(v== tvBack){
            finish();
        }else if (v == btnStartTime) {
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            layout.setDate(calendar);
            PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择开始时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Replaces the shared calendar, so the next dialog of either kind opens on
                    // this date.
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
            PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择结束时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // calendar takes the picked date even when the check below rejects it, so the
                    // next dialog opens on that date.
                    calendar = layout.getCalendar();
                    // 结束日期不能晚于当前日期
                    if(format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0){
                        // Reached only when the picked date, compared as text, is not after today;
                        // a later date leaves the button text and the query unchanged.
                        dealDate = format.format(calendar.getTime());
                        btnEndTime.setText(dealDate);
                    }
                }
            });
            dialog.showDialog();
        } else if(v== imgSearch){
            // Search reloads from page 1 with the current type and dates.
            loadData(1,PAGE_SIZE);
        }
    }
}
