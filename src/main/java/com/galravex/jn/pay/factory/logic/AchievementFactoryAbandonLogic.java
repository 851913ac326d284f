/*
 * Sends the delete request for a row on the achievement list screen and runs that screen's loading
 * view around the request. The constructor casts the context, so it must be an
 * AchievementFactoryListActivity.
 */
package com.galravex.jn.pay.factory.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.factory.activity.AchievementFactoryListActivity;
import com.galravex.jnkcxt.R;

public class AchievementFactoryAbandonLogic extends BaseNetLogic{

	private AchievementFactoryListActivity activity;

	public AchievementFactoryAbandonLogic(Context context) {
		super(context);
		activity = (AchievementFactoryListActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_achievement_factory_delete_url);
		setBeanClass(BaseBean.class);
	}
	
	@Override
	public void onLogicStart() {
		activity.mLoadView.startLoad();
	}

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if (null != object && object instanceof BaseBean) {
			BaseBean baseBean = (BaseBean)object;
			// On success the list is reloaded from page 1 with its page size, so it reflects the
			// change.
			if ("1".equals(baseBean.getState())) {
				activity.currentPage = 1;
				activity.loadData(activity.currentPage,AchievementFactoryListActivity.PAGE_SIZE);
			}
			// The server message is toasted whatever the state, so both success and refusal are
			// reported.
			TipsTool.showToastTips(activity, baseBean.getMessage());
		}
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.mLoadView.stopLoad();
		// A network failure shows a fixed network-error toast instead of a server message.
		TipsTool.showToastTips(activity, "网络异常");
	}

}
