/*
 * Shows a paged daily management report for one day, either by city or by channel, with drill-down
 * into the tapped row. A fresh start has no drill type extra (it reads as 0). That start uses the
 * login user's org, shows a city/channel toggle and loads through onCheckedChanged. Tapping a row
 * in drillTable starts a new instance of this class with the row's bean, the current drill type
 * and the day. That instance hides the toggle, shows a fixed title and loads at once. loadData
 * sends the request to the city or the channel logic based on drillType. Paging is bounded by the
 * limits last stored by setPageInfo.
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
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminDailyChannelBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.bean.AdminDailyCityBean;
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.AdminDailyChannelLogic;
import com.galravex.jn.pay.immediately.business.analysis.admin.logic.AdminDailyCityLogic;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;
import com.galravex.jnkcxt.tools.table.TableRow;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 管理日报（地市+渠道）
 */
@SuppressLint("SimpleDateFormat")
public class AdminDailyActivity extends TableActivity implements RadioGroup.OnCheckedChangeListener {

	/** 业绩修改 */
	public final static int ACHIEVEMENT_MODIFY = 1;
	private final static String PAGE_SIZE = "20";
	/**
	 * The drill type values travel as an int intent extra; 0, the default when the extra is
	 * missing, means no drill-down.
	 */
	private static int DRILL_CITY=1;
	private static int DRILL_CHANNEL=2;
	private static String DRILL_TYPE="drill_type";
	private static String DRILL_CITY_BEAN="city_bean";
	private static String DRILL_CHANNEL_BEAN="channel_bean";
	private static String DRILL_DATE="drill_date";
	
	// ================= 页面组件 =====================
	private RadioButton rbCity,rbChannel;
	private TextView tvLeft,tvTitle;
	private EditText etTotalCurrentPage;
	private RadioGroup rgType;
	private View layoutTitle;
	// ================ 查询区域的操作组件
	private View searchArea;
	private Button btnTime;
	private ImageView imgSearch;

	// ================== 页面数据 =====================
	public int currentPage = 1;
	public int totalPage = 0;
	private String dealDate = "";
	private SimpleDateFormat format;
	private String dateFormate="yyyyMMdd";
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Reset to the present on every picker confirm, so later days are rejected even if the screen
	 * stays open past midnight.
	 */
	private Calendar currentCalendar=Calendar.getInstance();
	
	//下钻区分（1-地市，2-渠道）
	private int drillType=DRILL_CITY;		
	//当前下钻参数
	private String orgCode="";				//当前代码
	private String orgLevel="";				//当前等级
	private String channelCode="";				//当前渠道Code
	/**
	 * Starts at "1" and is replaced only when the screen is opened by drilling into a channel row.
	 */
	private String channelLevel="1";				//当前渠道等级
	@ViewInject(id=R.id.public_title_layout_id)
	ViewGroup titleLayout;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initTime needs both btnTime from initViews and format, so both must
		// exist before it runs.
		initViews();
		format=new SimpleDateFormat(dateFormate);
		//初始化时间
		initTime();
		//设置初始化参数
		Intent intent=getIntent();
		if(intent!=null){
			// A missing extra gives 0, which sends the code to the no-drill branch below.
			drillType=intent.getIntExtra(DRILL_TYPE, 0);
			String drillDate=intent.getStringExtra(DRILL_DATE);
			// An empty drill date leaves the default day from initTime in place.
			setDrillDate(drillDate);
			if(drillType==DRILL_CITY){		//地市
				if((intent.getSerializableExtra(DRILL_CITY_BEAN)!=null)&&(intent.getSerializableExtra(DRILL_CITY_BEAN) instanceof AdminDailyCityBean)){
					AdminDailyCityBean tableBean=(AdminDailyCityBean)intent.getSerializableExtra(DRILL_CITY_BEAN);
					if(tableBean!=null){
						orgCode=tableBean.groupCode;
						orgLevel=tableBean.groupLevel;
					}
				}
			}else if(drillType==DRILL_CHANNEL){	//渠道
				if((intent.getSerializableExtra(DRILL_CHANNEL_BEAN)!=null)&&(intent.getSerializableExtra(DRILL_CHANNEL_BEAN) instanceof AdminDailyChannelBean)){
					AdminDailyChannelBean tableBean=(AdminDailyChannelBean)intent.getSerializableExtra(DRILL_CHANNEL_BEAN);
					if(tableBean!=null){
						// A channel drill keeps the login user's org and narrows only by the
						// tapped row's channel code and level.
						orgCode=MyApplication.getLoginPayBean().orgCode;
						orgLevel=MyApplication.getLoginPayBean().orgLevel;
						channelCode=tableBean.chnlCode;
						channelLevel=tableBean.chnlLevel;
					}
				}
			}
		}
		// This branch has no loadData call of its own. The first load comes from onCheckedChanged,
		// which runs when checking rbCity changes the group's selection.
		if(drillType==0){		//没有下钻参数时的处理
			drillType=DRILL_CITY;
			//显示类型切换
			rgType.setVisibility(View.VISIBLE);
			tvTitle.setVisibility(View.GONE);
			orgCode=MyApplication.getLoginPayBean().orgCode;
			orgLevel=MyApplication.getLoginPayBean().orgLevel;
			if(drillType==DRILL_CITY){
				rbCity.setChecked(true);
			}else if(drillType==DRILL_CHANNEL){
				rbChannel.setChecked(true);
			}
		}else{
			//设置标题
			setTitleByType(drillType);
			rgType.setVisibility(View.GONE);
			tvTitle.setVisibility(View.VISIBLE);
			loadData(currentPage, PAGE_SIZE, dealDate);
		}
	}
	
	/**
	 * 设置当前类型标题
	 * @param type
	 */
	public void setTitleByType(int type){
		// The title is picked from the drillType field.
		if(drillType==DRILL_CITY){
			tvTitle.setText("管理日报(地市)");
		}else if(drillType==DRILL_CHANNEL){
			tvTitle.setText("管理日报(渠道)");
		}
	}
	
	//初始化时间
	private void initTime(){
		calendar.setTime(new Date());
		// The default day is two days before today, formatted as yyyyMMdd.
		calendar.add(Calendar.DATE, -2);
		dealDate=format.format(calendar.getTime());
		btnTime.setText(dealDate);
	}
	
	//设置下钻的时间，当且仅当下钻的时候存在
	private void setDrillDate(String drillDate){
		if(!StringUtil.isEmpty(drillDate)){
			dealDate=drillDate;
			btnTime.setText(dealDate);
			// The drill date is parsed back into calendar so the picker opens on the day that was
			// drilled into.
			calendar.setTime(DateUtil.getDateFromString(dealDate, dateFormate));
		}
	}

	// 初始化界面
	private void initViews() {
		//设置页面按钮
		etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);
		// The shared title bar is hidden; this screen uses its own title layout, which holds the
		// toggle, the fixed title and the back text.
		titleLayout.setVisibility(View.GONE);
		layoutTitle=findViewById(R.id.layout_pay_report_form_title);
		layoutTitle.setVisibility(View.VISIBLE);
		rbCity=(RadioButton)findViewById(R.id.rb_pay_report_form_left);
		rbChannel=(RadioButton)findViewById(R.id.rb_pay_report_form_right);
		tvTitle=(TextView)findViewById(R.id.tv_pay_report_form_title);
		rgType=(RadioGroup)findViewById(R.id.rg_pay_report_form_type);
		rgType.setOnCheckedChangeListener(this);
		tvLeft=(TextView)findViewById(R.id.tv_pay_report_form_title_left);
		tvLeft.setOnClickListener(this);
		
		searchArea = findViewById(R.id.pay_table_search_layout_id);
		searchArea.setVisibility(View.VISIBLE);
		btnTime = (Button) findViewById(R.id.pay_table_search_time_id);
		btnTime.setOnClickListener(this);
		imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
		imgSearch.setOnClickListener(this);

	}

	/**
	 * 加载数据
	 */
	private void loadData(int curPage,String pageSize,String dealDate) {
		// If drillType is neither 1 nor 2, nothing is loaded.
		if(drillType==DRILL_CITY){		//地市
			loadCityData(curPage,pageSize,dealDate);
		}else if(drillType==DRILL_CHANNEL){		//渠道
			loadChannelData(curPage,pageSize,dealDate);
		}
	}
	
	//加载 地市 的数据
	private void loadCityData(int curPage,String pageSize,String dealDate) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId",MyApplication.getLoginPayBean().userId);
		params.put("orgCode", orgCode);
		params.put("orgLevel", orgLevel);
		params.put("dealDate", dealDate);
		params.put("curPage", curPage+"");
		params.put("pageSize", pageSize);
		// The city logic gets orgLevel and the channel logic gets channelLevel, the level each
		// request is made at.
		AdminDailyCityLogic logic = new AdminDailyCityLogic(this,orgLevel);
		logic.execLogic(params);
	}
	
	//加载 渠道 的数据
	private void loadChannelData(int curPage,String pageSize,String dealDate) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId",MyApplication.getLoginPayBean().userId);
		params.put("orgCode", orgCode);
		params.put("orgLevel", orgLevel);
		params.put("chnlCode", channelCode);
		params.put("chnlLevel", channelLevel);
		params.put("dealDate", dealDate);
		params.put("curPage", curPage+"");
		params.put("pageSize", pageSize);
		AdminDailyChannelLogic logic = new AdminDailyChannelLogic(this,channelLevel);
		logic.execLogic(params);
	}
	
	@Override
	public void drillTable(TableRow tableRow, int row, int column) {
		super.drillTable(tableRow, row, column);
		// Only rows whose object matches the current drill type start a new screen. A null row or
		// an object of another type is ignored.
		if(drillType==DRILL_CITY){			//地市的下钻
			if(tableRow!=null&&tableRow.object instanceof AdminDailyCityBean){
				AdminDailyCityBean tableBean=(AdminDailyCityBean)tableRow.object;
				Intent intent=new Intent(this,AdminDailyActivity.class);
				intent.putExtra(DRILL_CITY_BEAN, tableBean);
				intent.putExtra(DRILL_TYPE, drillType);
				// dealDate is passed on so the new screen shows the same day instead of its own
				// default.
				intent.putExtra(DRILL_DATE, dealDate);
				startActivity(intent);
			}
		}else if(drillType==DRILL_CHANNEL){	//渠道的下钻
			if(tableRow!=null&&tableRow.object instanceof AdminDailyChannelBean){
				AdminDailyChannelBean tableBean=(AdminDailyChannelBean)tableRow.object;
				Intent intent=new Intent(this,AdminDailyActivity.class);
				intent.putExtra(DRILL_CHANNEL_BEAN, tableBean);
				intent.putExtra(DRILL_TYPE, drillType);
				intent.putExtra(DRILL_DATE, dealDate);
				startActivity(intent);
			}
		}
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
		etTotalCurrentPage.setText(currentPage + "/" + totalPage);
	}

	@Override
	public void upPage() {
		if (currentPage == 1) {
			TipsTool.showToastTips(this, "目前已经是第一页");
		} else {
			loadData(currentPage - 1, PAGE_SIZE, dealDate);
		}
	}

	

	@Override
	public void nextPage() {
		// This test uses equality, so it blocks only when the two counters are exactly equal.
		if (totalPage == currentPage) {
			TipsTool.showToastTips(this, "目前已经是最后一页");
		} else {
			loadData(currentPage + 1, PAGE_SIZE, dealDate);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(group==rgType){
			if(checkedId==R.id.rb_pay_report_form_left){
				drillType=DRILL_CITY;
			}else if(checkedId==R.id.rb_pay_report_form_right){
				drillType=DRILL_CHANNEL;
			}
			// Switching type resets paging to 1/1 so the counters from the other report type don't
			// carry over, then loads the first page for the same day.
			currentPage = 1;
			setPageInfo(1, 1);
			loadData(1, PAGE_SIZE, dealDate);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v==btnTime){
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			layout.setDate(calendar);
			final PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar chooseCalendar = layout.getCalendar();
					currentCalendar.setTime(new Date());
					// A day after the current moment is dropped silently, and the button and
					// calendar keep their old values.
					if (!chooseCalendar.after(currentCalendar)) {
						calendar.setTime(chooseCalendar.getTime());
						dealDate = format.format(calendar.getTime());
						btnTime.setText(dealDate);
					}
				}
			});
			dialog.showDialog();
		}else if(v==imgSearch){
			// Searching restarts at page 1 with the day currently stored in dealDate.
			loadData(1, PAGE_SIZE, dealDate);
		}else if(v==tvLeft){
			this.finish();
		}
	}

}
