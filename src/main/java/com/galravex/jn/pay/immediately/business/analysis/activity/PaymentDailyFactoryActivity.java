/*
 * Shows a paged payment daily report filtered by a date range and a payment status. Each load
 * reads the two date buttons, the page and the status into a request map and hands it to a new
 * PaymentDailyFactoryLogic. setPageInfo, which is public, stores the current and total page that
 * upPage and nextPage rely on. The segment control, the search icon and paging share statusId,
 * which maps 0 to 3 onto all, success, failed and pending. The first time this screen opens, as
 * recorded in shared preferences under the class name, a delayed highlight guide points at the
 * status control and the column selector.
 */
package com.galravex.jn.pay.immediately.business.analysis.activity;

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
import com.galravex.jn.pay.immediately.business.analysis.logic.PaymentDailyFactoryLogic;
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

public class PaymentDailyFactoryActivity extends TableActivity {
	@ViewInject(click="onClick",id=com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;

	@ViewInject(id=R.id.iv_public_title_left)
	private ImageView ivLeft;

	@ViewInject(id = R.id.tv_start_time)
	private TextView tvStarTime;
	@ViewInject(id = R.id.tv_end_time)
	private TextView tvEndTime;
	private EditText etTotalCurrentPage;//页码

	private ImageView imgSearch;//分页的查询
	private Button btnStartTime;//开始时间
	private Button btnEndTime;//结束时间
	private View searchArea;//查询区域
	private SimpleDateFormat format;
	private String dealDate ="";
	private String dateFormate = "yyyyMMdd";
	/**
	 * calendar also seeds the date picker, so each dialog opens on the last date picked in either
	 * dialog.
	 */
	private  Calendar calendar= Calendar.getInstance();
	private Calendar currentCalendar;//当前日期,可选的最大日期
	/**
	 * These public counters change only through setPageInfo in this class.
	 */
	public int currentPage =1;//当前页
	public int totalPage = 0;//总页码
	private LoginPayBean payBean;
	private int statusId = 0;//状态选择id

	public static final String PAGE_SIZE="20";

	public static final String STATUS_SUCCESS="1";//支付状态:1成功

	public static final String STATUS_FAIL="2";//支付状态:2失败

	public static final String STATUS_WAIT_PAY="3";//支付状态：3待支付



	@ViewInject(id = R.id.segment_control_status)
	private SegmentControl scStatus;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// payBean must be set before loadData, which reads its userId.
		payBean= MyApplication.getLoginPayBean();
		// initViews runs before the dates are written because it looks up the buttons that receive
		// them.
		initViews();
		format = new SimpleDateFormat(dateFormate);
		calendar.setTime(new Date());
		//记录最大当前时间
		currentCalendar=calendar;
		dealDate =format.format(calendar.getTime());
		btnEndTime.setText(dealDate);
		Calendar precalendar= Calendar.getInstance();
		precalendar.setTime(new Date());
		// The start date defaults to two days before today and the end date to today, both in
		// yyyyMMdd.
		precalendar.add(Calendar.DAY_OF_MONTH,-2);
		String predealDate =format.format(precalendar.getTime());
		btnStartTime.setText(predealDate);

		// The first load has no status filter, which matches statusId 0.
		loadData(currentPage,PAGE_SIZE,"");

		scStatus.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
			@Override
			public void onSegmentControlClick(int index) {
				// statusId is stored so that paging and the search button reuse the same filter.
				// This listener loads page 1 of the new filter. Indices outside 0 to 3 store the
				// id but load nothing.
				statusId =index;
				switch (index){
					case 0:
						loadData(1,PAGE_SIZE,"");
						break;
					case 1:
						loadData(1,PAGE_SIZE,STATUS_SUCCESS);
						break;
					case 2:
						loadData(1,PAGE_SIZE,STATUS_FAIL);
						break;
					case 3:
						loadData(1,PAGE_SIZE,STATUS_WAIT_PAY);
						break;
				}
			}
		});

		//提示动画
		SharedPreferUtil sharedPreferUtil = new SharedPreferUtil(this, getClass().getSimpleName());
		// The flag defaults to true, and it is stored as false before the guide is shown, so the
		// guide appears only once.
		boolean isFirstRunActivity = sharedPreferUtil.getBooleanData("isFirstRunActivity",true);
		if (isFirstRunActivity) {
			sharedPreferUtil.setBooleanData("isFirstRunActivity", false);
			columnSelect.postDelayed(new Runnable() {
				@Override
				public void run() {
					showHightLightView();
				}
			},500);
		}
	}

	/**
	 * 加载数据
	 * @param page
	 */
	private void loadData(int page,final String pageSize,final String status){
		HashMap<String,String> params=new HashMap<String, String>();
		params.put("userId",payBean.userId);
		params.put("curPage",page+"");//当前页
		params.put("pageSize",pageSize);//每页条数
		// Dates are read from the button text at call time, so a changed date takes effect only on
		// the next search, page turn or status tap.
		params.put("startTime",btnStartTime.getText().toString());//开始时间
		params.put("endTime",btnEndTime.getText().toString());//结束时间
		// An empty status asks for every payment state.
		params.put("payStatus",status);//允许为空  支付状态

		PaymentDailyFactoryLogic countAnalysisLogic = new PaymentDailyFactoryLogic(this);
		countAnalysisLogic.execLogic(params);
	}
	
	private void initViews(){
		setTitle("支付日报");
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		LinearLayout linEndTime = (LinearLayout) findViewById(R.id.lin_business_belong1);
		linEndTime.setVisibility(View.VISIBLE);

		tvStarTime.setText("开始\n时间");
		tvEndTime.setText("结束\n时间");
		etTotalCurrentPage =(EditText) findViewById(R.id.table_bottom_page_input_et);
		searchArea = findViewById(R.id.pay_table_search_layout_id);
		searchArea.setVisibility(View.VISIBLE);

		btnStartTime =(Button) findViewById(R.id.pay_table_search_time_id);
		btnEndTime = (Button) findViewById(R.id.table_search_address_id1);
		btnStartTime.setOnClickListener(this);
		btnEndTime.setOnClickListener(this);
		imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
		imgSearch.setOnClickListener(this);

		scStatus.setVisibility(View.VISIBLE);

	}

	/**
	 * 设置当前页和总页数
	 * @param totalPage 总页数
	 * @param currentPage 当前页
	 */
	public void setPageInfo(int totalPage,int currentPage){
		this.totalPage=totalPage;
		this.currentPage=currentPage;
		// Shown as "current/total", e.g. "3/5".
		etTotalCurrentPage.setText(currentPage+"/"+totalPage);
	}

	@Override
	public void upPage() {
		// Example: on page 3 of 5, up loads page 2 and next loads page 4, both with the stored
		// status.
		if (currentPage == 1) {
			TipsTool.showToastTips(this, "目前已经是第一页");
		} else {
			checkStatus(currentPage-1);
		}
		
	}

	@Override
	public void nextPage() {
		if (totalPage == currentPage) {
			TipsTool.showToastTips(this, "目前已经是最后一页");
		} else {
			checkStatus(currentPage+1);
		}
	}

	/**
	 * Uses the same statusId mapping as the segment listener; any other id loads nothing.
	 */
	private  void checkStatus(int i){
		if (statusId == 0) {
			loadData(i,PAGE_SIZE,"");
		} else if (statusId == 1) {
			loadData(i,PAGE_SIZE,STATUS_SUCCESS);
		} else if (statusId == 2) {
			loadData(i,PAGE_SIZE,STATUS_FAIL);
		}else if (statusId == 3) {
			loadData(i,PAGE_SIZE,STATUS_WAIT_PAY);
		}
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs and run after super.onClick, so the base class handles the
		// view first.
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		}
		if (v == btnStartTime) {//提示时间选择框
			showDateDialog(btnStartTime,"选择开始时间");
		}
		if (v == btnEndTime) {//提示时间选择框
			showDateDialog(btnEndTime,"选择结束时间");
		}
		if (v == imgSearch) {
			// A search restarts at page 1 with the current dates and status.
			if (statusId == 0) {
				loadData(1,PAGE_SIZE,"");
			} else if (statusId == 1) {
				loadData(1,PAGE_SIZE,STATUS_SUCCESS);
			} else if (statusId == 2) {
				loadData(1,PAGE_SIZE,STATUS_FAIL);
			}else if (statusId == 3) {
				loadData(1,PAGE_SIZE,STATUS_WAIT_PAY);
			}
		}
	}


	/**
	 * 选择日期
	 */
	private void showDateDialog(final Button btn,String title){
		final DatePickLayout layout=new DatePickLayout(this);
		layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
		layout.setDate(calendar);
		PublicDialog dialog = new PublicDialog(this);
		dialog.setTitle(title);
		dialog.setContentView(layout);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				// calendar is replaced even when the date is rejected below, so the next dialog
				// opens on that rejected date.
				calendar=layout.getCalendar();
				// A picked day after today is dropped without any message, and the button keeps
				// its previous text. Days are compared, not times.
				if(format.format(calendar.getTime()).compareTo(format.format(currentCalendar.getTime())) <= 0) {
					dealDate = format.format(calendar.getTime());
					btn.setText(dealDate);
				}
			}
		});
		dialog.showDialog();
	}

	private HighLight hightLightView;
	private void showHightLightView() {
		hightLightView = new HighLight(this)//
				.addHighLight(R.id.segment_control_status, R.layout.pay_info_tips_up, new OnBottomPosCallback(), new RectLightShape())
				.addHighLight(R.id.table_bottom_column_select_iv, R.layout.pay_info_tips, new HighLight.OnPosCallback() {
					@Override
					public void getPos(float rightMargin, float bottomMargin,
										RectF rectF, HighLight.MarginInfo marginInfo) {
						// Example: for a 40 by 40 target, the tip's right margin grows by 20 and
						// its bottom margin by 40 beyond the margins passed in.
						marginInfo.rightMargin = rightMargin + rectF.width() / 2.0f;
						marginInfo.bottomMargin = bottomMargin + rectF.height();
					}
				}, new CircleLightShape());
		hightLightView.show();
	}
}
