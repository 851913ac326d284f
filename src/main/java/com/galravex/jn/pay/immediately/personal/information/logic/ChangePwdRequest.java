/*
 * Runs the password-change call for ChangePwdActivity, showing its loader in onLogicStart and
 * hiding it on success or failure. The reply is expected only as a BaseBean, so callBack receives
 * just the base fields; a failure ends in a network-error toast.
 */
package com.galravex.jn.pay.immediately.personal.information.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.personal.information.activity.ChangePwdActivity;
import com.galravex.jnkcxt.R;

public class ChangePwdRequest extends BaseNetLogic {

	private ChangePwdActivity activity;
	
	public ChangePwdRequest(Context context) {
		super(context);
		
		activity = (ChangePwdActivity)context;
		
		setBeanClass(BaseBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_personal_change_pwd_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		
		// A null result skips callBack silently once the loader has stopped.
		if(object != null && object instanceof BaseBean){
			BaseBean bean = (BaseBean)object;
			activity.callBack(bean);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
