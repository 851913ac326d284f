/*
 * Shows a merchant's staff in two tabs, a regular-staff list and a pending-review list with a
 * count badge. Both lists are loaded through WoEmployeeManageLogic using the logged-in user's id,
 * the channel code and the search box text as a name filter. setData binds each non-null list to a
 * fresh adapter or swaps in an empty-state label, and callBack either reloads or stops the loading
 * view, then shows a toast. Tapping a row opens WoEmployeeInfoDetailActivity for result with
 * request code 1. A result code of 1 carries a state and message back into callBack, so a
 * successful change refreshes both lists.
 */
package com.galravex.jn.pay.immediately.employee.manage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.employee.manage.adapter.WoAuthstrEmployeeAdapter;
import com.galravex.jn.pay.immediately.employee.manage.adapter.WoRegularEmployeeAdapter;
import com.galravex.jn.pay.immediately.employee.manage.bean.WoEmployeeStaffBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.WoEmployeeManageLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 沃支付 员工管理
 */
public class WoEmployeeInfoManageActivity extends BaseActivity {
	/**
	 * Both lists send item taps to the same onItemClick, which tells them apart by comparing the
	 * parent view with each list field.
	 */
	@ViewInject(id = R.id.authstr_employee_lv, itemClick = "onItemClick")
	private ListView lvAuthstrEmployee;// 待审核列表
	@ViewInject(id = R.id.regular_employee_lv, itemClick = "onItemClick")
	private ListView lvRegularEmployee;// 员工列表
	@ViewInject(click = "onClick", id = R.id.tv_pay_report_form_title_left)
	private TextView tvLeft;
	@ViewInject(click = "onClick", id = R.id.btn_pay_employee_title_left)
	private RelativeLayout btnTitleLeft;
	@ViewInject(id = R.id.btn_left)
	private Button btnLeft;
	@ViewInject(click = "onClick", id = R.id.btn_pay_employee_title_right)
	private RelativeLayout btnTitleRight;
	@ViewInject(id = R.id.btn_right)
	private Button btnRight;
	@ViewInject(id = R.id.rl_left)
	private RelativeLayout rlLeft;
	@ViewInject(id = R.id.rl_right)
	private RelativeLayout rlRight;
	@ViewInject(id = R.id.pay_employee_search)
	private EditText searchContent;
	@ViewInject(id = R.id.pay_employee_search_btn)
	private ImageButton searchBtn;
	@ViewInject(id = R.id.pay_authstr_employee_number_tv)
	private TextView tvNumber;
	private WoAuthstrEmployeeAdapter authstrEmployeeAdapter;
	private WoRegularEmployeeAdapter regularEmployeeAdapter;
	/**
	 * Tab marker: "1" while the regular-staff tab is shown, "0" while the pending-review tab is
	 * shown.
	 */
	private String tag = "1";
	private LoginPayBean payBean;
	@ViewInject(id = R.id.leftHiden)
	private TextView tvLeftHiden;
	@ViewInject(id = R.id.rightHiden)
	private TextView tvRightHiden;
	/**
	 * Employee status codes as strings; YytEmployeeInfoDetailActivity sends the same values as
	 * ints, for example 3 to pause and 4 to unbind.
	 */
	public static final String STATE_OK = "1";// 正常
	public static final String STATE_OUT = "0";// 离职
	public static final String STATE_BLOCKING = "2";// 封堵
	public static final String STATE_PAUSE = "3";// 暂停
	public static final String STATE_UNBIND = "4";// 解除绑定
	public static final String STATE_CHECK = "5";// 待审核
	public static final String STATE_INVALID = "6";// 审核不通过

	@ViewInject(id = R.id.layout_pay_report_form_title)
	private View layoutTilte;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_employee_manage_layout);
		// payBean must be set before initData runs, because the request reads userId and
		// channelCode from it.
		payBean = MyApplication.getLoginPayBean();
		initViews();
		initData();
	}

	/**
	 * Every load goes through here: the first show, a search tap, and a successful change reported
	 * back from the detail screen. Each builds a new WoEmployeeManageLogic, and the search text is
	 * read at call time, so a reload keeps whatever filter is typed.
	 */
	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", payBean.userId);
		params.put("channelCode", payBean.channelCode);
		params.put("userName", searchContent.getText().toString());
		WoEmployeeManageLogic logic = new WoEmployeeManageLogic(this);
		logic.execLogic(params);
	}

	private void initViews() {
		setHeadViewVisible(false);
		layoutTilte.setVisibility(View.VISIBLE);
		btnTitleLeft.setOnClickListener(this);
		btnTitleRight.setOnClickListener(this);
		tvNumber.setVisibility(View.VISIBLE);
		tvLeft.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(this);
		// The screen opens on the pending-review tab.
		showRightView();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			this.finish();
		}
		// Switching tabs only swaps the visible panels; it does not reload data.
		if (v == btnTitleLeft) {
			showLeftView();
		}
		if (v == btnTitleRight) {
			showRightView();
		}
		// A search tap reloads both lists using the typed name.
		if (v == searchBtn) {
			initData();
		}
	}

	private void showLeftView() {
		hideSoftInputMode(this);
		rlRight.setVisibility(View.GONE);
		rlLeft.setVisibility(View.VISIBLE);
		tag = "1";
		// The active tab is made unclickable, so tapping it again does nothing, while the other
		// tab stays clickable. The active tab gets the pressed background and black text; the
		// other gets white text.
		btnTitleLeft.setClickable(false);
		btnTitleRight.setClickable(true);
		btnTitleLeft
				.setBackgroundResource(R.drawable.pay_admin_report_form_left_pressed);
		btnLeft.setTextColor(Color.parseColor("#000000"));
		btnRight.setTextColor(Color.parseColor("#FFFFFF"));
		btnTitleRight
		.setBackgroundResource(R.drawable.pay_admin_report_form_right);
	}

	private void showRightView() {
		hideSoftInputMode(this);
		rlLeft.setVisibility(View.GONE);
		rlRight.setVisibility(View.VISIBLE);
		tag = "0";
		btnTitleLeft.setClickable(true);
		btnTitleRight.setClickable(false);
		btnTitleRight
				.setBackgroundResource(R.drawable.pay_admin_report_form_right_pressed);
		btnRight.setTextColor(Color.parseColor("#000000"));
		btnLeft.setTextColor(Color.parseColor("#FFFFFF"));
		btnTitleLeft
				.setBackgroundResource(R.drawable.pay_admin_report_form_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the one used in onItemClick, and result code 1 is what the detail
		// screen sets after its request returns. Backing out without an action returns a different
		// code, so it does not reload.
		if (requestCode == 1 && resultCode == 1) {
			String state = data.getStringExtra("state");
			String message = data.getStringExtra("message");
			// The box is cleared first, so the reload that callBack starts lists all staff.
			searchContent.setText("");
			callBack(state, message);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		WoEmployeeStaffBean bean = null;
		if (parent == lvRegularEmployee) {
			bean = (WoEmployeeStaffBean) regularEmployeeAdapter
					.getItem(position);
		} else if (parent == lvAuthstrEmployee) {
			bean = (WoEmployeeStaffBean) authstrEmployeeAdapter
					.getItem(position);
		}
		Intent intent = new Intent(this,
				WoEmployeeInfoDetailActivity.class);
		Bundle bundle = new Bundle();
		// The row bean is passed whole as a Serializable under the key "bean".
		bundle.putSerializable("bean", bean);
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
	}

	public void setData(List<WoEmployeeStaffBean> allStaff,
			List<WoEmployeeStaffBean> newStaff, int stayCheckStaffCount) {
		// A null list leaves that tab exactly as it was, and an empty list shows a placeholder. A
		// non-empty list gets a new adapter rather than updating the old one.
		if (null != allStaff) {
			if (!allStaff.isEmpty()) {
				tvLeftHiden.setVisibility(View.GONE);
				lvRegularEmployee.setVisibility(View.VISIBLE);
				regularEmployeeAdapter = new WoRegularEmployeeAdapter(this,
						allStaff);
				lvRegularEmployee.setAdapter(regularEmployeeAdapter);
			} else {
				showLeftEmpty("暂无员工");
			}
		}
		if (null != newStaff) {
			if (!newStaff.isEmpty()) {
				tvRightHiden.setVisibility(View.GONE);
				lvAuthstrEmployee.setVisibility(View.VISIBLE);
				// The badge shows the count passed in, not newStaff.size(), so the two can differ.
				tvNumber.setText(stayCheckStaffCount + "");
				authstrEmployeeAdapter = new WoAuthstrEmployeeAdapter(this,
						newStaff);
				lvAuthstrEmployee.setAdapter(authstrEmployeeAdapter);
			} else {
				showRightEmpty("暂无待审核员工");
			}
		}
	}

	/**
	 * Only state "1" counts as success and triggers a reload; any other state stops the loading
	 * indicator here. The message is shown as a toast either way.
	 */
	public void callBack(String state, String message) {
		if ("1".equals(state)) {
			initData();
		} else {
			mLoadView.stopLoad();
		}
		TipsTool.showToastTips(this, message);
	}

	public void showLeftEmpty(String text) {
		tvLeftHiden.setText(text);
		tvLeftHiden.setVisibility(View.VISIBLE);
		lvRegularEmployee.setVisibility(View.GONE);
	}

	public void showRightEmpty(String text) {
		tvRightHiden.setText(text);
		tvRightHiden.setVisibility(View.VISIBLE);
		lvAuthstrEmployee.setVisibility(View.GONE);
		// An empty pending list also resets the badge to 0.
		tvNumber.setText("0");
	}
}
