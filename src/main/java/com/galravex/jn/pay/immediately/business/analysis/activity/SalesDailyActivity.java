/*
 * Shows a paged sales daily report for one chosen day, which defaults to two days before the day
 * the screen opens. dealDate is the shared state: onCreate and the date picker set it, and paging
 * and search read it. Each loadData call sends dealDate to SalesDailyLogic along with the user's
 * id, develop code and shop-owner value. currentPage and totalPage change only through
 * setPageInfo, and upPage and nextPage use them to pick the neighbouring page.
 */
package com.galravex.jn.pay.immediately.business.analysis.activity;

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
import com.galravex.jn.pay.immediately.business.analysis.logic.SalesDailyLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

@SuppressLint("SimpleDateFormat")
public class SalesDailyActivity extends TableActivity {

	public static final int ACHIEVEMENT_MODIFY = 0x0001;
	private Button btnTime;
	public int currentPage = 1;
	/**
	 * Reset to the current moment each time a pick is confirmed, so the limit moves forward while
	 * the screen stays open.
	 */
	private Calendar currentCalendar = Calendar.getInstance();
	private ImageView imgSearch;
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	private EditText etTotalCurrentPage;
	public int totalPage = 0;
	private LoginPayBean payBean;
	private View searchArea;
	private static final String PAGE_SIZE = "20";
	private String dealDate = "";
	private String dateFormate = "yyyyMMdd";
	private SimpleDateFormat format;
	/**
	 * Starting value of the picker; it changes only when a pick is accepted.
	 */
	private Calendar calendar = Calendar.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payBean = MyApplication.getLoginPayBean();
		initViews();
		format = new SimpleDateFormat(dateFormate);
		calendar.setTime(new Date());
		// The default day is two days back, and calendar keeps that value as the picker's start.
		calendar.add(Calendar.DATE, -2);
		dealDate = format.format(calendar.getTime());

		btnTime.setText(dealDate);
		loadData(currentPage, PAGE_SIZE, dealDate);
	}

	private void initViews() {
		setTitle(R.string.pay_business_analysis_daily);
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

	@SuppressLint("SimpleDateFormat")
	private void loadData(int curPage, String pageSize, String dealDate) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", payBean.userId);
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize);
		params.put("dealDate", dealDate);
		params.put("developCode", payBean.developCode);
		params.put("isShopowner", payBean.isShopowner);
		SalesDailyLogic logic = new SalesDailyLogic(this);
		logic.execLogic(params);
	}

	public void setPageInfo(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		etTotalCurrentPage.setText(currentPage + "/" + totalPage);
	}

	@Override
	public void upPage() {
		if (currentPage == 1) {
			TipsTool.showToastTips(this, "目前已经是第一页");
		} else {
			// Paging reuses dealDate, which matches the button text because the two are always set
			// together.
			loadData(currentPage - 1, PAGE_SIZE, dealDate);
		}
	}

	@Override
	public void nextPage() {
		// Paging forward stops only on an exact match.
		if (totalPage == currentPage) {
			TipsTool.showToastTips(this, "目前已经是最后一页");
		} else {
			loadData(currentPage + 1, PAGE_SIZE, dealDate);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v == tvLeft) {
			finish();
		} else if (v == btnTime) {
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(calendar);
			PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar chooseCalendar = layout.getCalendar();
					// The pick is compared as a full Calendar instant with the moment of
					// confirmation, not as a day string.
					currentCalendar.setTime(new Date());
					// A future pick is dropped without a message, and the button, dealDate and
					// calendar keep their old values.
					if (!chooseCalendar.after(currentCalendar)) {
						// setTime moves the existing calendar object to the chosen instant instead
						// of keeping the picker's object.
						calendar.setTime(chooseCalendar.getTime());
						dealDate = format.format(calendar.getTime());
						btnTime.setText(dealDate);
					}
				}
			});
			dialog.showDialog();
		} else if (v == imgSearch) {
			// Search restarts at page 1 with the last accepted day.
			loadData(1, PAGE_SIZE, dealDate);
		}
	}

}
