/*
 * Shows a factory user's profile, read from the login bean kept in MyApplication, as read-only
 * text. The data is reloaded on every resume, so edits made in EditFactoryInformationActivity
 * appear when the user returns. The right title button opens that editor and the left one closes
 * the screen.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

/**
 * 厂家个人信息显示页面
 */
public class FactoryPersonalInformationActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.iv_public_title_right)
	private ImageView ivRight;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_right)
	private TextView tvRight;

	@ViewInject(id = R.id.pay_personal_info_factory_tv)
	private TextView tvFactory;
	@ViewInject(id = R.id.pay_personal_info_detail_agent)
	private TextView tvAgent;
	@ViewInject(id = R.id.pay_personal_info_detail_city)
	private TextView tvCity;
	@ViewInject(id = R.id.pay_personal_info_detail_supervisor)
	private TextView tvSupervisor;
	@ViewInject(id = R.id.pay_personal_info_factory_username)
	private TextView tvUsername;
	@ViewInject(id = R.id.pay_personal_info_factory_realname)
	private TextView tvRealname;
	@ViewInject(id = R.id.pay_personal_info_factory_phonenumber)
	private TextView tvPhonenumber;
	@ViewInject(id = R.id.pay_personal_info_factory_idcard)
	private TextView tvIdcard;
	@ViewInject(id = R.id.pay_personal_info_factory_email)
	private TextView tvEmail;
	@ViewInject(id = R.id.pay_personal_info_factory_wechat)
	private TextView tvWechat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_personal_information_factory_layout);
		// initData runs here and again in onResume, so the fields are filled twice on first
		// launch.
		initData();
		initViews();
	}

	private void initViews() {
		// Only the text buttons are shown: the left one closes the screen and the right one,
		// labelled edit, opens the editor.
		setTitle(R.string.pay_main_person_info_title);
		ivLeft.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		tvRight.setText(getResources().getString(R.string.pay_message_edit));
		tvRight.setVisibility(View.VISIBLE);
	}

	private void initData() {
		// Reads the shared login bean each time without a null check, so it must be set before
		// this screen opens.
		LoginPayBean payBean = MyApplication.getLoginPayBean();
		tvFactory.setText(payBean.venderName);
		tvAgent.setText(payBean.agentName);
		tvCity.setText(payBean.regionName);
		tvSupervisor.setText(payBean.supervisorName);

		tvUsername.setText(payBean.loginNo);
		tvRealname.setText(payBean.name);
		tvPhonenumber.setText(payBean.phone);
		tvIdcard.setText(payBean.cardId);
		tvEmail.setText(payBean.email);
		tvWechat.setText(payBean.wechatNo);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up values that the edit screen changed in the shared bean.
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks are matched by identity with the injected title text views.
		if (v == tvLeft) {
			finish();
		} else if (v == tvRight) {
			Intent intent = new Intent(this,EditFactoryInformationActivity.class);
			startActivity(intent);
		}
	}

}
