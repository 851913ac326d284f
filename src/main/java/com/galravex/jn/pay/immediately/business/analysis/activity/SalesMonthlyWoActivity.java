/*
 * Shows a paged monthly sales table for a range of months chosen on a start button and an end
 * button. onCreate sets the buttons to last month and the current month, then loads the first
 * page. loadData reads the button texts, adds fields from the logged-in user and passes the
 * parameters to one of two logic classes, chosen by user type. upPage and nextPage stop at the
 * limits last stored by setPageInfo. Picking a month only changes a button's text; data is
 * reloaded only when onCreate runs or the search icon is tapped.
 */
package com.galravex.jn.pay.immediately.business.analysis.activity;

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
import com.galravex.jn.pay.immediately.business.analysis.logic.SalesMonthlyFactoryLogic;
import com.galravex.jn.pay.immediately.business.analysis.logic.SalesMonthlyWoLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class SalesMonthlyWoActivity extends TableActivity {

	/** 业绩修改 */
	public final static int ACHIEVEMENT_MODIFY = 1;
	/**
	 * Kept as a String because every request parameter goes into a String-to-String map.
	 */
	public final static String PAGE_SIZE = "20";

	// ================= 页面组件 =====================
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.tv_start_time)
	private TextView tvStarTime;
	@ViewInject(id = R.id.tv_end_time)
	private TextView tvEndTime;
	private EditText etTotalCurrentPage;
	// ================ 查询区域的操作组件
	private View searchArea;
	private Button btnStartTime, btnEndTime;
	private ImageView imgSearch;

	// ================== 页面数据 =====================
	private LoginPayBean payBean;

	public int currentPage = 1;
	public int totalPage = 0;
	public String dealDate = "";
	private SimpleDateFormat format;
	private String dateFormate="yyyyMM";
	private Calendar calendar = Calendar.getInstance();
	/**
	 * In onCreate this is set to the same object as calendar. The picker callbacks assign the
	 * picker's Calendar to calendar instead of changing the old object, so this field keeps the
	 * month from creation time, which is the upper bound for the end month.
	 */
	private Calendar currentCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must happen before initViews, because the title choice there reads
		// payBean.userType.
		payBean = MyApplication.getLoginPayBean();
		initViews();
		// The formatter is created after initViews and before any formatting. Both picker
		// callbacks also use it.
		format=new SimpleDateFormat(dateFormate);
		calendar.setTime(new Date());
		currentCalendar=calendar;
		dealDate=format.format(calendar.getTime());
		// A separate Calendar is used so that calendar stays on the current month. Adding -1 to
		// MONTH rolls over the year, so January becomes December of the previous year.
		Calendar stTime=Calendar.getInstance();
		stTime.setTime(new Date());
		stTime.add(Calendar.MONTH, -1);
		String stDealDate=format.format(stTime.getTime());
		btnStartTime.setText(stDealDate);
		btnEndTime.setText(dealDate);
		loadData(currentPage, PAGE_SIZE);
	}

	// 初始化界面
	private void initViews() {
		
		// User type "4" gets the shorter title here and the factory logic in loadData; any other
		// value gets the other title and logic.
		if ("4".equals(payBean.userType)) {
			setTitle("销售月报");
		} else {
			setTitle("销售月报（智慧沃家/单宽）");
		}
		
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		LinearLayout endTimeLayout=(LinearLayout)findViewById(R.id.lin_business_belong1);
		endTimeLayout.setVisibility(View.VISIBLE);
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
	}

	/**
	 * 加载数据
	 */
	public void loadData(int curPage, String pageSize) {
		// startDate and endDate are taken from the button texts, not from calendar, so the request
		// carries exactly the yyyyMM strings the buttons show.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId",payBean.userId);
		params.put("developCode", payBean.developCode);
		params.put("curPage", curPage+"");
		params.put("pageSize", pageSize);
		params.put("startDate", btnStartTime.getText().toString());
		params.put("endDate", btnEndTime.getText().toString());
		// The two branches send different flags: isSupervisor with the factory logic, isShopowner
		// with the other logic.
		if ("4".equals(payBean.userType)) {
			params.put("isSupervisor", payBean.isSupervisor);
			SalesMonthlyFactoryLogic logic = new SalesMonthlyFactoryLogic(this);
			logic.execLogic(params);
		} else {
			params.put("isShopowner", payBean.isShopowner);
			SalesMonthlyWoLogic logic = new SalesMonthlyWoLogic(this);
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
		// Records the limits that upPage and nextPage check, and shows them as current/total in
		// the page field.
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		etTotalCurrentPage.setText(currentPage + "/" + totalPage);
	}

	@Override
	public void upPage() {
		if (currentPage == 1) {
			TipsTool.showToastTips(this, "目前已经是第一页");
		} else {
			loadData(currentPage - 1, PAGE_SIZE);
		}
	}

	@Override
	public void nextPage() {
		// This test uses equality, so it blocks only when the two counters are exactly equal.
		if (totalPage == currentPage) {
			TipsTool.showToastTips(this, "目前已经是最后一页");
		} else {
			loadData(currentPage + 1, PAGE_SIZE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The click goes to TableActivity first; this screen then handles its own views.
		super.onClick(v);
		if (v == tvLeft) {
			this.finish();
		} else if (v == btnStartTime) {
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH);
			// Both pickers open on calendar, and confirming either one replaces it. So each dialog
			// opens on the month last confirmed in either picker.
			layout.setDate(calendar);
			final PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择开始时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					calendar = layout.getCalendar();
					dealDate = format.format(calendar.getTime());
					btnStartTime.setText(dealDate);
				}
			});
			dialog.showDialog();
		}else if(v==btnEndTime){
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH);
			layout.setDate(calendar);
			final PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择结束时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					calendar = layout.getCalendar();
					// An end month later than the month of currentCalendar is dropped silently, and
					// the button keeps its previous text. The start month has no such bound.
					if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0) {
						dealDate = format.format(calendar.getTime());
						btnEndTime.setText(dealDate);
					}
				}
			});
			dialog.showDialog();
		}else if(v==imgSearch){
			// Searching always restarts at page 1 with the months currently on the buttons.
			loadData(1, PAGE_SIZE);
		}
	}

}
