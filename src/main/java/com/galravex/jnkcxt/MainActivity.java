/*
 * Serves as the recharge module's menu screen. Six rows, bound by @ViewInject to onClick, each
 * open one feature screen through toActivity. The title arrow and the Back key both call toHome.
 * toHome finishes every activity tracked by ActivityManagerUtil and then starts the app-level
 * com.galravex.MainActivity, so leaving this menu clears the module's screens instead of popping
 * to the previous one.
 */
package com.galravex.jnkcxt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.jnkcxt.balance.add.BalanceAddActivity;
import com.galravex.jnkcxt.balance.add.BalanceAddRecordListActivity;
import com.galravex.jnkcxt.personnel.PersonnelIndexActivity;
import com.galravex.jnkcxt.recharge.RechargeActivity;
import com.galravex.jnkcxt.recharge.RechargeRecordListActivity;
import com.galravex.jnkcxt.report.form.ReportFormIndexActivity;

/**
 * 充值首页：登录（及短信验证）后进入，通向话费充值、充值记录、钱包加值、加值查询、报表和个人中心。
 * Back (key or title arrow) returns to the app home, as the login screen does.
 */
public class MainActivity extends BaseActivity {
	/**
	 * Has no click attribute, unlike the rows, so its listener is attached by hand in onCreate.
	 */
	@ViewInject(id = R.id.iv_public_title_left)private ImageView ivLeft;
	@ViewInject(click = "onClick",id = R.id.ll_recharge_main_recharge)private LinearLayout llRecharge;
	@ViewInject(click = "onClick",id = R.id.ll_recharge_main_recharge_record)private LinearLayout llRechargeRecord;
	@ViewInject(click = "onClick",id = R.id.ll_recharge_main_balance_add)private LinearLayout llBalanceAdd;
	@ViewInject(click = "onClick",id = R.id.ll_recharge_main_balance_add_record)private LinearLayout llBalanceAddRecord;
	@ViewInject(click = "onClick",id = R.id.ll_recharge_main_report_form)private LinearLayout llReportForm;
	@ViewInject(click = "onClick",id = R.id.ll_recharge_main_personnel)private LinearLayout llPersonnel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_main);
		setTitle(R.string.recharge_main_title);
		// The base class sets the title arrow to finish(); here it goes home like the Back key.
		ivLeft.setOnClickListener(this);
	}

	/**
	 * Starts the target on top of this menu without finishing it, so Back from a feature screen
	 * returns here.
	 */
	private void toActivity(Class<?> clazz) {
		Intent intent = new Intent(MainActivity.this, clazz);
		startActivity(intent);
	}

	/**
	 * 返回应用首页
	 */
	private void toHome() {
		// Clearing first means no recharge screens are left under the home screen started next.
		ActivityManagerUtil.getInstance().finishAllActivity();
		Intent intent = new Intent(MainActivity.this, com.galravex.MainActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming Back here keeps the default finish() from running, which would only pop this
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			toHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first for every view. The chain below then matches by identity
		// against the injected fields, so a view not listed does nothing more.
		super.onClick(v);
		if (v == llRecharge) {
			toActivity(RechargeActivity.class);
		} else if (v == llRechargeRecord) {
			toActivity(RechargeRecordListActivity.class);
		} else if (v == llBalanceAdd) {
			toActivity(BalanceAddActivity.class);
		} else if (v == llBalanceAddRecord) {
			toActivity(BalanceAddRecordListActivity.class);
		} else if (v == llReportForm) {
			toActivity(ReportFormIndexActivity.class);
		} else if (v == llPersonnel) {
			toActivity(PersonnelIndexActivity.class);
		} else if (v == ivLeft) {
			toHome();
		}
	}
}
