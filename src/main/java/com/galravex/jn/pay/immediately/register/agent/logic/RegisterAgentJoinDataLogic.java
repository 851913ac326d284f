/*
 * Fetches the join registration data for RegisterAgentJoinDataActivity, starting its loading view
 * when the request begins and stopping it on success or failure. A state of "1" passes the channel
 * bean to toRegister; any other state toasts the server message, a missing or wrongly typed reply
 * toasts the common no-data string, and a failed request toasts a network-error text.
 */
package com.galravex.jn.pay.immediately.register.agent.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentJoinDataActivity;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentJoinAndFactoryDataBean;
import com.galravex.jnkcxt.R;

/**
 * RegisterAgentJoinDataLogic 注册代理商(申请加入)提交资料需要返回的json
 */

public class RegisterAgentJoinDataLogic extends BaseNetLogic {
    private RegisterAgentJoinDataActivity activity;

    public RegisterAgentJoinDataLogic(Context context) {
        super(context);
        // The context must be a RegisterAgentJoinDataActivity; any other context makes this cast
        // throw ClassCastException.
        activity = (RegisterAgentJoinDataActivity) context;
        setUrl(R.string.pay_base_url, R.string.pay_register_agent_join_factory_data_url);
        setBeanClass(RegisterAgentJoinAndFactoryDataBean.class);

    }
    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        activity.mLoadView.stopLoad();
        if (object != null && object instanceof RegisterAgentJoinAndFactoryDataBean) {
            RegisterAgentJoinAndFactoryDataBean bean = (RegisterAgentJoinAndFactoryDataBean) object;
            // Checking from the literal keeps a null state on the message branch.
            if ("1".equals(bean.getState())) {
                activity.toRegister(bean);
            } else {
                TipsTool.showToastTips(activity, bean.getMessage());
            }
        } else {
            TipsTool.showToastTips(activity, R.string.common_no_data);
        }
    }

    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();
        TipsTool.showToastTips(activity, "网络异常");
    }
}
