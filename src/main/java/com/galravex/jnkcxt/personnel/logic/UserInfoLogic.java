/*
 * Fetches the profile for UserInfoActivity. The reply is parsed into UserInfoDataBean, and on
 * state "1" its data is handed to setUserInfo. The activity's load view runs from request start
 * until either callback, and other states toast the server message.
 */
package com.galravex.jnkcxt.personnel.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.personnel.UserInfoActivity;
import com.galravex.jnkcxt.personnel.bean.UserInfoDataBean;

public class UserInfoLogic extends BaseNetLogic {
	private UserInfoActivity activity;
	public UserInfoLogic(Context context) {
		super(context);
		// The cast requires a UserInfoActivity as context, otherwise construction throws
		// ClassCastException.
		activity = (UserInfoActivity) context;
		setBeanClass(UserInfoDataBean.class);
		setUrl(R.string.base_url, R.string.user_info_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof UserInfoDataBean) {
			UserInfoDataBean tempBean = (UserInfoDataBean) object;
			if ("1".equals(tempBean.getState())) {
				// A success reply without data shows nothing: no field is set and no toast
				// appears.
				if(tempBean.data != null){
					activity.setUserInfo(tempBean.data);
				}
			}else{
				TipsTool.showToastTips(activity, tempBean.getMessage());
			}
		} else {
			TipsTool.showToastTips(activity, R.string.common_net_request_fail);
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		// A transport failure leaves the profile views unset and shows the fixed network-error
		// text.
		TipsTool.showToastTips(activity, "网络异常");
	}
}
