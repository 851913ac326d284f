/*
 * Monthly payment report table, paged 20 rows at a time. onCreate sets the month to the one before
 * the current month, shows it on the time button and loads page 1. The month picker only updates
 * dealDate and the button; a request goes out again only from the search icon or the page arrows.
 * loadData picks one of two logic classes by user type, and currentPage and totalPage change only
 * through setPageInfo.
 */
package com.galravex.jn.pay.immediately.business.analysis.agent.activity;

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
import com.galravex.jn.pay.immediately.business.analysis.agent.logic.YytFactoryPaymentMonthlyLogic;
import com.galravex.jn.pay.immediately.business.analysis.agent.logic.YytJoinPaymentMonthlyLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 支付月报表
 */
public class YytPaymentMonthlyActivity extends TableActivity {

	private static final String PAGE_SIZE = "20";
	/**分页显示栏 显示当前页码 和总页码**/
	private EditText etTotalCurrentPage;
	/**选择月份的按钮**/
	private Button btnTime;
	/**查询按钮**/
	private ImageView imgSearch;
	/**左边返回按钮**/
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	//表体上面的选择选择区域
	private View searchArea;
	public int currentPage = 1; //当前页码
	public int totalPage = 0; //总页码
	private String dealDate = ""; //当前查询条件的时间 某月
	private String dateFormate = "yyyyMM"; //选择日期的类型
	/**
	 * Holds the month last accepted from the picker, and the picker opens on it.
	 */
	private Calendar calendar = Calendar.getInstance();//选择时候的日历
	/**
	 * Reset to now each time a month is confirmed, so it can be used to reject months after the
	 * current one.
	 */
	private Calendar currentCalendar = Calendar.getInstance(); //当前日期
	private LoginPayBean payBean;//登录用户的数据对象
	private SimpleDateFormat format;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		payBean = MyApplication.getLoginPayBean();
		// format must exist before dealDate is built below; initViews has already looked up
		// btnTime for setText.
		format = new SimpleDateFormat(dateFormate);

		calendar.setTime(new Date());
		// Stepping back one month clamps the day when the previous month is shorter, for example
		// the 31st becomes the 30th, but only year and month reach dealDate.
		calendar.add(Calendar.MONTH,-1);
		dealDate = format.format(calendar.getTime());
		btnTime.setText(dealDate);
		//由userid 当前页 页大小 和上个月份加载数据
		loadData(currentPage,PAGE_SIZE,dealDate);
	}

	private void initViews() {
		setTitle("支付月报");
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		etTotalCurrentPage = (EditText) findViewById(R.id.table_bottom_page_input_et);
		searchArea = findViewById(R.id.pay_table_search_layout_id);
		searchArea.setVisibility(View.VISIBLE);
		btnTime = (Button) findViewById(R.id.pay_table_search_time_id);
		btnTime.setOnClickListener(this);
		imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
		imgSearch.setOnClickListener(this);
	}

	/**
	 * 由用户登录名 当前页 每页总条数 和月份去加载数据
	 * @param curPage 当前页码
	 * @param pageSize 每页总条数
	 * @param dealDate 月份--yyyyMM
	 */
	private void loadData(int curPage,String pageSize,String dealDate){
		HashMap<String,String> params = new HashMap<>();
		params.put("userId",payBean.userId);
		params.put("curPage", curPage + "");
		params.put("pageSize", pageSize);
		params.put("dealDate", dealDate);
		/**按用户类型选择对应的请求逻辑***/
		if ("5".equals(payBean.userType)){
			params.put("busiType", "1");
			YytJoinPaymentMonthlyLogic monthlyLogic = new YytJoinPaymentMonthlyLogic(this);
			monthlyLogic.execLogic(params);
		}else if("6".equals(payBean.userType)){
			params.put("busiType", "2");
			YytFactoryPaymentMonthlyLogic monthlyLogic = new YytFactoryPaymentMonthlyLogic(this);
			monthlyLogic.execLogic(params);
		}
	}

	/**
	 * Stores the paging state that upPage and nextPage test and shows it as "current/total", e.g.
	 * "3/7"; nothing in this class calls it.
	 */
	public void setPageInfo(int totalPage, int currentPage) {
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		etTotalCurrentPage.setText(currentPage + "/" + totalPage);
	}

	@Override
	public void upPage() {
		// 上一页
		if (currentPage == 1) {
			TipsTool.showToastTips(this, "目前已经是第一页");
		} else {
			loadData(currentPage - 1,PAGE_SIZE,dealDate);
		}
	}

	@Override
	public void nextPage() {
		// 下一页
		if (totalPage == currentPage) {
			TipsTool.showToastTips(this, "目前已经是最后一页");
		} else {
			loadData(currentPage + 1,PAGE_SIZE,dealDate);
		}
	}

	@Override
	public void onClick(final View view) {
		super.onClick(view);
		if (view == tvLeft) {
			finish();
		} else if (view == btnTime){
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH);
			layout.setDate(calendar);
			PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					Calendar chooseCalendar = layout.getCalendar();
					currentCalendar.setTime(new Date());
					// A month not after now is accepted; a later one is dropped without a message,
					// and calendar and dealDate keep their old values.
					if (!chooseCalendar.after(currentCalendar)){
						calendar.setTime(chooseCalendar.getTime());
						dealDate =  format.format(calendar.getTime());
						btnTime.setText(dealDate);
					}
				}
			});
			dialog.showDialog();

		} else if (view == imgSearch){
			// A search always restarts at page 1 for the chosen month.
			loadData(1,PAGE_SIZE,dealDate);
		}
	}

}
