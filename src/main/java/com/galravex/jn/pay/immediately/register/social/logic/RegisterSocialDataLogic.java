/*
 * Fetches the data needed before social registration and drives the calling screen's loader and
 * next step. The constructor binds the request URL and the response type. Start shows the loader,
 * and both success and failure hide it. A state-"1" bean is then handed to toRegister; otherwise
 * the server message, a no-data notice or a network notice is toasted.
 */
package com.galravex.jn.pay.immediately.register.social.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialDataActivity;
import com.galravex.jn.pay.immediately.register.social.bean.RegisterSocialDataBean;
import com.galravex.jnkcxt.R;

/**
 * 业务处理：注册社区信息获取
 * @Title: RegisterSocialDataLogic.java
 */
public class RegisterSocialDataLogic extends BaseNetLogic {
	private RegisterSocialDataActivity activity;

	public RegisterSocialDataLogic(Context context) {
		super(context);
		// The context must be a RegisterSocialDataActivity, or this cast throws
		// ClassCastException.
		activity = (RegisterSocialDataActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_register_social_data_url);
		setBeanClass(RegisterSocialDataBean.class);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof RegisterSocialDataBean) {
			RegisterSocialDataBean bean = (RegisterSocialDataBean) object;
			if ("1".equals(bean.getState())) {
				// 注册
				activity.toRegister(bean);
			} else {
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		} else {
			TipsTool.showToastTips(activity, R.string.common_no_data);
		}

	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
