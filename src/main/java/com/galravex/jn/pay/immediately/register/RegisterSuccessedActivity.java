/*
 * Shows the account and password from a finished social or agent registration, then sends the user
 * on to the login screen. onCreate sets up the title bar with a login text button on the right and
 * a left icon that is hidden but still takes up space. initData then reads the bean from the
 * intent extras, and the register_type extra selects which key and bean class to read.
 */
package com.galravex.jn.pay.immediately.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentBean;
import com.galravex.jn.pay.immediately.register.social.bean.RegisterSocialBean;
import com.galravex.jnkcxt.R;

/**
 * 
* @ClassName: RegisterSuccessedActivity 
* @Description: 注册成功提示
*
 */
public class RegisterSuccessedActivity extends BaseActivity {
	
	@ViewInject(id = R.id.tv_pay_register_success_wo_account)
	private TextView tvWoAccount;
	@ViewInject(id = R.id.tv_pay_register_success_wo_pwd)
	private TextView tvWoPwd;
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_right, click = "onClick")
	private TextView tvRight;
	@ViewInject(id = R.id.iv_public_title_right, click = "onClick")
	private ImageView ivRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_register_successed);
		
		tvTitle.setText("注册成功");
		// INVISIBLE rather than GONE keeps the icon's space, so the title bar keeps its usual
		// layout.
		ivLeft.setVisibility(View.INVISIBLE);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("登陆");
		ivRight.setVisibility(View.GONE);
		
		initData();
	}
	
	/**
	 * register_type 1 reads a RegisterSocialBean from register_social_bean, and 2 reads a
	 * RegisterAgentBean from register_agent_bean. getInt yields 0 when the key is absent, so with
	 * no type, or any other value, both text views keep their layout text. append adds the value
	 * after whatever label the layout already holds.
	 */
	private void initData() {
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().getInt("register_type") == 1) {
				RegisterSocialBean bean = (RegisterSocialBean) getIntent().getExtras().get("register_social_bean");
				tvWoAccount.append(bean.wNumber);
				tvWoPwd.append(bean.wPwd);
			} else if (getIntent().getExtras().getInt("register_type") == 2) {
				RegisterAgentBean bean = (RegisterAgentBean) getIntent().getExtras().get("register_agent_bean");
				tvWoAccount.append(bean.wNumber);
				tvWoPwd.append(bean.wPwd);
			}
		}
	}

	/**
	 * Finishing after starting LoginPayActivity takes this screen off the back stack, so pressing
	 * back from login does not return here.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvRight) {
			Intent intent = new Intent(RegisterSuccessedActivity.this, LoginPayActivity.class);
			startActivity(intent);
			finish();
		}
	}
}
