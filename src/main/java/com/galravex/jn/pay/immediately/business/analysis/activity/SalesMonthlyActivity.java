/*
 * Shows a paged monthly sales table for one month in yyyyMM form, chosen with a year-month picker
 * that ignores future picks. onCreate wires the views, puts the current month on the button and
 * loads page 1. dealDate then carries that month into every later load, paging included. A pick
 * only updates dealDate and the button, so it takes effect on the next search or page change.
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
import com.galravex.jn.pay.immediately.business.analysis.logic.SalesMonthlyLogic;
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
 * 说明：销售月报
 * </p>
 * 
 */
@SuppressLint("SimpleDateFormat")
public class SalesMonthlyActivity extends TableActivity {
	public final static int ACHIEVEMENT_MODIFY = 1;
	private static final String PAGE_SIZE = "20";
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick",id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	private EditText etTotalCurrentPage;
	private SimpleDateFormat format;
	private LoginPayBean payBean;
	private Button btnTime;
	private ImageView imgSearch;
	private View searchArea;
	
	public int currentPage = 1;
	public int totalPage = 0;
	
	private String dealDate = "";
	/**
	 * Produces six digits: a four-digit year followed by a two-digit month.
	 */
	private String dateFormate="yyyyMM";	
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Reset to now on each dialog confirmation before the future check, so the bound follows the
	 * clock rather than the time the screen opened.
	 */
	private Calendar currentCalendar = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews does not read payBean, so it can run before payBean is fetched; it must run
		// before btnTime is used below.
		initViews();
		payBean = MyApplication.getLoginPayBean();
		format=new SimpleDateFormat(dateFormate);
		calendar.setTime(new Date());
		dealDate=format.format(calendar.getTime());	
		btnTime.setText(dealDate);
		loadData(currentPage, PAGE_SIZE,dealDate);
		
	}

	private void initViews() {
		setTitle(R.string.pay_business_analysis_monthly);
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);
        //手动选择日期
		searchArea = findViewById(R.id.pay_table_search_layout_id);
		searchArea.setVisibility(View.VISIBLE);
		btnTime = (Button) findViewById(R.id.pay_table_search_time_id);
		btnTime.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
        imgSearch.setOnClickListener(this);

	}

	
	
	
	/**
	 * The month is passed in explicitly, and one logic serves every user type, sending
	 * isShopowner.
	 */
	private void loadData(int curPage, String pageSize, String dealDate) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", payBean.userId);
		params.put("curPage", "" + curPage);
		params.put("pageSize", pageSize);
		params.put("dealDate", dealDate);
		params.put("developCode", payBean.developCode);
		params.put("isShopowner", payBean.isShopowner);
		SalesMonthlyLogic logic = new SalesMonthlyLogic(this);
		logic.execLogic(params);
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
		// Shows paging as "current/total", for example "1/3".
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
			// Uses the stored dealDate. If the picker changed it since the last load, the new
			// month is requested at the old page minus one.
			loadData(currentPage - 1, PAGE_SIZE,dealDate);
		}
	}

	/**
	 * 下一页
	 */
	@Override
	public void nextPage() {
		// Before any setPageInfo call, totalPage is 0 and currentPage is 1, so page 2 is
		// requested.
		if (totalPage == currentPage) {
			TipsTool.showToastTips(this, "目前已经是最后一页");
		} else {
			loadData(currentPage + 1, PAGE_SIZE,dealDate);
		}
	}
	
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			this.finish();
		}else if (v == btnTime) {
			final DatePickLayout layout =new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH);
			layout.setDate(calendar);
			PublicDialog dialog =new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Calendar chooseCalendar = layout.getCalendar();
					currentCalendar.setTime(new Date());
					// A pick that is not after this instant is accepted; a later one is dropped
					// silently and the button keeps its old text.
					if (!chooseCalendar.after(currentCalendar)) {		
						// Copies the time into the existing calendar, so the next dialog opens on
						// the accepted month.
						calendar.setTime(chooseCalendar.getTime());
						dealDate=format.format(calendar.getTime());	
						btnTime.setText(dealDate);
					}
				}
				
			});
			dialog.showDialog();
		}else if (v == imgSearch) {
			// Search reloads from page 1 with the month currently held in dealDate.
			loadData(1, PAGE_SIZE, dealDate);
		}
	}

}
