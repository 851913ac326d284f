/*
 * Requests an SMS verification for RegisterAgentFactoryActivity through
 * pay_sms_social_validate_getter_url, with BaseBean as the reply type. Every callback first stops
 * or starts the activity's loading view. Only a state "1" reply reaches smsCallBack, after its
 * message is toasted, and other states toast the message and stop there. A missing reply asks the
 * user to retry, and a transport failure shows a generic network toast that drops msg.
 */
package com.galravex.jn.pay.immediately.sms.validate.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentFactoryActivity;
import com.galravex.jnkcxt.R;

/**
 * 描	述：极速开通短信验证接口逻辑
 */
public class SmsValidateAgentFactoryLogic extends BaseNetLogic {

	private RegisterAgentFactoryActivity activity;
	
	public SmsValidateAgentFactoryLogic(Context context) {
		super(context);
		// The activity is cast before setup, so any Context that is not
		// RegisterAgentFactoryActivity throws here.
		activity = (RegisterAgentFactoryActivity) context;
		setBeanClass(BaseBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_sms_social_validate_getter_url);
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
			if("1".equals(bean.getState())){
				TipsTool.showToastTips(activity, bean.getMessage());
				activity.smsCallBack();
			}else{
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		}else{
			TipsTool.showToastTips(activity, "短信验证接口请求失败，请重试");
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
