/*
 * Entry screen that sends the user to one of three agent registration flows. Each button opens its
 * own data activity with a plain Intent, and the title's left text closes this screen.
 */
package com.galravex.jn.pay.immediately.register.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.jnkcxt.R;

/**
 * @description 营业渠道注册入口选择界面
 */
public class RegisterAgentEntranceActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;

	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;

	@ViewInject(click = "onClick", id = R.id.pay_register_entrance_agent)
	private Button btnAgent;
	
	@ViewInject(click = "onClick", id = R.id.pay_register_entrance_agent_join)
	private Button btnAgentJoin;
	
	@ViewInject(click = "onClick", id = R.id.pay_register_entrance_agent_factory)
	private Button btnAgentFactory;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_register_agent_entrance);
		intiViews();
	}

	private void intiViews() {
		tvTitle.setText("营业渠道注册");
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts the given activity without extras or a result request, leaving this screen on the
	 * back stack.
	 */
	private void toActivity(Class mClass) {
		Intent intent = new Intent(this, mClass);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first; the tapped view is then matched by identity, and a view
		// outside these four does nothing here.
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		} else if (v == btnAgent) {
			toActivity(RegisterAgentDataActivity.class);
		}  else if (v == btnAgentJoin) {
			toActivity(RegisterAgentJoinDataActivity.class);
		} else if (v == btnAgentFactory) {
			toActivity(RegisterAgentFactoryDataActivity.class);
		}
	}

}
