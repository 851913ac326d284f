/*
 * Shows a paged table of achievement-confirmation records for the mobile-network tab, filtered by
 * a start and an end date, and lets the user open, confirm or abandon a row. Every query goes
 * through loadData, which reads the dates straight from the two button labels and sends them with
 * the page number and the user fields from the login bean. The page counter changes only through
 * setPageInfo and the explicit page-one resets. Both date pickers start from the shared calendar
 * field and refuse days after the day the screen was created. A confirmed row or a successful
 * abandon reloads from page one, while picking the terminal tab replaces this screen with the
 * terminal list.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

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

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytAchievementEnsureListBean;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.YytJoinMobileWebAchievementEnsureListLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class YytJoinAchievementEnsureListActivity extends TableActivity implements RadioGroup.OnCheckedChangeListener {
    @ViewInject(id = R.id.public_title_layout_id)
    ViewGroup titleLayout;
    private View layoutTitle;
    private RadioButton rgBtn1;
    private RadioButton rgBtn2;
    private RadioGroup rgType;
    private TextView tvLeft;
    @ViewInject(id = R.id.tv_start_time)
    private TextView tvStarTime;
    @ViewInject(id = R.id.tv_end_time)
    private TextView tvEndTime;
    private Button btnStartTime;
    private Button btnEndTime;
    private ImageView imgSearch;
    private EditText etTotalCurrentPage;// 当前页数/总页数
    public int currentPage = 1;// 当前页
    public int totalPage = 0;// 总页数

    private View searchArea;
    /**
     * Page size is kept as a string because it goes straight into the request map.
     */
    public static final String PAGE_SIZE = "20";
    private PublicDialog abandonRemind;
    private LoginPayBean payBean;

    /**
     * Holds the creation-time day, which is the upper bound both date pickers check against.
     */
    private Calendar currentCalendar;

    private String dealDate = "";
    private SimpleDateFormat format;
    /**
     * yyyyMMdd gives fixed-width digit strings, so the string comparison in the pickers orders
     * days the same way the calendar does, and the labels can be sent to the server unchanged.
     */
    private String dateFormate = "yyyyMMdd";
    /**
     * Starting value for both date pickers. Each confirmed choice replaces it before the range
     * check, so the next picker opens on the last day chosen, even if that day was rejected as
     * later than today.
     */
    private Calendar calendar = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        payBean = MyApplication.getLoginPayBean();
        initViews();
        format = new SimpleDateFormat(dateFormate);
        calendar.setTime(new Date());

        currentCalendar = calendar;
        dealDate = format.format(calendar.getTime());

        // The default range runs from two days before today through today. It is written into the
        // buttons before the first load because loadData reads the dates from their labels.
        Calendar stTime = Calendar.getInstance();
        stTime.setTime(new Date());
        stTime.add(Calendar.DAY_OF_MONTH, -2);
        String stDealDate = format.format(stTime.getTime());


        btnStartTime.setText(stDealDate);
        btnEndTime.setText(dealDate);
        loadData(currentPage, PAGE_SIZE);
    }

    /**
     * Builds the query from the button labels, not from the calendar fields, so the date text on
     * screen is what gets sent. currentPage is not changed here; the requested page is only passed
     * as a parameter.
     */
    private void loadData(int currentPage, String pageSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", payBean.userId);
        params.put("curPage", currentPage + "");
        params.put("pageSize", pageSize);
        params.put("startDate", btnStartTime.getText().toString());
        params.put("endDate", btnEndTime.getText().toString());
        params.put("isShopowner2", payBean.isShopowner2);
        params.put("flag", "2");
        YytJoinMobileWebAchievementEnsureListLogic logic = new YytJoinMobileWebAchievementEnsureListLogic(this);
        logic.execLogic(params);
    }

    private void initViews() {
        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);

        // Hides the standard title bar in favour of the two-tab report title.
        titleLayout.setVisibility(View.GONE);
        layoutTitle = findViewById(R.id.layout_pay_report_form_title);
        layoutTitle.setVisibility(View.VISIBLE);

        rgBtn1 = (RadioButton) findViewById(R.id.rb_pay_report_form_left);
        rgBtn1.setText(" 移网");
        // The tab is checked before the listener is attached to the group, so this initial
        // selection does not reach onCheckedChanged and cause a second load.
        rgBtn1.setChecked(true);

        rgBtn2 = (RadioButton) findViewById(R.id.rb_pay_report_form_right);
        rgBtn2.setText(" 终端");

        rgType = (RadioGroup) findViewById(R.id.rg_pay_report_form_type);
        rgType.setOnCheckedChangeListener(this);

        tvLeft = (TextView) findViewById(R.id.tv_pay_report_form_title_left);
        tvLeft.setOnClickListener(this);

        searchArea = findViewById(R.id.pay_table_search_layout_id);
        searchArea.setVisibility(View.VISIBLE);
        imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);

        LinearLayout endTimeLayout = (LinearLayout) findViewById(R.id.lin_business_belong1);
        endTimeLayout.setVisibility(View.VISIBLE);

        tvStarTime.setText("开始\n时间");
        tvEndTime.setText("结束\n时间");

        btnStartTime = (Button) findViewById(R.id.pay_table_search_time_id);
        btnEndTime = (Button) findViewById(R.id.table_search_address_id1);

        btnStartTime.setOnClickListener(this);
        btnEndTime.setOnClickListener(this);

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group == rgType) {
            // Reselecting the mobile-network tab resets the counter to 1/1 before reloading page
            // one.
            if (checkedId == R.id.rb_pay_report_form_left) {
                rgBtn1.setChecked(true);
                rgBtn2.setChecked(false);
                currentPage = 1;
                setPageInfo(1, 1);
                loadData(1, PAGE_SIZE);
            } else if (checkedId == R.id.rb_pay_report_form_right) {
                rgBtn1.setChecked(false);
                rgBtn2.setChecked(true);
                // The terminal tab is a separate screen. This one finishes and both transitions
                // are suppressed, so the switch looks like a tab change.
                Intent intent = new Intent(YytJoinAchievementEnsureListActivity.this, YytJoinTerminalAchievementEnsureListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        } else if (v == btnStartTime) {
            // The start and end pickers differ only in title and target button. Both accept a day
            // up to and including the creation day.
            final DatePickLayout layout = new DatePickLayout(this);
            layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
            layout.setDate(calendar);
            PublicDialog dialog = new PublicDialog(this);
            dialog.setTitle("选择开始时间");
            dialog.setContentView(layout);
            dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendar = layout.getCalendar();
                    // A day later than the day of currentCalendar is ignored and the button keeps
                    // its old text.
                    if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0) {
                        dealDate = format.format(calendar.getTime());
                        btnStartTime.setText(dealDate);
                    }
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
                    calendar = layout.getCalendar();
                    // Same rule as the start picker: a later day leaves the end label unchanged.
                    if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0) {
                        dealDate = format.format(calendar.getTime());
                        btnEndTime.setText(dealDate);
                    }
                }
            });
            dialog.showDialog();

        } else if (v == imgSearch) {
            // Search always restarts at page one, using whatever dates the buttons show.
            loadData(1, PAGE_SIZE);
        }
    }

    @Override
    public void upPage() {
        // The boundary checks use the counters set by setPageInfo. The request goes out for the
        // neighbouring page, while currentPage keeps its value until setPageInfo updates it.
        if (currentPage == 1) {
            TipsTool.showToastTips(this, "目前已经是第一页");
        } else {
            loadData(currentPage - 1, PAGE_SIZE);
        }
    }

    @Override
    public void nextPage() {
        if (totalPage == currentPage) {
            TipsTool.showToastTips(this, "目前已经是最后一页");
        } else {
            loadData(currentPage + 1, PAGE_SIZE);
        }
    }

    /**
     * 设置页数
     *
     * @param totalPages 总页数
     * @param pageNo     当前页数
     */
    public void setPageInfo(int totalPages, int pageNo) {
        // Shows the counter as current/total; for example, page 3 of 7 is shown as "3/7".
        totalPage = totalPages;
        currentPage = pageNo;
        etTotalCurrentPage.setText(currentPage + "/" + totalPage);
    }

    @Override
    public void drillTable(TableRow tableRow, int row, int column) {
        super.drillTable(tableRow, row, column);
        // Only rows carrying a ResultBean react. Column 4 opens the failure details, column 5
        // starts confirmation and column 6 asks to abandon; other columns get only the base
        // handling.
        if (tableRow.object != null && tableRow.object instanceof YytAchievementEnsureListBean.ResultBean) {
            final YytAchievementEnsureListBean.ResultBean bean = (YytAchievementEnsureListBean.ResultBean) tableRow.object;
            if (column == 4) {
                Intent intent = new Intent(this, AchievementFailedActivity.class);
                intent.putExtra("yyt_achievement_ensure_bean", bean);
                startActivity(intent);
            } else if (column == 5) {
                // Status "3" and status "2" block confirmation with a toast. Any other status,
                // including null, opens the confirmation screen.
                if ("3".equals(payBean.status)) {
                    TipsTool.showToastTips(this, "您的帐号为暂停状态，暂不能进行该操作！");
                } else if ("2".equals(payBean.status)) {
                    TipsTool.showToastTips(this, "您的帐号为冻结状态，暂不能进行该操作！");
                } else {
                    Intent intent = new Intent(this, YytJoinAchievementEnsureActivity.class);
                    intent.putExtra("yyt_join_mobile_web", "mobile_web");
                    intent.putExtra("yyt_achievement_ensure_bean", bean);
                    // Request code 1 pairs with onActivityResult, which reloads page one when the
                    // confirmation screen returns RESULT_OK.
                    startActivityForResult(intent, 1);
                }
            } else if (column == 6) {
                showAbandonEnsure(bean);
            }
        }
    }

    /**
     * One dialog instance is kept and reused. Its text and confirm handler are replaced on each
     * call, so confirming always abandons the row most recently tapped.
     */
    private void showAbandonEnsure(final YytAchievementEnsureListBean.ResultBean bean) {
        if (abandonRemind == null) {
            abandonRemind = new PublicDialog(this);
        }
        abandonRemind.setContent("确定放弃此号码" + bean.getPhone() + "?");
        abandonRemind.setLeftButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = getString(R.string.pay_base_url) + getString(R.string.pay_yyt_achievement_ensure_list_delete_url);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("userId", payBean.userId);
                params.put("id", bean.getId());
                // The delete request sends the user id and the record id. The loading view covers
                // the request and is stopped on both success and failure.
                new BaseNetLogic(YytJoinAchievementEnsureListActivity.this, url, BaseBean.class) {
                    @Override
                    public void onLogicStart() {
                        YytJoinAchievementEnsureListActivity.this.mLoadView.startLoad();
                    }

                    @Override
                    public void onLogicSuccess(Object object) {
                        YytJoinAchievementEnsureListActivity.this.mLoadView.stopLoad();
                        if (object != null && object instanceof BaseBean) {
                            BaseBean bean = (BaseBean) object;
                            // State "1" means the delete went through, so the list reloads from
                            // page one. The server's message is shown whatever the state is.
                            if ("1".equals(bean.getState())) {
                                currentPage = 1;
                                loadData(currentPage, PAGE_SIZE);
                            }
                            TipsTool.showToastTips(YytJoinAchievementEnsureListActivity.this, bean.getMessage());
                        }
                    }

                    @Override
                    public void onLogicFailure(String msg) {
                        YytJoinAchievementEnsureListActivity.this.mLoadView.stopLoad();
                        TipsTool.showToastTips(YytJoinAchievementEnsureListActivity.this, "网络异常");
                    }
                }.execLogic(params);
            }
        });
        // Avoids showing the reused dialog a second time while it is already open.
        if (!abandonRemind.isShowing()) {
            abandonRemind.showDialog();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the confirmation request (code 1) refreshes the list.
        if (resultCode == RESULT_OK && requestCode == 1) {
            currentPage = 1;
            loadData(currentPage, PAGE_SIZE);
        }
    }
}
