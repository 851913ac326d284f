/*
 * Details page for admin users; the menu routes type "0" here. It shows organisation name, login
 * number and name from the login bean once at creation, and the text back button closes it.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

/**
 * @Description 代理商个人中心 个人信息页面
 */
public class PersonalInformationAdminActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;
	
	//渠道名
	@ViewInject(id = R.id.pay_personal_info_org_name_tv)
	private TextView tvOrgName;
	
	//用户名
	@ViewInject(id = R.id.pay_personal_info_name_tv)
	private TextView tvUsername;
	
	//OA
	@ViewInject(id = R.id.pay_personal_info_oa_tv)
	private TextView tvOa;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_personal_information_admin_layout);
		initViews();
		initData();
	}

	private void initViews() {
		setTitle(R.string.pay_main_person_info_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * Filled only in onCreate, so changes to the login bean while this page is open are not shown.
	 * The OA field shows loginNo and the user-name field shows the name.
	 */
	private void initData() {
		tvOrgName.setText(MyApplication.getLoginPayBean().orgName);
		tvOa.setText(MyApplication.getLoginPayBean().loginNo);
		tvUsername.setText(MyApplication.getLoginPayBean().name);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		}
	}
}
