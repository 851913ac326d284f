package com.galravex.jn.pay.qdy.logic;

import android.content.Context;

import com.galravex.SplashActivity;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.qdy.bean.RolesBean;

public class QueryRolesLogic extends BaseNetLogic {

	private String url = "http://203.0.113.10:10078/ocean/qdy/app/msf/getRoles";

	private SplashActivity activity;

	public QueryRolesLogic(Context context) {
		super(context);
		activity = (SplashActivity) context;
		setBeanClass(RolesBean.class);
		setUrl(url);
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
		TipsTool.showToastTips(activity, msg);
		activity.finish();
	}

}
