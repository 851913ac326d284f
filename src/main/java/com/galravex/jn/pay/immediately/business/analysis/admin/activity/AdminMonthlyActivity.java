/*
 * Shows the monthly management report as a paged table, either by city (org level) or by channel,
 * and drills into a row by starting a new instance of this same activity. A top-level launch
 * carries no drill extras, shows the city/channel RadioGroup and loads through its check callback.
 * A drilled launch receives the type, the row bean and the month through intent extras, shows a
 * fixed title and loads at once. loadData dispatches to the city or channel query, which builds a
 * request map from the shared org, channel, month and page fields and runs the matching logic
 * class. upPage and nextPage compare against currentPage and totalPage, which only setPageInfo
 * assigns.
 */
package com.galravex.jn.pay.immediately.business.analysis.admin.activity;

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
import com.galravex.frame.tools.system.DateUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyChannelBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminMonthlyCityBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.AdminMonthlyChannelLogic;
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.AdminMonthlyCityLogic;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 管理月报地市/渠道层级
 */

@SuppressLint("SimpleDateFormat")
public class AdminMonthlyActivity extends TableActivity implements
		RadioGroup.OnCheckedChangeListener {

	public static final int ACHIEVEMENT_MODIFY = 1;
	/**
	 * Rows requested per page, sent as the pageSize string in every query.
	 */
	private static final String PAGE_SIZE = "20";
	// 钻取类型,1地市,2渠道(触发钻取动作时设置)
	private static int DRILL_CITY = 1;
	private static int DRILL_CHANNEL = 2;

	// 钻取需要的参数
	private static String DRILL_TYPE = "drill_type";
	private static String DRILL_CITY_BEAN = "city_bean";
	private static String DRILL_CHANNEL_BEAN = "channel_bean";
	private static String DRILL_DATE = "drill_date";

	@ViewInject(id = R.id.public_title_layout_id)
	ViewGroup titleLayout;

	private View layoutTitle;
	private TextView tvTitle;
	private TextView tvLeft;

	private RadioGroup rgType;
	private RadioButton rbCity;
	private RadioButton rbChannel;

	private View searchArea;
	private Button btnTime;

	private ImageView imgSearch;
	private EditText etTotalCurrentPage;

	// 当前页数
	public int currentPage = 1;
	// 总页数
	public int totalPage = 0;

	/**
	 * Selected month in yyyyMM form, for example "202403". It is sent as dealDate and passed on to
	 * drilled screens.
	 */
	private String dealDate = "";
	private String dateFormate = "yyyyMM";

	private SimpleDateFormat format;
	/**
	 * calendar holds the selected month for the picker; currentCalendar is reset to now before
	 * each comparison in the date dialog.
	 */
	private Calendar calendar = Calendar.getInstance();
	private Calendar currentCalendar = Calendar.getInstance();

	private int drillType = DRILL_CITY;

	/**
	 * 机构编码、层级
	 */
	private String orgCode = "";
	/**
	 * Org scope of the queries. It comes from the login bean at top level or on a channel drill,
	 * and from the row bean on a city drill.
	 */
	private String orgLevel = "";
	/**
	 * 当前渠道编码
	 */
	private String channelCode = "";
	/**
	 * Channel scope used only by channel queries; at top level channelCode stays empty and
	 * channelLevel stays "1".
	 */
	private String channelLevel = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found before initTime and setDrillDate write to btnTime, and format must
		// exist before initTime formats the month.
		initViews();
		// 时间处理对象
		format = new SimpleDateFormat(dateFormate);

		initTime();

		Intent intent = getIntent();
		if (intent != null) {
			drillType = intent.getIntExtra(DRILL_TYPE, 0);
			String drillDate = intent.getStringExtra(DRILL_DATE);
			// A drill date replaces the current month that initTime just set; an empty or missing
			// drill date keeps the current month.
			setDrillDate(drillDate);
			if (drillType == DRILL_CITY) {
				if (intent.getSerializableExtra(DRILL_CITY_BEAN) != null
						&& intent.getSerializableExtra(DRILL_CITY_BEAN) instanceof AdminMonthlyCityBean) {
					AdminMonthlyCityBean cityBean = (AdminMonthlyCityBean) intent
							.getSerializableExtra(DRILL_CITY_BEAN);
					if (cityBean != null) {
						orgCode = cityBean.groupCode;
						orgLevel = cityBean.groupLevel;
					}
				}
			} else if (drillType == DRILL_CHANNEL) {
				if (intent.getSerializableExtra(DRILL_CHANNEL_BEAN) != null
						&& intent.getSerializableExtra(DRILL_CHANNEL_BEAN) instanceof AdminMonthlyChannelBean) {
					AdminMonthlyChannelBean channelBean = (AdminMonthlyChannelBean) intent
							.getSerializableExtra(DRILL_CHANNEL_BEAN);
					if (channelBean != null) {
						// A channel drill keeps the user's own org scope and narrows the query
						// only by the clicked row's channel code and level.
						orgCode = MyApplication.getLoginPayBean().orgCode;
						orgLevel = MyApplication.getLoginPayBean().orgLevel;
						channelCode = channelBean.chnlCode;
						channelLevel = channelBean.chnlLevel;
					}
				}
			}
		}

		// 不是钻取
		if (drillType == 0) {
			drillType = DRILL_CITY; // 默认地市
			rgType.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.GONE);

			orgCode = MyApplication.getLoginPayBean().orgCode;
			orgLevel = MyApplication.getLoginPayBean().orgLevel;
			if (drillType == DRILL_CITY) {
				// Checking the city button fires onCheckedChanged when it changes the group's
				// selection, and that callback is what loads the first page here; this branch
				// makes no loadData call itself.
				rbCity.setChecked(true);
			} else if (drillType == DRILL_CHANNEL) {
				rbChannel.setChecked(true);
			}
		} else {
			setTitleByType(drillType);
			rgType.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);
			loadData(1, PAGE_SIZE, dealDate);
		}
	}

	/**
	 * 根据钻取类型设置标题
	 */
	public void setTitleByType(int type) {
		// Reads the drillType field rather than the parameter; the only caller passes that same
		// field.
		if (drillType == DRILL_CITY) {
			tvTitle.setText("管理月报(地市)");
		} else if (drillType == DRILL_CHANNEL) {
			tvTitle.setText("管理月报(渠道)");
		}
	}

	/**
	 * 初始化时间
	 * 
	 */
	private void initTime() {
		calendar.setTime(new Date());
		currentCalendar.setTime(new Date());

		dealDate = format.format(calendar.getTime());
		btnTime.setText(dealDate);
	}

	/**
	 * 设置钻取时间
	 * 
	 * @param drillDate
	 */
	private void setDrillDate(String drillDate) {
		if (!StringUtil.isEmpty(drillDate)) {
			this.dealDate = drillDate;
			btnTime.setText(dealDate);
			// Parses the month back with the same pattern so the picker opens on the drilled
			// month; for example, "202403" gives March 2024.
			calendar.setTime(DateUtil.getDateFromString(dealDate, dateFormate));
		}
	}

	private void initViews() {
		// 初始化当前页EditText
		etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);

		// 隐藏原表格框架的标题栏
		titleLayout.setVisibility(View.GONE);

		layoutTitle = findViewById(R.id.layout_pay_report_form_title);
		layoutTitle.setVisibility(View.VISIBLE);

		rbCity = (RadioButton) findViewById(R.id.rb_pay_report_form_left);
		rbChannel = (RadioButton) findViewById(R.id.rb_pay_report_form_right);

		tvTitle = (TextView) findViewById(R.id.tv_pay_report_form_title);

		// 地市/渠道类型RadioGroup
		rgType = (RadioGroup) findViewById(R.id.rg_pay_report_form_type);
		rgType.setOnCheckedChangeListener(this);

		// 左上角标题
		tvLeft = (TextView) findViewById(R.id.tv_pay_report_form_title_left);
		tvLeft.setOnClickListener(this);

		// 顶部查询区域
		searchArea = findViewById(R.id.pay_table_search_layout_id);
		searchArea.setVisibility(View.VISIBLE);

		//时间控件
		btnTime = (Button) findViewById(R.id.pay_table_search_time_id);
		btnTime.setOnClickListener(this);

		// 查询
		imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
		imgSearch.setOnClickListener(this);

	}

	/**
	 * 查询
	 */
	private void loadData(int curPage, String pageSize, String dealDate) {
		if (drillType == DRILL_CITY) {
			loadCityData(curPage, pageSize, dealDate);
		} else if (drillType == DRILL_CHANNEL) {
			loadChannelData(curPage, pageSize, dealDate);
		}
	}

	/**
	 * 地市查询
	 */
	private void loadCityData(int curPage, String pageSize, String dealDate) {
		// 查询条件
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("userId", MyApplication.getLoginPayBean().userId);
		reqMap.put("orgCode", orgCode);
		reqMap.put("orgLevel", orgLevel);
		reqMap.put("dealDate", dealDate);
		reqMap.put("curPage", curPage + "");
		reqMap.put("pageSize", pageSize);

		// The city logic object gets orgLevel here, while the channel query passes channelLevel.
		// curPage is sent as text, so 2 becomes "2".
		AdminMonthlyCityLogic logic = new AdminMonthlyCityLogic(this, orgLevel);
		logic.execLogic(reqMap);
	}

	/**
	 * 渠道查询
	 */
	private void loadChannelData(int curPage, String pageSize, String dealDate) {
		// 查询条件
		HashMap<String, String> reqMap = new HashMap<String, String>();
		reqMap.put("userId", MyApplication.getLoginPayBean().userId);
		reqMap.put("orgCode", orgCode);
		reqMap.put("orgLevel", orgLevel);
		reqMap.put("chnlCode", channelCode);
		reqMap.put("chnlLevel", channelLevel);
		reqMap.put("dealDate", dealDate);
		reqMap.put("curPage", curPage + "");
		reqMap.put("pageSize", pageSize);

		AdminMonthlyChannelLogic logic = new AdminMonthlyChannelLogic(this, channelLevel);
		logic.execLogic(reqMap);
	}

	@Override
	public void drillTable(TableRow tableRow, int drillRow, int col) {
		super.drillTable(tableRow, drillRow, col);
		// The new screen inherits the current type and month. A city drill passes the row's group
		// code and level down, and a channel drill passes the row's channel. Rows whose object is
		// not the matching bean type are ignored.
		if (drillType == DRILL_CITY) {
			if (tableRow != null) {
				if (tableRow.object instanceof AdminMonthlyCityBean) {
					AdminMonthlyCityBean cityBean = (AdminMonthlyCityBean) tableRow.object;
					// 钻取到下一层级
					Intent intent = new Intent(this, AdminMonthlyActivity.class);
					intent.putExtra(DRILL_CITY_BEAN, cityBean);
					intent.putExtra(DRILL_TYPE, drillType);
					intent.putExtra(DRILL_DATE, dealDate);
					startActivity(intent);
				}
			}
		} else if (drillType == DRILL_CHANNEL) {
			if (tableRow != null) {
				if (tableRow.object instanceof AdminMonthlyChannelBean) {
					AdminMonthlyChannelBean channelBean = (AdminMonthlyChannelBean) tableRow.object;
					// 钻取到渠道
					Intent intent = new Intent(this, AdminMonthlyActivity.class);
					intent.putExtra(DRILL_CHANNEL_BEAN, channelBean);
					intent.putExtra(DRILL_TYPE, drillType);
					intent.putExtra(DRILL_DATE, dealDate);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 设置总页数
	 */
	public void setPageInfo(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		// Shown as "current/total"; for example, page 3 of 7 reads "3/7".
		etTotalCurrentPage.setText(currentPage + "/" + totalPage);
	}

	@Override
	public void upPage() {
		if (currentPage == 1) {
			TipsTool.showToastTips(this, "目前已经是第一页");
		} else {
			// currentPage is not changed here; it moves only when setPageInfo is called with the
			// new page.
			loadData(currentPage - 1, PAGE_SIZE, dealDate);
		}
	}

	@Override
	public void nextPage() {
		// Uses an equality check: with currentPage 5 and totalPage 5 the toast shows and nothing
		// is requested.
		if (totalPage == currentPage) {
			TipsTool.showToastTips(this, "目前已经是最后一页");
		} else {
			loadData(currentPage + 1, PAGE_SIZE, dealDate);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 切换地市/渠道
		if (group == rgType) {
			if (checkedId == R.id.rb_pay_report_form_left) {
				drillType = DRILL_CITY;
			} else if (checkedId == R.id.rb_pay_report_form_right) {
				drillType = DRILL_CHANNEL;
			}
			// Switching type restarts at page 1 and shows "1/1" until setPageInfo is called again.
			currentPage = 1;
			setPageInfo(1, 1);
			loadData(1, PAGE_SIZE, dealDate);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 点击时间
		if (v == btnTime) {
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH);
			layout.setDate(calendar);
			PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A month later than now is ignored without a message. An accepted month only
					// updates the button; the table reloads when the search icon is tapped.
					Calendar selectCalendar = layout.getCalendar();
					currentCalendar.setTime(new Date());
					if (!selectCalendar.after(currentCalendar)) {
						calendar.setTime(selectCalendar.getTime());
						dealDate = format.format(calendar.getTime());
						btnTime.setText(dealDate);
					}
				}
			});
			dialog.showDialog();

		} else if (v == imgSearch) {
			// Searching always restarts at page 1 with the currently selected month.
			loadData(1, PAGE_SIZE, dealDate);
		} else if (v == tvLeft) {
			finish();
		}
	}
}
