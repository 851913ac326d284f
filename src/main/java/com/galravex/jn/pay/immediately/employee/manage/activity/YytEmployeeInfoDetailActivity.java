/*
 * Shows one staff member's details from the "bean" extra and offers two action buttons chosen by
 * the member's numeric status: 1 gives pause/unbind, 3 gives recover/unbind, and 5 gives
 * reject/agree. Each action maps to a target status, which is sent with the member's userId
 * through YytEmployeeCheckRequest; unbind and reject first ask for confirmation. When the request
 * calls back, the state and message go to the caller with result code 1, and the screen closes.
 */
package com.galravex.jn.pay.immediately.employee.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.employee.manage.bean.YytEmployeeManageBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.YytEmployeeCheckRequest;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 * 员工信息
 */
public class YytEmployeeInfoDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.pay_employee_info_detail_realname_tv)
	private TextView tvRealname;// 姓名
	@ViewInject(id = R.id.pay_employee_info_detail_username_tv)
	private TextView tvUsername;// 账号
	@ViewInject(id = R.id.pay_employee_info_detail_identitynumber_tv)
	private TextView tvIdentitynumber;// 身份证号
	@ViewInject(id = R.id.pay_employee_info_detail_phonenumber_tv)
	private TextView tvPhonenumber;// 手机号码
	@ViewInject(id = R.id.pay_employee_info_detail_email_tv)
	private TextView tvEmail;// 邮箱
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;// 标题栏左侧图标
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;// 标题栏左侧文字：返回
	@ViewInject(id = R.id.employee_info_detail_left_button)
	private Button btnLeft;
	@ViewInject(id = R.id.employee_info_detail_right_button)
	private Button btnRight;
	@ViewInject(id = R.id.pay_employee_info_detail_channel_tv)
	private TextView tvChannel;// 渠道
	@ViewInject(id = R.id.pay_employee_info_detail_wechat_tv)
	private TextView tvWechat;// 微信
	/**
	 * Set in initViews from the intent extras and read by initData and by every button action, so
	 * initViews must run first.
	 */
	private YytEmployeeManageBean.StayCheckStaffNewBean bean;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yyt_employee_info_detail);
		initViews();
		initData();
	}

	private void initData() {
		tvEmail.setText(bean.getEmail());
		tvIdentitynumber.setText(bean.getCardId());
		tvPhonenumber.setText(bean.getPhoneNo());
		tvRealname.setText(bean.getName());
		tvUsername.setText(bean.getLoginNo());
		tvChannel.setText(bean.getChannelName());
		tvWechat.setText(bean.getWechatNo());
	}

	private void initViews() {
		setTitle(R.string.pay_employee_info_detail_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);

		bean = (YytEmployeeManageBean.StayCheckStaffNewBean) getIntent()
				.getExtras().getSerializable("bean");
		// status must be a numeric string, or parseInt throws. For any status other than 1, 3 or
		// 5, the buttons keep their layout look and get no click listener.
		int mState = Integer.parseInt(bean.getStatus());
		MyLog.i("state------------" + mState);
		if (mState == 1) {// 正常，暂停/解除绑定按钮
			setButtonShow(btnLeft, R.drawable.selecter_employee_manage_orange_btn, R.string.pay_pause, R.color.pay_orange_item_btn);
			setButtonShow(btnRight, R.drawable.selecter_employee_manage_orange_btn, R.string.pay_unbind, R.color.pay_orange_item_btn);
		} else if (mState == 3) {// 暂停，恢复/解除绑定按钮
			setButtonShow(btnLeft, R.drawable.selecter_employee_manage_green_btn, R.string.pay_recover, R.color.pay_green_item_btn);
			setButtonShow(btnRight, R.drawable.selecter_employee_manage_orange_btn, R.string.pay_unbind, R.color.pay_orange_item_btn);
		} else if (mState == 5) {// 待审核，拒绝/同意按钮
			setButtonShow(btnLeft, R.drawable.selecter_employee_manage_red_btn, R.string.pay_reject, R.color.pay_red_item_btn);
			setButtonShow(btnRight, R.drawable.selecter_employee_manage_green_btn, R.string.pay_agree, R.color.pay_green_item_btn);
		}
	}

	/**
	 * text is final so the listener can switch on it: the label's string id decides the action.
	 * Example: status 3 puts pay_recover on the left button, and tapping it calls
	 * httpRequest(bean, 1).
	 */
	private void setButtonShow(Button btn, int bg, final int text, int color) {
		btn.setBackgroundResource(bg);
		// Padding is set in pixels after the background, because setting a background resource can
		// replace the view's padding.
		btn.setPadding(0, 18, 0, 18);
		btn.setText(getResources().getString(text));
		btn.setTextColor(getResources().getColor(color));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (text) {
				case R.string.pay_pause:// 暂停
					httpRequest(bean, 3);
					break;
				case R.string.pay_recover:// 恢复
					httpRequest(bean, 1);
					break;
				case R.string.pay_unbind:// 解除绑定
					showAlertDialog(bean);
					break;
				case R.string.pay_reject:// 拒绝
					showAlertDenyDialog(bean);
					break;
				case R.string.pay_agree:// 同意
					httpRequest(bean, 1);
					break;
				}
			}
		});
	}

	/**
	 * Reject needs confirmation: only the dialog's left button sends status 6.
	 */
	protected void showAlertDenyDialog(
			final YytEmployeeManageBean.StayCheckStaffNewBean bean) {
		PublicDialog dialog = new PublicDialog(this);
		dialog.setContent("是否拒绝此店员:" + bean.getName() + "?");
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpRequest(bean, 6);
			}
		});
		dialog.showDialog();
	}

	/**
	 * Unbind (status 4) is sent only after the dialog's left button is pressed.
	 */
	protected void showAlertDialog(
			final YytEmployeeManageBean.StayCheckStaffNewBean bean) {
		PublicDialog dialog = new PublicDialog(this);
		dialog.setContent("本操作为不可逆操作,您确定要解除绑定吗?");
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				httpRequest(bean, 4);
			}
		});
		dialog.showDialog();
	}

	protected void httpRequest(
			YytEmployeeManageBean.StayCheckStaffNewBean bean, int state) {
		YytEmployeeCheckRequest request = new YytEmployeeCheckRequest(this,
				new YytEmployeeCheckRequest.CallBack() {
					// Inside the callback, state and message are the request's reply, not the int
					// that was sent. They are returned with result code 1 whatever the outcome,
					// and the screen then finishes.
					@Override
					public void callBack(String state, String message) {
						Intent data = new Intent();
						data.putExtra("state", state);
						data.putExtra("message", message);
						setResult(1, data);
						finish();
					}
				});
		HashMap<String, String> params = new HashMap<String, String>();
		// userId and status are sent as strings built by concatenation.
		params.put("userId", "" + bean.getUserId());
		params.put("status", "" + state);
		request.execLogic(params);
	}

	/**
	 * Only the title bar's back text closes the screen here.
	 */
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft)
			finish();
	}
}
