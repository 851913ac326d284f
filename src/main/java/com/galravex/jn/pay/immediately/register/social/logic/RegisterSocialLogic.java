/*
 * Submits social registration and routes the outcome. The constructor fixes the URL and the
 * response type, RegisterSocialBean. Start shows the loader, and every callback hides it. A
 * state-"1" response opens the success screen and closes the three earlier registration screens.
 * Any other state, a missing or mistyped result, or a network failure shows the activity's fail
 * dialog.
 */
package com.galravex.jn.pay.immediately.register.social.logic;

import android.content.Context;
import android.content.Intent;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.jn.pay.immediately.register.RegisterEntranceActivity;
import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialActivity;
import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialDataActivity;
import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialSuccessedActivity;
import com.galravex.jn.pay.immediately.register.social.bean.RegisterSocialBean;
import com.galravex.jnkcxt.R;

/**
 * 业务处理：注册社区
 * 
 * @Title: RegisterSocialLogic.java
 */
public class RegisterSocialLogic extends BaseNetLogic {
	private RegisterSocialActivity activity;

	public RegisterSocialLogic(Context context) {
		super(context);
		// Requires a RegisterSocialActivity context; any other context throws ClassCastException
		// here.
		activity = (RegisterSocialActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_register_social_url);
		setBeanClass(RegisterSocialBean.class);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof RegisterSocialBean) {
			RegisterSocialBean bean = (RegisterSocialBean) object;
			if ("1".equals(bean.getState())) {
				// 注册成功
				Intent intent = new Intent(activity, RegisterSocialSuccessedActivity.class);
				intent.putExtra("register_type", 1);//注册成功的标记
				intent.putExtra("register_social_bean", bean);
				activity.startActivity(intent);
				
				// The three registration screens are finished after the success screen starts, so
				// pressing Back there cannot reopen the entrance, data or form screens.
				ActivityManagerUtil.getInstance().finishActivity(RegisterSocialActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(RegisterSocialDataActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(RegisterEntranceActivity.class);

			} else {
				activity.showFailDialog(bean.getMessage());
			}
		} else {
			activity.showFailDialog("网络异常,请稍后再试");
		}

	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		activity.showFailDialog("网络异常,请稍后再试");
	}

}
