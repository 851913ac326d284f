/*
 * Sends a delete request for a record on AchievementWoEnsureListActivity. The loading view runs
 * from onLogicStart until either result callback. On state "1", the activity goes back to page 1
 * and reloads with a page size of "20" and its dealDate. The server message is toasted whatever
 * the state.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementWoEnsureListActivity;
import com.galravex.jnkcxt.R;

public class AchievementEnsureWoAbandonLogic extends BaseNetLogic {

	private AchievementWoEnsureListActivity activity;

	public AchievementEnsureWoAbandonLogic(Context context) {
		super(context);
		activity = (AchievementWoEnsureListActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_wo_achievement_ensure_delete_url);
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
			if("1".equals(bean.getState())){
				activity.currentPage=1;
				// The page size here is the string literal "20", not a shared constant.
				activity.loadData(activity.currentPage, "20",activity.dealDate);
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
