/*
 * Shows a paged table of achievement records for the logged-in user, filtered by one chosen day
 * and by one of two categories picked in a radio group. onCreate reads the login bean, wires the
 * views, sets the day to today and requests page 1. Every later reload goes through loadData,
 * which picks the request by woType and hands a parameter map to AchievementWoEnsureListLogic.
 * currentPage and totalPage change only through setPageInfo or the reset-to-page-1 paths, so
 * paging moves the request but not the counters. Tapping a table cell opens the failure detail,
 * opens the confirm screen after an account status check, or asks to abandon the record, and a
 * confirmed result coming back reloads page 1.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementEnsureBean;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.AchievementEnsureWoAbandonLogic;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.AchievementWoEnsureListLogic;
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
 * 类名称：AchievementWoEnsureListActivity <br>
 * 类描述：业绩申报列表 <br>
 */
@SuppressLint("SimpleDateFormat")
public class AchievementWoEnsureListActivity extends TableActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Request code for the confirm screen; onActivityResult reloads only when a result arrives
     * with this code and RESULT_OK.
     */
    public static final int ACHIEVEMENT_MODIFY = 1;

    @ViewInject(id = R.id.public_title_layout_id)
    ViewGroup titleLayout;//标题frame布局
    private EditText etTotalCurrentPage;//总页数-当前页数

    /**
     * Page shown in the table, starting at 1; upPage and nextPage read it to build the next
     * request but never change it themselves.
     */
    public int currentPage = 1;
    /**
     * Total page count; it stays 0 until setPageInfo is called, and nextPage compares it with
     * currentPage.
     */
    public int totalPage = 0;
    /**
     * Day sent as dealDate in every request, in the yyyyMMdd form produced by format, so it is an
     * eight-digit year-month-day string.
     */
    public String dealDate = "";//办理日期时间
    /**
     * Kept as a String because it goes straight into the request map.
     */
    private static final String PAGE_SIZE = "20";//每页20条数据

    private SimpleDateFormat format;
    private String dateFormate = "yyyyMMdd";
    /**
     * Holds the last accepted day; the date picker starts from it and onActivityResult formats it
     * again, so it only moves when a picked date is accepted.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Reused as the current moment each time a picked date is checked, so a future day can be
     * refused.
     */
    private Calendar currentCalendar = Calendar.getInstance();

    private View searchArea;//搜索区域
    private Button btnTime;//选择时间
    private ImageView imgSearch;//搜索

    private View layoutTitle;//自定义title布局
    private TextView tvLeft;//返回

    private RadioGroup rgType;//分类
    private RadioButton rbCity;//智慧沃家
    private RadioButton rbChannel;//单宽

    /**
     * 1 selects the first category, which sends registerType "2"; 2 selects the second, which
     * sends registerType "1"; any other value makes loadData send nothing.
     */
    private int woType = 1;//分类类别

    private LoginPayBean payBean;
    /**
     * Created on the first abandon and reused afterwards; its content and button listener are
     * replaced on every use.
     */
    private PublicDialog abandonRemind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payBean = MyApplication.getLoginPayBean();
        initViews();
        // format must exist before initTime runs, because initTime uses it to fill dealDate;
        // building it later would leave initTime with a null formatter.
        format = new SimpleDateFormat(dateFormate);
        initTime();
        // The first request always asks for page 1 of today in the first category.
        loadData(currentPage, PAGE_SIZE, dealDate);
    }

    private void initTime() {
        calendar.setTime(new Date());
        dealDate = format.format(calendar.getTime());
        btnTime.setText(dealDate);
    }

    private void initViews() {
        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);//总页数-当前页数

        //不显示中间的标题控件
        titleLayout.setVisibility(View.GONE);

        //自定义title布局
        layoutTitle = findViewById(R.id.layout_pay_report_form_title);
        layoutTitle.setVisibility(View.VISIBLE);

        rbCity = (RadioButton) findViewById(R.id.rb_pay_report_form_left);
        rbCity.setText("智慧沃家");
        // The listener is attached only after this check, so the initial selection does not fire
        // onCheckedChanged and cause a second load.
        rbCity.setChecked(true);
        rbChannel = (RadioButton) findViewById(R.id.rb_pay_report_form_right);
        rbChannel.setText("单宽");
        rgType = (RadioGroup) findViewById(R.id.rg_pay_report_form_type);
        rgType.setOnCheckedChangeListener(this);

        tvLeft = (TextView) findViewById(R.id.tv_pay_report_form_title_left);
        // The back label, the time button and the search icon all route to onClick below.
        tvLeft.setOnClickListener(this);

        searchArea = findViewById(R.id.pay_table_search_layout_id);
        searchArea.setVisibility(View.VISIBLE);
        btnTime = (Button) findViewById(R.id.pay_table_search_time_id);
        btnTime.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);
    }

    /**
     * 根据业务需求加载数据
     */
    public void loadData(int curPage, String pageSize, String dealDate) {
        //智慧沃家
        if (woType == 1) {
            // The two loaders differ only in the registerType they send.
            loadWoData(curPage, pageSize, dealDate);
        } else if (woType == 2) {  //单宽
            loadChannelData(curPage, pageSize, dealDate);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == ACHIEVEMENT_MODIFY) {
                //重新加载此界面数据
                dealDate = format.format(calendar.getTime());
                btnTime.setText(dealDate);
                currentPage = 1;
                loadData(currentPage, PAGE_SIZE, dealDate);
            }
        }
    }

    /**
     * 智慧沃家  获取此活动列表
     *
     * @param curPage  当前位置 页数
     * @param pageSize 显示的数量
     */
    private void loadWoData(int curPage, String pageSize, String dealDate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", payBean.userId);
        params.put("developCode", payBean.developCode);
        // type is always sent empty.
        params.put("type", "");
        params.put("isShopowner", payBean.isShopowner);//是否是店长
        // This category sends registerType "2", the reverse of its woType value of 1.
        params.put("registerType", "2");//注册类型
        params.put("dealDate", dealDate);
        // The page number is sent as text, e.g. page 3 becomes "3".
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize);
        // A new logic object is built for every request and given this activity.
        AchievementWoEnsureListLogic logic = new AchievementWoEnsureListLogic(this);
        logic.execLogic(params);

    }

    /**
     * 单宽  获取此活动列表
     *
     * @param curPage  当前位置 页数
     * @param pageSize 显示的数量
     */
    private void loadChannelData(int curPage, String pageSize, String dealDate) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", payBean.userId);
        params.put("developCode", payBean.developCode);
        params.put("type", "");
        params.put("isShopowner", payBean.isShopowner);//是否是店长
        // The second category sends registerType "1"; the map is otherwise the same as in
        // loadWoData.
        params.put("registerType", "1");//注册类型
        params.put("dealDate", dealDate);
        params.put("curPage", curPage + "");
        params.put("pageSize", pageSize);
        AchievementWoEnsureListLogic logic = new AchievementWoEnsureListLogic(this);
        logic.execLogic(params);

    }

    @Override
    public void drillTable(TableRow tableRow, int row, int column) {
        super.drillTable(tableRow, row, column);
        // Rows whose object is not an AchievementEnsureBean get nothing here beyond the base
        // handling.
        if (tableRow.object != null && tableRow.object instanceof AchievementEnsureBean) {
            final AchievementEnsureBean bean = (AchievementEnsureBean) tableRow.object;

            //查看失败详情
            if (column == 4) {
                // Column 4 opens the failure detail with the row bean; no result is expected back.
                Intent intent = new Intent(this, AchievementFailedActivity.class);
                intent.putExtra("achievement_ensure_bean", bean);
                startActivity(intent);
            } else if (column == 5) {
                //确认出单
                if ("3".equals(MyApplication.getLoginPayBean().status)) {
                    // Status "3" (paused) or "2" (frozen) blocks confirming; the status is read
                    // fresh from MyApplication rather than from payBean.
                    TipsTool.showToastTips(this, "您的帐号为暂停状态，暂不能进行该操作！");
                } else if ("2".equals(MyApplication.getLoginPayBean().status)) {
                    TipsTool.showToastTips(this, "您的帐号为冻结状态，暂不能进行该操作！");
                } else {
                    Intent intent = new Intent(this, AchievementWoEnsureActivity.class);
                    intent.putExtra("achievement_ensure_bean", bean);
                    // Started for a result, so a RESULT_OK return triggers the page-1 reload in
                    // onActivityResult.
                    startActivityForResult(intent, ACHIEVEMENT_MODIFY);
                }
            } else if (column == 6) {
                //放弃出单
                showAbandonEnsure(bean);
            }
        }
    }

    /**
     * 放弃提交确认框
     */
    private void showAbandonEnsure(final AchievementEnsureBean bean) {

        if (abandonRemind == null) {
            abandonRemind = new PublicDialog(this);
        }
        // Content and listener are set on every call, so the reused dialog always acts on the bean
        // of the cell just tapped.
        abandonRemind.setContent("确定放弃此号码" + bean.registerNumber + "?");
        abandonRemind.setLeftButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming sends the current user id with the row's id and number to
                // AchievementEnsureWoAbandonLogic.
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", MyApplication.getLoginPayBean().userId);
                params.put("id", bean.id);
                params.put("registerNumber", bean.registerNumber);
                AchievementEnsureWoAbandonLogic logic = new AchievementEnsureWoAbandonLogic(AchievementWoEnsureListActivity.this);
                logic.execLogic(params);

            }
        });
        // The dialog is shown only if it is not already open.
        if (!abandonRemind.isShowing()) {
            abandonRemind.showDialog();

        }
    }

    /**
     * 更改当前页码及总页数
     */
    public void setPageInfo(int totalPage, int currentPage) {
        this.totalPage = totalPage;
        this.currentPage = currentPage;
        // Displayed as current/total, e.g. page 2 of 5 shows "2/5".
        etTotalCurrentPage.setText(currentPage + "/" + totalPage);//总页数-当前页数
    }

    /**
     * 上一页
     */
    @Override
    public void upPage() {
        // On page 1 only a toast is shown and nothing is requested.
        if (currentPage == 1) {
            TipsTool.showToastTips(this, "目前已经是第一页");
            return;
        }
        // Requests the previous page for the same day and category; currentPage changes only when
        // setPageInfo is called.
        loadData(currentPage - 1, PAGE_SIZE, dealDate);
    }

    /**
     * 下一页
     */
    @Override
    public void nextPage() {
        // Blocks only when the two counters are equal, e.g. totalPage 5 with currentPage 5.
        if (totalPage == currentPage) {
            TipsTool.showToastTips(this, "目前已经是最后一页");
            return;
        }
        loadData(currentPage + 1, PAGE_SIZE, dealDate);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == rgType) {
            if (checkedId == R.id.rb_pay_report_form_left) {
                //智家沃家
                woType = 1;
            } else if (checkedId == R.id.rb_pay_report_form_right) {
                //单宽
                woType = 2;
            }
            // Switching category restarts at page 1 and shows "1/1" until setPageInfo is called
            // again with real counts.
            currentPage = 1;
            setPageInfo(currentPage, currentPage);
            loadData(currentPage, PAGE_SIZE, dealDate);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnTime) {
            //选择日期
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            layout.setDate(calendar);

            final PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar chooseCalendar = layout.getCalendar();
                    currentCalendar.setTime(new Date());
                    // A day after the current moment is ignored, and dealDate stays as it was.
                    if (chooseCalendar.after(currentCalendar)) {
                        return;
                    } else {
                        calendar.setTime(chooseCalendar.getTime());
                        dealDate = format.format(calendar.getTime());//格式化
                        // Choosing a day only updates dealDate and the button; the table reloads
                        // when the search icon is tapped.
                        btnTime.setText(dealDate);
                    }

                }
            });
            dialog.showDialog();
        } else if (v == imgSearch) {
            //查询
            loadData(1, PAGE_SIZE, dealDate);
        } else if (v == tvLeft) {
            //返回
            finish();
        }

    }
}
