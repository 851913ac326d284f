/*
 * Daily sales report table, paged 20 rows at a time over a start and an end day. onCreate sets the
 * start button to two days back and the end button to today, then loads page 1. The two pickers
 * only change button text, which loadData reads as startDate and endDate, so a new range takes
 * effect on search or when paging. loadData picks one of two logic classes by user type, and
 * paging state moves only through setPageInfo.
 */
package com.galravex.jn.pay.immediately.business.analysis.agent.activity;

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
import com.galravex.jn.pay.immediately.business.analysis.agent.logic.YytFactorySalesDailyLogic;
import com.galravex.jn.pay.immediately.business.analysis.agent.logic.YytJoinSalesDailyLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 销售日报表
 */
public class YytSalesDailyActivity extends TableActivity {

	public static final String PAGE_SIZE = "20";
	/**分页显示栏 显示当前页码 和总页码**/
	private EditText etTotalCurrentPage;
	/**选择起止日期的按钮**/
	private Button btnEndTime;
	/**
	 * Start day button; its text, in yyyyMMdd form, is sent as startDate.
	 */
	private Button btnStartTime;
	/**查询按钮**/
	private ImageView imgSearch;
	/**左边返回按钮**/
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.tv_end_time)
	private TextView tvEndTime;
	@ViewInject(id = R.id.tv_start_time)
	private TextView tvStarTime;
	//表体上面的选择选择区域
	private View searchArea;
	public int currentPage = 1; //当前页码
	public int totalPage = 0; //总页码
	/**
	 * Written by both pickers but never read by loadData, which takes the button text instead.
	 */
	private String dealDate = ""; //最近选择的日期
	private String dateFormate = "yyyyMMdd"; //选择日期的类型
	private Calendar calendar = Calendar.getInstance();//选择时候的日历
	private Calendar currentCalendar; //当前日期
	private SimpleDateFormat format;
	private LoginPayBean payBean;//登录用户的数据对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// payBean must be set before the loadData call at the end of onCreate, and initViews must
		// run before the setText calls because it looks up both buttons.
		payBean = MyApplication.getLoginPayBean();
		initViews();
		format = new SimpleDateFormat(dateFormate);
		calendar.setTime(new Date());
		// currentCalendar is the same object as calendar here, not a copy. Its day is the latest
		// day the pickers accept.
		currentCalendar = calendar;
		dealDate = format.format(calendar.getTime());
		Calendar stTime = Calendar.getInstance();
		stTime.setTime(new Date());
		/**默认开始时间为两天前**/
		stTime.add(Calendar.DAY_OF_MONTH ,-2);
		String stDealDate = format.format(stTime.getTime());
		btnStartTime.setText(stDealDate);
		btnEndTime.setText(dealDate);
		loadData(currentPage,PAGE_SIZE);
	}

	/**
	 * 由用户登录名 当前页 每页总条数 起止时间去加载数据
	 * @param curPage 当前页码
	 * @param pageSize 每页总条数
	 */
	private void loadData(int curPage,String pageSize){
		HashMap<String,String> params = new HashMap<>();
		params.put("userId",payBean.userId);
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize);
		// Because the range comes from the button text, paging sends whatever is on screen,
		// including a range that was picked but not yet searched.
		params.put("startDate", btnStartTime.getText().toString());
		params.put("endDate", btnEndTime.getText().toString());
		/**按用户类型选择对应的请求逻辑***/
		if ("5".equals(payBean.userType)){
			YytJoinSalesDailyLogic logic = new YytJoinSalesDailyLogic(this);
			logic.execLogic(params);
		}else if("6".equals(payBean.userType)){
			YytFactorySalesDailyLogic logic = new YytFactorySalesDailyLogic(this);
			logic.execLogic(params);
		}
	}

	private void initViews() {
		setTitle("销售日报");
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		// Shows the second search row, which holds the end day button.
		LinearLayout endTime = (LinearLayout) findViewById(R.id.lin_business_belong1);
		endTime.setVisibility(View.VISIBLE);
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
	 * Loads the previous page of the range currently shown on the buttons.
	 */
	@Override
	public void upPage() {
		// 上一页
		if (currentPage == 1) {
			TipsTool.showToastTips(this, "目前已经是第一页");
		} else {
			loadData(currentPage - 1,PAGE_SIZE);
		}
	}

	@Override
	public void nextPage() {
		// 下一页
		if (totalPage == currentPage) {
			TipsTool.showToastTips(this, "目前已经是最后一页");
		} else {
			loadData(currentPage + 1,PAGE_SIZE);
		}
	}

	@Override
	public void onClick(final View view) {
		super.onClick(view);
		if (view == tvLeft) {
			finish();
		} else if (view == btnStartTime){
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(calendar);
			PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择开始时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					// calendar takes the picked value even when its day is later than
					// currentCalendar's and gets dropped, so the next picker opens on that date.
					calendar = layout.getCalendar();
					// Compares yyyyMMdd strings: fixed-width digits make text order match day
					// order, so a day in month 09 sorts before one in month 10 of the same year;
					// equal strings mean the same day and are accepted.
					if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0){
						dealDate =  format.format(calendar.getTime());
						btnStartTime.setText(dealDate);
					}
				}
			});
			dialog.showDialog();

		}else if (view == btnEndTime){
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(calendar);
			PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择结束时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same rule as the start picker: a day later than currentCalendar's is dropped
					// without a message, but calendar still moves to it.
					calendar = layout.getCalendar();
					if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0){
						dealDate =  format.format(calendar.getTime());
						btnEndTime.setText(dealDate);
					}
				}
			});
			dialog.showDialog();

		}else if (view == imgSearch){
			// Search loads page 1 of the new range.
			loadData(1,PAGE_SIZE);
		}
	}

	/**
	 * Stores the paging state tested by upPage and nextPage and shows it as "current/total", e.g.
	 * "2/5"; nothing in this class calls it.
	 */
	public void setPageInfo(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		etTotalCurrentPage.setText(currentPage + "/" + totalPage);
	}
}
