/*
 * Sends an abandon request for a record shown on AchievementEnsureListActivity and handles the
 * reply, which is parsed as a plain BaseBean. onLogicStart starts the activity's loading view, and
 * both result callbacks stop it. A state of "1" resets the activity to page 1 and reloads it with
 * PAGE_SIZE and the activity's dealDate. The server message is toasted whatever the state.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementEnsureListActivity;
import com.galravex.jnkcxt.R;

public class AchievementEnsureAbandonLogic extends BaseNetLogic {

	private AchievementEnsureListActivity activity;

	public AchievementEnsureAbandonLogic(Context context) {
		super(context);
		// The cast throws ClassCastException if the context is any other activity.
		activity = (AchievementEnsureListActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_achievement_abandon_url);
		setBeanClass(BaseBean.class);
	}

	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (object != null && object instanceof BaseBean) {
			BaseBean bean = (BaseBean) object;
			// On success reload page 1 with the list's page size; the reply message is toasted
			// either way.
			if("1".equals(bean.getState())){
				activity.currentPage=1;
				activity.loadData(activity.currentPage, AchievementEnsureListActivity.PAGE_SIZE,activity.dealDate);
			}
			TipsTool.showToastTips(activity, bean.getMessage());
		}

	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}

}
