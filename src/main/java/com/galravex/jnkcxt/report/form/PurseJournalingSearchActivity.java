/*
 * Collects the wallet log report filter (an optional start date, an optional end date and a log
 * type) and hands it back to the caller as an activity result. Each date button opens a
 * date-picker dialog. A confirmed pick is formatted as yyyy-MM-dd and checked with
 * DateUtil.compareToDate, first against today's date, which initData captures once, and then
 * against the other date. A pick that fails a check is cleared and a toast is shown. The spinner
 * keeps choosedState in step with the selected label, and the confirm button packs all three
 * strings into the result and finishes.
 */
package com.galravex.jnkcxt.report.form;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
 * 钱包日志查询
 */
@SuppressLint("SimpleDateFormat") public class PurseJournalingSearchActivity extends BaseActivity {

	/**
	 * Every compared date string must share this pattern so compareToDate reads them alike.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd";
	
	@ViewInject(id=R.id.sp_purse_journaling_search_state)
	private Spinner spState;
	/**
	 * All three buttons route taps to onClick, which tells them apart by comparing the view
	 * reference.
	 */
	@ViewInject(click="onClick",id=R.id.btn_purse_journaling_search_start_date)
	private Button btnStartDate;
	@ViewInject(click="onClick",id=R.id.btn_purse_journaling_search_end_date)
	private Button btnEndDate;
	@ViewInject(click="onClick",id=R.id.btn_purse_journaling_search_ensure)
	private Button btnEnsure;
	
	/**
	 * An empty string means no date was chosen for that end. The result bundle then carries "",
	 * and the check between the two dates is skipped.
	 */
	private String startDate = "";
	private String endDate = "";
	
	/**
	 * Set only in initData, so every pick is compared with the date the screen opened on, even if
	 * the screen stays open into a later day.
	 */
	private String currentDate = "";
	
	/**
	 * These seed the pickers with the last confirmed date, or with the current time after a
	 * rejected pick.
	 */
	private Calendar startCal = Calendar.getInstance();
	private Calendar endCal = Calendar.getInstance();
	
	private SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
	
	/**
	 * These are parallel arrays: the label at position i sends keyValues[i] as the state filter,
	 * so index 0 sends an empty key. Both arrays must keep the same length and order. The codes 1
	 * to 6 match the labels that PurseJournalingLogic.getType shows.
	 */
	private String[] stateValues =new String[]{"全部","充值","加值","冻结","解冻","分配","共享"};
	private String[] keyValues =new String[]{"","1","2","3","4","5","6"};
	/**
	 * Starts as the key for index 0, so confirming without touching the spinner sends an empty
	 * state.
	 */
	private String choosedState="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.purse_journaling_search);
		
		initView();
		initData();
	}
	
	private void initView() {
		setTitle("钱包日志");
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		currentDate = format.format(new Date());
		spState.setPromptId(R.string.all);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,stateValues);
        // 设置下拉列表的风格
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        // 将adapter 添加到spinner中
        spState.setAdapter(adapter);
        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// position indexes keyValues directly, which relies on the adapter being built
            	// from stateValues in the same order.
            	choosedState = keyValues[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnStartDate) {
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(startCal);
			
			final PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					startCal = layout.getCalendar();
					startDate = new SimpleDateFormat(DATE_FORMAT).format(startCal.getTime());
					// If this first check fails, startDate becomes empty, so the check against the
					// end date below is skipped.
					if (!DateUtil.compareToDate(currentDate, startDate, DATE_FORMAT)) {
						startDate = "";
						startCal.setTime(new Date());
						TipsTool.showToastTips(PurseJournalingSearchActivity.this, "请选择一个在当前时间以后的时间");
					}
					if (!StringUtil.isEmpty(startDate) && !StringUtil.isEmpty(endDate)) {
						if (!DateUtil.compareToDate(endDate, startDate, DATE_FORMAT)) {
							startDate = "";
							startCal.setTime(new Date());
							TipsTool.showToastTips(PurseJournalingSearchActivity.this, "请选择一个在结束时间以前的时间");
						}
					}
					// Runs on every confirm, so a rejected pick also blanks the button text.
					btnStartDate.setText(startDate);
				}
			});
			dialog.showDialog();
		}else if (v == btnEndDate) {
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(endCal);
			
			final PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					endCal = layout.getCalendar();
					endDate = new SimpleDateFormat(DATE_FORMAT).format(endCal.getTime());
					// Same two checks as for the start date; endDate stays in the same argument
					// positions that the start branch uses.
					if (!DateUtil.compareToDate(currentDate, endDate, DATE_FORMAT)) {
						endDate = "";
						endCal.setTime(new Date());
						TipsTool.showToastTips(PurseJournalingSearchActivity.this, "请选择一个在当前时间以后的时间");
					}
					if (!StringUtil.isEmpty(endDate) && !StringUtil.isEmpty(startDate)) {
						if (!DateUtil.compareToDate(endDate, startDate, DATE_FORMAT)) {
							endDate = "";
							endCal.setTime(new Date());
							TipsTool.showToastTips(PurseJournalingSearchActivity.this, "请选择一个在开始时间以后的时间");
						}
					}
					btnEndDate.setText(endDate);
				}
			});
			dialog.showDialog();
		}else if (v == btnEnsure) {
			// Unset values go out as "". The caller receives this intent only if the activity was
			// started for a result.
			Bundle bundle = new Bundle();
			bundle.putString("startDate",startDate);
			bundle.putString("endDate",endDate);
			bundle.putString("choosedState",choosedState);
			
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
