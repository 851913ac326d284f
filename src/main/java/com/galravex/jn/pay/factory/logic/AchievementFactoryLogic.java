/*
 * Submits entries from AchievementFactoryEnsureActivity and handles the reply. setSubmitting is
 * set to true on start and to false on both success and failure, together with the loading view.
 * State "1" closes the screen with a result and toasts the message. Otherwise, an empty or missing
 * dataList gives a plain error toast, while a non-empty one is passed to remindRecordMembers.
 */
package com.galravex.jn.pay.factory.logic;

import android.content.Context;
import android.util.Log;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.factory.activity.AchievementFactoryEnsureActivity;
import com.galravex.jn.pay.factory.bean.AchievementFactorySubmitListBean;
import com.galravex.jnkcxt.R;

public class AchievementFactoryLogic extends BaseNetLogic{
	
	private AchievementFactoryEnsureActivity activity;


	public AchievementFactoryLogic(Context context) {
		super(context);
		// The context must be an AchievementFactoryEnsureActivity, or the cast throws.
		activity = (AchievementFactoryEnsureActivity) context;
		setUrl(R.string.pay_base_url, R.string.pay_achievement_factory_url);
		setBeanClass(AchievementFactorySubmitListBean.class);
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
        if (null != object && object instanceof BaseBean) {
        	AchievementFactorySubmitListBean submitBean = (AchievementFactorySubmitListBean)object;
        	Log.i("log", submitBean.getMessage()+"---");
        	Log.i("log", submitBean.getState()+"---");
        	if ("1".equals(submitBean.getState())) { // 提交成功
        		activity.endActivityWithResult();
        		TipsTool.showToastTips(activity, submitBean.getMessage());
        	}else if(null == submitBean.dataList || submitBean.dataList.size()<1){ //其他错误提示
        		TipsTool.showToastTips(activity, submitBean.getMessage());
        	} else { // 含有已提交过的记录
        		activity.remindRecordMembers(submitBean, submitBean.dataList);
        	}
        } else {
        	// A null or non-bean reply shows the common no-data string.
        	TipsTool.showToastTips(activity,R.string.common_no_data);
        }
	}

	@Override
	public void onLogicFailure(String msg) {
		activity.setSubmitting(false);
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity,"网络异常");
	}

}
