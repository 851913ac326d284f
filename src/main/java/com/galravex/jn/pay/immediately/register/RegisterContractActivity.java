/*
 * Shows the registration terms screen, which RegisterAdminActivity opens from its terms link. The
 * only action is the text back button in the title bar, which closes the screen.
 */
package com.galravex.jn.pay.immediately.register;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jnkcxt.R;

/**
 * 
* @ClassName: RegisterContractActivity 
* @Description: 注册条款界面 
*
 */
public class RegisterContractActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_register_contract);

		initViews();
	}

	private void initViews() {
		setTitle("注册条款");
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * The clicked view is matched by reference against the injected field. ivLeft has no click
	 * binding and is hidden anyway, so only tvLeft can finish the activity.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		}
	}
}
