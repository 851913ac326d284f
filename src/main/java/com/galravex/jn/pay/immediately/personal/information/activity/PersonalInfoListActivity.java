/*
 * Personal-centre menu that hides entries by the logged-in user's type, shows the current version
 * and sends each tapped entry to its screen. Personal info opens one of four detail pages chosen
 * by user type, and the update row starts a version check. Logout goes through a confirm dialog
 * that may notify the push service, wipes the stored credentials, closes every activity and
 * reopens the login page. The user type is read from MyApplication's login bean each time, so both
 * the menu and the routing follow that shared state.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jn.pay.immediately.unregister.activity.UnregisterActivity;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.version.UpdateManager;
import com.galravex.tools.PushUtils;

/**
 * @Description 个人中心
 */
public class PersonalInfoListActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;

	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;

	// 个人信息
	@ViewInject(id = R.id.tv_personal_info, click = "onClick")
	private TextView tvPersonalInfo;

	// 我的金额
	@ViewInject(id = R.id.tv_personal_my_money, click = "onClick")
	private TextView tvMyMoney;
	
	@ViewInject(id = R.id.iv_personal_my_money)
	private ImageView ivMymoney;

	// 退户注销
	@ViewInject(id = R.id.tv_personal_unregister, click = "onClick")
	private TextView tvUnregister;
	
	@ViewInject(id = R.id.iv_personal_unregister)
	private ImageView ivUnregister;

	// 版本检测
	@ViewInject(id = R.id.ll_version_update, click = "onClick")
	private LinearLayout llUpdate;
	// 当前版本号
	@ViewInject(id = R.id.tv_current_version_name)
	private TextView tvCurrentVersion;

	//退出账号
	@ViewInject(id = R.id.tv_personal_login_out, click = "onClick")
	private TextView tvLoginOut;
	
	//修改密码
	@ViewInject(id = R.id.tv_personal_change_pwd, click = "onClick")
	private TextView tvChangePwd;
	
	/**
	 * Preferences holding the remembered login. They are opened lazily by initPaySharedPrenerence
	 * and reused after that.
	 */
	private SharedPreferences sharedPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_personal_info_list_layout);
		initViews();
		initData();
	}

	private void initViews() {
		setTitle(R.string.pay_main_person_info_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);

		// 用户类型"0"没有我的金额和退户按钮
		if ("0".equals(MyApplication.getLoginPayBean().userType)) {
			tvMyMoney.setVisibility(View.GONE);
			ivMymoney.setVisibility(View.GONE);
			ivUnregister.setVisibility(View.GONE);
			tvUnregister.setVisibility(View.GONE);
		}
		// 用户类型"4"没有退户按钮
		if("4".equals(MyApplication.getLoginPayBean().userType))  {
			tvUnregister.setVisibility(View.GONE);
			ivUnregister.setVisibility(View.GONE);
		}
		//显示当前版本
		tvCurrentVersion.append(UpdateManager.curVersionName + "");
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// 返回
		if (v == tvLeft) {
			finish();
		}
		// 个人信息
		else if (v == tvPersonalInfo) {
			// Picks the detail page by user type: "0" gets the admin view, "4" the factory view
			// and "3" the Wo view. Every other value, including null, gets the general
			// PersonalInformationActivity.
			LoginPayBean loginPayBean = MyApplication.getLoginPayBean();
			String userType = loginPayBean.userType;
			if ("0".equals(userType)) {
				Intent intent = new Intent(this, PersonalInformationAdminActivity.class);
				startActivity(intent);
			} else if ("4".equals(userType)) {
				Intent intent = new Intent(this, FactoryPersonalInformationActivity.class);
				startActivity(intent);
			} else if ("3".equals(userType)) {
				Intent intent = new Intent(this, WoPersonalInformationActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, PersonalInformationActivity.class);
				startActivity(intent);
			}
		}
		// 我的金额
		else if (v == tvMyMoney) {
			Intent intent = new Intent(this, MyMoneyActivity.class);
			startActivity(intent);
		}
		// 退户注销
		else if (v == tvUnregister) {
			Intent intent = new Intent(this, UnregisterActivity.class);
			startActivity(intent);
		}
		// 更新
		else if (v == llUpdate) {
			UpdateManager.checkNewsVersion(this, UpdateManager.DataFormat.json, "1", true, null, null);
		}
		//退出账号
		else if (v == tvLoginOut) {
			loginOut();
		}
		// 修改密码
		else if(v == tvChangePwd) {
			Intent intent = new Intent(this, ChangePwdActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 退出当前账户
	 */
	private void loginOut() {
		// Nothing is cleared until the dialog's left button is pressed.
		PublicDialog dialog = new PublicDialog(this);
		dialog.setContent("您确认退出当前登录帐号");
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Push info is sent only when device info exists and has both a userId and a
				// channelId. The final true argument is passed on every logout call.
				if (MyApplication.getPayDeviceInfoBean() != null && !StringUtil.isEmpty(MyApplication.getPayDeviceInfoBean().userId)
						&& !StringUtil.isEmpty(MyApplication.getPayDeviceInfoBean().channelId)) {
					PushUtils.sendPushInfo(PersonalInfoListActivity.this, MyApplication.getLoginPayBean(),
							MyApplication.getPayDeviceInfoBean().userId, MyApplication.getPayDeviceInfoBean().channelId, true);
				}

				// 清楚登录信息
				clearPayLoginInfo();
				// Credentials are cleared before every activity is finished and the login page is
				// started. The login screen therefore opens with the password emptied and
				// auto-login off.
				ActivityManagerUtil.getInstance().finishAllActivity();
				Intent intent = new Intent(PersonalInfoListActivity.this, LoginPayActivity.class);
				startActivity(intent);
			}
		});
		dialog.showDialog();
	}

	private void clearPayLoginInfo() {
		// 清楚登录信息
		initPaySharedPrenerence();
		// Only the password and the two flags are reset; no other key is touched. commit writes
		// synchronously, so the values are stored before the activities are finished.
		SharedPreferences.Editor editor = sharedPay.edit();
		editor.putString("login_pay_pwd", "");
		editor.putBoolean("login_pay_is_auto_login", false);
		editor.putBoolean("login_pay_name_is_remember", false);
		editor.commit();
	}

	private void initPaySharedPrenerence() {
		// The null check opens the preferences only once per activity instance.
		if (sharedPay == null) {
			sharedPay = getSharedPreferences("login_pay_info_shared", Context.MODE_PRIVATE);
		}
	}
}
