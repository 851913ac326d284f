/*
 * Sends an SMS verification request for RegisterAdminDataActivity to the pay_sms_validate_url
 * endpoint and parses a plain BaseBean reply. The start and end callbacks toggle the activity's
 * loading view. State "1" toasts the server message and then calls smsCallBack, while other states
 * only toast it. A null reply and a transport failure each show a fixed toast instead of server
 * text.
 */
package com.galravex.jn.pay.immediately.sms.validate.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.admin.activity.RegisterAdminDataActivity;
import com.galravex.jnkcxt.R;

/**
 * 描述：运营商激活 短信验证逻辑
 */
public class SmsValidateAdminLogic extends BaseNetLogic {

	private RegisterAdminDataActivity activity;

	public SmsValidateAdminLogic(Context context) {
		super(context);
		setBeanClass(BaseBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_sms_validate_url);
		// The cast runs after the URL and bean class are set, so a wrong Context fails at the end
		// of the constructor.
		this.activity = (RegisterAdminDataActivity) context;
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (null != object && object instanceof BaseBean) {
			BaseBean bean = (BaseBean) object;
			if ("1".equals(bean.getState())) {
				TipsTool.showToastTips(activity, bean.getMessage());
				activity.smsCallBack();
			} else {
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		} else {
			TipsTool.showToastTips(activity, "短信验证接口请求失败，请重试");
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}
}
