/*
 * Shows the signed-in payment account's details and balance, and lets the user close that account
 * after confirming in a dialog. On creation it reads the login bean held by MyApplication, fills
 * the text fields, and starts GetMyMoneyRequest, which reports back through callBack. Pressing
 * ensure opens a confirmation dialog whose left button sends UnregisterLogic, and that logic calls
 * unregister only when the server state is "1". unregister wipes the remembered login in the
 * shared preferences opened in onCreate, finishes every tracked activity and returns to
 * MainActivity.
 */
package com.galravex.jn.pay.immediately.unregister.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.MainActivity;
import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jn.pay.immediately.personal.information.bean.MyMoneyBean;
import com.galravex.jn.pay.immediately.unregister.logic.GetMyMoneyRequest;
import com.galravex.jn.pay.immediately.unregister.logic.UnregisterLogic;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

/**
 * 注销
 * 
 */
public class UnregisterActivity extends BaseActivity{

	/**
	 * Hidden in initViews so only the text version of the title bar's left control shows; it has
	 * no click handler of its own.
	 */
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;

	/**
	 * Its click closes the screen, the same as the cancel button.
	 */
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;

	@ViewInject(click = "onClick", id = R.id.pay_btn_unregister_cancel)
	private Button btnCancel;

	@ViewInject(click = "onClick", id = R.id.pay_btn_unregister_ensure)
	private Button btnEnsure;

	@ViewInject(id = R.id.pay_unregister_username_tv)
	private TextView tvUsername;

	@ViewInject(id = R.id.pay_unregister_realname_tv)
	private TextView tvRealName;

	@ViewInject(id = R.id.pay_unregister_phonenumber_tv)
	private TextView tvPhoneNum;

	@ViewInject(id = R.id.pay_unregister_id_num_tv)
	private TextView tvIdNum;

	@ViewInject(id = R.id.pay_balance_tv)
	private TextView tvBalance;

	/**
	 * Read once in initData. When no payment login is held it is null: the fields stay blank, no
	 * balance request is sent and unregistering only shows a toast.
	 */
	private LoginPayBean bean;
	/**
	 * Created on first use and kept, so repeated presses of ensure reuse one dialog.
	 */
	private PublicDialog unregisterDialog;
	/**
	 * Opened at the end of onCreate and used only by clearPayLoginInfo to wipe the remembered
	 * payment login.
	 */
	private SharedPreferences shared;

	@SuppressLint("WorldWriteableFiles")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_unregister_layout);
		initViews();
		initData();
		getBalance();
		shared = this.getSharedPreferences("login_pay_info_shared",
				MODE_PRIVATE);
	}

	private void initViews() {
		setTitle(R.string.pay_unregister_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}

	private void initData() {
		bean = MyApplication.getLoginPayBean();
		if (bean != null) {
			tvUsername.setText(bean.loginNo);
			tvRealName.setText(bean.name);
			tvPhoneNum.setText(bean.phone);
			tvIdNum.setText(bean.cardId);
		}
	}

	private void getBalance() {
		if (bean != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("loginNo", bean.loginNo);
			// The server gets the MD5 of the stored password with a fixed suffix appended, the
			// same digest that httpRequestUnregister sends under "password".
			params.put("pwd", MD5Tools.getMd5(bean.pwd + "{用户信息}"));
			params.put("userId", bean.userId);
			new GetMyMoneyRequest(this).execLogic(params);
		}
	}

	/**
	 * State "0" means the query failed, and the server message is toasted. Any other state shows
	 * the amount with a ￥ prefix, so an accTotalAmt of "12.50" is shown as "￥12.50".
	 */
	public void callBack(MyMoneyBean bean) {
		if ("0".equals(bean.getState())) {
			TipsTool.showToastTips(this, bean.getMessage());
		} else {
			tvBalance.setText("￥" + bean.accTotalAmt);
		}
	}

	/**
	 * 注销完成
	 */
	public void unregister() {
		// The stored name, password and remember flag are reset before any activity closes, so
		// they are already blank when MainActivity starts.
		clearPayLoginInfo();
		// Every activity tracked by ActivityManagerUtil is finished first, and only then is
		// MainActivity started.
		ActivityManagerUtil.getInstance().finishAllActivity();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}

	private void httpRequestUnregister() {
		if (bean != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", bean.userId);
			params.put("password",
					MD5Tools.getMd5(bean.pwd + "{用户信息}"));
			UnregisterLogic logic = new UnregisterLogic(this);
			logic.execLogic(params);
		} else {
			// Reached when MyApplication held no login bean, so nothing is sent.
			TipsTool.showToastTips(this, "暂无可用登陆可注销！");
		}
	}

	private void showUnregisterEnuser() {
		if (unregisterDialog == null) {
			unregisterDialog = new PublicDialog(this);
			unregisterDialog.setContent("此操作不可逆,是否确定注销!");
			unregisterDialog
					.setLeftButtonClick(new PublicDialog.OnClickListener() {
						@Override
						public void onClick(View v) {
							httpRequestUnregister();
						}
					});
		}
		// Stops the same dialog from being shown twice on rapid taps.
		if (!unregisterDialog.isShowing()) {
			unregisterDialog.showDialog();
		}
	}

	@SuppressLint("WorldWriteableFiles")
	private void clearPayLoginInfo() {
		SharedPreferences.Editor editor = shared.edit();
		// Sets the remember flag to false, the stored password and name to empty strings and the
		// role key to 1. commit writes synchronously, so the values are saved before the
		// activities are finished.
		editor.putBoolean("login_pay_name_is_remember", false);
		editor.putString("login_pay_pwd", "");
		editor.putString("login_pay_name", "");
		editor.putInt("login_pay_role", 1);
		editor.commit();
	}

	@Override
	public void onClick(View v) {
		// Base-class handling runs first. Then title-left and cancel both just close the screen,
		// while ensure only opens the confirmation dialog.
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		} else if (v == btnCancel) {
			finish();
		} else if (v == btnEnsure) {
			showUnregisterEnuser();
		}
	}

}
