/*
 * Shows and saves secondary allocation rewards for a chosen deal date. onCreate reads the
 * logged-in pay user and sets up the title bar and a date button that defaults to two days before
 * today. It then requests data through SecondaryAllocationManageLogic with the user id, the
 * button's date text and the channel code. Results arrive through setUpAllotsData, which binds the
 * list and shows the save button, or through setUpNoListData, which shows the empty text. Picking
 * a date or tapping search asks for the data again, and save hands payBean to the adapter.
 */
package com.galravex.jn.pay.immediately.incentive.manage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.incentive.manage.adapter.VerticalViewAdapter;
import com.galravex.jn.pay.immediately.incentive.manage.bean.SecondaryAllocationResultListBean;
import com.galravex.jn.pay.immediately.incentive.manage.logic.SecondaryAllocationManageLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 类描述：二次分配奖励管理
 */
public class SecondaryAllocationManageActivity extends BaseActivity {

	// 左上角的图标
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	// 左上角的文字
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;
	// 保存
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_right, click = "onClick")
	private TextView tvRight;
	// 搜索区域
	private View searchArea;
	// 选择时间
	private Button btnTime;
	// 搜索
	private ImageView imgSearch;
	// 选择日期
	private String dealDate = "";
	// 日期格式
	private String dateFormate = "yyyyMMdd";
	// 时间日历
	private Calendar calendar = Calendar.getInstance();
	// 当前日历
	private Calendar currentCalendar = Calendar.getInstance();
	// 日期格式
	private SimpleDateFormat format;
	// 顶部的分配额度列表
	@ViewInject(id = R.id.verticalView)
	private ListView verticalView;
	// 顶部的分配额度列表适配器
	private VerticalViewAdapter verticalAdapter;
	// 登录用户信息
	private LoginPayBean payBean;
	// 顶部分配数据列表
	private List<SecondaryAllocationResultListBean> resultList = new ArrayList<SecondaryAllocationResultListBean>();
	// 顶部无数据提示文字
	@ViewInject(id = R.id.tv_no_list_data)
	private TextView tvNoListData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_secondary_allocation_manage);
		payBean=MyApplication.getLoginPayBean();
		// initViews must run before loadData, because loadData reads btnTime, which is only found
		// and filled in initViews.
		initViews();
		loadData();
	}

	private void loadData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", payBean.userId);
		// The date sent is the button's text, which always matches dealDate because both are set
		// together.
		params.put("dealDate", btnTime.getText().toString());
		params.put("chnlCode2", payBean.channelCode);
		// 开始请求
		SecondaryAllocationManageLogic logic = new SecondaryAllocationManageLogic(
				this);
		logic.execLogic(params);
	}

	/**
	 * 对上方纵向的顶级列表填充
	 */
	private void handleVerticalView() {
		// A new adapter is built over resultList on each result, so the save button always works
		// on the latest data.
		verticalAdapter = new VerticalViewAdapter(this, resultList);
		verticalView.setAdapter(verticalAdapter);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		setTitle("二次分配奖励管理");
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		tvRight.setText("保存");
		format = new SimpleDateFormat(dateFormate);
		calendar.setTime(new Date());
		// The default date is two days before today; calendar.add rolls back over month and year
		// ends, so the 1st of a month gives the second-to-last day of the month before.
		calendar.add(Calendar.DATE, -2);
		dealDate = format.format(calendar.getTime());
		// 初始化顶部查询时间
		searchArea = findViewById(R.id.pay_table_search_layout_id);
		searchArea.setVisibility(View.VISIBLE);
		btnTime = (Button) findViewById(R.id.pay_table_search_time_id);
		btnTime.setText(dealDate);
		btnTime.setOnClickListener(this);
		// 初始化搜索按钮
		imgSearch = (ImageView) findViewById(R.id.pay_table_bottom_search_iv);
		imgSearch.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			// 返回事件
			finish();
		} else if (v == imgSearch) {
			loadData();
		} else if (v == btnTime) {
			final DatePickLayout layout = new DatePickLayout(this);
			layout.setMode(DatePickLayout.MODE_YEAR_MONTH_DATE);
			// The picker opens on the last accepted date, because calendar keeps only accepted
			// choices.
			layout.setDate(calendar);

			PublicDialog dialog = new PublicDialog(this);
			dialog.setTitle("选择时间");
			dialog.setContentView(layout);
			dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

				@Override
				public void onClick(View v) {
					Calendar chooseCalendar = layout.getCalendar();
					// "Now" is refreshed on each confirmation, so the limit moves with the clock
					// while the screen stays open.
					currentCalendar.setTime(new Date());
					// 不允许选择今天之后的日期
					if (!chooseCalendar.after(currentCalendar)) {
						calendar.setTime(chooseCalendar.getTime());
						dealDate = format.format(calendar.getTime());
						btnTime.setText(dealDate);
						loadData();
					}

				}
			});
			dialog.showDialog();
		} else if (v == tvRight) {
			// Saving goes through the current adapter, which holds the list built by the last
			// handleVerticalView call.
			verticalAdapter.saveAllotInfo(payBean);
		}
	}

	/**
	 * 处理顶部填充的下级用户列表数据
	 * 
	 * @param resultListBean
	 *            顶部填充的下级用户列表数据
	 */
	public void setUpAllotsData(List<SecondaryAllocationResultListBean> resultListBean) {
		tvNoListData.setVisibility(View.GONE);
		verticalView.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.VISIBLE);
		// Copying into the activity's own list means the caller's list is not kept.
		resultList.clear();
		resultList.addAll(resultListBean);
		handleVerticalView();
	}

	/**
	 * 没有分配额度数据的时候调用
	 * 
	 */
	public void setUpNoListData() {
		tvNoListData.setVisibility(View.VISIBLE);
		verticalView.setVisibility(View.GONE);
		// INVISIBLE keeps the save button's layout space while stopping taps, unlike the list,
		// which is GONE.
		tvRight.setVisibility(View.INVISIBLE);
	}
}
