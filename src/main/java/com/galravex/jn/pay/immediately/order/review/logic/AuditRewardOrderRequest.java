/*
 * Submits a reward-order audit for the reward-order screen and reports the outcome back to it. The
 * screen's loader runs from request start until either callback, and every parsed BaseBean
 * response has its server message toasted.
 */
package com.galravex.jn.pay.immediately.order.review.logic;

import android.content.Context;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.order.review.activity.OrderRewardsActivity;
import com.galravex.jnkcxt.R;

public class AuditRewardOrderRequest extends BaseNetLogic {
    private OrderRewardsActivity activity;
    public AuditRewardOrderRequest(Context context) {
        super(context);
        // Throws ClassCastException unless built from an OrderRewardsActivity, whose mLoadView
        // every callback uses.
        activity = (OrderRewardsActivity) context;
        setBeanClass(BaseBean.class);
        setUrl(R.string.pay_base_url,
                R.string.pay_order_send_url);
        setTimeOut(100);
    }
    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }
    @Override
    public void onLogicSuccess(Object object) {
        activity.mLoadView.stopLoad();
        if(object!=null&&object instanceof  BaseBean){
            BaseBean bean=(BaseBean) object;
            // Testing from the literal keeps a null state from throwing. Only "1" sets result code
            // 1 and finishes the screen; anything else leaves it open with just the toast.
            if("1".equals(bean.getState())){
                activity.setResult(1);
                activity.finish();
            }
            TipsTool.showToastTips(activity, bean.getMessage());
        }
    }
    @Override
    public void onLogicFailure(String message) {
        activity.mLoadView.stopLoad();
        TipsTool.showToastTips(activity, "网络异常");
    }
}
