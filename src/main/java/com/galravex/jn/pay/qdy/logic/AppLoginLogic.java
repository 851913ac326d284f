/*
 * Logs in to the payment service for SplashActivity and sends the user on according to the reply.
 * A LoginPayBean with state "1" is stored in MyApplication. Then a passwordStatus of "0" opens the
 * change-password screen with the server's message, and any other status goes to the main screen.
 * A failed state, an unexpected result or a transport failure toasts a fixed login-failed message
 * and finishes the splash activity.
 */
package com.galravex.jn.pay.qdy.logic;

import android.content.Context;

import com.galravex.SplashActivity;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

public class AppLoginLogic extends BaseNetLogic {

	private SplashActivity activity;
	public AppLoginLogic(Context context) {
		super(context);
		activity = (SplashActivity) context;
		setBeanClass(LoginPayBean.class);
		setUrl(R.string.pay_from_qdy_url,R.string.pay_login_url);
	}

	/**
	 * Nothing runs at start; the load view is only stopped by the two reply handlers.
	 */
	@Override
	public void onLogicStart() {}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof LoginPayBean) {
			LoginPayBean bean = (LoginPayBean) object;
			if (bean.getState().equals("1")) {
				// Stored before either branch, so the bean is set whether the user goes on to
				// change the password or to the main screen.
				MyApplication.setLoginPayBean(bean);
				if ("0".equals(bean.passwordStatus)) {
					activity.goToChangePassword(bean.passwordMessage);
				}else{
					activity.toMain();
				}
			} else {
				TipsTool.showToastTips(activity, "登录失败，请从渠道云重新登陆");
				activity.finish();
			}

		} else {
			TipsTool.showToastTips(activity, "登录失败，请从渠道云重新登陆");
			activity.finish();
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "登录失败，请从渠道云重新登陆");
		activity.finish();
	}

}
