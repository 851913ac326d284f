/*
 * Submits the join registration form from RegisterAgentJoinActivity and handles the reply. The
 * loading view starts when the request begins and stops on every outcome. A state of "1" opens
 * RegisterSocialSuccessedActivity with type 2 and the returned bean, then finishes the join form,
 * join data and both entrance pages so back leaves the flow; any other state, an unexpected reply
 * or a failed request shows the fail dialog.
 */
package com.galravex.jn.pay.immediately.register.agent.logic;

import android.content.Context;
import android.content.Intent;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.jn.pay.immediately.register.RegisterEntranceActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentEntranceActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentJoinActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentJoinDataActivity;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentJoinAndFactoryBean;
import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialSuccessedActivity;
import com.galravex.jnkcxt.R;

/**
 * RegisterAgentJoinLogic
 * 注册代理商(申请加入)传入的提交信息
 */

public class RegisterAgentJoinLogic extends BaseNetLogic {
    private RegisterAgentJoinActivity activity;
    public RegisterAgentJoinLogic(Context context) {
        super(context);
        // This endpoint is shared with RegisterAgentFactoryLogic; the register_type and extra key
        // sent to the success page tell the two flows apart.
        setUrl(R.string.pay_base_url,R.string.pay_register_agent_join);
        setBeanClass(RegisterAgentJoinAndFactoryBean.class);
        // The cast fails with ClassCastException unless the context is a
        // RegisterAgentJoinActivity.
        activity = (RegisterAgentJoinActivity)context;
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
                intent.putExtra("register_type", 2); //入参
                intent.putExtra("register_join_bean",bean);
                activity.startActivity(intent);
                ActivityManagerUtil.getInstance().finishActivity(RegisterAgentJoinActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(RegisterAgentJoinDataActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(RegisterEntranceActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(RegisterAgentEntranceActivity.class);
            }else {
                // A state other than "1" shows the server's message; a missing reply and a request
                // failure both show the same fixed dialog text.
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
