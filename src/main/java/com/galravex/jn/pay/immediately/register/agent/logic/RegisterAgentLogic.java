/*
 * Submits the agent registration form from RegisterAgentActivity. The loading view starts when the
 * request begins and stops on every outcome. A state of "1" opens RegisterAgentSuccessedActivity
 * with type 2 and the returned bean, then finishes the form, data and entrance pages. Any other
 * state, a missing or wrongly typed reply, or a failed request shows the activity's fail dialog,
 * and only the state case carries the server message.
 */
package com.galravex.jn.pay.immediately.register.agent.logic;

import android.content.Context;
import android.content.Intent;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.jn.pay.immediately.register.RegisterEntranceActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentDataActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentEntranceActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentSuccessedActivity;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentBean;
import com.galravex.jnkcxt.R;

/**
 * RegisterAgentLogic
 * 注册代理商传入的提交信息
 */

public class RegisterAgentLogic extends BaseNetLogic {
    private RegisterAgentActivity activity;

    public RegisterAgentLogic(Context context) {
        super(context);
        // The context must be a RegisterAgentActivity or this cast throws ClassCastException, just
        // as RegisterAgentDataLogic needs its own data activity.
        activity = (RegisterAgentActivity)context;
        setUrl(R.string.pay_base_url,R.string.pay_register_agent_url);
        setBeanClass(RegisterAgentBean.class);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        activity.mLoadView.stopLoad();
        if (null != object && object instanceof RegisterAgentBean){
            RegisterAgentBean bean = (RegisterAgentBean)object;
            // A null state is handled because equals is called on the literal; anything but "1"
            // counts as a failure.
            if ("1".equals(bean.getState())){
                Intent intent = new Intent(activity,RegisterAgentSuccessedActivity.class);
                intent.putExtra("register_type", 2); //入参
                // Unlike the join and factory logics, this sends the bean to
                // RegisterAgentSuccessedActivity under register_agent_bean, not to
                // RegisterSocialSuccessedActivity.
                intent.putExtra("register_agent_bean",bean);
                activity.startActivity(intent);
                // The form, data and both entrance pages are finished, so back leaves the registration
                // flow.
                ActivityManagerUtil.getInstance().finishActivity(RegisterAgentActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(RegisterAgentDataActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(RegisterEntranceActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(RegisterAgentEntranceActivity.class);
            }else {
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
