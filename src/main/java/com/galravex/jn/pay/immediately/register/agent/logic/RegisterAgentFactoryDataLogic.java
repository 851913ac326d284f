/*
 * Fetches the factory registration data for RegisterAgentFactoryDataActivity, starting its loading
 * view when the request begins and stopping it on success or failure. A state of "1" passes the
 * channel bean to toRegister; any other state toasts the server message, an unexpected reply
 * toasts the common no-data string, and a failed request toasts a network-error text.
 */
package com.galravex.jn.pay.immediately.register.agent.logic;

import android.content.Context;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentFactoryDataActivity;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentJoinAndFactoryDataBean;
import com.galravex.jnkcxt.R;

/**
 * RegisterAgentFactoryDataLogic 注册代理商（工厂商）提交资料需要返回的json
 */

public class RegisterAgentFactoryDataLogic extends BaseNetLogic {
    private RegisterAgentFactoryDataActivity activity;

    public RegisterAgentFactoryDataLogic(Context context) {
        super(context);
        activity = (RegisterAgentFactoryDataActivity) context;
        // RegisterAgentJoinDataLogic uses the same endpoint and bean class; only the target
        // activity differs.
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
        // A null or differently typed reply gets the no-data toast, not the network-error text
        // that onLogicFailure shows.
        if (object != null && object instanceof RegisterAgentJoinAndFactoryDataBean) {
            RegisterAgentJoinAndFactoryDataBean bean = (RegisterAgentJoinAndFactoryDataBean) object;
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
