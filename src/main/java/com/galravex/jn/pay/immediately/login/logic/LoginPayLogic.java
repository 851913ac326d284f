/*
 * Sends the pay login request and handles its result for a LoginPayActivity. On success it stores
 * the returned LoginPayBean in MyApplication. It then either sends the user to change an initial
 * password, or opens the main screen and reports the login through LoginCounter. Depending on
 * PhoneInfoGetter.isSDKOver4(), the report goes out at once with empty location values or after a
 * NewBaiDuLocation callback. onLogicSuccess and the location listener share loginNo, the address
 * fields and isCount, so these are kept on the logic instance.
 */
package com.galravex.jn.pay.immediately.login.logic;

import android.content.Context;
import android.util.Log;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.login.counter.LoginCounter;
import com.galravex.frame.tools.map.NewBaiDuLocation;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.PhoneInfoGetter;
import com.galravex.jnkcxt.tools.version.UpdateManager;

public class LoginPayLogic extends BaseNetLogic {
    private LoginPayActivity activity;
    /**
     * These start empty, so a report sent without a location fix posts an empty address and empty
     * coordinates.
     */
    private String addressValue="";
    private String longitudeValue = "";
    private String latitudeValue = "";
    private String loginNo = "";
    /**
     * True for the first report this instance posts; each location callback sets it false after
     * posting, so later callbacks post with isCount false.
     */
    private boolean isCount = true;
    public LoginPayLogic(Context context) {
        super(context);
        // The context must be a LoginPayActivity; any other context makes this cast throw
        // ClassCastException.
        activity = (LoginPayActivity) context;
        setUrl(R.string.pay_base_url, R.string.pay_login_url);
        setBeanClass(LoginPayBean.class);
    }

    @Override
    public void onLogicStart() {}

    @Override
    public void onLogicSuccess(Object obj) {
        activity.mLoadView.stopLoad();
        if (obj != null && obj instanceof LoginPayBean) {
            LoginPayBean bean = (LoginPayBean) obj;
            // State "1" means the login succeeded; any other state shows the server's message in a
            // dialog.
            if ("1".equals(bean.getState())) {

                loginNo = bean.loginNo;
                // isChangeAccount becomes true only when a previous bean exists and the new
                // loginNo is non-empty and differs from the stored one; with no previous bean it
                // stays false. This must be worked out before setLoginPayBean below replaces the
                // stored bean.
                boolean isChangeAccount = false;
                if (MyApplication.getLoginPayBean() != null) {
                    if (!StringUtil.isEmpty(bean.loginNo) && !bean.loginNo.equals(MyApplication.getLoginPayBean().loginNo)) {
                        isChangeAccount = true;
                    } else {
                        isChangeAccount = false;
                    }
                }

                activity.rememberLoginInfo(bean);
                MyApplication.setLoginPayBean(bean);

                MyApplication.setLoginPay(true);
                // Password status "0" opens the change-password screen with the server's message,
                // skipping both the main screen and the login report.
                if("0".equals(bean.passwordStatus)) {
                    activity.goToChangePassword(bean.passwordMessage);
                } else {
                    activity.toMain(isChangeAccount);
                    if (!PhoneInfoGetter.isSDKOver4()) {
                        // The location classes can fail to initialize; catching these errors lets
                        // login continue, but then no login report is posted.
                        try {
                            locationCity();
                        } catch (ExceptionInInitializerError e) {
                            e.printStackTrace();
                            System.out.println("定位失败");
                        } catch (NoClassDefFoundError e) {
                            e.printStackTrace();
                            System.out.println("定位失败");
                        }
                    } else {
                        // Posts at once with the address and coordinates still empty.
                        LoginCounter.postLoginData(activity.getApplicationContext(), loginNo,
                                activity.getResources().getString(R.string.common_login_counter_pay_app_id),
                                activity.getResources().getString(R.string.common_login_counter_client_type),
                                addressValue, longitudeValue, latitudeValue, isCount,
                                activity.getResources().getString(R.string.common_login_counter_url),
                                UpdateManager.curVersionName+"");
                    }
                }

            } else {
                TipsTool.showDialogTips(activity, "用户提示", bean.getMessage());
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

    private void locationCity(){
        Log.e("", "locationCity");
        NewBaiDuLocation location = NewBaiDuLocation.getInstance(activity.getApplicationContext());
        // Both callbacks post the login report. On success the name and coordinates are recorded
        // first; on failure the report uses whatever values the fields already hold.
        NewBaiDuLocation.MyBaiDuLocationListener listener=new NewBaiDuLocation.MyBaiDuLocationListener() {
            @Override
            public void locationGetData(String latitude, String longitude, String name) {
                addressValue = name;
                latitudeValue = latitude;
                longitudeValue = longitude;
                LoginCounter.postLoginData(activity.getApplicationContext(), loginNo,
                        activity.getResources().getString(R.string.common_login_counter_pay_app_id),
                        activity.getResources().getString(R.string.common_login_counter_client_type),
                        addressValue, longitudeValue, latitudeValue, isCount,
                        activity.getResources().getString(R.string.common_login_counter_url),
                        UpdateManager.curVersionName+"");
                isCount = false;
            }

            @Override
            public void locationFail(String s) {
                LoginCounter.postLoginData(activity.getApplicationContext(), loginNo,
                        activity.getResources().getString(R.string.common_login_counter_pay_app_id),
                        activity.getResources().getString(R.string.common_login_counter_client_type),
                        addressValue, longitudeValue, latitudeValue, isCount,
                        activity.getResources().getString(R.string.common_login_counter_url),
                        UpdateManager.curVersionName+"");
                isCount=false;
            }



        };
        location.setLocationListener(listener);
        location.startListener();
    }
}
