/*
 * Fetches the agent registration data for RegisterAgentDataActivity, whose loading view starts
 * when the request begins and stops on success or failure. A state of "1" hands the parsed bean to
 * toRegister; any other state toasts the server message, and a missing reply or a failed request
 * toasts a network-error text.
 */
package com.galravex.jn.pay.immediately.register.agent.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentDataActivity;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentDataBean;
import com.galravex.jnkcxt.R;

/**
 * RegisterAgentDataLogic
 * 注册代理商提交资料需要返回的json
 */

public class RegisterAgentDataLogic extends BaseNetLogic {

    private RegisterAgentDataActivity activity;

    public RegisterAgentDataLogic(Context context) {
        super(context);
        // The context must be a RegisterAgentDataActivity, or this cast throws ClassCastException.
        activity = (RegisterAgentDataActivity) context;
        setUrl(R.string.pay_base_url,R.string.pay_register_agent_data_url);
        setBeanClass(RegisterAgentDataBean.class);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        activity.mLoadView.stopLoad();
        if (object != null && object instanceof RegisterAgentDataBean){
            RegisterAgentDataBean bean = (RegisterAgentDataBean)object;
            // Calling equals on the literal sends a null state to the message toast instead of
            // throwing.
            if ("1".equals(bean.getState())){
                activity.toRegister(bean);
            }else {
                TipsTool.showToastTips(activity,bean.getMessage());
            }
        }else {
            TipsTool.showToastTips(activity,"网络异常");
        }
    }

    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();
        TipsTool.showToastTips(activity,"网络异常");
    }
}
