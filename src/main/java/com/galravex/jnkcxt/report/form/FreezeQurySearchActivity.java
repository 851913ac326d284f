/*
 * Lets the user choose a phone number, a start date, an end date and a state for a freeze query,
 * then returns them to the caller. Each date button opens a dialog holding a DatePickLayout. Its
 * left button formats the chosen day as yyyy-MM-dd and checks it with DateUtil.compareToDate,
 * first against today and then against the other date. A rejected date is cleared and shown as
 * empty text. The confirm button checks the phone, puts all four values in the result bundle and
 * finishes the screen.
 */
package com.galravex.jnkcxt.report.form;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
public class FreezeQurySearchActivity extends BaseActivity {
	/**
	 * Dates are kept as text in this pattern, for example "2020-01-31", and the same pattern is
	 * passed to DateUtil.compareToDate.
	 */
	private static final String DATE_FORMAT ="yyyy-MM-dd";

	@ViewInject(id=R.id.et_freeze_query_search_phone)
	private EditText etPhone;
	@ViewInject(id=R.id.btn_freeze_query_search_start_date, click="onClick")
	private Button btnStartDate;
	@ViewInject(id=R.id.btn_freeze_query_search_end_date, click="onClick")
	private Button btnEndDate;
	@ViewInject(id=R.id.sp_freeze_query_search_state)
	private Spinner spState;
	@ViewInject(id=R.id.btn_freeze_query_search_ensure, click="onClick")
	private Button btnEnsure;
	
	private String startDate = "";
	private String endDate = "";
	/**
	 * Set once in initData to today's date; both date checks compare against it.
	 */
	private String currentDate = "";
	private Calendar startCal = Calendar.getInstance();
	private Calendar endCal = Calendar.getInstance();
	private SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
	
	/**
	 * stateValues holds the labels shown in the spinner, and keyValues holds the matching keys at
	 * the same index. For example, choosing position 2 stores "1", and position 0 stores an empty
	 * key.
	 */
	private String [] stateValues = {"全部", "加值失败", "加值成功", "加值申请中"};
	private String [] keyValues = {"", "0", "1", "2"};
	/**
	 * Holds the key of the selected spinner row; it stays "" until onItemSelected runs.
	 */
	private String choosedState = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freeze_query_search);
		initView();
		initData();
	}

	private void initView() {
		setTitle("冻结查询");
	}
	
	private void initData() {
		currentDate = format.format(new Date());
		
		// 初始化spinner中状态信息adapter
		spState.setPromptId(R.string.all);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, stateValues);
		adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
		spState.setAdapter(adapter);
		spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes keyValues directly, so the two arrays must stay the same length
				// and in the same order.
				choosedState = keyValues[position];
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnStartDate) {
			final DatePickLayout layout = new DatePickLayout(this);
	        layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
	        // Reopens the picker at the last accepted start date, or at now if that date was
	        // rejected.
	        layout.setDate(startCal);
	        
			final PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
	        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					startCal = layout.getCalendar();
					// A local formatter with the same pattern, separate from the format field.
					SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
					startDate = format.format(startCal.getTime());
					// If compareToDate returns false for today and the picked day, the start date
					// is cleared and the calendar is reset to now.
					if (!DateUtil.compareToDate(currentDate, startDate, DATE_FORMAT)) {
						startDate = "";
						startCal.setTime(new Date());
						TipsTool.showToastTips(FreezeQurySearchActivity.this, "请选择一个在当前时间以后的时间");
					}
					// Compared with the end date only when both dates are set, so either date may
					// be picked first.
					if (!StringUtil.isEmpty(startDate) && !StringUtil.isEmpty(endDate) && !DateUtil.compareToDate(endDate, startDate, DATE_FORMAT)) {
						startDate = "";
						startCal.setTime(new Date());
						TipsTool.showToastTips(FreezeQurySearchActivity.this, "请选择一个在结束时间以前的时间");
					}
					// Shows the accepted date, or empty text after a rejection.
					btnStartDate.setText(startDate);
				}
			});
	        dialog.showDialog();
		} else if (v == btnEndDate) {
			final DatePickLayout layout = new DatePickLayout(this);
	        layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
	        layout.setDate(endCal);
			final PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
	        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The end date follows the same two checks as the start date, in the same
					// order: against today first, then against the start date.
					endCal = layout.getCalendar();
					SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
					endDate = format.format(endCal.getTime());
					if (!DateUtil.compareToDate(currentDate, endDate, DATE_FORMAT)) {
						endDate = "";
						endCal.setTime(new Date());
						TipsTool.showToastTips(FreezeQurySearchActivity.this, "请选择一个在当前时间以后的时间");
					}
					if (!StringUtil.isEmpty(endDate) && !StringUtil.isEmpty(startDate) && !DateUtil.compareToDate(endDate, startDate, DATE_FORMAT)) {
						endDate = "";
						endCal.setTime(new Date());
						TipsTool.showToastTips(FreezeQurySearchActivity.this, "请选择一个在开始时间以后的时间");
					}
					btnEndDate.setText(endDate);
				}
			});
	        dialog.showDialog();
		} else if (v == btnEnsure) {
			if (checkPhone()) {
				Bundle bundle = new Bundle();
				// The phone is sent trimmed; an empty phone means no phone filter.
				bundle.putString("searchPhone", etPhone.getText().toString().trim());
				bundle.putString("startDate", startDate);
				bundle.putString("endDate", endDate);
				bundle.putString("choosedState", choosedState);
				
				Intent intent = new Intent();
				intent.putExtras(bundle);
				// The caller reads these four keys back in its onActivityResult.
				setResult(RESULT_OK, intent);
				this.finish();
			}
		}
	}
	
	/**
	 * An empty phone is valid; a non-empty phone must pass StringUtil.isMobileNO, or a toast is
	 * shown and false is returned.
	 */
	private boolean checkPhone() {
		boolean valid = true;
		if (!StringUtil.isEmpty(etPhone.getText().toString()) && !StringUtil.isMobileNO(etPhone.getText().toString())) {
			TipsTool.showToastTips(this, "请输入11位长度的手机号码");
			valid = false;
		}
		return valid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
