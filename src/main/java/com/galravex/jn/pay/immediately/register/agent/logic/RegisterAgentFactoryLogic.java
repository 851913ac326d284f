/*
 * Submits the factory registration form from RegisterAgentFactoryActivity and reacts to the reply.
 * The loading view starts when the request begins and stops on every outcome. A state of "1" opens
 * RegisterSocialSuccessedActivity with type 3 and the returned bean, then closes the pages of this
 * flow through ActivityManagerUtil; any other state, an unexpected reply or a failed request shows
 * the activity's fail dialog instead.
 */
package com.galravex.jn.pay.immediately.register.agent.logic;

import android.content.Context;
import android.content.Intent;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.jn.pay.immediately.register.RegisterEntranceActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentEntranceActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentFactoryActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentFactoryDataActivity;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentJoinAndFactoryBean;
import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialSuccessedActivity;
import com.galravex.jnkcxt.R;

/**
 * RegisterAgentFactoryLogic
 * 注册代理商(工厂商)传入的提交信息
 */

public class RegisterAgentFactoryLogic extends BaseNetLogic {
    private RegisterAgentFactoryActivity activity;
    public RegisterAgentFactoryLogic(Context context) {
        super(context);
        // RegisterAgentJoinLogic posts to this same endpoint; the two differ in the activity they
        // drive and the register_type they send.
        setUrl(R.string.pay_base_url,R.string.pay_register_agent_join);
        setBeanClass(RegisterAgentJoinAndFactoryBean.class);
        // The context must be a RegisterAgentFactoryActivity, or the cast throws
        // ClassCastException.
        activity = (RegisterAgentFactoryActivity)context;
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        activity.mLoadView.stopLoad();
        if (null != object && object instanceof RegisterAgentJoinAndFactoryBean){
            RegisterAgentJoinAndFactoryBean bean = (RegisterAgentJoinAndFactoryBean)object;
            if ("1".equals(bean.getState())){
                Intent intent = new Intent(activity,RegisterSocialSuccessedActivity.class);
                // Type 3 with the key register_factory_bean marks a factory registration for the
                // success page; RegisterAgentJoinLogic sends 2 with register_join_bean.
                intent.putExtra("register_type", 3); //入参
                intent.putExtra("register_factory_bean",bean);
                activity.startActivity(intent);
                // The form, data and both entrance pages are all closed, so back from the success page
                // skips the registration flow.
                ActivityManagerUtil.getInstance().finishActivity(RegisterAgentFactoryActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(RegisterAgentFactoryDataActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(RegisterEntranceActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(RegisterAgentEntranceActivity.class);
            }else {
                // For a state other than "1" the dialog shows the server's own message.
                activity.showFailDialog(bean.getMessage());
            }
        }else {
            activity.showFailDialog("网络异常,请稍后再试");
        }
    }

    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();
        activity.showFailDialog("网络异常,请稍后再试");
    }
}
