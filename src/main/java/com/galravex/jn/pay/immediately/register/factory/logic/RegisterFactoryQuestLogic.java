/*
 * Sends the registration check for RegisterFactoryDataActivity and acts on the reply. When the
 * response state is "1", an isRegister of "1" opens a dialog showing wExplain whose left button
 * starts LoginPayActivity; any other isRegister value calls the activity's toRegister to continue.
 * The server message is toasted after every parsed response, whatever its state. The context must
 * be a RegisterFactoryDataActivity, since the constructor casts it.
 */
package com.galravex.jn.pay.immediately.register.factory.logic;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galravex.frame.global.BaseBean;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.register.factory.activity.RegisterFactoryDataActivity;
import com.galravex.jn.pay.immediately.register.factory.bean.RegisterFactoryCheckBean;
import com.galravex.jnkcxt.R;

/**
 * 工厂验证和工厂编码获取 Logic
 */

public class RegisterFactoryQuestLogic extends BaseNetLogic {

    private RegisterFactoryDataActivity activity;

    public RegisterFactoryQuestLogic(Context context) {
        super(context);
        this.activity = (RegisterFactoryDataActivity) context;
        setUrl(R.string.pay_base_url, R.string.pay_register_quest_url);
        setBeanClass(RegisterFactoryCheckBean.class);
    }

    @Override
    public void onLogicStart() {
        activity.mLoadView.startLoad();
    }

    @Override
    public void onLogicSuccess(Object object) {
        // Loading stops before the type check, so it ends even when the result is not a BaseBean.
        activity.mLoadView.stopLoad();
        if (object != null && object instanceof BaseBean) {
            RegisterFactoryCheckBean bean = (RegisterFactoryCheckBean) object;
            if ("1".equals(bean.getState())) {
                if("1".equals(bean.isRegister)){
                    showAlertDialog(bean);
                }else {
                    activity.toRegister();
                }
            }
            TipsTool.showToastTips(activity, bean.getMessage());
        }
    }


    /**
     * Only the left button gets a handler here; it opens the login screen without closing the
     * current activity.
     */
    protected void showAlertDialog(RegisterFactoryCheckBean bean){
        PublicDialog dialog = new PublicDialog(activity);
        dialog.setContent(bean.wExplain);
        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(activity, LoginPayActivity.class);
                activity.startActivity(intent);
            }
        });
        dialog.showDialog();
    }


    @Override
    public void onLogicFailure(String msg) {
        activity.mLoadView.stopLoad();
        // Failure stops the loading view and toasts the message passed in.
        TipsTool.showToastTips(activity, msg);
    }
}
