/*
 * Read-only personal-details page for non-admin users. Every field is filled from the login bean
 * kept in MyApplication, and the user type decides which labels, extra rows and edit button
 * appear. The edit button opens EditPersonalInformationActivity. Because the fields are refilled
 * in onResume, the page shows the bean's current values when the user comes back. Labels and
 * visibility are set once in initViews, while the text values are rewritten on every resume.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

/**
 * @Description 个人中心 个人信息页面
 */
public class PersonalInformationActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	
	@ViewInject(id = R.id.iv_public_title_right)
	private ImageView ivRight;
	
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;
	
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_right,click = "onClick")
	private TextView tvRight;
	

	//邮箱  email
	@ViewInject(id = R.id.pay_personal_info_email_tv)
	private TextView tvEmail;
	
	//身份证号码  identitynumber
	@ViewInject(id = R.id.pay_personal_info_identitynumber_tv)
	private TextView tvIdentitynumber;
	
	//电话号码  phonenumber
	@ViewInject(id = R.id.pay_personal_info_phonenumber_tv)
	private TextView tvPhonenumber;
	
	//真实姓名  realname
	@ViewInject(id = R.id.pay_personal_info_realname_tv)
	private TextView tvRealname;
	
	//用户名name
	@ViewInject(id = R.id.pay_personal_info_username_tv)
	private TextView tvUsername;
	
	//网点   webname
	@ViewInject(id = R.id.pay_personal_info_website_tv)
	private TextView tvWebsite;
	
	//微信号    wechat
	@ViewInject(id = R.id.pay_personal_info_wechat_tv)
	private TextView tvWechat;
	
	//渠道编号  webnumber
	@ViewInject(id = R.id.pay_personal_info_website_number_tv)
	private TextView tvWebsiteNumber;
	
	//我的沃号  wonumber
	@ViewInject(id = R.id.pay_personal_info_wo_number_tv)
	private TextView tvWoNumber;
	
	//代理商名称
	@ViewInject(id = R.id.layout_agent_main_name)
	private LinearLayout llAgentMainName;
	
	@ViewInject(id = R.id.pay_personal_info_agent_name_tv)
	private TextView tvAgentMainName;
	
	//加工厂
	@ViewInject(id = R.id.pay_personal_info_agent_factory_name)
	private LinearLayout layoutFactoryName;
	
	@ViewInject(id = R.id.pay_personal_info_agent_factory_name_tv)
	private TextView tvFactoryName;
	
	//渠道名称
	@ViewInject(id = R.id.tv_personal_info_one)
	private TextView tvChannelNameLabel;
	
	//渠道编码
	@ViewInject(id = R.id.tv_personal_info_two)
	private TextView tvChannelCodeLabel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_personal_information_layout);
		initViews();
		initData();
	}

	private void initViews() {
		setTitle(R.string.pay_main_person_info_title);
		ivLeft.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		
		// Types "1", "5" and "6" get the edit text in the title; other types leave it as the
		// layout declares.
		final LoginPayBean loginPayBean = MyApplication.getLoginPayBean();
		String userType = loginPayBean.userType;
		// 这些身份可以编辑个人信息
		if("1".equals(userType) ||
				"5".equals(userType) || 
				"6".equals(userType)) {
			tvRight.setText(getResources().getString(R.string.pay_message_edit));
			tvRight.setVisibility(View.VISIBLE);
		}
		//根据不同的身份进行显示部分相应的内容
		
		if("5".equals(userType)) {
			tvChannelNameLabel.setText("渠道名称:");
			tvChannelCodeLabel.setText("渠道编码:");
			llAgentMainName.setVisibility(View.VISIBLE);
		}
		
		if("6".equals(userType)) {
			tvChannelNameLabel.setText("渠道名称:");
			tvChannelCodeLabel.setText("渠道编码:");
		} 
	}

	/**
	 * Runs from both onCreate and onResume, so on first start it fills the views twice. It reads
	 * the bean again each time rather than caching it.
	 */
	private void initData() {
		tvEmail.setText(MyApplication.getLoginPayBean().email);
		tvIdentitynumber.setText(MyApplication.getLoginPayBean().cardId);
		tvPhonenumber.setText(MyApplication.getLoginPayBean().phone);
		tvRealname.setText(MyApplication.getLoginPayBean().name);
		tvUsername.setText(MyApplication.getLoginPayBean().loginNo);
		tvWebsite.setText(MyApplication.getLoginPayBean().orgName);
		tvWebsiteNumber.setText(MyApplication.getLoginPayBean().channelCode);
		tvWechat.setText(MyApplication.getLoginPayBean().wechatNo);
		tvWoNumber.setText(MyApplication.getLoginPayBean().wNumber);
		tvAgentMainName.setText(MyApplication.getLoginPayBean().channelName1);
		// Type "6" also reveals the factory row. Once shown, the row stays visible for the life of
		// this activity because nothing hides it again.
		if("6".equals(MyApplication.getLoginPayBean().userType)) {//显示加工厂名称
			layoutFactoryName.setVisibility(View.VISIBLE);
			tvFactoryName.setText(MyApplication.getLoginPayBean().factoryName);
		}
	}
	
	/**
	 * Refreshing here picks up changes made to the login bean while the edit screen was on top.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		} else if(v == tvRight) {
			// The edit page is started normally, not for a result. Its effect shows only through
			// the shared bean that onResume reads again.
			Intent intent = new Intent(this, EditPersonalInformationActivity.class);
			startActivity(intent);
		}
	}
}
