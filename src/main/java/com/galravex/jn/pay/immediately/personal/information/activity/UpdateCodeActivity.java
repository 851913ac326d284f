/*
 * Lets the user enter a new channel code, verify it with the server and return the verified
 * channel to the caller. The starting code arrives as the "channelCode" extra. Tapping the check
 * button sends CheckChannelIdRequest, whose reply lands in callBack and, on success, stores a
 * ChannelInfoBean. The confirm button returns that bean with result code 1. Without a verified
 * bean, confirm either closes silently or, if the text was edited, asks whether to verify first.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jn.pay.immediately.personal.information.bean.ChannelInfoBean;
import com.galravex.jn.pay.immediately.personal.information.logic.CheckChannelIdRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 * @Description 个人中心 修改网点编码
 */
public class UpdateCodeActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	
	@ViewInject(id = R.id.iv_public_title_right)
	private ImageView ivRight;
	
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;
	
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_right, click = "onClick")
	private TextView tvRight;
	
	//网点编码
	@ViewInject(id = R.id.edit_info_web_id_tv)
	private EditText etChannelCode;
	
	//网点编码名称
	@ViewInject(id = R.id.pay_web_number_tv)
	private TextView tvNumName;
	
	//网点名称
	@ViewInject(id = R.id.pay_web_name_tv)
	private TextView tvChannelName;
	
	@ViewInject(id = R.id.pay_web_value_tv)
	private TextView tvWebValue;
	
	@ViewInject(id = R.id.pay_web_manager_name_tv)
	private TextView tvChannelName1Label;
	
	@ViewInject(id = R.id.pay_web_manager_value_tv)
	private TextView tvChannelName1Value;
	
	//检测网点编码按钮
	@ViewInject(id = R.id.update_info_web_number_btn, click = "onClick")
	private Button btnCheck;
	
	//网点显示
	@ViewInject(id = R.id.ll_show_web_name)
	private LinearLayout llShowChannelInfo;
	
	@ViewInject(id = R.id.layout_channel_name1)
	private LinearLayout llShowChannelName1;
	
	/**
	 * Set only by a successful callBack. Its presence is what lets the confirm button return a
	 * result.
	 */
	private ChannelInfoBean bean;
	
	private LoginPayBean payBean;
	/**
	 * The code the page opened with, used to detect whether the field was edited.
	 */
	private String channelCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_personal_info_update_code_layout);
		payBean = MyApplication.getLoginPayBean();
		initViews();
		initData();
	}

	private void initData() {
	}

	private void initViews() {
		channelCode = getIntent().getStringExtra("channelCode");
		
		setTitle(R.string.pay_update_info_web_number);
		ivLeft.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		tvRight.setText(getResources().getString(R.string.pay_update_info_ensure));
		tvRight.setVisibility(View.VISIBLE);
		
		// 用户类型不是"1"时显示渠道编码和渠道名称
		if(!"1".equals(payBean.userType)) {
			tvNumName.setText("渠道编码"); 
			tvChannelName.setText("渠道名称");
		}
        etChannelCode.setText(channelCode);
	}
	
	private boolean isChannelCodeChanged() {
		// Compares the raw field text with the starting code, with no trimming. For example, a
		// starting "A01" and a field holding "A01 " counts as changed.
		return !channelCode.equals(etChannelCode.getText().toString());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		} else if(v == tvRight) {
			// A verified bean wins even if the field was edited again after the check. The
			// returned channel is therefore the last one verified, not necessarily the field's
			// current text.
			if(bean != null) {
				Intent data = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("bean", bean);
				data.putExtras(bundle);
				setResult(1, data);
				finish();
			} else {
				if(isChannelCodeChanged()) {
					showAskDialog();
				} else {
					finish();
				}
			}
		} else if(v == btnCheck) {
			checkChannel();
		}
	}
	
	/**
	 * 校对渠道
	 */
	private void checkChannel() {
		if(TextUtils.isEmpty(etChannelCode.getText().toString())) {
			TipsTool.showToastTips(mContext, "请输入网点编码");
			return;
		}
		// The field text is sent as the channel code, and the user type goes both into the "type"
		// parameter and into the request constructor.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channelCode", etChannelCode.getText().toString());
		params.put("type", payBean.userType);
		CheckChannelIdRequest request = new CheckChannelIdRequest(this, payBean.userType);
		request.execLogic(params);
	}
	
	/**
	 * 修改渠道询问
	 */
	private void showAskDialog() {
		// The right button abandons the edit by closing the page. The left button runs the same
		// check as the check button and leaves the page open for the reply.
		PublicDialog dialog = new PublicDialog(this);
		dialog.setContent("你输入的编码没有校对，是否校对编码？");
		dialog.setRightButton("放弃修改");
		dialog.setLeftButton("立刻校对");
		dialog.showDialog();
		dialog.setRightButtonClick(new PublicDialog.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UpdateCodeActivity.this.finish();
			}
		});
		
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkChannel();
			}
		});
	}
	
	/**
	 * State "1" is success: the bean is kept for the confirm button and the channel name is shown,
	 * and type "5" also shows the main hall name. Any other state toasts the server message and
	 * keeps any earlier verified bean, so a failed recheck does not clear a previous success.
	 */
	public void callBack(ChannelInfoBean bean) {
		if("1".equals(bean.getState())) {
			this.bean = bean;
			llShowChannelInfo.setVisibility(View.VISIBLE);
			tvWebValue.setText(bean.getChannelName());
			if("5".equals(payBean.userType)) {
				llShowChannelName1.setVisibility(View.VISIBLE);
				tvChannelName1Label.setText("主厅名称");
				tvChannelName1Value.setText(bean.channelName1);
			}
			
		} else {
			TipsTool.showToastTips(this, bean.getMessage());
		}
	}
}
