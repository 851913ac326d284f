/*
 * Runs the payment login page. It restores saved credentials and role, lets the user pick a role
 * from a popup, and on login first runs a version check whose handler message triggers the actual
 * request. The request trims the fields, hashes the password and sends it with the role and
 * version data through LoginPayLogic. The public rememberLoginInfo and toMain store a login result
 * in preferences and MyApplication and then leave the page. The remember-password and auto-login
 * boxes stay coupled so that auto-login always implies remember. A launching Intent that carries
 * credentials skips the saved data and logs in at once.
 */
package com.galravex.jn.pay.immediately.login.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galravex.MainActivity;
import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.SharedPreferUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.find.pwd.activity.FindPwdActivity;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jn.pay.immediately.login.logic.LoginPayLogic;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.ChangePwdActivity;
import com.galravex.jn.pay.immediately.register.RegisterEntranceActivity;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;
import com.galravex.jnkcxt.tools.version.UpdateManager;
import com.galravex.tools.DensityUtil;
import com.galravex.tools.PhoneInfoGetter;

import java.util.HashMap;

@SuppressLint("WorldReadableFiles")
public class LoginPayActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {
	/** 显示标题 */
	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;
	/** 标题右边按钮 */
	@ViewInject(click = "onClick", id = R.id.btn_public_title_right)
	private TextView btnRight;
	/** 登录按钮 */
	@ViewInject(click = "onClick", id = R.id.btn_pay_login)
	private Button btnLogin;
	/** 找回密码文字显示 */
	@ViewInject(click = "onClick", id = R.id.tv_pay_login_find_pwd)
	private TextView tvFindPwd;
	/** 标题左边按钮 */
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.et_login_account)
	private EditText etAccount;
	@ViewInject(id = R.id.et_login_pwd)
	private EditText etPwd;
	@ViewInject(id = R.id.cbx_automatic_login)
	private CheckBox cbAutomaticLogin;
	@ViewInject(id = R.id.cbx_rem_pwd)
	private CheckBox cbRememberPwd;

	/**
	 * The field is static, so initPaySharedPrenerence creates the preferences handle once and
	 * every instance of this activity shares it.
	 */
	private static SharedPreferences sharedPay;
	// 角色选择菜单弹出框
	private PopupWindow mPopupWindow;
	// 滚动ScrollView
	@ViewInject(id = R.id.pay_login_sv)
	private ScrollView sv;
	// 选择角色的按钮
	@ViewInject(click = "onClick", id = R.id.pay_login_select_role_tv)
	private TextView selectRole;
	// 存放角色类型 0--->管理员，1--->社会用户，2--->营业员，3--->沃云用户，4--->厂商 ，5--》营业员加盟，6--》营业厅加盟
	private int userType = 1;
	/**
	 * The field is reassigned each time the popup is built; the role listener compares the
	 * incoming group against it.
	 */
	private RadioGroup radioGroup;
	// 点击选择角色文本控件时，滚动条滚动的位置
	private int scrollY;

	/* 点击登录之后通知handler进行操作。根据不同参数确定handler需要处理的内容 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// This handler is passed to UpdateManager.checkNewsVersion in onClick. Values 1, 3 and
			// 5 all send the login request, 4 only stops the loading view, and any other value
			// does nothing.
			if (msg.what == 1 || msg.what == 5) {
				httpRequestLoginData();
			} else if (msg.what == 4) {
				mLoadView.stopLoad();
			} else if (msg.what == 3) {
				httpRequestLoginData();
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyLog.e("login pay create");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_login);
		// The views and checkbox listeners must be set before initLoginInfo restores the checkbox
		// states, so the coupling in onCheckedChanged also applies to restored values.
		initViews();
		//每次打开登录页面时清除厂商户头引导页面的缓存数据
		SharedPreferUtil spf = new SharedPreferUtil(this, "factory_ensure");
		spf.clearData();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Extras from the launching Intent take precedence over saved data. Bundle.getInt returns
		// 0 when userType is absent, which selects role 0. On this path the role label is not
		// updated.
		if (bundle != null) {
			etAccount.setText(bundle.getString("loginNo"));
			etPwd.setText(bundle.getString("pwd"));
			userType = bundle.getInt("userType");
			httpRequestLoginData();
		} else {
			initLoginInfo();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag stays true until toMain clears it; no other method here resets it.
		MyApplication.isInPayLoginPage = true;
	}

	/**
	 * 方法描述：初始化控件
	 */
	private void initViews() {
		tvTitle.setText(R.string.pay_login_title);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setText(R.string.pay_register_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		cbRememberPwd.setOnCheckedChangeListener(this);
		cbAutomaticLogin.setOnCheckedChangeListener(this);
	}

	/**
	 * 方法描述：验证登录信息 返回值：true：信息填写完整 false：信息不完整
	 */
	private boolean checkInfo() {
		// Only the first missing field is reported, and the account is checked before the
		// password.
		if (StringUtil.isEmpty(etAccount.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_login_no_account_remind);

		} else if (StringUtil.isEmpty(etPwd.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_login_no_pwd_remind);
		} else {
			return true;
		}
		return false;

	}

	/**
	 * 方法描述：获取编辑框输入的字符串(去除空格)
	 */
	private String getTrim(EditText view) {
		String string = view.getText().toString();
		// Leading and trailing whitespace is removed before the values go into the login request.
		return string.trim();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one used for the registration screen in onClick. Missing extras
		// read as false, so the page closes only when registration succeeded and the admin flag is
		// false or absent.
		if (requestCode == 1) {
			if (data != null && data.getExtras() != null && data.getExtras().getBoolean("register_successed") && !data.getExtras().getBoolean("register_admin_successed")) {
				finish();
			}
		}
	}

	/**
	 * 方法描述：读取保存的登录信息，必要时自动登录
	 */
	private void initLoginInfo() {
		initPaySharedPrenerence();
		// Remember is restored before auto-login, and restoring auto as checked also checks
		// remember through the listener. For example, saved remember=false and auto=true ends with
		// both boxes checked.
		cbRememberPwd.setChecked(sharedPay.getBoolean("login_pay_name_is_remember", false));
		cbAutomaticLogin.setChecked(sharedPay.getBoolean("login_pay_is_auto_login", false));
		etAccount.setText(sharedPay.getString("login_pay_name", ""));
		etPwd.setText(sharedPay.getString("login_pay_pwd", ""));
		// The role defaults to 1 when nothing was saved, and a stored value outside 0 to 6 leaves
		// the role label as laid out.
		userType = sharedPay.getInt("login_pay_role", 1);
		switch (userType) {
		case 0:
			selectRole.setText(this.getResources().getString(R.string.pay_login_role_admin));
			break;
		case 1:
			selectRole.setText(this.getResources().getString(R.string.pay_login_role_shehui));
			break;
		case 2:
			selectRole.setText(this.getResources().getString(R.string.pay_login_role_yingye));
			break;

		case 3:
			selectRole.setText(this.getResources().getString(R.string.pay_login_role_woyun));
			break;
		case 4:
			selectRole.setText(this.getResources().getString(R.string.pay_login_role_factory));
			break;
		case 5:
			selectRole.setText(this.getResources().getString(R.string.pay_login_role_yingye_join));
			break;
		case 6:
			selectRole.setText(this.getResources().getString(R.string.pay_login_role_yingye_factory));
			break;
		default:
			break;
		}
		// Auto-login fires only when the restored box is checked and both fields hold saved text.
		// It calls the request directly, skipping the version check that the login button
		// performs.
		if (cbAutomaticLogin.isChecked() && !StringUtil.isEmpty(etAccount.getText().toString()) && !StringUtil.isEmpty(etPwd.getText().toString())) {
			httpRequestLoginData();
		}
	}

	/**
	 * 方法描述：保存登录信息及用户信息
	 */
	public void rememberLoginInfo(LoginPayBean bean) {
		// The plain password text, not the hash, is put on the bean before the bean is handed to
		// MyApplication.
		bean.pwd = etPwd.getText().toString();
		MyApplication.setLoginPayBean(bean);
		initPaySharedPrenerence();
		SharedPreferences.Editor editor = sharedPay.edit();
		boolean isRememberName = cbRememberPwd.isChecked();
		editor.putBoolean("login_pay_name_is_remember", isRememberName);
		boolean isAutoLogin = cbAutomaticLogin.isChecked();
		editor.putInt("login_pay_role", userType);
		editor.putString("login_pay_name", etAccount.getText().toString());
		// The account and role are always saved. The password is saved only when remember is
		// checked and is otherwise overwritten with an empty string, so a later start shows an
		// empty password field.
		if (isRememberName) {
			editor.putString("login_pay_pwd", etPwd.getText().toString());
		} else {
			editor.putString("login_pay_pwd", "");
		}
		editor.putBoolean("login_pay_is_auto_login", isAutoLogin);
		// commit writes synchronously, so the values are stored before this method returns.
		editor.commit();
	}

	private void initPaySharedPrenerence() {
		// The handle is created only once per process because the field is static, and
		// MODE_PRIVATE limits the file to this app.
		if (sharedPay == null) {
			sharedPay = LoginPayActivity.this.getSharedPreferences("login_pay_info_shared", MODE_PRIVATE);
		}
	}

	/**
	 * 方法描述：前往主界面
	 */
	public void toMain(boolean isChangeAccount) {
		// The page is finished first in every case. PayMainActivity is started only when
		// MyApplication.isApplicationToLogin is false or isChangeAccount is true; otherwise
		// nothing new is started here.
		finish();
		if (!MyApplication.isApplicationToLogin || isChangeAccount) {
			ActivityManagerUtil.getInstance().remainActivity(MainActivity.class);
			Intent intent = new Intent(this, PayMainActivity.class);
			startActivity(intent);
		}

		MyApplication.isInPayLoginPage = false;
	}

	/**
	 * 方法描述：http请求登录
	 */
	private void httpRequestLoginData() {
		try {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("loginNo", getTrim(etAccount));
			// The trimmed password plus a fixed suffix is MD5-hashed, so the request carries only
			// the hash, and the same input always gives the same hash.
			map.put("pwd", MD5Tools.getMd5(getTrim(etPwd) + "{用户信息}"));
			map.put("type", "1");// 标识 1---app，2---pday
			// versionName comes from this app's own package info. If NameNotFoundException is
			// thrown, it is caught below and no request is sent.
			map.put("vesion", this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
			map.put("sysVesion", PhoneInfoGetter.getOSVersion());
			// The role is sent as its decimal string, so 2 becomes "2".
			map.put("userType", userType + "");

			// A new LoginPayLogic is built for every request, with this activity as its context.
			LoginPayLogic logic = new LoginPayLogic(this);
			logic.execLogic(map);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 方法描述：关闭所有页面并返回主界面
	 */
	private void finishLogin() {
		ActivityManagerUtil.getInstance().finishAllActivity();
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		// 设置切换动画，从右边进入，右边退出
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 返回键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leads to finishLogin instead of the default back handling. Because the method
		// returns true for every key, no key-down event here reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishLogin();

		}
		return true;
	}

	/**
	 * 显示角色选择菜单
	 */
	@SuppressLint("NewApi")
	private void showMenu(View v) {
		// 获取ScrollView滚动的Y轴位置
		scrollY = sv.getScrollY();
		// The scroll position is read first because initPopuptWindow places the role list from it.
		// If a popup already exists, it is only dismissed here and the same window is shown again
		// with its earlier placement.
		getPopupWindowInstance();
		// 使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
		mPopupWindow.setFocusable(true);
		// The popup fills the screen, so the inner layout margin decides where the list actually
		// appears.
		mPopupWindow.showAtLocation((View) findViewById(R.id.pay_login_layout), Gravity.CENTER, 0, 0);
	}

	/**
	 * 方法描述：popupWindow的单例模式获取 返回值：无
	 */
	private void getPopupWindowInstance() {
		// A kept popup is reused rather than rebuilt; a fresh one is built only after
		// dismissPopupWindow clears the field.
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * 方法描述：popupWindow初始化 返回值：无
	 */
	@SuppressLint("InflateParams")
	private void initPopuptWindow() {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View popupWindow = layoutInflater.inflate(R.layout.pay_login_menu_select_role, null);
		LinearLayout ll_radio = (LinearLayout) popupWindow.findViewById(R.id.ll_radio);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_radio.getLayoutParams();
		// The list sits 260 dp from the top minus the scroll offset. At density 2 with scrollY
		// 120, the top margin is 520 - 120 = 400 px, so the list follows the scrolled form.
		int dip2px = DensityUtil.dip2px(this, 260);
		// 动态设置外层布局的位置（加载弹出框的位置不变，只改变自定义的弹出框）
		params.setMargins(0, dip2px - scrollY, 0, 0);
		ll_radio.setLayoutParams(params);
		// 初始化内容布局，并设置监听器
		radioGroup = (RadioGroup) popupWindow.findViewById(R.id.pay_login_role_rg);
		RadioButton radioAdmin = (RadioButton) popupWindow.findViewById(R.id.pay_login_role_admin);
		RadioButton radioWoyun = (RadioButton) popupWindow.findViewById(R.id.pay_login_role_woyun);
		RadioButton radioYingye = (RadioButton) popupWindow.findViewById(R.id.pay_login_role_yingye);
		RadioButton radioYingyeJoin = (RadioButton) popupWindow.findViewById(R.id.pay_login_role_yingye_join);
		RadioButton radioYingyeFactory = (RadioButton) popupWindow.findViewById(R.id.pay_login_role_yingye_factory);
		RadioButton radioShehui = (RadioButton) popupWindow.findViewById(R.id.pay_login_role_shehui);
		RadioButton radioFactory = (RadioButton) popupWindow.findViewById(R.id.pay_login_role_factory);

		// 为按钮绑定事件监听器
		radioAdmin.setOnClickListener(this);
		// Clicks on the role buttons go to this class's onClick, which also calls
		// dismissPopupWindow.
		radioShehui.setOnClickListener(this);
		radioWoyun.setOnClickListener(this);
		radioYingye.setOnClickListener(this);
		radioYingyeFactory.setOnClickListener(this);
		radioYingyeJoin.setOnClickListener(this);
		radioFactory.setOnClickListener(this);
		// The button for the current role is checked before the group listener is attached below,
		// so this restore does not trigger onCheckedChanged.
		switch (userType) {
		case 0:
			radioAdmin.setChecked(true);
			break;
		case 1:
			radioShehui.setChecked(true);
			break;
		case 2:
			radioYingye.setChecked(true);
			break;
		case 3:
			radioWoyun.setChecked(true);
			break;
		case 4:
			radioFactory.setChecked(true);
			break;
		case 5:
			radioYingyeJoin.setChecked(true);
			break;
		case 6:
			radioYingyeFactory.setChecked(true);
			break;
		default:
			break;
		}
		radioGroup.setOnCheckedChangeListener(this);

		// The window fills the screen. Taps outside the list land on the outer layout, whose click
		// listener dismisses the popup.
		mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);// 默认是match_parent
		// 获取最外层布局
		LinearLayout outer = (LinearLayout) popupWindow.findViewById(R.id.popupwindow);
		outer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});
		// The background is fully transparent, so the page stays visible around the list.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
	}

	private void dismissPopupWindow() {
		// Only a showing popup is dismissed and forgotten. Clearing the field makes the next
		// showMenu build a new popup from the current scroll offset.
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	/**
	 * 此处捕获手势事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity closes the popup before normal handling.
		dismissPopupWindow();
		return super.onTouchEvent(event);
	}

	/**
	 * 返回键响应
	 */
	@Override
	public void onBackPressed() {
		// The superclass back handling runs first, and then the popup is closed.
		super.onBackPressed();
		dismissPopupWindow();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Keeps auto-login implying remember: unchecking remember unchecks auto, and checking auto
		// checks remember. setChecked re-enters this method, but the chain stops because the
		// second box then needs no change.
		if (buttonView == cbRememberPwd) {
			if (!isChecked) {
				cbAutomaticLogin.setChecked(isChecked);
			}
		} else if (buttonView == cbAutomaticLogin) {
			if (isChecked) {
				cbRememberPwd.setChecked(isChecked);
			}
		}
	}

	/**
	 * 角色选择变化时更新显示的角色和角色类型
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 1. 隐藏popupWindow
		mPopupWindow.dismiss();
		// 2. 根据选中的单选按钮设置角色
		if (group == radioGroup) {
			// Each button id maps to the same role code that initLoginInfo and the request use, so
			// the woyun button gives 3. An unknown id leaves both the role and the label
			// unchanged.
			switch (checkedId) {
			case R.id.pay_login_role_shehui:
				selectRole.setText(this.getResources().getString(R.string.pay_login_role_shehui));
				userType = 1;
				break;
			case R.id.pay_login_role_yingye:
				selectRole.setText(this.getResources().getString(R.string.pay_login_role_yingye));
				userType = 2;
				break;
			case R.id.pay_login_role_yingye_join:
				selectRole.setText(this.getResources().getString(R.string.pay_login_role_yingye_join));
				userType = 5;
				break;
			case R.id.pay_login_role_yingye_factory:
				selectRole.setText(this.getResources().getString(R.string.pay_login_role_yingye_factory));
				userType = 6;
				break;

			case R.id.pay_login_role_factory:
				selectRole.setText(this.getResources().getString(R.string.pay_login_role_factory));
				userType = 4;
				break;

			case R.id.pay_login_role_woyun:
				selectRole.setText(this.getResources().getString(R.string.pay_login_role_woyun));
				userType = 3;
				break;
			case R.id.pay_login_role_admin:
				userType = 0;
				selectRole.setText(this.getResources().getString(R.string.pay_login_role_admin));
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		dismissPopupWindow();
		// Login only validates the fields and starts the version check; the request itself is sent
		// when the handler receives message 1, 3 or 5.
		if (v == btnLogin) {
			if (checkInfo()) {
				mLoadView.startLoad();
				UpdateManager.checkNewsVersion(LoginPayActivity.this, UpdateManager.DataFormat.json, "1", false, null, handler);
			}
		} else if (v == tvLeft) {
			finishLogin();

		} else if (v == btnRight) {
			Intent intent = new Intent(LoginPayActivity.this, RegisterEntranceActivity.class);
			// onActivityResult checks request code 1 to close this page after registration.
			startActivityForResult(intent, 1);

		} else if (v == tvFindPwd) {
			// 找回密码界面
			Intent intent = new Intent(LoginPayActivity.this, FindPwdActivity.class);
			startActivity(intent);
		} else if (v == selectRole) {
			// 显示菜单，选择角色
			showMenu(v);
		}

	}

	/**
	 * 跳转至修改密码页面
	 */
	public void goToChangePassword(String passwordMessage) {
		// Shows the message for a long duration, then opens ChangePwdActivity on top without
		// finishing this page.
		Toast.makeText(this, passwordMessage, Toast.LENGTH_LONG).show();
		Intent intent = new Intent(this, ChangePwdActivity.class);
		startActivity(intent);
	}
}
