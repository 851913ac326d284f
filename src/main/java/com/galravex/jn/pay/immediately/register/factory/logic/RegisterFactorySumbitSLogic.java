/*
 * Submits the registration form for RegisterFactoryActivity. When the returned state is "1", it
 * starts RegisterFactorySuccessedActivity with the whole response bean as an extra, then asks
 * ActivityManagerUtil to finish the data form, the factory screen and the registration entrance
 * screen. The server message is toasted after every parsed response, whether or not the state is
 * "1". The context must be a RegisterFactoryActivity, because it is cast in the constructor.
 */
package com.galravex.jn.pay.immediately.register.factory.logic;

import android.content.Context;
import android.content.Intent;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.RegisterEntranceActivity;
import com.galravex.jn.pay.immediately.register.factory.activity.RegisterFactoryActivity;
import com.galravex.jn.pay.immediately.register.factory.activity.RegisterFactoryDataActivity;
import com.galravex.jn.pay.immediately.register.factory.activity.RegisterFactorySuccessedActivity;
import com.galravex.jn.pay.immediately.register.factory.bean.RegisterFactorySumbitBean;
import com.galravex.jnkcxt.R;

/**
 * 工厂提交工厂编码
 */

public class RegisterFactorySumbitSLogic extends BaseNetLogic {

    private RegisterFactoryActivity activity;

    public RegisterFactorySumbitSLogic(Context context) {
        super(context);
        this.activity = (RegisterFactoryActivity) context;
        setUrl(R.string.pay_base_url, R.string.pay_register_sumbit_url);
        setBeanClass(RegisterFactorySumbitBean.class);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        activity.mLoadView.stopLoad();
        if (object != null && object instanceof BaseBean) {
            RegisterFactorySumbitBean bean = (RegisterFactorySumbitBean) object;
            if ("1".equals(bean.getState())) {
                // The success screen is started before the finish calls, while the
                // RegisterFactoryActivity that launches it is still running.
                Intent intent = new Intent(activity,RegisterFactorySuccessedActivity.class);
                // The key "factory" must match the one RegisterFactorySuccessedActivity reads in
                // initData.
                intent.putExtra("factory",bean);
                activity.startActivity(intent);

                ActivityManagerUtil.getInstance().finishActivity(RegisterFactoryDataActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(RegisterFactoryActivity.class);
                ActivityManagerUtil.getInstance().finishActivity(RegisterEntranceActivity.class);

            }
            TipsTool.showToastTips(activity, bean.getMessage());
        }
    }

    @Override
    public void onLogicFailure(String msg) {
        // Failure stops the loading view and toasts the message passed in.
        activity.mLoadView.stopLoad();
        TipsTool.showToastTips(activity, msg);
    }
}
