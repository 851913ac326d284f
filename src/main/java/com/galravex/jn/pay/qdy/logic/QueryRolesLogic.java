/*
 * Queries the user's roles for SplashActivity, starting the activity's load view and passing a
 * RolesBean with state "1" to checkRoles. Any other state toasts the server message and finishes
 * the activity. A transport failure stops the load view, toasts the failure text and finishes the
 * activity as well. Results that are null or not a RolesBean are ignored.
 */
package com.galravex.jn.pay.qdy.logic;

import android.content.Context;

import com.galravex.SplashActivity;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.qdy.bean.RolesBean;
import com.galravex.jnkcxt.R;

public class QueryRolesLogic extends BaseNetLogic {

	private SplashActivity activity;

	public QueryRolesLogic(Context context) {
		super(context);
		activity = (SplashActivity) context;
		setBeanClass(RolesBean.class);
		setUrl(R.string.pay_from_qdy_url, R.string.qdy_get_roles_url);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		if(object != null && object instanceof RolesBean){
			RolesBean bean = (RolesBean) object;
			if(bean.getState().equals("1")){
				activity.checkRoles(bean);
			}else{
				TipsTool.showToastTips(activity, bean.getMessage());
				activity.finish();
			}
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		// Unlike the other logic classes here, this shows the failure message from the base class
		// as it is.
		TipsTool.showToastTips(activity, msg);
		activity.finish();
	}

}
