/*
 * Sends a work-order achievement-confirmation submission and reflects each stage on the owning
 * activity. onLogicStart marks the activity as submitting and starts its loading view.
 * onLogicSuccess and onLogicFailure both clear that state before doing anything else. On a reply
 * whose state is "1", the activity either reminds the user about the returned phone numbers or
 * closes with a result. Every parsed reply shows the server message as a toast, and a failure
 * shows a fixed network-error toast.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementWoEnsureActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementEnsureSubmitListBean;
import com.galravex.jnkcxt.R;

/**
 * 绩效认定
 */

public class AchievementWoEnsureLogic extends BaseNetLogic {

    private AchievementWoEnsureActivity activity;

    public AchievementWoEnsureLogic(Context context) {
        super(context);

        // The context must be an AchievementWoEnsureActivity, or this cast throws
        // ClassCastException, because every callback calls methods on that activity.
        activity = (AchievementWoEnsureActivity)context;
        setUrl(R.string.pay_base_url,R.string.pay_wo_achievement_ensure_url);
        setBeanClass(AchievementEnsureSubmitListBean.class);
    }

    @Override
    public void onLogicStart() {
        activity.setSubmitting(true);
        activity.mLoadView.startLoad();

    }

    @Override
    public void onLogicSuccess(Object object) {
        // Both flags are reset before the result is inspected, so the activity is unlocked even
        // when the object is null or not a BaseBean.
        activity.setSubmitting(false);
        activity.mLoadView.stopLoad();

        if(object != null && object instanceof BaseBean){
            AchievementEnsureSubmitListBean bean = (AchievementEnsureSubmitListBean)object;

            // Only state "1" counts as success. Any other state, including null, skips straight to
            // showing the server message.
            if("1".equals(bean.getState())){
                //录入有手机号，提醒账号
                if(bean.phoneList != null && bean.phoneList.size() >= 1){
                    // A non-empty phone list means the activity stays open to show the reminder.
                    // An empty or null list ends the activity instead.
                    activity.remindRecordMembers(bean.phoneList);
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
