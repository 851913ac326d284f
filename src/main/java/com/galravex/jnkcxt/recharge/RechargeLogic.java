/*
 * Sends the top-up request for RechargeActivity and maps the reply onto that screen. The loading
 * view runs from the start until any outcome. A state of "1" shows the returned message in the
 * screen's dialog and clears the inputs; any other state, an unparsable reply or a failure is
 * shown as a toast.
 */
package com.galravex.jnkcxt.recharge;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.R;

/**
 * 充值逻辑
 */
public class RechargeLogic extends BaseNetLogic {
    private RechargeActivity activity;
    public RechargeLogic(Context context) {
        super(context);
        // The context must be a RechargeActivity, or this cast throws.
        activity = (RechargeActivity) context;
        setBeanClass(BaseBean.class);
        setUrl(R.string.base_url , R.string.recharge_url);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        activity.mLoadView.stopLoad();
        if(object != null && object instanceof BaseBean){
            BaseBean bean = (BaseBean) object;
            //如果成功，提示交易是否成功，弹出框
            //如果失败，提示失败信息
            if("1".equals(bean.getState())){
                activity.showQuitDialog(bean.getMessage());
                //充值成功清空填写的信息
                activity.clearValueInfo();
            }else{
                TipsTool.showToastTips(activity,bean.getMessage());
            }
        }else{
            //数据解析失败
            TipsTool.showToastTips(activity,R.string.common_net_request_fail);
        }
    }

    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();
        TipsTool.showToastTips(activity,msg);
    }
}
