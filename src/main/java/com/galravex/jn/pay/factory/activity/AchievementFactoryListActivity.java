/*
 * Paged, date-filtered table of marketing-fee records for the logged-in user, opened from the
 * entrance screen with a title that selects flag "1" or "2". onCreate sets the date buttons to
 * yesterday and today and loads page 1. loadData builds the query from the cached login bean and
 * the button texts and hands it to AchievementFactoryEnsureListLogic, and setPageInfo records the
 * page numbers shown. Tapping a row routes by column to the failure reason, the edit screen or an
 * abandon confirmation, and a successful edit result reloads page 1.
 */
package com.galravex.jn.pay.factory.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.galravex.jn.pay.factory.bean.AchievementFactoryListBean;
import com.galravex.jn.pay.factory.logic.AchievementFactoryAbandonLogic;
import com.galravex.jn.pay.factory.logic.AchievementFactoryEnsureListLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 厂家营销费列表
 */
@SuppressLint("SimpleDateFormat")
public class AchievementFactoryListActivity extends TableActivity{

	/**功能: 具体页数*/
	public int currentPage = 1;
	/**功能: 总页数*/
	public int totalPage = 0;
	/**功能: 每页个数*/
	public static final String PAGE_SIZE = "20";
	/**功能: 修改*/
	public static final int ACHIEVEMENT_MODIFY = 1;
	
	
	//功能: 左侧图标（隐藏）
	@ViewInject(id=R.id.iv_public_title_left)
	private ImageView ivLeft;
	//功能: 从左边新增一个
	@ViewInject(id=com.galravex.frame.R.id.tv_public_title_left, click="onClick")
	private TextView tvLeft;
	//功能: 当前页数
	private EditText etTotalCurrentPage;
	//功能: 开始时间
	@ViewInject(id=R.id.tv_start_time)
	private TextView tvStarTime;
	//功能: 结束时间
	@ViewInject(id=R.id.tv_end_time)
	private TextView tvEndTime;
	private View searchArea;
	private Button btnStartTime;
	private Button btnEndTime;
	private ImageView imgSearch;
	/**
	 * calendar holds the date last chosen in either picker and seeds both pickers; currentCalendar
	 * is set once in onCreate and serves as the upper bound for the end date.
	 */
	private Calendar calendar = null,currentCalendar=null;
	public String dealDate = "";	
	private SimpleDateFormat format;
	/**
	 * Fixed-width year-month-day digits, so formatted dates compare chronologically as plain
	 * strings, which the end-date check relies on.
	 */
	private String dateFormate = "yyyyMMdd";
	/**
	 * Created on the first abandon tap and reused afterwards.
	 */
	private PublicDialog abandonRemind ;
	/**
	 * The launching intent, kept so loadData can read its title on every page request.
	 */
	private Intent intent;
	
	private LoginPayBean payBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// payBean and initViews must come first: the lines below write to buttons that initViews
		// looks up, and loadData reads both.
		payBean = MyApplication.getLoginPayBean();
		initViews();
		calendar = Calendar.getInstance();
		format = new SimpleDateFormat(dateFormate);
		calendar.setTime(new Date());
		// Both fields point to the same object here; only later reassignments of calendar separate
		// them.
		currentCalendar = calendar;
		dealDate = format.format(calendar.getTime());
		// 开始时间默认为前一天
		Calendar yesterday = (Calendar) calendar.clone();
		// The day is subtracted through Calendar, so on the first of a month the start button
		// shows the last day of the previous month.
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		String startTime = format.format(yesterday.getTime());
		btnStartTime.setText(startTime);	
		btnEndTime.setText(dealDate);	
		// First request: page 1 with PAGE_SIZE "20".
		loadData(currentPage, PAGE_SIZE);
	}
	
	@Override
	public void drillTable(TableRow tableRow, int row, int column) {
		super.drillTable(tableRow, row, column);
		Log.e("colum", column+"");
		// Only rows carrying an AchievementFactoryListBean react; other rows do nothing.
		if(tableRow.object!=null){
			if(tableRow.object instanceof AchievementFactoryListBean){
				final AchievementFactoryListBean bean = (AchievementFactoryListBean) tableRow.object;
				// Column 6 shows the failure reason, 7 edits the record and 8 offers to abandon
				// it; taps on other columns do nothing beyond the base class.
				if(column==6){//返回修改列，查看失败原因
					Intent intent = new Intent(this ,AchievementFactoryFailedActivity.class);
					intent.putExtra("achievement_ensure_bean", bean);
					startActivity(intent);
				}else if(column==7){//返回修改
					// Same status gate as the entrance screen, applied to the bean read in
					// onCreate.
					if("3".equals(payBean.status)){
						TipsTool.showToastTips(this, "您的帐号为暂停状态，暂不能进行该操作！");
					}else if("2".equals(payBean.status)){
						TipsTool.showToastTips(this, "您的帐号为冻结状态，暂不能进行该操作！");
					}else{
						Intent intent = new Intent(this ,AchievementFactoryEnsureActivity.class);
						intent.putExtra("achievement_ensure_bean", bean);
						// Started for a result so that onActivityResult can refresh the list when
						// the edit returns RESULT_OK.
						startActivityForResult(intent, ACHIEVEMENT_MODIFY);
					}	
				}else if(column==8){//放弃
					showAbandonEnsure(bean);
				}
			}
		}
	}
	
	/**
	 * <pre>
	 * 功能: 是否放弃此号码
	 * 参数: @param bean
	 * </pre>
	 */
	private void showAbandonEnsure(final AchievementFactoryListBean bean){
		if(abandonRemind==null){
			abandonRemind= new PublicDialog(this);
		}
		// Text and confirm listener are reset on each call, so the reused dialog acts on the bean
		// of the row last tapped.
		abandonRemind.setContent("确定放弃此号码"+bean.phone+"?");
		abandonRemind.setLeftButtonClick(new PublicDialog.OnClickListener() { 
			@Override
			public void onClick(View v) { 
				// The confirm sends the account's userId plus the row's id, both IMEIs and phone.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userId", payBean.userId);
				params.put("id", bean.id);
				params.put("imei", bean.imei);
				params.put("imei2", bean.imei2);
				params.put("phone", bean.phone);
				AchievementFactoryAbandonLogic achAbandonLogic = new AchievementFactoryAbandonLogic(AchievementFactoryListActivity.this);
				achAbandonLogic.execLogic(params);
			}	
		} );
		// Avoids a second show while the dialog is already up.
		if(!abandonRemind.isShowing()){
			abandonRemind.showDialog();
		}
	}
	
	
	private void initViews(){
		intent =  this.getIntent();
		// Title comes from the caller's "title" extra; loadData compares it again to pick the
		// flag.
		setTitle(intent.getStringExtra("title"));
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
		btnEndTime =(Button) findViewById(R.id.table_search_address_id1);
		// The two date buttons and the search icon route to this activity's onClick.
		btnStartTime.setOnClickListener(this);
		btnEndTime.setOnClickListener(this);
		imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
		imgSearch.setOnClickListener(this);
	}
	
	/**
	 * <pre>
	 * 功能: 加载数据
	 * 参数: @param curPage
	 * 参数: @param pageSize
	 * </pre>
	 */
	public void loadData(int curPage ,String pageSize){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId",payBean.userId);
		params.put("developCode", payBean.developCode);
		// type is always sent as an empty string.
		params.put("type", "");
		// A title other than the two known ones sends no flag key.
		if("新合约开户列表".equals(intent.getStringExtra("title"))){
			params.put("flag", "1");
		}else if("老用户换机列表".equals(intent.getStringExtra("title"))){
			params.put("flag", "2");
		}
		params.put("curPage", curPage+"");
		params.put("pageSize", pageSize);
		// Dates are read from the button text, so the query uses what the pickers last displayed,
		// in yyyyMMdd form.
		params.put("startDate",  btnStartTime.getText().toString());
		params.put("endDate", btnEndTime.getText().toString());
		params.put("isSupervisor", payBean.isSupervisor);
		AchievementFactoryEnsureListLogic achievementFactoryEnsureListLogic = new  AchievementFactoryEnsureListLogic(this);
		achievementFactoryEnsureListLogic.execLogic(params);
	}
	
	/**
	 * Only this method and onActivityResult change currentPage; upPage and nextPage request a
	 * neighbouring page but leave the field as it is. The input field shows "current/total", for
	 * example "2/5".
	 */
	public void setPageInfo(int totalPage,int currentPage){
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		etTotalCurrentPage.setText(currentPage+"/"+totalPage);
		
	}
	
	@Override
	public void upPage() { 
		// With currentPage 3 this requests page 2; currentPage becomes 2 only once setPageInfo is
		// called with it.
		if (currentPage == 1) { 
			TipsTool.showToastTips(AchievementFactoryListActivity.this,"目前已经是第一页");
		} else {
			loadData(currentPage - 1, PAGE_SIZE);
		}
	}

	@Override
	public void nextPage() { 
		// Stops only when the two numbers are equal; at 2 of 5, page 3 is requested.
		if (totalPage == currentPage) {
			TipsTool.showToastTips(AchievementFactoryListActivity.this,"目前已经是最后一页");	
		} else {
			loadData(currentPage + 1, PAGE_SIZE);
		}
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as backing out of the edit screen, leaves the list unchanged.
		if(resultCode==RESULT_OK){
			if(requestCode==ACHIEVEMENT_MODIFY){
				dealDate = format.format(calendar.getTime());
				btnStartTime.setText(dealDate);
				currentPage =1;
				dealDate = format.format(calendar.getTime());
				// Yesterday is computed from calendar, which holds the last date picked in either
				// dialog, so after a pick the start date resets to the day before that pick; the
				// end button keeps its text.
				Calendar yesterday = (Calendar) calendar.clone();
				yesterday.add(Calendar.DAY_OF_MONTH, -1);
				String startTime = format.format(yesterday.getTime());
				btnStartTime.setText(startTime);	
				// Reloads from page 1 so the edited record's new state is fetched.
				loadData(currentPage, PAGE_SIZE);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==tvLeft){
			this.finish();
		}else if(v==btnStartTime){
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			// Seeds the dialog from calendar, the last date chosen in either picker.
			layout.setDate(calendar);
			PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择开始时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Confirm updates the shared calendar and the start button; the start date is
					// not compared with the end date.
					calendar = layout.getCalendar() ;
					dealDate  = format.format(calendar.getTime()); 
					btnStartTime.setText(dealDate);
				}
			});
			dialog.showDialog();
		}else if(v==btnEndTime){
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(calendar);
			PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择结束时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// calendar takes the picked date even when the check below rejects it.
					calendar = layout.getCalendar() ;
					// 结束时间不能晚于当天（按日比较）
					if(format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0){
						dealDate  = format.format(calendar.getTime()); 
						btnEndTime.setText(dealDate);
					}
				}
			});
			dialog.showDialog();
		}else if(v==imgSearch){
			// The search icon restarts from page 1 using the dates currently on the buttons.
			loadData(1, PAGE_SIZE);
		}
	}
}
