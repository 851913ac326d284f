/*
 * Entry screen with two actions: submitting a business approval and looking up past ones. Each
 * action is allowed only when the logged-in account is neither paused nor frozen. Lookup opens the
 * list screen for the user's type, "5" or "6". Submitting first asks the server whether the user
 * has completed real-name verification; a not-verified reply shows the server's message in a
 * one-button dialog, and any other reply opens the submit screen for the user's type. Users of any
 * other type get no screen from either action.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.factory.bean.RealNameBean;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

public class YytAchievementEnsureEntranceActivity extends BaseActivity {


    @ViewInject(click = "onClick", id = R.id.tv_pay_yyt_achievement_ensure)
    private TextView tvAchievementEnsure;//业务报批

    @ViewInject(click = "onClick", id = R.id.tv_pay_yyt_achievement_ensure_list)
    private TextView tvAchievementEnsureList;//业务查询

    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;

    @ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
    private TextView tvLeft;

    private LoginPayBean payBean;
    private PublicDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_activity_yyt_achievement_ensure_entrance);
        // The login bean is read once here, so the status and userType checks below use the values
        // from when the screen opened.
        payBean = MyApplication.getLoginPayBean();
        initViews();
    }

    private void initViews() {
        setTitle(R.string.pay_achievement_ensure_title);
        // The image back button is hidden in favour of the text one, which onClick handles.
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == tvLeft) {
            finish();
        } else if (v == tvAchievementEnsure) {
            //业务报批
            if (checkStatus()) {
                isRealName();
            }
        } else if (v == tvAchievementEnsureList) {
            //业务查询
            if (checkStatus()) {
                // Type "5" opens the join list and "6" the factory list; other types pass the
                // status check but open nothing.
                if ("5".equals(payBean.userType)) {
                    //加盟商
                    toActivity(YytJoinAchievementEnsureListActivity.class);
                } else if ("6".equals(payBean.userType)) {
                    //工厂
                    toActivity(YytFactoryAchievementEnsureListActivity.class);
                }

            }
        }
    }

    /**
     * Returns true unless status is "3" (paused) or "2" (frozen); in those two cases a toast
     * explains why and false is returned.
     */
    private boolean checkStatus() {
        if ("3".equals(payBean.status)) {
            TipsTool.showToastTips(this, "您的帐号为暂停状态，暂不能进行该操作！");
        } else if ("2".equals(payBean.status)) {
            TipsTool.showToastTips(this, "您的帐号为冻结状态，暂不能进行该操作！");
        } else {
            return true;
        }
        return false;
    }


    /**
     * 业务报批时，判断是否已实名
     * 0 未实名
     */
    private void isRealName() {
        // The endpoint is the base URL resource followed by the path resource.
        String url = getString(R.string.pay_base_url) + getString(R.string.pay_is_open_acc_url);
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", payBean.userId);
        params.put("developCode", payBean.developCode);
        new BaseNetLogic(YytAchievementEnsureEntranceActivity.this, url, RealNameBean.class) {
            @Override
            public void onLogicStart() {

            }

            @Override
            public void onLogicSuccess(Object object) {
                // A null or wrongly typed result is dropped silently.
                if (object == null || !(object instanceof RealNameBean)) {
                    return;
                } else {
                    RealNameBean bean = (RealNameBean) object;
                    // State "0" means verification is not done; any other state, including null,
                    // counts as verified and routes by userType the same way as the lookup action.
                    if ("0".equals(bean.getState())) {
                        //0 未完成实名 提示用户
                        showTipsDialog(bean.getMessage());
                    } else {
                        //已实名
                        if ("5".equals(payBean.userType)) {
                            //加盟商
                            toActivity(YytJoinAchievementEnsureActivity.class);
                        } else if ("6".equals(payBean.userType)) {
                            //工厂
                            toActivity(YytFactoryAchievementEnsureActivity.class);
                        }
                    }


                }

            }

            @Override
            public void onLogicFailure(String msg) {
                // Every failure shows the same generic network toast; the failure message is not
                // shown.
                TipsTool.showToastTips(YytAchievementEnsureEntranceActivity.this, "网络异常");
            }
        }.execLogic(params);
    }

    /**
     * 提示用户未实名
     *
     * @param message
     */
    private void showTipsDialog(String message) {
        // Any earlier tips dialog is dismissed and replaced, so only one is on screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new PublicDialog(this);
        dialog.setTitle("用户提示");
        dialog.setContent(message);
        // Only the confirm button is shown, and it just closes the dialog.
        dialog.setRightButtonVisible(false);
        dialog.setLeftButton(R.string.soft_version_get_confirm);
        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.showDialog();
    }

    private void toActivity(Class<?> toClass) {
        Intent intent = new Intent(YytAchievementEnsureEntranceActivity.this, toClass);
        startActivity(intent);
    }
}
