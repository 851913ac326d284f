/*
 * Submits the registration for RegisterWoActivity and acts on the reply. State "1" opens the
 * shared success screen with register type 4 and the parsed bean, then closes the registration,
 * channel-data and entrance screens through ActivityManagerUtil. Any other state toasts the server
 * message. A null or wrongly typed reply and a transport failure show the same network-error
 * dialog, so the server's text is lost in both cases.
 */
package com.galravex.jn.pay.immediately.register.wo.logic;

import android.content.Context;
import android.content.Intent;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.RegisterEntranceActivity;
import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialSuccessedActivity;
import com.galravex.jn.pay.immediately.register.wo.activity.RegisterWoActivity;
import com.galravex.jn.pay.immediately.register.wo.activity.RegisterWoDataActivity;
import com.galravex.jn.pay.immediately.register.wo.bean.RegisterWoBean;
import com.galravex.jnkcxt.R;

public class RegisterWoLogic extends BaseNetLogic {

	private RegisterWoActivity activity;

	public RegisterWoLogic(Context context) {
		super(context);
		// Only a RegisterWoActivity works here, because its mLoadView is used by every callback.
		this.activity = (RegisterWoActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_register_wo_url);
		setBeanClass(RegisterWoBean.class);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (null != object && object instanceof RegisterWoBean) {
			RegisterWoBean bean = (RegisterWoBean) object;
			if ("1".equals(bean.getState())) {
				// 注册成功信息返回页面
				Intent intent = new Intent(this.activity,
						RegisterSocialSuccessedActivity.class);
				// The value 4 and the "register_wo_bean" key are all the success screen receives
				// about this flow, so both must match what that screen reads.
				intent.putExtra("register_type", 4);
				intent.putExtra("register_wo_bean", bean);
				this.activity.startActivity(intent);
				// The success screen is started first and the three earlier screens are finished
				// after it, so back from the success screen does not return into the registration
				// steps.
				ActivityManagerUtil.getInstance().finishActivity(
						RegisterWoActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(
						RegisterWoDataActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(
						RegisterEntranceActivity.class);
			} else {
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		} else {
			// A null or non-RegisterWoBean reply is treated like a transport failure and gets the
			// same dialog as onLogicFailure.
			TipsTool.showDialogTips(this.activity, "用户提示", "网络异常，请稍后再试");
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showDialogTips(activity, "用户提示", "网络异常，请稍后再试");
	}
}
