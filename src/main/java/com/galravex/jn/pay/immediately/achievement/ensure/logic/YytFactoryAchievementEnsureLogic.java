/*
 * Submits a factory achievement confirmation and drives the activity's submitting flag and loading
 * view through the request. The flag and the loading view are set on start and cleared on success
 * or failure. A reply with state "1" either passes the returned data list to the activity's
 * reminder or closes the activity with a result. Every parsed reply shows the server message as a
 * toast, and a failure shows a network-error toast.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytFactoryAchievementEnsureActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytFactoryAchievementEnsureBean;
import com.galravex.jnkcxt.R;

/**
 * 绩效认定
 */

public class YytFactoryAchievementEnsureLogic extends BaseNetLogic {

    private YytFactoryAchievementEnsureActivity activity;

    public YytFactoryAchievementEnsureLogic(Context context) {
        super(context);

        // The context must be a YytFactoryAchievementEnsureActivity, or this cast throws
        // ClassCastException.
        activity = (YytFactoryAchievementEnsureActivity)context;
        setUrl(R.string.pay_base_url,R.string.pay_yyt_achievement_ensure_url);
        setBeanClass(YytFactoryAchievementEnsureBean.class);
    }

    @Override
    public void onLogicStart() {
        activity.setSubmitting(true);
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        // The submitting flag is cleared first, so the activity can submit again whatever the
        // reply contains.
        activity.setSubmitting(false);
        activity.mLoadView.stopLoad();

        // A null object or one of another type skips all handling silently, with no toast shown.
        if(object != null && object instanceof YytFactoryAchievementEnsureBean){
            YytFactoryAchievementEnsureBean bean = (YytFactoryAchievementEnsureBean)object;

            if("1".equals(bean.getState())){
                //录入有手机号，提醒账号
                if(bean.getDataList() != null && bean.getDataList().size() >= 1){
                    // A non-empty data list keeps the activity open for the reminder. A null or
                    // empty list closes it with a result.
                    activity.remindRecordMembers(bean.getDataList());
                }else {
                    activity.endActivityWithResult();
                }

                TipsTool.showToastTips(activity,bean.getMessage());
            }else{
                TipsTool.showToastTips(activity,bean.getMessage());
            }
        }
    }

    @Override
    public void onLogicFailure(String msg) {
        activity.setSubmitting(false);
        activity.mLoadView.stopLoad();

        TipsTool.showToastTips(activity,"网络异常");
    }

}
