/*
 * Submits the achievement entry form for AchievementEnsureActivity and handles the reply.
 * onLogicStart marks the activity as submitting, and both result callbacks clear that flag and
 * stop the loading view. On state "1", a non-empty phoneList goes to remindRecordMembers;
 * otherwise the activity ends with a result. The server message is toasted in every parsed
 * outcome.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementEnsureActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementEnsureSubmitListBean;
import com.galravex.jnkcxt.R;

/**
 * 业绩录入，单提交  （业绩补登）
 */
public class AchievementEnsureLogic extends BaseNetLogic {

	private AchievementEnsureActivity activity;

	public AchievementEnsureLogic(Context context) {
		super(context);
		activity = (AchievementEnsureActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_achievement_ensure_url);
		setBeanClass(AchievementEnsureSubmitListBean.class);
	}

	@Override
	public void onLogicStart() {
		activity.setSubmitting(true);
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.setSubmitting(false);
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof BaseBean) {
			// The instanceof test checks only BaseBean, so this cast relies on the reply being
			// parsed as the bean class set in the constructor.
			AchievementEnsureSubmitListBean bean = (AchievementEnsureSubmitListBean) object;
			if("1".equals(bean.getState())){
				if(bean.phoneList!=null && bean.phoneList.size()>=1){
					activity.remindRecordMembers(bean.phoneList);
				}else{
					activity.endActivityWithResult();
				}
				TipsTool.showToastTips(activity, bean.getMessage());
			}else{
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		}

	}

	@Override
	public void onLogicFailure(String msg) {
		activity.setSubmitting(false);
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
