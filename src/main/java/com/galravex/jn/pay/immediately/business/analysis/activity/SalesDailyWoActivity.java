/*
 * Shows a paged daily sales table between a start date and an end date, and picks one of two
 * request logics by the logged-in user's type. onCreate reads the login bean, wires the views,
 * fills both date buttons and issues the first load. Every later load reads the dates straight
 * from the button text. For type "4" users, a radio pair sets typeId and reloads from page 1.
 * Paging state lives in currentPage and totalPage, which only setPageInfo and the radio handler
 * change, so upPage and nextPage just request a neighbouring page and depend on setPageInfo being
 * called with the outcome.
 */
package com.galravex.jn.pay.immediately.business.analysis.activity;

import android.annotation.SuppressLint;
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
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.business.analysis.logic.SalesDailyFactoryLogic;
import com.galravex.jn.pay.immediately.business.analysis.logic.SalesDailyWoLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 
 * <p>
 * 说明：销售日报
 * </p>
 * 
 */
@SuppressLint("SimpleDateFormat")
public class SalesDailyWoActivity extends TableActivity implements  RadioGroup.OnCheckedChangeListener{
	public final static int ACHIEVEMENT_MODIFY = 1;
	/**
	 * Sent as the pageSize request parameter, as a string; every load in this class passes it.
	 */
	public static final String PAGE_SIZE = "20";
	@ViewInject(id = R.id.public_title_layout_id)
	ViewGroup titleLayout;
	@ViewInject(click = "onClick",id=R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick",id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.tv_end_time)
	private TextView tvEndTime;
	@ViewInject(id = R.id.tv_start_time)
	private TextView tvStarTime;
	private EditText etTotalCurrentPage;
	private SimpleDateFormat format;
	private Button btnStartTime;
	private Button btnEndTime;
	private View layoutTitle;
	@ViewInject(click = "onClick",id=R.id.tv_pay_report_form_title_left)
	private TextView tvBack;
	private RadioGroup rgType;
	private RadioButton rbCity;
	private RadioButton rbChannel;
	private LoginPayBean payBean;
	private ImageView imgSearch;
	private View searchArea;
	private Calendar currentCalendar;//当前日历
	
	/**
	 * Sent only for type "4" users. 1 matches the left radio button and 2 the right one, and it
	 * starts at 1 because initViews checks the left button.
	 */
	private int typeId = 1;
	public int currentPage = 1;
	public int totalPage = 0;
	/**
	 * Holds the last date picked, in yyyyMMdd form. onCreate sets it to today and either date
	 * dialog overwrites it, but loadData reads the buttons, not this field.
	 */
	public String dealDate = "";
	private String dateFormate="yyyyMMdd";	
	/**
	 * Both date dialogs open on this calendar and replace it with whatever the picker returns,
	 * even when the end-date check then rejects the pick. So a dialog opens on the date last
	 * picked in either dialog.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be fetched before initViews, which branches on payBean.userType.
		payBean = MyApplication.getLoginPayBean();
		initViews();
		//默认显示结束日期前2天
		format=new SimpleDateFormat(dateFormate);
		calendar.setTime(new Date());
		// Kept as the upper bound that the end-date dialog compares each pick against.
		currentCalendar =calendar;//记录当前日期
		dealDate=format.format(calendar.getTime());
		
		Calendar stTime = Calendar.getInstance();
		stTime.setTime(new Date());
		// The start date defaults to two days before today. Calendar.add rolls across month and
		// year boundaries, so on the 1st of a month the start lands on the second-to-last day of
		// the previous month.
		stTime.add(Calendar.DAY_OF_MONTH, -2);
		String stDealDate=format.format(stTime.getTime());	
		btnStartTime.setText(stDealDate);
		btnEndTime.setText(dealDate);
		// The first load uses page 1 and the two dates just written to the buttons.
		loadData(currentPage, PAGE_SIZE);

	}

	private void initViews() {
		// Type "4" users get the custom title bar with a two-way radio choice instead of the
		// shared title.
		if ("4".equals(payBean.userType)) {
			titleLayout.setVisibility(View.GONE);
			layoutTitle = findViewById(R.id.layout_pay_report_form_title);
			layoutTitle.setVisibility(View.VISIBLE);
			rgType = (RadioGroup) findViewById(R.id.rg_pay_report_form_type);
			rbCity = (RadioButton) findViewById(R.id.rb_pay_report_form_left);
			rbChannel = (RadioButton) findViewById(R.id.rb_pay_report_form_right);
			// The radios are relabelled here, and the checked left button matches the initial
			// typeId of 1.
			rbCity.setText("合约捆绑");
			rbChannel.setText("老用户换机");
			rbCity.setChecked(true);
			rgType.setOnCheckedChangeListener(this);
		}else {
			setTitle("销售日报（智慧沃家/单宽）");

		}
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
        LinearLayout endTimeLayout = (LinearLayout) findViewById(R.id.lin_business_belong1);
        endTimeLayout.setVisibility(View.VISIBLE);
        tvStarTime.setText("开始\n时间");
        tvEndTime.setText("结束\n时间");
		etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);
		//手动选择日期
		searchArea = findViewById(R.id.pay_table_search_layout_id);
		searchArea.setVisibility(View.VISIBLE);
		btnStartTime = (Button) findViewById(R.id.pay_table_search_time_id);
		// The end-date button reuses a search-area view with a different id from the start-date
		// button.
		btnEndTime = (Button) findViewById(R.id.table_search_address_id1);
		btnStartTime.setOnClickListener(this);
		btnEndTime.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group == rgType) {
			if (checkedId == R.id.rb_pay_report_form_left) {
				typeId = 1;
			} else if (checkedId == R.id.rb_pay_report_form_right) {
				typeId = 2;
			}
			// Resets to page 1 because the old page count belonged to the other type.
			// setPageInfo(1, 1) shows "1/1" before the reload.
			currentPage = 1;
			setPageInfo(1, 1);
			loadData(1, PAGE_SIZE);
		}
	}

	public void loadData(int curPage,String pageSize) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", payBean.userId);
		params.put("developCode", payBean.developCode);
		params.put("curPage", "" + curPage);
		params.put("pageSize", pageSize);
		// The dates are taken from the button text, not from dealDate or calendar, so the request
		// always matches what is on screen.
		params.put("startDate", btnStartTime.getText().toString());
		params.put("endDate", btnEndTime.getText().toString());
		// Type "4" users go through SalesDailyFactoryLogic with isSupervisor and typeId. Everyone
		// else goes through SalesDailyWoLogic with isShopowner.
		if ("4".equals(payBean.userType)) {
			params.put("isSupervisor", payBean.isSupervisor);
			params.put("typeId", "" + typeId);
			SalesDailyFactoryLogic logic = new SalesDailyFactoryLogic(this);
			logic.execLogic(params);
		} else {
			
			params.put("isShopowner", payBean.isShopowner);
			SalesDailyWoLogic logic = new SalesDailyWoLogic(this);
			logic.execLogic(params);
		}
	}


	/**
	 * 设置分页信息
	 * 
	 * @param totalPage
	 * @param currentPage
	 */
	public void setPageInfo(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		// Shows paging as "current/total", for example "2/5".
		etTotalCurrentPage.setText(currentPage + "/" + totalPage);
	}

	/**
	 * 上一页
	 */
	@Override
	public void upPage() {
		// Requests page currentPage - 1 without changing currentPage; it moves only when
		// setPageInfo is called.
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
		// Before any setPageInfo call, totalPage is 0 and currentPage is 1. They differ, so this
		// branch is skipped and page 2 is requested.
		if (totalPage == currentPage) {
			TipsTool.showToastTips(SalesDailyWoActivity.this, "目前已经是最后一页");
		} else {
			loadData(currentPage + 1, PAGE_SIZE);
		}
	}
	
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			this.finish();
		}else if (v ==tvBack ) {
			this.finish();
		}else if (v == btnStartTime) {
			// The start-date pick is checked neither against today nor against the end date.
			final DatePickLayout layout =new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(calendar);
			PublicDialog	dialog =new PublicDialog(this);
			dialog.setTitle("选择开始时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 		
					calendar = layout.getCalendar();
					dealDate=format.format(calendar.getTime());	
					btnStartTime.setText(dealDate);
					
				}
			});
			dialog.showDialog();
		}else if (v == btnEndTime) {
			final DatePickLayout layout =new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(calendar);
			PublicDialog	dialog =new PublicDialog(this);
			dialog.setTitle("选择结束时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// calendar is replaced before the check, so a rejected end date still becomes
					// the starting point of the next dialog.
					calendar = layout.getCalendar();
					//判断选择结束日期是否大于当前日期
					if(format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0){
						dealDate=format.format(calendar.getTime());	
						btnEndTime.setText(dealDate);
					}
					
				}
			});
			dialog.showDialog();
		} else if (v == imgSearch) {
			// Search reloads from page 1 with the dates currently on the buttons.
			loadData(1, PAGE_SIZE);
		}
	}

}
