/*
 * Network call that fetches the type-action list for AchievementFactoryEnsureActivity, runs that
 * activity's loading view while the request is in flight, and passes a non-empty list to
 * setTypeActionList.
 */
package com.galravex.jn.pay.factory.activity;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.factory.bean.AchievementFactoryTypeListBean;
import com.galravex.jnkcxt.R;

public class TypeActionListLogic extends BaseNetLogic{
	
	private AchievementFactoryEnsureActivity activity;
	
	public TypeActionListLogic(Context context) {
		super(context);
		// The cast means only an AchievementFactoryEnsureActivity can be passed; a Context of
		// another class throws ClassCastException here.
		activity = (AchievementFactoryEnsureActivity) context;
		this.setUrl(R.string.pay_base_url, R.string.pay_type_action_list_url);
		this.setBeanClass(AchievementFactoryTypeListBean.class);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if(object!=null){
			if(object instanceof AchievementFactoryTypeListBean){
				AchievementFactoryTypeListBean bean = (AchievementFactoryTypeListBean) object;
				// State "1" means success; any other state shows the server's message.
				if("1".equals(bean.getState())){
					// A null or empty list shows a toast and returns, so the activity's current
					// list is left unchanged.
					if(bean.getList()==null||bean.getList().isEmpty()){
						TipsTool.showToastTips(activity, "暂无数据");
						return ;
					}
					activity.setTypeActionList(bean.getList());
				}else{
					TipsTool.showToastTips(activity, bean.getMessage());
				}
			}	
		}
	} 

	@Override
	public void onLogicFailure(String msg) {
		// The loading view is stopped on failure as well as on success.
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
