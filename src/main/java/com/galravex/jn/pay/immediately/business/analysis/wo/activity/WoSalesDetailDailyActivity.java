/*
 * Screen for the daily sales detail report, paged twenty rows at a time and filtered by start and
 * end dates chosen in dialogs. onCreate puts two days ago and today into the date buttons as
 * yyyyMMdd and asks for page 1. loadData packs those texts and the logged-in user's fields into a
 * request for WoSalesDetailDailyLogic. setPageInfo keeps currentPage and totalPage, which the
 * pager buttons check before they ask for the previous or next page. A picked day after the day
 * the screen opened is not accepted.
 */
package com.galravex.jn.pay.immediately.business.analysis.wo.activity;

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
import com.galravex.jn.pay.immediately.business.analysis.wo.logic.WoSalesDetailDailyLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class WoSalesDetailDailyActivity extends TableActivity {
	
	/**
	 * Goes out as the pageSize parameter on every request.
	 */
	public static final String PAGE_SIZE = "20";
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.tv_start_time)
	private TextView tvStarTime;
	@ViewInject(id  = R.id.tv_end_time)
	private TextView tvEndTime;
	@ViewInject(click = "onClick" , id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	private View searchArea;
	private Button btnStartTime;
	private Button btnEndTime;
	private ImageView imgSearch;
	private EditText etTotalCurrentPage;
	/**
	 * Before setPageInfo first runs, totalPage is 0, so nextPage compares 1 with 0 and still
	 * requests page 2.
	 */
	public int currentPage = 1;
	public int totalPage = 0;
	private LoginPayBean payBean;
	private SimpleDateFormat format;
	
	private Calendar currentCalendar;
	private String dealDate = "";
	// 格式 20140727
	private String dateFormate = "yyyyMMdd";
	/**
	 * Seeds both date pickers and is overwritten by every confirmed pick, including a future day
	 * that is then refused.
	 */
	private Calendar calendar = Calendar.getInstance();
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// userId, developCode, isShopowner and channelCode from this bean go out with every
		// request.
		payBean = MyApplication.getLoginPayBean();
		// The button fields are only assigned here, so this must run before their text is set
		// below.
		initViews();
		format = new SimpleDateFormat(dateFormate);
		calendar.setTime(new Date());
		// currentCalendar is the moment the page opened. Any picked day later than its day is
		// ignored.
		currentCalendar = calendar;
		dealDate = format.format(calendar.getTime());
		
		Calendar stTime = Calendar.getInstance();
		stTime.setTime(new Date());
		// The start date goes two days back from today; Calendar.add also handles the change of
		// month or year.
		stTime.add(Calendar.DAY_OF_MONTH, -2);
		String sDealDate = format.format(stTime.getTime());
		btnStartTime.setText(sDealDate);
		btnEndTime.setText(dealDate);
		loadData(currentPage, PAGE_SIZE);
	}
	
	/**
	 * 请求 数据
	 * 
	 * @param currentPage
	 * @param pageSize
	 */
	private void loadData(int currentPage, String pageSize) {
		// The request reads the dates from the button text, so the displayed dates and the queried
		// dates always match.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", payBean.userId);
		params.put("curPage", "" + currentPage);
		params.put("pageSize", pageSize);
		params.put("startDate", btnStartTime.getText().toString());
		params.put("endDate", btnEndTime.getText().toString());
		params.put("developCode", payBean.developCode);
		params.put("isSupervisor", payBean.isShopowner);
		params.put("channelCode", payBean.channelCode);
		// Each request builds its own logic instance.
		WoSalesDetailDailyLogic woSalesDetailDailyLogic = new WoSalesDetailDailyLogic(this);
		woSalesDetailDailyLogic.execLogic(params);
	}

	/**
	 *初始化 视图 
	 */
	private void initViews() {
		setTitle("销售明细日报");
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		
		LinearLayout endTimeLayout = (LinearLayout) findViewById(R.id.lin_business_belong1);
		endTimeLayout.setVisibility(View.VISIBLE);
		
		tvStarTime.setText("开始\n时间");
		tvEndTime.setText("结束\n时间");
		
		// Holds the "current/total" page text that setPageInfo writes.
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
	 * 上一页
	 */
	@Override
	public void upPage() {
		// The first page gives a toast instead of a request for page 0.
		if (1 == currentPage) {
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
		// The last page gives a toast. currentPage moves only when setPageInfo is called, not when
		// a request is sent.
		if (totalPage == currentPage) {
			TipsTool.showToastTips(this, "目前已经是最后一页");
		} else {
			loadData(currentPage + 1, PAGE_SIZE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first; then this screen's views are compared by
		// reference.
		super.onClick(v);
		if(v == tvLeft){
			finish();
		}
		else if(v == btnStartTime){
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			// Opens on the last confirmed day, or on today before any pick.
			layout.setDate(calendar);

			PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择开始时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					calendar = layout.getCalendar();
					// A day after the day the page opened is dropped silently, and the button keeps its
					// previous date.
					if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) > 0) {

					} else {
						dealDate = format.format(calendar.getTime());
						btnStartTime.setText(dealDate);
					}
				}

			});
			dialog.showDialog();
		}
		else if(v == btnEndTime){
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
					// Zero-padded yyyyMMdd text sorts in the same order as the dates, so a string
					// comparison is enough to spot a future day.
					if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) > 0) {

					} else {
						dealDate = format.format(calendar.getTime());
						btnEndTime.setText(dealDate);
					}
				}

			});
			dialog.showDialog();
		}
		else if(v == imgSearch){
			// Search loads page 1 of the new dates.
			loadData(1, PAGE_SIZE);
		}
	}
	
	/**
	 * Saves the paging from the response and shows it as "current/total", e.g. page 2 of 5 reads
	 * "2/5".
	 */
	public void setPageInfo(int totalPage, int pageNo) {
		this.totalPage = totalPage;
		currentPage = pageNo;
		etTotalCurrentPage.setText(currentPage + "/" + this.totalPage);
	}
}
