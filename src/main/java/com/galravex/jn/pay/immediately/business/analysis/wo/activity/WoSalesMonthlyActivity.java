/*
 * Shows the monthly sales report as a paged table. onCreate sets the query month to the previous
 * calendar month and requests page 1. Each request builds a woSalesMonthlyLogic, which calls back
 * into setPageInfo and the TableActivity row methods. The month picker only changes dealDate and
 * the button text, and nothing reloads until the search icon is tapped, which starts again at page
 * 1. Paging reads currentPage and totalPage, and these change only when a response arrives through
 * setPageInfo.
 */
package com.galravex.jn.pay.immediately.business.analysis.wo.activity;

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
import com.galravex.jn.pay.immediately.business.analysis.wo.logic.woSalesMonthlyLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class WoSalesMonthlyActivity extends TableActivity {

    /** 每页显示多少条数据 */
    private static final String PAGE_SIZE = "20";

    /**
     * The image back icon is hidden in initViews, and the text back view below, whose click is
     * routed to onClick, finishes the screen instead.
     */
    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView     ivLeft;
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView      tvLeft;

    private EditText      etTotalCurrentPage;

    /**
     * Page of the last response shown, not of the last request: loadData never writes it, only
     * setPageInfo does.
     */
    public int            currentPage   = 1;
    public int            totalPage     = 0;

    private View          searchArea;   // 搜索栏
    private Button        btnTime;      // 查询日期选择按钮
    private ImageView     imgSearch;    // 查询按钮

    /**
     * Month sent as startDate in yyyyMM form. upPage and nextPage also send it, so a month picked
     * without searching is already used by the next paging request.
     */
    private String        dealDate      = "";
    private String        dateFormate   = "yyyyMM";
    private SimpleDateFormat format;

    /**
     * Holds the last accepted month and seeds the picker, so reopening the dialog starts on that
     * month.
     */
    private Calendar      calendar      = Calendar.getInstance();

    /**
     * Reused on each pick and set to the current time, so months after now can be rejected.
     */
    private Calendar      currentCalendar = Calendar.getInstance();
    // 当前登录信息
    private LoginPayBean  payBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before the request below, because its callback writes to
        // etTotalCurrentPage, and btnTime is used just after.
        initViews();

        // Read before loadData, which reads userId, developCode, isShopowner and channelCode from
        // it.
        payBean = MyApplication.getLoginPayBean();

        format = new SimpleDateFormat(dateFormate);
        calendar.setTime(new Date());
        // Calendar.add rolls the year back when needed, so starting in January gives December of
        // the previous year.
        calendar.add(Calendar.MONTH,-1); // 月报，默认将时间定位到上月
        dealDate = format.format(calendar.getTime());
        btnTime.setText(dealDate);
        loadData(currentPage, PAGE_SIZE, dealDate);
    }

    private void initViews() {
        setTitle("销售月报");

        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);

        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);

        searchArea = findViewById(R.id.pay_table_search_layout_id);
        searchArea.setVisibility(View.VISIBLE);

        btnTime = (Button) findViewById(R.id.pay_table_search_time_id);
        btnTime.setOnClickListener(this);

        imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);
    }

    /**
     * <p>
     * Title: loadData
     * </p>
     * <p>
     * Description:加载数据
     * </p>
     * @param currentPage
     */
    private void loadData(int currentPage, String pageSize, String dealDate) {
        // A new woSalesMonthlyLogic is created on every call and handed these String parameters.
        // Its callbacks, not this method, update page state and table rows.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId",payBean.userId);
        params.put("curPage", currentPage + "");
        params.put("pageSize", pageSize);
        params.put("startDate", dealDate);
        params.put("developCode", payBean.developCode);
        // The login bean's isShopowner value is sent under the key isSupervisor.
        params.put("isSupervisor", payBean.isShopowner);
        params.put("channelCode", payBean.channelCode);
        woSalesMonthlyLogic logic = new woSalesMonthlyLogic(WoSalesMonthlyActivity.this);
        logic.execLogic(params);
    }

    /**
     * Called by the logic after a response. An empty result arrives as 1/1, so both paging buttons
     * then show their limit toast.
     */
    public void setPageInfo(int totalPage,int currentPage){
        this.totalPage = totalPage;
        this.currentPage = currentPage;
        etTotalCurrentPage.setText(currentPage+"/"+totalPage);
    }

    @Override
    public void upPage() {
        // Page 1 only shows a toast; otherwise the page before the one last shown is requested.
        if(currentPage == 1){
            TipsTool.showToastTips(WoSalesMonthlyActivity.this,"目前已经是第一页");
        }else {
            loadData(currentPage-1,PAGE_SIZE,dealDate);
        }
    }

    @Override
    public void nextPage() {
        // Equality check against totalPage: with 3 pages and page 3 shown this toasts; otherwise
        // page currentPage+1 is requested.
        if(totalPage == currentPage){
            TipsTool.showToastTips(WoSalesMonthlyActivity.this,"目前已经是最后一页");
        }else {
            loadData(currentPage+1,PAGE_SIZE,dealDate);
        }
    }

    @Override
    public void onClick(View v){
        // Passes the click to TableActivity before checking this screen's own views.
        super.onClick(v);
        if(v==tvLeft){
            this.finish();
        }
        if(v == btnTime){
            final DatePickLayout layout = new DatePickLayout(WoSalesMonthlyActivity.this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH);
            layout.setDate(calendar);

            PublicDialog dialog = new PublicDialog(WoSalesMonthlyActivity.this);
            dialog.setTitle("选择时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar chooseCalendar = layout.getCalendar();
                    currentCalendar.setTime(new Date());
                    // A month later than now is discarded silently: the callback returns and
                    // dealDate keeps its old value.
                    if(chooseCalendar.after(currentCalendar)){
                        return;
                    }
                    // Copies the picked time into calendar instead of keeping the picker's
                    // instance, then formats it as yyyyMM for dealDate and the button text.
                    calendar.setTime(chooseCalendar.getTime());
                    dealDate = format.format(calendar.getTime());
                    btnTime.setText(dealDate);
                }
            });
            dialog.showDialog();
        }
        if(v == imgSearch){
            // A new search always starts from page 1 of the chosen month.
            loadData(1, PAGE_SIZE, dealDate);
        }
    }
}
