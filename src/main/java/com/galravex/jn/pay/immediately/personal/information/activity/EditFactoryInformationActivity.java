/*
 * Shows the logged-in user's vendor, agent, city and supervisor next to editable phone, email and
 * WeChat fields, all filled from the login bean, and submits changes through
 * PersonalInfoFactoryRequest. The change button opens UpdateFactoryActivity, and its result fills
 * bundle, which switches saving from a contact-only update to a vendor change. The tag field
 * records which kind was sent so callBack can choose what follows. A contact-only save copies the
 * fields into the bean and closes, while a vendor change or a status "4" rebind ends in a dialog
 * that closes the related screens and opens login.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jn.pay.immediately.personal.information.bean.UpdateBean;
import com.galravex.jn.pay.immediately.personal.information.logic.PersonalInfoFactoryRequest;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 * 个人信息修改
 */
public class EditFactoryInformationActivity extends BaseActivity {

	// 车行名称
	@ViewInject(id = R.id.edit_info_factory_tv)
	private TextView tvFactory;
	// 绑定经纪人
	@ViewInject(id = R.id.edit_info_agent_name_tv)
	private TextView tvAgent;
	// 所属城市
	@ViewInject(id = R.id.edit_info_factory_city)
	private TextView tvCity;
	// 绑定督车师
	@ViewInject(id = R.id.edit_info_supervisor_tv)
	private TextView tvSupervisor;
	// 手机号码
	@ViewInject(id = R.id.edit_info_factory_phonenum)
	private EditText etPhonenumber;
	// 邮箱
	@ViewInject(id = R.id.edit_info_factory_email)
	private EditText etEmail;
	// 微信号
	@ViewInject(id = R.id.edit_info_wechat_et)
	private EditText etWechat;
	// 更换车行按钮
	@ViewInject(id = R.id.update_info_factory_btn, click = "onClick")
	private Button btnUpdate;
	// 左侧按钮
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	// 右侧按钮
	@ViewInject(id = R.id.iv_public_title_right)
	private ImageView ivRight;
	// 左侧文字
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;
	// 右侧文字
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_right, click = "onClick")
	private TextView tvRight;

	/**
	 * Error dialog for failed submissions, created on first use and then reused.
	 */
	private PublicDialog dialog;
	// 账户信息
	private LoginPayBean payBean;

	/**
	 * Extras returned by UpdateFactoryActivity. It stays null until such a result arrives, and
	 * whether it is set decides which request onClick builds and which tag it records.
	 */
	private Bundle bundle = null;
	// 区分修改类型
	private int tag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_edit_factoryl_information_layout);
		// payBean is read once here, and every later status check and field write in this screen
		// goes through this reference.
		payBean = MyApplication.getLoginPayBean();
		initViews();
		initData();
	}

	/**
	 * 初始化控件
	 * 
	 */
	private void initViews() {
		setTitle(R.string.pay_main_edit_person_info);
		setTitle(R.string.pay_main_edit_person_info);
		ivLeft.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		// 状态为4时，设定名称为重新绑定
		if ("4".equals(payBean.status)) {
			tvRight.setText(getResources().getString(
					R.string.pay_message_rebind));
		} else {
			tvRight.setText(getResources().getString(R.string.pay_message_save));
		}
		tvRight.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initData() {
		tvFactory.setText(payBean.venderName);
		tvAgent.setText(payBean.agentName);
		tvCity.setText(payBean.regionName);
		tvSupervisor.setText(payBean.supervisorName);
		etEmail.setText(payBean.email);
		etPhonenumber.setText(payBean.phone);
		etWechat.setText(payBean.wechatNo);
	}

	/**
	 * 监听器
	 * 
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 返回按钮
		if (v == tvLeft) {
			finish();
		}
		// 保存按钮
		else if (v == tvRight) {
			// 先做格式验证
			if (checkInfo()) {
				// 请求更新信息
				HashMap<String, String> map = new HashMap<String, String>();
				// With a chosen vendor, tag 1 is set and each id comes from the returned extras,
				// falling back to the bean's value when that extra is missing. isChange is "1",
				// the region name comes only from the extras, and the contact fields are sent as
				// typed.
				if (bundle != null) {
					tag = 1;
					if (bundle.getString("venderId") != null) {
						map.put("venderId", bundle.getString("venderId"));
					} else {
						map.put("venderId", payBean.venderId);
					}
					if (bundle.getString("agentId") != null) {
						map.put("agentId", bundle.getString("agentId"));
					} else {
						map.put("agentId", payBean.agentId);
					}
					if (bundle.getString("regionCode") != null) {
						map.put("regionCode", bundle.getString("regionCode"));
					} else {
						map.put("regionCode", payBean.regionCode);
					}
					if (bundle.getString("supervisorId") != null) {
						map.put("supervisorId",
								bundle.getString("supervisorId"));
					} else {
						map.put("supervisorId", payBean.supervisorId);
					}
					map.put("regionName", bundle.getString("tvCity"));
					map.put("isChange", "1");
					map.put("userId", payBean.userId);
					map.put("phone", etPhonenumber.getText().toString());
					map.put("wechatNo", etWechat.getText().toString());
					map.put("email", etEmail.getText().toString());
					map.put("userStatus", payBean.status);
					new PersonalInfoFactoryRequest(this).execLogic(map);
				} else if (bundle == null) {
					// Without a chosen vendor, the save is refused when the status is not "4" and
					// all three contact fields match the bean. An empty field counts as matching a
					// null stored value, so a blank WeChat field over a null wechatNo is
					// unchanged. Status "4" always submits, even with no edits.
					if (!"4".equals(payBean.status)
							&& etPhonenumber.getText().toString()
									.equals(payBean.phone)
							&& (etWechat.getText().toString()
									.equals(payBean.wechatNo) || (etWechat
									.getText().toString().equals("") && payBean.wechatNo == null))
							&& (etEmail.getText().toString()
									.equals(payBean.email) || (etEmail
									.getText().toString().equals("") && payBean.email == null)))
					
					{
						TipsTool.showToastTips(this, "您未做任何修改！");
					} else {
						// Contact-only update: tag 2 and isChange "0", with no vendor, agent,
						// region or supervisor ids in the map.
						tag = 2;
						map.put("userId", payBean.userId);
						map.put("phone", etPhonenumber.getText().toString());
						map.put("wechatNo", etWechat.getText().toString());
						map.put("email", etEmail.getText().toString());
						map.put("userStatus", payBean.status);
						map.put("isChange", "0");
						new PersonalInfoFactoryRequest(this).execLogic(map);
					}
				}
			}
		}
		// 更改按钮
		else if (v == btnUpdate) {
			Intent intent = new Intent(EditFactoryInformationActivity.this, UpdateFactoryActivity.class);
			// Request code 1. onActivityResult reads the reply by its result code, not by this
			// request code.
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 手机验证及邮箱验证
	 * 
	 */
	private boolean checkInfo() {
		boolean flag = false;
		String email = etEmail.getText().toString();
		// The phone must be exactly 11 characters after trimming. The email is checked only when
		// it is non-empty, so it may be left blank.
		if (getTrim(etPhonenumber).length() != 11) {
			TipsTool.showToastTips(this, "手机号码格式不正确！");
		} else if (!TextUtils.isEmpty(email)
				&& !StringUtil.isEmail(email)) {
			TipsTool.showToastTips(this, "邮箱格式不正确！");
		} else {
			flag = true;
		}
		return flag;
	}

	private String getTrim(EditText view) {
		String s = view.getText().toString();
		return s.trim();
	}

	/*
	 * 
	 * 提交更新回掉函数
	 */
	public void callBack(UpdateBean bean) {
		// Any state other than "1" shows the server message in the reused error dialog.
		if ("1".equals(bean.getState())) {
			// A contact-only save with status other than "4" copies the field text into the bean
			// so the shared login data shows the new values. Status "4" instead ends in the dialog
			// that sends the user back to login.
			if (tag == 2) {
				if ("4".equals(payBean.status)) {
					showLoginOutDialog(getString(R.string.pay_message_factory_cxbind_message));
				} else {
					TipsTool.showToastTips(this, bean.getMessage());
					payBean.phone = etPhonenumber.getText().toString();
					payBean.email = etEmail.getText().toString();
					payBean.wechatNo = etWechat.getText().toString();
					finish();
				}
			} else {
				if ("4".equals(payBean.status)) {
					// 重新绑定成功
					showLoginOutDialog(getString(R.string.pay_message_factory_rebind_message));
				} else {
					// For a vendor change, isSupervisor "1" in the response selects the update
					// message and anything else the rebind message. Both go through the dialog
					// that returns to login.
					if ("1".equals(bean.isSupervisor)) {
						// 更新师傅信息
						showLoginOutDialog(getString(R.string.pay_message_factory_update_message));
					} else {
						// 重新绑定成功
						showLoginOutDialog(getString(R.string.pay_message_factory_rebind_message));
					}
				}
			}
		} else {
			showPublicDialog(bean.getMessage());
		}
	}

	/*
	 * 提示弹出框
	 */
	private void showPublicDialog(String msg) {
		if (dialog == null) {
			dialog = new PublicDialog(this);
			dialog.setContent(msg);
			dialog.setRightButtonVisible(false);
		}
		if (!dialog.isShowing()) {
			dialog.showDialog();
		}
	}

	/*
	 * 弹出框回跳登录界面
	 */
	private void showLoginOutDialog(String msg) {
		// A new dialog that cannot be cancelled is built on every call, so the user must press its
		// single left button to continue.
		final PublicDialog dialog = new PublicDialog(this);
		dialog.setContent(msg);
		dialog.setRightButtonVisible(false);
		dialog.setDialogCancel(false);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the main screen, the info list, the info detail and this screen through
				// ActivityManagerUtil, then opens LoginPayActivity.
				ActivityManagerUtil.getInstance().finishActivity(PayMainActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(PersonalInfoListActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(FactoryPersonalInformationActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(EditFactoryInformationActivity.class);
				// 跳转到登录界面
				Intent intent = new Intent(EditFactoryInformationActivity.this, LoginPayActivity.class);
				startActivity(intent);
			}
		});
		dialog.showDialog();
	}

	/*
	 * 选择更换车行回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 with non-null data is handled. Any other result leaves bundle as it
		// was, so an earlier vendor choice stays in effect for the next save.
		switch (resultCode) {
		case 1:
			if (data != null) {
				// 显示更新后的安装车行等信息
				bundle = data.getExtras();
				// The supervisor label comes from the tvGuider extra, while onClick sends the
				// supervisorId extra as the id.
				tvFactory.setText(bundle.getString("tvFactory"));
				tvAgent.setText(bundle.getString("tvAgent"));
				tvCity.setText(bundle.getString("tvCity"));
				tvSupervisor.setText(bundle.getString("tvGuider"));
			}
			break;
		}
	}
}
