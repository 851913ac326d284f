/*
 * Collects filter criteria for the top-up record search (an amount, a start and end date, and a
 * status) and returns them to the calling activity as a result. Text, spinner and date-dialog
 * listeners keep the fields below current as the user edits. The ensure button then only packs
 * what is already stored into a Bundle with RESULT_OK and finishes. Dates are kept as yyyy-MM-dd
 * strings alongside Calendars that seed the next picker, and each picked date is checked against
 * today and against the other date before it is kept.
 */
package com.galravex.jnkcxt.balance.add;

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

@SuppressLint("SimpleDateFormat")
public class BalanceAddRecordSearchActivity extends BaseActivity {
	@ViewInject(id = R.id.et_balance_add_search_start_value)
	private EditText etMoney; // 总额
	@ViewInject(click = "onClick", id = R.id.btn_balance_add_search_start_date)
	private Button btnStartDate; // 开始日期
	@ViewInject(click = "onClick", id = R.id.btn_balance_add_search_end_date)
	private Button btnEndDate; // 结束日期
	@ViewInject(id = R.id.sp_balance_add_search_state)
	private Spinner spState; // 状态
	@ViewInject(click = "onClick", id = R.id.btn_balance_add_search_ensure)
	private Button btnEnsure; // 确定
	
	/**
	 * Latest parsed amount; 0 stands for no amount and is sent as an empty string.
	 */
	private double money = 0;
	private String startDate = "";
	private String endDate = "";
	/**
	 * Today's date in DATE_FORMAT, set once in initData and used as the reference for both date
	 * checks.
	 */
	private String currentDate = "";
	
	/**
	 * These seed the date pickers, so after a rejected pick the next dialog opens at today.
	 */
	private Calendar startCal = Calendar.getInstance();
	private Calendar endCal = Calendar.getInstance();
	private SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
	private final static String DATE_FORMAT = "yyyy-MM-dd";
	
	/**
	 * Parallel arrays: the spinner shows stateValues and position i stores keyValues[i], so the
	 * first entry stores an empty string; keep the order in step with getStateDesc in
	 * BalanceRecordLogic.
	 */
	private String[] stateValues = {"全部", "加值失败", "加值成功", "处理中", "提交成功", "提交失败"};
	private String[] keyValues = {"", "0", "1", "2", "3", "4"};
	private String choosedState = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.balance_add_search);
		
		initView();
		initData();
	}

	private void initView() {
		setTitle(R.string.balance_add_search_title);
	}
	private void initData() {
		currentDate = format.format(new Date());
		
		etMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				try {
					// Unparseable text such as a lone "." leaves money at its previous value; only
					// empty text forces 0, e.g. deleting the last digit of "5" sets money back to
					// 0.
					money = Double.parseDouble(s.toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				
				if(s.length() == 0) {
					money = 0;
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
				choosedState = keyValues[position];
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	/**
	 * Reached through the click attributes on the injected buttons; the branches match those views
	 * by identity.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(v == btnStartDate) {
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(startCal);
			
			final PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog's left button confirms the pick; startDate is re-derived from the
					// calendar so the string and the Calendar stay in step.
					startCal = layout.getCalendar();
					startDate = new SimpleDateFormat(DATE_FORMAT).format(startCal.getTime());
					
					// A pick that compareToDate rejects against today is cleared, its calendar
					// reset to now and a toast shown; clearing it makes the range check below
					// skip, so at most one toast appears per pick.
					if(!DateUtil.compareToDate(currentDate, startDate, DATE_FORMAT)) {
						startDate = "";
						startCal.setTime(new Date());
						
						TipsTool.showToastTips(BalanceAddRecordSearchActivity.this, "请选择一个在当前时间以后的时间");
					}
					// The range check runs only once both dates are set; on failure the new start
					// date is dropped and the existing end date kept.
					if(!StringUtil.isEmpty(startDate) && !StringUtil.isEmpty(endDate)) {
						if(!DateUtil.compareToDate(endDate, startDate, DATE_FORMAT)) {
							startDate = "";
							startCal.setTime(new Date());
							
							TipsTool.showToastTips(BalanceAddRecordSearchActivity.this, "请选择一个在结束时间以前的时间");
						}
					}
					
					// An empty string here blanks the button after a rejected pick.
					btnStartDate.setText(startDate);
				}
			});
			dialog.showDialog();
		}
		else if(v == btnEndDate) {
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(endCal);
			
			final PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Same sequence as the start branch; both branches pass endDate first to the
					// range check, so a pair is judged the same way from either side, here by
					// dropping the end date.
					endCal = layout.getCalendar();
					endDate = new SimpleDateFormat(DATE_FORMAT).format(endCal.getTime());
					
					if(!DateUtil.compareToDate(currentDate, endDate, DATE_FORMAT)) {
						endDate = "";
						endCal.setTime(new Date());
						
						TipsTool.showToastTips(BalanceAddRecordSearchActivity.this, "请选择一个在当前时间以后的时间");
					}
					if(!StringUtil.isEmpty(endDate) && !StringUtil.isEmpty(startDate)) {
						if(!DateUtil.compareToDate(endDate, startDate, DATE_FORMAT)) {
							endDate = "";
							endCal.setTime(new Date());
							
							TipsTool.showToastTips(BalanceAddRecordSearchActivity.this, "请选择一个在开始时间以后的时间");
						}
					}
					
					btnEndDate.setText(endDate);
				}
			});
			dialog.showDialog();
		}
		else if(v == btnEnsure) {
			Bundle bundle = new Bundle();
			String money = "";
			// Concatenating a double gives its Java text form, e.g. typing 12 stores 12.0 and
			// sends "12.0"; an amount of 0 is sent as "", the same as an empty field.
			if(this.money != 0) money += this.money;
			
			// Empty strings mark criteria left unset or rejected.
			bundle.putString("money", money);
			bundle.putString("startDate", startDate);
			bundle.putString("endDate", endDate);
			bundle.putString("choosedState", choosedState);
			
			Intent intent = new Intent();
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
