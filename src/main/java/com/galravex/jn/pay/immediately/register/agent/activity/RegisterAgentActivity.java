/*
 * Collects an agent's account details, checks them against a staff record fetched earlier, and
 * submits the registration. The record arrives as a RegisterAgentDataBean extra from
 * RegisterAgentDataActivity; without it, a dialog offers only to close the screen. The register
 * button first runs checkInof, whose checks stop at the first failure with a toast. Only then does
 * it run httpRegisterAgent, which sends identity fields from the record and account fields from
 * the form.
 */
package com.galravex.jn.pay.immediately.register.agent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.register.RegisterContractActivity;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentDataBean;
import com.galravex.jn.pay.immediately.register.agent.logic.RegisterAgentLogic;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

/**
 * @description 营业员注册
 */
public class RegisterAgentActivity extends BaseActivity {

	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;

	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;

	@ViewInject(id = R.id.tv_pay_register_agent_point_info)
	private TextView tvPointInfo;

	@ViewInject(id = R.id.tv_pay_register_agent_point_code)
	private TextView tvPointCode;

	@ViewInject(id = R.id.tv_pay_register_agent_phone)
	private TextView tvPhone;

	@ViewInject(id = R.id.et_pay_register_agent_user_name)
	private EditText etUserName;

	@ViewInject(id = R.id.et_pay_register_agent_name)
	private EditText etName;

	@ViewInject(id = R.id.et_pay_register_agent_id_card)
	private EditText etIdCard;

	@ViewInject(id = R.id.et_pay_register_agent_email)
	private EditText etEmail;

	@ViewInject(id = R.id.et_pay_register_agent_wechat)
	private EditText etWechat;

	@ViewInject(id = R.id.et_pay_register_agent_pwd)
	private EditText etPwd;

	@ViewInject(id = R.id.et_pay_register_agent_ensure_pwd)
	private EditText etEnsurePwd;

	@ViewInject(click = "onClick", id = R.id.btn_pay_register_agent_register)
	private Button btnRegister;

	@ViewInject(click = "onClick", id = R.id.tv_pay_register_agent_contract)
	private TextView tvContract;

	@ViewInject(id = R.id.cb_pay_register_agent_contract)
	private CheckBox cbContract;

	/**
	 * Created lazily and reused, so repeated calls do not build a new dialog each time.
	 */
	private PublicDialog noDataDialog;

	/**
	 * Staff record whose name and cardId the typed name and ID card must equal; its identity
	 * fields are what the request sends.
	 */
	private RegisterAgentDataBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_register_agent);
		initViews();
		initData();

	}

	private void initViews() {
		setTitle("营业员注册");
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}

	private void initData() {
		// A missing or wrong-typed extra leaves bean null, which leads to the no-data dialog
		// below.
		if (getIntent().getExtras() != null && getIntent().getExtras().get("agent_data_bean") != null
				&& getIntent().getExtras().get("agent_data_bean") instanceof RegisterAgentDataBean) {
			bean = (RegisterAgentDataBean) getIntent().getExtras().get("agent_data_bean");
		}
		if (bean == null) {
			showNoDataDialog();
		} else {
			// append keeps the layout's existing label text and adds the value after it; empty
			// values are skipped so only the label shows.
			if (!StringUtil.isEmpty(bean.channelName)) {
				tvPointInfo.append(bean.channelName);
			}
			if (!StringUtil.isEmpty(bean.channelCode)) {
				tvPointCode.append(bean.channelCode);
			}
			if (!StringUtil.isEmpty(bean.phone)) {
				tvPhone.append(bean.phone);
			}
		}

	}

	/**
	 * One-button notice for a failed registration; the right button is hidden and no click
	 * listener is set.
	 */
	public void showFailDialog(String message) {
		PublicDialog dialog = new PublicDialog(this);
		dialog.setContent(message);
		dialog.setRightButtonVisible(false);
		dialog.showDialog();
	}
	/**
	 * @description 营业员注册
	 */
	private void httpRegisterAgent() {
		if (bean != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			// channelId, cardId, name, phone and the other identity values come from the record,
			// not the form; the form only supplies login, password, WeChat and email.
			params.put("channelId", bean.channelId);
			params.put("channelCode", bean.channelCode);
			params.put("cardId", bean.cardId);
			params.put("name", bean.name);
			params.put("loginNo",getTrim( etUserName));
			// The request carries an MD5 digest of the trimmed password with a fixed suffix
			// appended, not the typed text.
			params.put("password", MD5Tools.getMd5(getTrim(etPwd) + "{用户信息}"));
			params.put("phone", bean.phone);
			params.put("wechatNo", getTrim(etWechat));
			params.put("email", getTrim(etEmail));
			// Every registration from this screen sends type "2".
			params.put("type", "2");
			params.put("yytUserId", bean.yytUserId);
			params.put("developCode", bean.developCode);
			RegisterAgentLogic logic = new RegisterAgentLogic(this);
			logic.execLogic(params);
		} else {
			showNoDataDialog();
		}
	}
	/**
	 * Trims surrounding whitespace, so " abc " is sent and compared as "abc"; the length checks in
	 * checkInof read the untrimmed text.
	 */
	private String getTrim(EditText view){
		String string=view.getText().toString();
		return string.trim();
	}

	private void showNoDataDialog() {
		if (noDataDialog == null) {
			noDataDialog = new PublicDialog(this);
			noDataDialog.setContent("暂无注册验证信息，请您重新获取注册验证信息");
			// Only the right button stays, and tapping it finishes the activity.
			noDataDialog.setLeftButtonVisible(false);
			noDataDialog.setRightButtonClick(new PublicDialog.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		// Keeps the same dialog from being shown again while it is already on screen.
		if (!noDataDialog.isShowing()) {
			noDataDialog.showDialog();
		}
	}
	
	/**
	 * Checks run in a fixed order, and the first failure toasts and returns false, so each tap
	 * shows one message.
	 */
	private boolean checkInof() {
		if (TextUtils.isEmpty(etUserName.getText().toString())) {
			TipsTool.showToastTips(RegisterAgentActivity.this, "请输入账号");
			return false;
		} else if (etUserName.getText().toString().length() > 32) {
			TipsTool.showToastTips(RegisterAgentActivity.this, R.string.pay_register_no_user_name_remind);
			return false;
		} else if (etUserName.getText().toString().length() < 3) {
			TipsTool.showToastTips(RegisterAgentActivity.this, "请输入至少3位长度账号");
			return false;
		}else if (StringUtil.isEmpty(etName.getText().toString())) {
			TipsTool.showToastTips(RegisterAgentActivity.this, R.string.pay_register_no_name);
			return false;
		}else if (!getTrim(etName).equals(bean.name)&&!StringUtil.isEmpty(etIdCard.getText().toString())
				&& StringUtil.isValidatedIDCard(getTrim(etIdCard))&&!getTrim(etIdCard).equals(bean.cardId)) {
			TipsTool.showToastTips(RegisterAgentActivity.this, 
					"姓名和身份证信息与营 业厅连锁化管理系统人员团队姓名和身份证信息不一致,请确认后 再注册(请确保信息真实,关系到奖励发放)!"
				);
			return false;
		}else if (!getTrim(etName).equals(bean.name)) {
			TipsTool.showToastTips(RegisterAgentActivity.this, 
					"姓名与营业厅连锁化管理系统人员团队 姓名不一致,请确认后再注册(请确保信息真实,关系到奖励发放)!"
				);
			return false;
		} else if(StringUtil.isSpaceMiddle(etUserName.getText())){
			TipsTool.showToastTips(RegisterAgentActivity.this, "请删除账号中间的空白");
			return false;
		}else if (StringUtil.isEmpty(etIdCard.getText().toString())) {
			TipsTool.showToastTips(RegisterAgentActivity.this, R.string.pay_register_no_id_num);
			return false;
		} else if (!StringUtil.isValidatedIDCard(getTrim(etIdCard))) {
			TipsTool.showToastTips(RegisterAgentActivity.this, "请输入有效的身份证号码");
			return false;
		}else if (!getTrim(etIdCard).equals(bean.cardId)) {
			TipsTool.showToastTips(RegisterAgentActivity.this, 
					"身份证信息与营业厅连锁化管理 系统人员团队身份证不一致,请确认后再注册(请确保信息真实,关 系到奖励发放奖励发放)!"
				);
			return false;
		}  else if (!StringUtil.isEmpty(etEmail.getText().toString()) && !StringUtil.isEmail(etEmail.getText().toString())) {
			TipsTool.showToastTips(RegisterAgentActivity.this, R.string.pay_register_no_regular_email);
			return false;
		} else if (StringUtil.isEmpty(etPwd.getText().toString())) {
			TipsTool.showToastTips(RegisterAgentActivity.this, R.string.pay_register_no_pwd);
			return false;
		}else if(etPwd.getText().toString().length()<8||etPwd.getText().toString().length()>20){
			TipsTool.showToastTips(RegisterAgentActivity.this, R.string.pay_register_pwd_length_remind);
			return false;
		}else if(!StringUtil.isValidatedPassWord(etPwd.getText().toString())){
			TipsTool.showToastTips(RegisterAgentActivity.this, R.string.pay_register_pwd_length_remind);
			return false;
		}  else if (StringUtil.isEmpty(etEnsurePwd.getText().toString())) {
			TipsTool.showToastTips(RegisterAgentActivity.this, R.string.pay_register_no_ensure_pwd);
			return false;
		} else if (!etPwd.getText().toString().equals(etEnsurePwd.getText().toString())) {
			TipsTool.showToastTips(RegisterAgentActivity.this, R.string.pay_register_no_pwd_same);
			return false;
		} else if (!cbContract.isChecked()) {
			TipsTool.showToastTips(RegisterAgentActivity.this, R.string.pay_register_no_contract);
			return false;
		}

		return true;
	}
	@Override
	public void onClick(View v) {
		// super.onClick runs first; the tapped view is then matched by identity against the
		// injected fields.
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		} else if (v == btnRegister) {
			if (checkInof()) {
				httpRegisterAgent();
			}
		} else if (v == tvContract) {
			Intent intent = new Intent(RegisterAgentActivity.this, RegisterContractActivity.class);
			startActivity(intent);
		}
	}
}
