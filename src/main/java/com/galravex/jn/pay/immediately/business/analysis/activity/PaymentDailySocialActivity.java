/*
 * Shows a paged payment daily report table filtered by a start date, an end date and a payment
 * status, with the title chosen by the intent's flag extra. onCreate fills the two date buttons
 * with the range from two days back to today and loads page 1. After that, the status segments,
 * the search icon and the paging buttons all call loadData, which reads the dates from the button
 * texts and passes them with a status code to PaymentDailySocialLogic. statusId keeps the chosen
 * filter across paging and search, and currentPage and totalPage change only through setPageInfo.
 * A one-time highlight guide is shown on the first launch.
 */
package com.galravex.jn.pay.immediately.business.analysis.activity;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sevenheaven.segmentcontrol.SegmentControl;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.SharedPreferUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.business.analysis.logic.PaymentDailySocialLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.RectLightShape;

/**
 * 移网/智慧沃家支付日报
 * */
public class PaymentDailySocialActivity extends TableActivity {
	/**
	 * Holds the last date written to a date button; loadData reads the button texts, not this
	 * field.
	 */
	private String dealDate = "";
	/**
	 * Eight-digit day pattern; strings in this form compare character by character in the same
	 * order as the days they stand for, which showDateDialog relies on.
	 */
	private String dateFormate = "yyyyMMdd";
	private SimpleDateFormat format;
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	private EditText etTotalCurrentPage;
	@ViewInject(id = R.id.segment_control_status)
	private SegmentControl scStatus;
	private View searchArea;
	@ViewInject(id = R.id.tv_start_time)
	private TextView tvStarTime;
	@ViewInject(id = R.id.tv_end_time)
	private TextView tvEndTime;
	private Button btnStartTime;
	private Button btnEndTime;
	private ImageView imgSearch;
	private LoginPayBean payBean;
	public static final String PAGE_SIZE = "20";
	public int currentPage = 1;
	/**
	 * Upper limit for picked dates, holding the moment onCreate ran.
	 */
	private Calendar currentCalendar;
	public int totalPage = 0;
	/**
	 * Starting value of every date picker, shared by both buttons, so the end-date picker opens on
	 * whatever was last picked for either button.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	/**
	 * Report kind: "1" and "2" select the two titles in initViews, and the value is also handed to
	 * each logic object.
	 */
	private String flag = "1";
	/**
	 * Index of the selected status segment, 0 to 3; checkStatus and the search branch map it to
	 * the payStatus code.
	 */
	private int statusId = 0;

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		payBean = MyApplication.getLoginPayBean();
		if (getIntent() != null) {
			// Replaces the default "1" with the caller's extra; initViews and every loadData use
			// it, so it is set before both.
			flag = getIntent().getStringExtra("flag");
		}
		initViews();
		format = new SimpleDateFormat(dateFormate);

		calendar.setTime(new Date());
		// Both fields refer to the same Calendar object here; once showDateDialog assigns a new
		// object to calendar, currentCalendar still holds this creation time.
		currentCalendar = calendar;
		dealDate = format.format(calendar.getTime());
		btnEndTime.setText(dealDate);

		Calendar preCalendar = Calendar.getInstance();
		preCalendar.setTime(new Date());
		// The default range covers three days, from two days back through today inclusive.
		preCalendar.add(Calendar.DATE, -2);
		String preDealDate = format.format(preCalendar.getTime());
		btnStartTime.setText(preDealDate);

		// An empty status is sent for the unfiltered first load.
		loadData(currentPage, PAGE_SIZE, "");

		scStatus.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {

			@Override
			public void onSegmentControlClick(int index) {
				// Remembered so paging and search keep the same filter; changing the segment
				// always reloads from page 1.
				statusId = index;

				switch (index) {
				case 0:
					loadData(1, PAGE_SIZE, "");
					break;
				case 1:
					loadData(1, PAGE_SIZE, STATUS_SUCCESS);
					break;
				case 2:
					loadData(1, PAGE_SIZE, STATUS_FAIL);
					break;
				case 3:
					loadData(1, PAGE_SIZE, STATUS_WAIT_PAY);
					break;
				default:
					break;
				}
			}
		});

		// The preferences file is named after this class, so the first-run flag is kept per
		// activity.
		SharedPreferUtil sharedPreferUtil = new SharedPreferUtil(this, this.getClass().getSimpleName());
		boolean isFirstRunActivity = sharedPreferUtil.getBooleanData("isFirstRunActivity", true);
		if (isFirstRunActivity) {
			// Cleared before the guide appears, so the guide is shown only once even if the
			// activity closes during the delay.
			sharedPreferUtil.setBooleanData("isFirstRunActivity", false);
			// Runs the guide half a second later on the UI thread, after onCreate has returned.
			columnSelect.postDelayed(new Runnable() {
				@Override
				public void run() {
					showHightLightView();
				}
			}, 500);
		}
	}

	private HighLight highLight;

	/**
	 * 显示提示框
	 */
	private void showHightLightView() {
		// Two overlay tips: one below the status segments with a rectangular cut-out, and one by
		// the column-select icon with a round cut-out.
		highLight = new HighLight(this)
		        .addHighLight(R.id.segment_control_status
		                , R.layout.pay_info_tips_up
		                , new OnBottomPosCallback()
		                , new RectLightShape())
		        .addHighLight(R.id.table_bottom_column_select_iv
		                , R.layout.pay_info_tips
		                , new HighLight.OnPosCallback()
		                {
		                    @Override
		                    public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
		                        // Places the second tip from the icon's rectangle; for example, a
		                        // 40 by 40 icon with rightMargin 10 and bottomMargin 0 gives a
		                        // right margin of 30 and a bottom margin of 40.
		                        marginInfo.rightMargin = rectF.width() / 2 + rightMargin;
		                        marginInfo.bottomMargin = rectF.height() + bottomMargin;
		                    }
		                }
		                , new CircleLightShape());
		highLight.show();
	}

	@SuppressLint("SimpleDateFormat")
	private void loadData(int currentPage, String pageSize, String status) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", payBean.userId);
		params.put("curPage", currentPage + "");
		params.put("pageSize", pageSize);
		params.put("startTime", btnStartTime.getText().toString());
		params.put("endTime", btnEndTime.getText().toString());
		params.put("payStatus", status);
		PaymentDailySocialLogic logic = new PaymentDailySocialLogic(this, flag);
		logic.execLogic(params);
	}

	private void initViews() {
		// Any other flag value leaves the title unset.
		if (flag.equals("1")) {
			setTitle("移网支付日报");
		} else if (flag.equals("2")) {
			setTitle("智慧沃家支付日报");
		}
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);

		LinearLayout endTimeLayout = (LinearLayout) findViewById(R.id.lin_business_belong1);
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
		scStatus.setVisibility(View.VISIBLE);
	}

	public void setPageInfo(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		// Shown as current over total; for example, page 2 of 5 reads "2/5".
		etTotalCurrentPage.setText(currentPage + "/" + totalPage);
	}

	@Override
	public void upPage() {
		// Paging goes through checkStatus so the chosen status filter is kept.
		if (currentPage == 1) {
			TipsTool.showToastTips(this, "目前已经是第一页");
		} else {
			checkStatus(currentPage - 1);
		}
	}

	@Override
	public void nextPage() {
		// Paging forward stops only on an exact match.
		if (totalPage == currentPage) {
			TipsTool.showToastTips(this, "目前已经是最后一页");
		} else {
			checkStatus(currentPage + 1);
		}
	}

	/**
	 * Uses the same status mapping as the segment listener; a statusId outside 0 to 3 loads
	 * nothing.
	 */
	private void checkStatus(int page) {
		if (statusId == 0) {
			loadData(page, PAGE_SIZE, "");
		} else if (statusId == 1) {
			loadData(page, PAGE_SIZE, STATUS_SUCCESS);
		} else if (statusId == 2) {
			loadData(page, PAGE_SIZE, STATUS_FAIL);
		} else if (statusId == 3) {
			loadData(page, PAGE_SIZE, STATUS_WAIT_PAY);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the checks below react only to this activity's
		// views.
		super.onClick(v);

		if (v == tvLeft) {
			finish();
		} else if (v == btnStartTime) {
			showDateDialog(btnStartTime, "选择开始时间");
		} else if (v == btnEndTime) {
			showDateDialog(btnEndTime, "选择结束时间");
		}

		// A separate if is used because imgSearch is none of the views above. Search starts again
		// at page 1.
		if (v == imgSearch) {
			if (statusId == 0) {
				loadData(1, PAGE_SIZE, "");
			} else if (statusId == 1) {
				loadData(1, PAGE_SIZE, STATUS_SUCCESS);
			} else if (statusId == 2) {
				loadData(1, PAGE_SIZE, STATUS_FAIL);
			} else if (statusId == 3) {
				loadData(1, PAGE_SIZE, STATUS_WAIT_PAY);
			}
		}
	}

	private void showDateDialog(final Button btn, String title) {
		final DatePickLayout layout = new DatePickLayout(this);
		layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
		layout.setDate(calendar);
		PublicDialog dialog = new PublicDialog(this);
		dialog.setTitle(title);
		dialog.setContentView(layout);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				// calendar takes the picked value even when the check below rejects it, so the
				// next picker opens on the rejected day.
				calendar = layout.getCalendar();
				// Days after the day of currentCalendar are ignored silently, and the button keeps
				// its old text.
				if (format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0) {
					dealDate = format.format(calendar.getTime());
					btn.setText(dealDate);
				}
			}
		});
		dialog.showDialog();
	}

	/**
	 * Sent as payStatus for segments 1 to 3; segment 0 sends an empty string.
	 */
	public static final String STATUS_SUCCESS = "1";
	public static final String STATUS_FAIL = "2";
	public static final String STATUS_WAIT_PAY = "3";
}
