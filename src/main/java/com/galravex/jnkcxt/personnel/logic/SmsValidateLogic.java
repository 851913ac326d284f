/*
 * Handles the reply to the code check sent by SMSValidateActivity. State "1" leaves for the main
 * screen through toMainPager; any other state toasts the server message and leaves the user on the
 * entry screen to try again.
 */
package com.galravex.jnkcxt.personnel.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.personnel.SMSValidateActivity;

public class SmsValidateLogic extends BaseNetLogic {
	private SMSValidateActivity activity;

	public SmsValidateLogic(Context context) {
		super(context);
		// The cast requires an SMSValidateActivity as context, otherwise construction throws
		// ClassCastException.
		activity = (SMSValidateActivity) context;
		setBeanClass(BaseBean.class);
		setUrl(R.string.base_url, R.string.sms_validate_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof BaseBean) {
			BaseBean tempBean = (BaseBean) object;
			if ("1".equals(tempBean.getState())) {
				activity.toMainPager();
			}else{
				TipsTool.showToastTips(activity, tempBean.getMessage());
			}
		} else {
			// A null or unexpected result keeps the user on the entry screen with the generic
			// failure text.
			TipsTool.showToastTips(activity, R.string.common_net_request_fail);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
