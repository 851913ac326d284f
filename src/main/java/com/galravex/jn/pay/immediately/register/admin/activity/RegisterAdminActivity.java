/*
 * Final step of admin registration: shows the account details found on the previous screen,
 * collects and checks a new password, and submits it. The RegisterAdminDataBean arrives in the
 * admin_data_bean extra; without it a no-data dialog appears, and closing that dialog finishes the
 * screen. When the register button is tapped, checkInof validates the input, and only then does
 * httpRegisterAdmin hand userId, loginNo and the hashed password to RegisterAdminLogic. The public
 * dialog methods let code outside this class report the outcome, and the success dialog also
 * closes the earlier registration screens.
 */
package com.galravex.jn.pay.immediately.register.admin.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.register.RegisterContractActivity;
import com.galravex.jn.pay.immediately.register.RegisterEntranceActivity;
import com.galravex.jn.pay.immediately.register.admin.bean.RegisterAdminDataBean;
import com.galravex.jn.pay.immediately.register.admin.logic.RegisterAdminLogic;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

/**
 * 
* @ClassName: RegisterAdminActivity 
* @Description: 管理员注册界面
*
 */
@SuppressLint("HandlerLeak")
public class RegisterAdminActivity extends BaseActivity {
	
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.et_pay_register_admin_data_pwd)
	private EditText etPwd;
	@ViewInject(id = R.id.et_pay_register_admin_data_ensure_pwd)
	private EditText etEnsurePwd;
	@ViewInject(click = "onClick", id = R.id.tv_pay_register_admin_contract)
	private TextView tvContract;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(click = "onClick", id = R.id.btn_pay_register_admin_register)
	private Button btnRegister;
	@ViewInject(id = R.id.cb_pay_register_admin_contract)
	private CheckBox cbContract;
	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;
	private PublicDialog noDataDialog;
	@ViewInject(id = R.id.tv_pay_register_admin_oa_account)
	private TextView tvOaAccount;
	@ViewInject(id = R.id.tv_pay_register_admin_name)
	private TextView tvName;
	@ViewInject(id = R.id.tv_pay_register_admin_org_construct)
	private TextView tvOrgConstruct;
	/**
	 * Set once in initData and read by httpRegisterAdmin and showSuccessedDialog. It stays null
	 * when the extra is missing or has another type.
	 */
	private RegisterAdminDataBean bean;
	/**
	 * Created on first use and reused afterwards, so its content text is fixed from bean.loginNo
	 * at that first call.
	 */
	private PublicDialog successDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_register_admin);
		
		initViews();
		initData();
	}
	
	/**
	 * Each call builds a new dialog with only the left button visible, showing the message as
	 * given.
	 */
	public void showFailDialog(String errmsg) {
		PublicDialog failDialog = new PublicDialog(RegisterAdminActivity.this);
		failDialog.setContent(errmsg);
		failDialog.setRightButtonVisible(false);
		failDialog.showDialog();
	}

	private void initViews() {
		setTitle("管理员注册");
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The instanceof test rejects both a missing extra and one of the wrong class, leaving bean
	 * null. Each field is appended to its layout label only when it is not empty, so a blank value
	 * leaves the label unchanged.
	 */
	private void initData() {
		if (getIntent().getExtras() != null && getIntent().getExtras().get("admin_data_bean") != null && getIntent().getExtras().get("admin_data_bean") instanceof RegisterAdminDataBean) {
			bean = (RegisterAdminDataBean) getIntent().getExtras().get("admin_data_bean");
		}
		
		if (bean == null) {
			showNoDataDialog();
		} else {
			if (!StringUtil.isEmpty(bean.loginNo)) {
				tvOaAccount.append(bean.loginNo);
			}
			if (!StringUtil.isEmpty(bean.orgName)) {
				tvOrgConstruct.append(bean.orgName);
			}
			if (!StringUtil.isEmpty(bean.name)) {
				tvName.append(bean.name);
			}
		}
	}
	
	/**
	 * The password is trimmed, given a fixed suffix and passed through MD5Tools.getMd5 before it
	 * goes into the map; the confirmation field is never sent. The else branch shows the no-data
	 * dialog again because bean stays null when initData found nothing.
	 */
	private void httpRegisterAdmin() {
		if (bean != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", bean.userId);
			params.put("loginNo", bean.loginNo);
			params.put("password", MD5Tools.getMd5(getTrim(etPwd) + "{用户信息}"));
			
			RegisterAdminLogic logic = new RegisterAdminLogic(this);
			logic.execLogic(params);
		} else {
			showNoDataDialog();
		}
	}
	
	/**
	 * Strips leading and trailing whitespace. checkInof measures the untrimmed text, while the
	 * value sent is this trimmed one.
	 */
	private String getTrim(EditText editText) {
		String ret = editText.getText().toString();
		return ret.trim();
	}

	public void showSuccessedDialog() {
		if (successDialog == null) {
			successDialog = new PublicDialog(RegisterAdminActivity.this);
			successDialog.setTitle("注册成功");
			successDialog.setContent("登录账号：" + bean.loginNo);
			successDialog.setRightButtonVisible(false);
			successDialog.setDialogCancel(false);
			// Tapping this button unwinds the whole admin flow: this screen, the phone and code
			// screen, and the registration entry screen are all finished. The dialog cannot be
			// cancelled, so this button is its only way out.
			successDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					RegisterAdminActivity.this.finish();
					
					ActivityManagerUtil.getInstance().finishActivity(RegisterAdminDataActivity.class);
					ActivityManagerUtil.getInstance().finishActivity(RegisterEntranceActivity.class);
				}
			});
		}
		
		// The isShowing check stops a second show when the outcome is reported twice while the
		// dialog is open.
		if (!successDialog.isShowing()) {
			successDialog.showDialog();
		}
	}
	
	/**
	 * Uses the same create-once, show-once pattern as the success dialog. Only the right button is
	 * visible, and it finishes this screen, since nothing can be registered without the bean.
	 */
	private void showNoDataDialog() {
		if (noDataDialog == null) {
			noDataDialog = new PublicDialog(RegisterAdminActivity.this);
			noDataDialog.setContent("暂无注册验证信息，请您重新获取注册验证信息");
			noDataDialog.setLeftButtonVisible(false);
			noDataDialog.setRightButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					RegisterAdminActivity.this.finish();
				}
			});
		}
		
		if (!noDataDialog.isShowing()) {
			noDataDialog.showDialog();
		}
	}
	
	/**
	 * Stops at the first failure and shows a toast: password present, length from 8 to 20
	 * inclusive, accepted by StringUtil.isValidatedPassWord, confirmation present, confirmation
	 * equal, terms box checked. For example, a 7-character or a 21-character password fails at the
	 * length step, and the confirmation field is not examined until the password passes. Returns
	 * true only when every check passes.
	 */
	private boolean checkInof() {
		if (StringUtil.isEmpty(etPwd.getText().toString())) {
			TipsTool.showToastTips(RegisterAdminActivity.this, R.string.pay_register_no_pwd);
		} else if (etPwd.getText().toString().length() < 8 || etPwd.getText().toString().length() > 20) {
			TipsTool.showToastTips(RegisterAdminActivity.this, R.string.pay_register_pwd_length_remind);
		} else if (!StringUtil.isValidatedPassWord(etPwd.getText().toString())) {
			TipsTool.showToastTips(RegisterAdminActivity.this, R.string.pay_register_pwd_length_remind);
		} else if (StringUtil.isEmpty(etEnsurePwd.getText().toString())) {
			TipsTool.showToastTips(RegisterAdminActivity.this, R.string.pay_register_no_ensure_pwd);
		} else if (!etPwd.getText().toString().equals(etEnsurePwd.getText().toString())) {
			TipsTool.showToastTips(RegisterAdminActivity.this, R.string.pay_register_no_pwd_same);
		} else if (!cbContract.isChecked()) {
			TipsTool.showToastTips(RegisterAdminActivity.this, R.string.pay_register_no_contract);
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Opening the terms screen with startActivity leaves this form and its entered text in place
	 * underneath.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		} else if (v == btnRegister) {
			if (checkInof()) {
				httpRegisterAdmin();
			}
		} else if (v == tvContract) {
			Intent intent = new Intent(RegisterAdminActivity.this, RegisterContractActivity.class);
			startActivity(intent);
		}
	}
}
