/*
 * Shows the registration entry screen, with one button per registration path (social, agent, wo,
 * admin, factory), and opens the matching data-entry activity for whichever button is tapped.
 * Every launch goes through toActivity, so each one uses startActivityForResult with
 * REGISTER_REQUEST as the request code. The title text button closes the screen.
 * RegisterAdminActivity finishes this screen through ActivityManagerUtil once an admin
 * registration succeeds, so it stays on the back stack until then.
 */
package com.galravex.jn.pay.immediately.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jn.pay.immediately.register.admin.activity.RegisterAdminDataActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentEntranceActivity;
import com.galravex.jn.pay.immediately.register.factory.activity.RegisterFactoryDataActivity;
import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialDataActivity;
import com.galravex.jn.pay.immediately.register.wo.activity.RegisterWoDataActivity;
import com.galravex.jnkcxt.R;

/**
 * 
* @ClassName: RegisterEntranceActivity 
* @Description: 注册入口界面
*
 */
public class RegisterEntranceActivity extends BaseActivity {
	
	/**
	 * Request code 1. RegisterAdminDataActivity.toRegister passes the same code, so both launches
	 * in the admin path share it.
	 */
	public static final int REGISTER_REQUEST = 1;
	public static final String REGISTER_SUCCESSED = "register_successed";
	public static final String REGISTER_ADMIN_SUCCESSED = "register_admin_successed";
	
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = R.id.pay_register_entrance_agent)
	private Button btnAgent;
	@ViewInject(click = "onClick", id = R.id.pay_register_entrance_social)
	private Button btnSocial;
	@ViewInject(click = "onClick", id = R.id.pay_register_entrance_wo)
	private Button btnWo;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(click = "onClick", id = R.id.pay_register_entrance_admin)
	private Button btnAdmin;
	@ViewInject(click = "onClick", id = R.id.pay_register_entrance_factory)
	private Button btnFactory;
	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_register_entrance);

		initViews();
	}

	/**
	 * Must run after setContentView because it reads views from that layout. Here the title comes
	 * from a string resource, while the other screens call setTitle with literal text.
	 */
	private void initViews() {
		tvTitle.setText(R.string.pay_register_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Takes a raw Class so any activity type can be passed. The intent carries no extras, so each
	 * target screen starts without input.
	 */
	private void toActivity(Class clazz) {
		Intent intent = new Intent(RegisterEntranceActivity.this, clazz);
		startActivityForResult(intent, REGISTER_REQUEST);
	}

	/**
	 * Each view is matched by reference, so the order of the branches does not matter. A click on
	 * any other view only reaches BaseActivity.onClick.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnSocial) {
			toActivity(RegisterSocialDataActivity.class);
		} else if (v == btnAgent) {
			toActivity(RegisterAgentEntranceActivity.class);
		} else if (v == btnWo) {
			toActivity(RegisterWoDataActivity.class);
		} else if (v == tvLeft) {
			finish();
		} else if (v == btnAdmin) {
			toActivity(RegisterAdminDataActivity.class);
		} else if (v == btnFactory) {
			toActivity(RegisterFactoryDataActivity.class);
		}
	}
}
