/*
 * Handles the reply to the recharge password change sent from RechargePwdModifyActivity. It shows
 * that activity's load view during the request and hides it on either outcome. Reply state "1"
 * closes the activity, and the server message is toasted in every parsed case.
 */
package com.galravex.jnkcxt.personnel.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.personnel.RechargePwdModifyActivity;

public class RechargePwdModifyLogic extends BaseNetLogic {
	private RechargePwdModifyActivity activity;
	public RechargePwdModifyLogic(Context context) {
		super(context);
		// The cast requires a RechargePwdModifyActivity as context, otherwise construction throws
		// ClassCastException.
		activity = (RechargePwdModifyActivity) context;
		setBeanClass(BaseBean.class);
		setUrl(R.string.base_url, R.string.modify_recharge_pwd_url);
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
			TipsTool.showToastTips(activity, R.string.common_net_request_fail);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		// On a transport failure the fixed network-error text is shown and the msg argument is not
		// used.
		TipsTool.showToastTips(activity, "网络异常");
	}

}
