/*
 * Shows one page of a date-filtered performance confirmation table and sends row taps to a detail
 * screen, a confirm screen or an abandon dialog. The selected date is kept in calendar and also as
 * a yyyyMMdd string in dealDate. Every query goes through loadData, which sends the logged-in
 * user's identifiers, the page and the date to AchievementEnsureListLogic. Paging uses currentPage
 * and totalPage, which setPageInfo updates. After the confirm screen returns RESULT_OK, the list
 * reloads from page 1 with the selected date, and the date picker refuses days after the
 * creation-time day.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementEnsureBean;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.AchievementEnsureAbandonLogic;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.AchievementEnsureListLogic;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 爱铺
 * 立即缴费 业绩确认列表
 *
 */
@SuppressLint("SimpleDateFormat")
public class AchievementEnsureListActivity extends TableActivity {
	/**
	 * 业绩修改
	 */
	public static final int ACHIEVEMENT_MODIFY = 1;
	/**
	 * 分页，一页显示的条目数
	 */
	public static final String PAGE_SIZE = "20";
	/**
	 * 放弃确认提示
	 */
	private PublicDialog abandonRemind;
	/**
	 * 左侧上层关闭按钮
	 */
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	/**
	 * 左侧按钮
	 */
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;
	/**
	 * 当前的页数
	 */
	public int currentPage = 1;
	/**
	 * 当前列表的总页数
	 */
	public int totalPage = 0;
	/**
	 * 当前要查询的时间，格式yyyyMMdd
	 */
	public String dealDate = "";
	/**
	 * 当前页数/总页数
	 */
	private EditText etTotalCurrentPage;
	/**
	 * 时间选择按钮
	 */
	private Button btnTime;
	/**
	 * 日期格式化
	 */
	private SimpleDateFormat format;
	/**
	 * 当前设置的日历对象
	 */
	private Calendar calendar;
	/**
	 * 当前时间的日历对象
	 */
	private Calendar currentCalendar;
	/**
	 * 时间格式
	 */
	private String dateFormate = "yyyyMMdd";
	/**
	 * 搜索区域
	 */
	private View searchArea;
	/**
	 * 搜索按钮
	 */
	private ImageView imgSearch;
	
	/**
	 * Creates calendar so the field is never null; onCreate then sets it to the current time.
	 */
	public AchievementEnsureListActivity(){
		calendar = Calendar.getInstance();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		// format is built here, before any formatting; onActivityResult and the date dialog both
		// rely on it being set.
		format= new SimpleDateFormat(dateFormate);
		calendar.setTime(new Date());
		// At this point currentCalendar refers to the same Calendar object as calendar; the date
		// dialog uses it as the latest day that can be chosen.
		currentCalendar = calendar;
		dealDate = format.format(calendar.getTime());
		btnTime.setText(dealDate);
		// First query asks for page 1, PAGE_SIZE rows and today's date.
		loadData(currentPage, PAGE_SIZE,dealDate);
	}
	
	
	@Override
	public void drillTable(TableRow tableRow, int row, int column) {
		super.drillTable(tableRow, row, column);
		if(tableRow.object != null && tableRow.object instanceof AchievementEnsureBean){
			final AchievementEnsureBean bean  = (AchievementEnsureBean)tableRow.object;
			// Column indexes are fixed: 4 opens the failure reason screen, 5 the confirm screen
			// and 6 the abandon dialog. Other columns, and rows that carry no
			// AchievementEnsureBean, get only the superclass handling.
			if(column == 4){
				Intent intent = new Intent(this, AchievementFailedActivity.class);
				intent.putExtra("achievement_ensure_bean", bean);
				startActivity(intent);
			}else if(column == 5){
				//如果是暂停状态， 不能进行确认操作
				if("3".equals(MyApplication.getLoginPayBean().status)){
					TipsTool.showToastTips(this, "您的帐号为暂停状态，暂不能进行该操作！");
					//如果是冻结状态， 不能进行确认操作
				}else if("2".equals(MyApplication.getLoginPayBean().status)){
					TipsTool.showToastTips(this, "您的帐号为冻结状态，暂不能进行该操作！");
				}else{
					//进入业绩确认
					Intent intent = new Intent(this, AchievementEnsureActivity.class);
					intent.putExtra("achievement_ensure_bean", bean);
					// ACHIEVEMENT_MODIFY is passed as the request code so that onActivityResult
					// can recognise this return and reload.
					startActivityForResult(intent, ACHIEVEMENT_MODIFY);
				}
			}else if(column == 6){
				//放弃确认
				showAbandonEnsure(bean);
			}
		}
	}
	
	/**
	 * 放弃业绩确认
	 * @param bean
	 */
	private void showAbandonEnsure(final AchievementEnsureBean bean){
		// The dialog is created once and reused. Its text and button listener are replaced on each
		// call, so the confirm action always uses the bean of the row tapped last.
		if(abandonRemind == null){
			abandonRemind = new PublicDialog(this);
		}
		abandonRemind.setContent("确定放弃此号码" + bean.phone + "?");
		abandonRemind.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userId", MyApplication.getLoginPayBean().userId);
				params.put("id", bean.id);
				params.put("phone", bean.phone);
				// Sends the user id, the row id and its phone to the abandon logic; this method
				// does not reload the table itself.
				AchievementEnsureAbandonLogic logic = new AchievementEnsureAbandonLogic(AchievementEnsureListActivity.this);
				logic.execLogic(params);
			}
		});
		// Skips showDialog when the dialog is already open, so it is not shown twice.
		if(!abandonRemind.isShowing()){
			abandonRemind.showDialog();
		}
	}
	
	/**
	 * 初始化页面
	 */
	private void initViews(){
		this.setTitle(R.string.pay_achievement_ensure_list_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		// This bottom field shows "current/total", which setPageInfo writes.
		etTotalCurrentPage = (EditText)this.findViewById(R.id.table_bottom_page_input_et);
		
		/****************************搜索区域开始********************************/
		searchArea = this.findViewById(R.id.pay_table_search_layout_id);
		searchArea.setVisibility(View.VISIBLE);
		btnTime = (Button)this.findViewById(R.id.pay_table_search_time_id);
		// The time button and the search icon both route to this class's onClick.
		btnTime.setOnClickListener(this);
		imgSearch = (ImageView)this.findViewById(R.id.pay_table_bottom_search_iv);
		imgSearch.setOnClickListener(this);
		/****************************搜索区域结束********************************/
	}
	
	/**
	 * 加载数据
	 * @param curPage
	 * @param pageSize
	 * @param dealDate
	 */
	public void loadData(int curPage, String pageSize, String dealDate) {
		// type is always sent empty, and curPage is sent as text, so page 3 becomes "3".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", MyApplication.getLoginPayBean().userId);
		params.put("developCode", MyApplication.getLoginPayBean().developCode);
		params.put("type", "");
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize);
		params.put("dealDate", dealDate);
		params.put("isShopowner", MyApplication.getLoginPayBean().isShopowner);
		// currentPage is not changed here; in this class only setPageInfo and onActivityResult
		// change it.
		AchievementEnsureListLogic logic = new AchievementEnsureListLogic(this);
		logic.execLogic(params);
	}

	/**
	 * 设置页码信息
	 * @param totalPage 总页数
	 * @param currentPage 当前页数
	 */
	public void setPageInfo(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		// For example, currentPage 2 and totalPage 5 display "2/5".
		etTotalCurrentPage.setText(currentPage + "" +"/"+ totalPage);
	}

	@Override
	public void upPage() { //上一页
		// On page 1 it shows a toast instead of requesting page 0.
		if(this.currentPage == 1){
			TipsTool.showToastTips(this, "目前已经是第一页");
		}else{
			loadData(this.currentPage - 1, PAGE_SIZE, dealDate);
		}
	}

	@Override
	public void nextPage() { //下一页
		// Compares against the totalPage from the last setPageInfo call. Equal values mean the
		// last page; otherwise page currentPage + 1 is requested with the same date.
		if(this.totalPage == this.currentPage){
			TipsTool.showToastTips(this, "目前已经是最后一页");
		}else{
			loadData(this.currentPage + 1, PAGE_SIZE, dealDate);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//重新从第一页进行加载
		if(resultCode == RESULT_OK && requestCode == ACHIEVEMENT_MODIFY){
			//使用当前选择的时间
			dealDate = format.format(calendar.getTime());
			btnTime.setText(dealDate);
			// Resets paging so the reload starts from the first page.
			currentPage = 1;
			loadData(this.currentPage, PAGE_SIZE, dealDate);
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == tvLeft){
			finish();
		}else if(v == btnTime){ //选择时间
			// A new picker and dialog are built on each tap, starting from the currently selected
			// calendar.
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(calendar);
			final PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					//设置当前时间，不允许晚于今天（按日比较）
					Calendar picked = layout.getCalendar();
					// yyyyMMdd strings are fixed-width digits ordered year, month, day, so
					// comparing them as strings matches day order. A later day leaves calendar,
					// dealDate and the button text unchanged.
					if(format.format(picked.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0){
						calendar = picked;
						dealDate = format.format(calendar.getTime());
						// Choosing a date only updates the label; the table reloads when the
						// search icon is tapped.
						btnTime.setText(dealDate);
					}
				}
			});
			dialog.showDialog();
		}else if(v == imgSearch){ //搜索
			// Search always restarts at page 1 with the current dealDate.
			loadData(1, PAGE_SIZE, dealDate);
		}
	}

}
