/*
 * Handles the reply to the password change request sent from BalanceAddPwdModifyActivity. It shows
 * that activity's load view while the request runs and hides it on either outcome. A reply state
 * of "1" closes the activity, and the server message is toasted whatever the state.
 */
package com.galravex.jnkcxt.personnel.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.personnel.BalanceAddPwdModifyActivity;

public class BalanceAddPwdModifyLogic extends BaseNetLogic {
	private BalanceAddPwdModifyActivity activity;
	public BalanceAddPwdModifyLogic(Context context) {
		super(context);
		// The cast means this logic must be built with a BalanceAddPwdModifyActivity as its
		// context, otherwise construction throws ClassCastException.
		activity = (BalanceAddPwdModifyActivity) context;
		setBeanClass(BaseBean.class);
		setUrl(R.string.base_url, R.string.modify_add_pwd_url);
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
				activity.finish();
			}
			TipsTool.showToastTips(activity, tempBean.getMessage());
		} else {
			// A null result, or one that is not a BaseBean, gets the generic request-failure text
			// instead of a server message.
			TipsTool.showToastTips(activity, R.string.common_net_request_fail);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
