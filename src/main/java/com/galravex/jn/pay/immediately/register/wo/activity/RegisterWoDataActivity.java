/*
 * Collects a channel code, checks that it is not empty, and sends it through RegisterWoDataLogic.
 * When the reply state is "1", the logic calls back into toRegister, which forwards the returned
 * RegisterWoDataBean to RegisterWoActivity and closes this screen. Views are bound through
 * ViewInject annotations, and onClick handles only the Next button and the text back button.
 */
package com.galravex.jn.pay.immediately.register.wo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.wo.bean.RegisterWoDataBean;
import com.galravex.jn.pay.immediately.register.wo.logic.RegisterWoDataLogic;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 * 描	述： 沃易付渠道信息录入
 */

public class RegisterWoDataActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;
	@ViewInject(id = R.id.tv_code)
	private TextView tvCodeName;

	/**
	 * This id comes from the frame library's R, not the app's R like the other title views, and
	 * its taps are routed to onClick.
	 */
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(click = "onClick", id = R.id.btn_pay_register_social_data_next)
	private Button btnNext;
	@ViewInject(id = R.id.et_pay_register_social_data_id)
	private EditText etId;
	@ViewInject(id = R.id.et_pay_register_social_data_channel_code)
	private EditText etChannelCode;
	private String type = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the social-channel data layout, so initViews relabels the title and the code
		// caption for this flow.
		setContentView(R.layout.pay_register_social_data);
		this.initViews();
	}

	private void initViews() {
		tvTitle.setText(R.string.pay_register_wo_title);
		// Hides the image arrow and shows the text back view instead, because onClick listens only
		// to the text view.
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		tvCodeName.setText("渠道编码");
	}

	/**
	 * RegisterWoDataLogic calls this only for a state "1" reply, and the bean is passed under the
	 * "wo_data_bean" key that RegisterWoActivity must read.
	 */
	public void toRegister(RegisterWoDataBean bean) {
		Intent intent = new Intent(RegisterWoDataActivity.this,
				RegisterWoActivity.class);
		intent.putExtra("wo_data_bean", bean);
		RegisterWoDataActivity.this.startActivity(intent);
		// Finishing here means pressing back on the next screen skips this channel-code step.
		this.finish();
	}

	/**
	 * 描述：接口请求
	 */
	private void httpRequestWoData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the channel code is sent, and it is read from the field when the request is built.
		params.put("channelCode", etChannelCode.getText().toString());
		RegisterWoDataLogic logic = new RegisterWoDataLogic(
				RegisterWoDataActivity.this);
		logic.execLogic(params);
	}

	/**
	 * 描述：校验用户数据
	 */
	private boolean checkInfo() {
		boolean infoResult = true;
		if (StringUtil.isEmpty(etChannelCode.getText().toString())) {
			TipsTool.showToastTips(RegisterWoDataActivity.this,
					R.string.pay_register_agent_no_channel_code);
			infoResult = false;
			return infoResult;
		}
		return infoResult;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The request goes out only after checkInfo passes. The back text finishes the screen
		// without keeping the typed input.
		if (v == btnNext) {
			if (checkInfo()) {
				this.httpRequestWoData();
			}
		} else if (v == tvLeft) {
			this.finish();
		}
	}

}
