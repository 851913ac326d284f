/*
 * Launch screen that decides where the app goes first. onCreate switches to fullscreen, installs a
 * launcher shortcut once, then reads the launch extras. With no extras or an empty username it
 * moves to MainActivity after a one-second fade; with a username it stores the credentials and
 * sends a role query. checkRoles, toMain and goToChangePassword are public and carry the next
 * steps: a single role logs in straight away, several show a role-picker popup whose choice feeds
 * login.
 */
package com.galravex;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galravex.frame.global.BaseActivity;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.ChangePwdActivity;
import com.galravex.jn.pay.qdy.bean.RolesBean;
import com.galravex.jn.pay.qdy.logic.AppLoginLogic;
import com.galravex.jn.pay.qdy.logic.QueryRolesLogic;
import com.galravex.jnkcxt.R;
import com.galravex.tools.DensityUtil;
import com.galravex.tools.PhoneInfoGetter;

import java.util.HashMap;
import java.util.List;

/**
 * 启动画面
 */
public class SplashActivity extends BaseActivity implements OnClickListener,
		OnCheckedChangeListener {
	// 延时进入的时间
	private static final int ENTER_WAITING_TIME = 1000;
	// 进入主界面
	protected static final int ENTER_HOME = 1;

	/**
	 * Preferences file "shortcut_config"; only its "shortcut" flag is read and written.
	 */
	private SharedPreferences sp;

	/**
	 * These are filled from the launch extras only in the username branch of onCreate; login sends
	 * token and userName as they stand.
	 */
	private String token;
	private String userName;
	private String userType;
	private String userId;

	/**
	 * Non-null from initPopupWindow until dismissPopupWindow clears it; onCheckedChanged dismisses
	 * it without clearing the field.
	 */
	private PopupWindow mPopupWindow;

	private RadioGroup radioGroup;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ENTER_HOME:
				enterHome();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		setHeadViewVisible(false);
		sp = getSharedPreferences("shortcut_config", MODE_PRIVATE); 
		//安装桌面快捷方式
		installShortCut();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Null extras and a null or empty username both lead to the same delayed move to
		// MainActivity.
		if (bundle == null) {
			Intent intent0 = new Intent(SplashActivity.this, MainActivity.class);
			enterApp(intent0);
		} else {
			if (bundle.getString("username") != null
					&& !bundle.getString("username").equals("")) {
				userName = bundle.getString("username");
				userId = bundle.getString("userId");
				token = bundle.getString("token");
				// This branch does not navigate. Leaving the splash depends on a later call to
				// checkRoles, toMain or goToChangePassword.
				queryRole(userName);
			} else {
				Intent intent0 = new Intent(SplashActivity.this,
						MainActivity.class);
				enterApp(intent0);

			}
		}
	}

	// 查询用户角色
	private void queryRole(String userName) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("username", userName);
		QueryRolesLogic rolesLogic = new QueryRolesLogic(SplashActivity.this);
		rolesLogic.execLogic(map);

	}

	private void enterApp(final Intent intent) {

		// 使用handler延迟跳转
		handler.postDelayed(new Runnable() {
			public void run() {
				startActivity(intent);
				finish();
			}
		}, ENTER_WAITING_TIME);

		// 渐显动画的创建
		AlphaAnimation alphaAnim = new AlphaAnimation(0.8f, 1.0f);
		alphaAnim.setDuration(ENTER_WAITING_TIME);
		findViewById(R.id.splash_bg_iv).startAnimation(alphaAnim);
	}

	/**
	 * 安装快捷方式
	 */
	private void installShortCut() {
		boolean cut_flag = sp.getBoolean("shortcut", false);
		// The flag defaults to false, so the broadcast goes out on the first run and is skipped
		// once the flag is committed below.
		if (!cut_flag) {
			SharedPreferences.Editor editor = sp.edit();

			// 安装快捷方式的意图
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			// 设置快捷方式的名称
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
					.getString(com.galravex.frame.R.string.app_name));
			// 设置快捷方式的图标
			Parcelable icon = Intent.ShortcutIconResource.fromContext(
					this, com.galravex.frame.R.drawable.ic_launcher);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

			// 设置快捷方式执行的操作
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory("android.intent.category.LAUNCHER");
			// The shortcut relaunches this same class, so opening it goes through the splash
			// again.
			intent.setClassName(getPackageName(), getClass().getName());
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
			sendBroadcast(shortcut);
			// The flag is written right after the broadcast, whether or not a launcher acted on
			// it.
			editor.putBoolean("shortcut", true);
			editor.commit();
		}
	}

	protected void enterHome() {
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);

		finish();
	}

	public void checkRoles(RolesBean rolesBean) {
		// Exactly one role skips the picker, e.g. ["2"] logs in with userType "2"; zero or several
		// roles open the popup, and with zero every button stays hidden.
		if (rolesBean.getRoles().size() == 1) {
			userType = rolesBean.getRoles().get(0);
			login(userType);
		} else {
			getPopupWindowInstance(rolesBean.getRoles());
		}
	}

	private void getPopupWindowInstance(List<String> rolesList) {
		// If a popup already exists it is only dismissed and nothing new is shown; a fresh popup
		// is built only when the field is null.
		if (null != mPopupWindow) {
			mPopupWindow.dismiss();
			return;
		} else {
			initPopupWindow(rolesList);
		}
	}

	private void initPopupWindow(List<String> rolesList) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View popupWindow = layoutInflater.inflate(
				R.layout.pay_login_menu_select_role, null);
		LinearLayout ll_radio = (LinearLayout) popupWindow
				.findViewById(R.id.ll_radio);
		RelativeLayout.LayoutParams layoutlayoutParams = (RelativeLayout.LayoutParams) ll_radio
				.getLayoutParams();
		DensityUtil.dip2px(this, 260);
		ll_radio.setLayoutParams(layoutlayoutParams);

		// 角色
		radioGroup = (RadioGroup) popupWindow
				.findViewById(R.id.pay_login_role_rg);
		RadioButton admin = (RadioButton) popupWindow
				.findViewById(R.id.pay_login_role_admin);
		// All seven buttons start hidden; the loop below reveals only those whose role code is in
		// the list.
		admin.setVisibility(View.GONE);
		RadioButton woyun = (RadioButton) popupWindow
				.findViewById(R.id.pay_login_role_woyun);
		woyun.setVisibility(View.GONE);

		RadioButton yingye = (RadioButton) popupWindow
				.findViewById(R.id.pay_login_role_yingye);
		yingye.setVisibility(View.GONE);
		RadioButton yingyeJoin = (RadioButton) popupWindow
				.findViewById(R.id.pay_login_role_yingye_join);
		yingyeJoin.setVisibility(View.GONE);
		RadioButton yingyeFactory = (RadioButton) popupWindow
				.findViewById(R.id.pay_login_role_yingye_factory);
		yingyeFactory.setVisibility(View.GONE);
		RadioButton shehui = (RadioButton) popupWindow
				.findViewById(R.id.pay_login_role_shehui);
		shehui.setVisibility(View.GONE);
		RadioButton factory = (RadioButton) popupWindow
				.findViewById(R.id.pay_login_role_factory);
		factory.setVisibility(View.GONE);

		admin.setOnClickListener(this);
		shehui.setOnClickListener(this);
		woyun.setOnClickListener(this);
		yingye.setOnClickListener(this);
		yingyeFactory.setOnClickListener(this);
		yingyeJoin.setOnClickListener(this);
		factory.setOnClickListener(this);

		// Each code "0" to "6" maps to one button, unknown codes are skipped and duplicates set
		// the same button visible again; e.g. ["1", "3"] shows only shehui and woyun.
		for (int i = 0; i < rolesList.size(); i++) {

			if (rolesList.get(i).equals("0")) {
				admin.setVisibility(View.VISIBLE);
			} else if (rolesList.get(i).equals("1")) {
				shehui.setVisibility(View.VISIBLE);
			} else if (rolesList.get(i).equals("2")) {
				yingye.setVisibility(View.VISIBLE);
			} else if (rolesList.get(i).equals("3")) {
				woyun.setVisibility(View.VISIBLE);
			} else if (rolesList.get(i).equals("4")) {
				factory.setVisibility(View.VISIBLE);
			} else if (rolesList.get(i).equals("5")) {
				yingyeJoin.setVisibility(View.VISIBLE);
			} else if (rolesList.get(i).equals("6")) {
				yingyeFactory.setVisibility(View.VISIBLE);
			}
		}

		// The choice itself is handled in onCheckedChanged, which turns the checked button back
		// into its code.
		radioGroup.setOnCheckedChangeListener(this);

		mPopupWindow = new PopupWindow(popupWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		LinearLayout popupwindow = (LinearLayout) popupWindow
				.findViewById(R.id.popupwindow);

		// Tapping the outer container closes the popup and clears the field, so the next
		// getPopupWindowInstance call builds a fresh one.
		popupwindow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});
		// A fully transparent background drawable is set before the popup is shown centred over
		// the whole window.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		mPopupWindow.setBackgroundDrawable(dw);
		mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	private void dismissPopupWindow() {
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}
	}

	public void goToChangePassword(String message) {
		// The splash is not finished here, so going back from ChangePwdActivity returns to it.
		Toast.makeText(SplashActivity.this, message, Toast.LENGTH_LONG).show();
		Intent intent0 = new Intent(SplashActivity.this, ChangePwdActivity.class);
		startActivity(intent0);
	}

	public void toMain() {
		Intent intent2 = new Intent(this, PayMainActivity.class);
		startActivity(intent2);
		// Finishing removes the splash, so back from PayMainActivity does not return here.
		finish();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The popup is dismissed before the group check, and the field is not cleared.
		mPopupWindow.dismiss();

		if (group == radioGroup) {
			// Each id maps to the same code that made its button visible in initPopupWindow, e.g.
			// shehui gives "1"; an id not listed changes nothing.
			switch (checkedId) {
			case R.id.pay_login_role_shehui:
				userType = "1";
				login(userType);
				break;
			case R.id.pay_login_role_yingye:
				userType = "2";
				login(userType);
				break;
			case R.id.pay_login_role_yingye_join:
				userType = "5";
				login(userType);
				break;
			case R.id.pay_login_role_yingye_factory:
				userType = "6";
				login(userType);
				break;
			case R.id.pay_login_role_factory:
				userType = "4";
				login(userType);
				break;
			case R.id.pay_login_role_woyun:
				userType = "3";
				login(userType);
				break;
			case R.id.pay_login_role_admin:
				userType = "0";
				login(userType);
				break;
			}
		}
	}
	
	private void login(String userType){
		// The request carries userName as loginNo, a fixed type "1", the app's versionName, the OS
		// version, the chosen role code and the token from the launch extras.
		try {
			HashMap<String, String> mapGet = new HashMap<String, String>();
			mapGet.put("loginNo", userName);
			mapGet.put("type", "1");
			mapGet.put("vesion", getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName);
			mapGet.put("sysVesion", PhoneInfoGetter.getOSVersion());
			mapGet.put("userType", userType);
			mapGet.put("token", token);

			AppLoginLogic getLogic = new AppLoginLogic(this);
			getLogic.execGetLogic(mapGet);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	

}
