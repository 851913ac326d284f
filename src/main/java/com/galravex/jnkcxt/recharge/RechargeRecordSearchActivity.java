/*
 * Collects optional recharge-record search filters and returns them to the calling screen as
 * string extras. The phone, amount, date and state filters are held in fields that text watchers,
 * the spinner listener and the date-dialog confirm callbacks keep up to date. Pressing the ensure
 * button validates the phone, normalises the amounts, puts every filter into the result intent
 * under fixed keys, and finishes with RESULT_OK.
 */
package com.galravex.jnkcxt.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.DateUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jnkcxt.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @Description: 搜索充值记录
 */
@SuppressLint("SimpleDateFormat")
public class RechargeRecordSearchActivity extends BaseActivity {

	private static final String DATE_FORMAT = "yyyy-MM-dd";

	@ViewInject(id = R.id.et_recharge_search_phone)
	private EditText etPhone;
	@ViewInject(id = R.id.et_recharge_search_start_value)
	private EditText etStartValue;
	@ViewInject(id = R.id.et_recharge_search_end_value)
	private EditText etEndValue;
	@ViewInject(id = R.id.sp_recharge_search_state)
	private Spinner spState;
	@ViewInject(click = "onClick", id = R.id.btn_recharge_search_start_date)
	private Button btnStartDate;
	@ViewInject(click = "onClick", id = R.id.btn_recharge_search_end_date)
	private Button btnEndDate;
	@ViewInject(click = "onClick", id = R.id.btn_recharge_search_ensure)
	private Button btnEnsure;

	/*** -----------------------------检索条件---------------------------------------- */
	private double startValue = 0;
	/**
	 * Amount bounds. A value of 0 means no bound, and 0 is sent to the caller as an empty string.
	 */
	private double endValue = 0;
	/**
	 * Picked dates in yyyy-MM-dd form. An empty string means not chosen, or cleared because the
	 * pick failed validation.
	 */
	private String startDate = "";
	private String endDate = "";
	/**
	 * Today's date in DATE_FORMAT, set once in initData and used as the reference for validating
	 * both picked dates.
	 */
	private String currentDate = "";

	/**
	 * Seeds each date picker, so reopening a dialog shows the last accepted choice, or now after a
	 * rejected pick.
	 */
	private Calendar startCal = Calendar.getInstance();
	private Calendar endCal = Calendar.getInstance();
	private SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);

	/*** -----------------------------充值状态相关---------------------------------------- */
	private String[] stateValues = { "全部", "充值成功", "充值失败", "冲正成功" };
	/**
	 * Parallel to stateValues by index, so the spinner position picks the key sent to the caller.
	 * The first ("全部") entry maps to an empty key.
	 */
	private String[] stateKeys = { "", "1", "2", "3" };
	/**
	 * Starts empty, matching the first spinner entry, so with no selection callback the filter is
	 * still "all".
	 */
	private String choosedState = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_search);
		initView();
		initData();
	}

	private void initView() {
		setTitle(R.string.recharge_search_title);
	}

	/**
	 * Must run after setContentView, because it uses the injected views and formats currentDate
	 * before any date dialog can be opened.
	 */
	private void initData() {
		currentDate = format.format(new Date());
		etStartValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Unparsable text only prints the exception, so startValue keeps its previous
				// number. For example, typing "12" then "12a" leaves 12.
				try {
					startValue = Double.parseDouble(s.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Clearing the field resets the bound to 0, which is sent as no lower bound.
				if (s.length() == 0) {
					startValue = 0;
				}
			}
		});
		etEndValue.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Same rules as the start field: bad text keeps the last parsed value, and empty
				// text resets to 0.
				try {
					endValue = Double.parseDouble(s.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (s.length() == 0) {
					endValue = 0;
				}
			}
		});

		spState.setPromptId(R.string.all);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, stateValues);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		spState.setAdapter(adapter);
		spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes stateKeys directly, so both arrays must stay the same
				// length and order.
				choosedState = stateKeys[position];
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own views first; only the three injected buttons are handled
		// here.
		super.onClick(v);
		if (v == btnStartDate) {
			// The picker is final so the confirm callback can read the chosen calendar after the
			// dialog closes.
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(startCal);
			PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The today check runs first. If it clears startDate, the following ordering
					// check is skipped because it requires both dates to be non-empty.
					startCal = layout.getCalendar();
					startDate = new SimpleDateFormat(DATE_FORMAT).format(startCal.getTime());
					if (!DateUtil.compareToDate(currentDate, startDate, DATE_FORMAT)) {
						startDate = "";
						startCal.setTime(new Date());
						TipsTool.showToastTips(RechargeRecordSearchActivity.this, "请选择一个在当前时间以后的时间");
					}
					// Checked against the end date only when both dates are set. A failing check
					// clears the start date and resets startCal to now.
					if (!StringUtil.isEmpty(startDate) && !StringUtil.isEmpty(endDate) && !DateUtil.compareToDate(endDate, startDate, DATE_FORMAT)) {
						startDate = "";
						startCal.setTime(new Date());
						TipsTool.showToastTips(RechargeRecordSearchActivity.this, "请选择一个在结束时间以前的时间");
					}
					// The button shows the accepted date, or blank after a rejection.
					btnStartDate.setText(startDate);
				}
			});
			dialog.showDialog();
		} else if (v == btnEndDate) {
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(endCal);
			PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Mirrors the start-date flow: check against today first, then ordering
					// against startDate, with the same argument order as the start check.
					endCal = layout.getCalendar();
					endDate = new SimpleDateFormat(DATE_FORMAT).format(endCal.getTime());
					if (!DateUtil.compareToDate(currentDate, endDate, DATE_FORMAT)) {
						endDate = "";
						endCal.setTime(new Date());
						TipsTool.showToastTips(RechargeRecordSearchActivity.this, "请选择一个在当前时间以后的时间");
					}
					if (!StringUtil.isEmpty(endDate) && !StringUtil.isEmpty(startDate) && !DateUtil.compareToDate(endDate, startDate, DATE_FORMAT)) {
						endDate = "";
						endCal.setTime(new Date());
						TipsTool.showToastTips(RechargeRecordSearchActivity.this, "请选择一个在开始时间以后的时间");
					}
					btnEndDate.setText(endDate);
				}
			});
			dialog.showDialog();
		} else if (v == btnEnsure) {
			if (checkPhone()) {
				// An inverted range drops only the upper bound. For example, start 50 and end 20
				// sends startValue "50.0" and endValue "".
				if (endValue < startValue) {
					endValue = 0;
				}
				Bundle bundle = new Bundle();
				// The phone is trimmed here, but checkPhone validated the untrimmed text.
				bundle.putString("searchPhone", etPhone.getText().toString().trim());
				if (startValue == 0) {
					bundle.putString("startValue", "");
				} else {
					// String concatenation of a double gives forms like "50.0".
					bundle.putString("startValue", startValue + "");
				}
				if (endValue == 0) {
					bundle.putString("endValue", "");
				} else {
					bundle.putString("endValue", endValue + "");
				}
				// An empty date means that date was not chosen or was rejected.
				bundle.putString("startDate", startDate);
				bundle.putString("endDate", endDate);
				bundle.putString("choosedState", choosedState);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * An empty phone passes, so the phone filter is optional. Any non-empty text must satisfy
	 * StringUtil.isMobileNO.
	 */
	private boolean checkPhone() {
		if (!StringUtil.isEmpty(etPhone.getText().toString()) && !StringUtil.isMobileNO(etPhone.getText().toString())) {
			TipsTool.showToastTips(this, "请输入11位长度的手机号码");
			return false;
		} else {
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

}
