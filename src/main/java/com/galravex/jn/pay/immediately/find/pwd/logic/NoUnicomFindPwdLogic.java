/*
 * Handles the network call for one pay-password recovery route whose URL comes from
 * pay_find_pwd_no_unicom_url, and drives a FindPwdActivity from its results. Each request shows
 * the activity's loading view, and each outcome hides it. A state of "1" moves on to the
 * update-password page, and any other outcome shows a toast.
 */
package com.galravex.jn.pay.immediately.find.pwd.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.find.pwd.activity.FindPwdActivity;
import com.galravex.jn.pay.immediately.find.pwd.bean.FindPwdBean;
import com.galravex.jnkcxt.R;

/**
 * 
 * 类描述：非联通用户 找回支付密码逻辑
 */
public class NoUnicomFindPwdLogic extends BaseNetLogic {

	private FindPwdActivity activity;

	/**
	 * The context must be a FindPwdActivity, or the cast throws ClassCastException.
	 */
	public NoUnicomFindPwdLogic(Context context) {
		super(context);
		setBeanClass(FindPwdBean.class);
		setUrl(R.string.pay_base_url, R.string.pay_find_pwd_no_unicom_url);
		activity = (FindPwdActivity) context;
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		// A null or non-FindPwdBean result gets a generic retry toast rather than the server
		// message.
		if (null != object && object instanceof FindPwdBean) {
			FindPwdBean bean = (FindPwdBean) object;
			// A state of "1" counts as success, and the bean goes on to the update page; any other
			// state shows the server's message.
			if ("1".equals(bean.getState())) {
				activity.toUpdatePwdPage(bean);
			} else {
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		} else {
			TipsTool.showToastTips(activity, "接口请求失败，请重试");
		}
	}

	@Override
	public void onLogicFailure(String ex) {
		// A fixed network-error toast is shown, and the failure text in ex is not displayed.
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
