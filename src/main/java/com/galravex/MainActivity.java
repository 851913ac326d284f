/*
 * Home screen with three entries, two tiles and a title-bar text, each opening its own activity
 * through onClick, plus a back-key guard that asks before leaving the app. onCreate hides both
 * title icons and shows the right-hand text. Every onResume rewrites three MyApplication flags.
 * The quit dialog is built on the first back press and reused after that.
 */
package com.galravex;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.login.LoginActivity;
import com.galravex.more.MoreActivity;

public class MainActivity extends BaseActivity
{
	/**
	 * These three views carry click = "onClick" and are told apart there by reference; the two
	 * ImageViews below carry no click handler.
	 */
	@ViewInject(id = R.id.ll_channel_assistant_main_pay_immediately, click = "onClick")
	private LinearLayout llPayImmediately;

	@ViewInject(id = R.id.ll_channel_assistant_main_pay_recharge, click = "onClick")
	private LinearLayout llRecharge;

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;

	@ViewInject(id = R.id.iv_public_title_right)
	private ImageView ivRight;

	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_right, click = "onClick")
	private TextView tvRight;

	// 安全退出确认对话框
	private PublicDialog quitEnsureDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.channel_assistant_main);

		initViews();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// This runs on every return to the foreground, so the flags are reset each time this
		// screen becomes visible again, not only on first creation.
		MyApplication.setLoginPay(false);
		MyApplication.isApplicationToLogin=false;
		MyApplication.isInPayLoginPage=true;
	}

	private void initViews()
	{
		// 设置标题栏
		setTitle(com.galravex.frame.R.string.app_name);

		ivLeft.setVisibility(View.GONE);

		ivRight.setVisibility(View.GONE);

		// 更多
		tvRight.setText(getResources().getString(R.string.more_info));
		tvRight.setVisibility(View.VISIBLE);

	}

	private void toActivity(Class<?> clazz)
	{
		Intent intent = new Intent(MainActivity.this, clazz);
		startActivity(intent);
	}

	private void showQuitEnsureDialog()
	{
		// The dialog is built once and kept in the field, so later back presses reuse the same
		// dialog and its listener.
		if (quitEnsureDialog == null)
		{
			quitEnsureDialog = new PublicDialog(this);
			quitEnsureDialog.setContent(R.string.common_quit_ensure);
			quitEnsureDialog.setLeftButtonClick(new PublicDialog.OnClickListener()
			{
				public void onClick(View v)
				{
					// 停止推送服务
					PushManager.stopWork(getApplicationContext());

					// 退出
					exitApp();
				}
			});
		}

		// This check keeps repeated back presses from showing the dialog again while it is already
		// up.
		if (!quitEnsureDialog.isShowing())
		{
			quitEnsureDialog.showDialog();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showQuitEnsureDialog();
			// Returning true consumes the back key, so the default handling never runs for it; the
			// dialog's left button is what leaves the app.
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

		if (v == llPayImmediately)
		{
			toActivity(LoginPayActivity.class);
		}
		else if (v == llRecharge)
		{
			toActivity(LoginActivity.class);

		}
		else if (v == tvRight)
		{
			toActivity(MoreActivity.class);
		}
	}
}
