/*
 * Holds app-wide login state and a re-login timeout. LoginBean and LoginPayBean are cached in
 * static fields and persisted by Java serialization, Base64-encoded into their own
 * SharedPreferences files. Device info and a "logged in to pay" flag are stored as plain
 * preference values. On start, BaseActivity is given this handler and the message codes. Pressing
 * home or turning the screen off schedules a task that sets needRelogin after TIME_UP_PERIOD. The
 * handler then calls toLoginPage, which opens LoginPayActivity only when the pay flag is set, home
 * is not flagged as pressed and needRelogin is true.
 */
package com.galravex.jnkcxt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.global.BaseApplication;
import com.galravex.frame.tools.home.listener.HomeWatcher;
import com.galravex.frame.tools.home.listener.OnHomePressedListener;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.screen.listener.ScreenListener;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jn.pay.immediately.login.bean.PayDeviceInfoBean;
import com.galravex.jnkcxt.login.LoginBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("WorldReadableFiles")
public class MyApplication extends BaseApplication{
    /**
     * In-memory cache of the pay login bean; null until set or first read back from sharedPay.
     */
    public static LoginPayBean loginPayBean;
    public static SharedPreferences sharedPay;
    /**
     * In-memory cache of the login bean, filled by setLoginBean or lazily by getLoginBean.
     */
    public static LoginBean loginBean;
    public static SharedPreferences shared;
    public static SharedPreferences sharedDeviceInfo;
    public static final String HTTP_SUCCESS = "1";
    public static final String HTTP_FAIL = "0";
    public static final int TIME_UP_MESSAGE_TYPE = 1;
    public static final int IN_ACTIVITY_MESSAGE_TYPE = 2;
    /**
     * Timeout in milliseconds: 30*60*1000 = 1,800,000, which is 30 minutes.
     */
    public static final int TIME_UP_PERIOD = 30*60*1000;
    public static boolean isInPayLoginPage = false;
    public static SharedPreferences loginShared;
    public static boolean isApplicationToLogin = false;
    /**
     * Set when home is pressed and cleared by an IN_ACTIVITY message; while true, toLoginPage does
     * nothing.
     */
    public boolean isHomePressed=false;
    /**
     * Set by the timer tasks or a TIME_UP message, and consumed (reset) by toLoginPage once the
     * login screen is launched.
     */
    public boolean needRelogin = false;

    @Override
    public void onCreate() {
        super.onCreate();
       // Base class setting applied before the timer wiring below.
       setAppStyle(5);
        // Resets the flags and the persisted pay-login state at every process start, so a restart
        // never begins in a logged-in-to-pay state.
        initTimeUpParams();
    }

    /**
     * Returns the cached bean, otherwise deserializes it from preferences; if nothing can be read,
     * null is returned and nothing is cached.
     */
    public static LoginPayBean getLoginPayBean(){
        if(null != loginPayBean){
            return loginPayBean;
        }
        if(null != queryPay()){
            loginPayBean =  queryPay();
        }
        return loginPayBean;
    }

    /**
     * Replaces the cached bean and persists it at once, so a later process can restore it through
     * getLoginPayBean.
     */
    public static void setLoginPayBean(LoginPayBean pLoginPayBean) {
        MyApplication.loginPayBean = pLoginPayBean;
        savePay();
    }

    /**
     * Serializes loginPayBean, Base64-encodes the bytes and writes them under "login_pay_bean";
     * commit writes synchronously before returning.
     */
    private static void savePay(){
        initPaySharedPrenerence(context);
        String wordBase64 = "";
        // Only the initial capacity; ByteArrayOutputStream grows past it for larger beans.
        final int BUFFER_SIZE = 3000;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
            ObjectOutputStream oos;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(loginPayBean);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            wordBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = sharedPay.edit();
            editor.putString("login_pay_bean", wordBase64);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    /**
     * Opens the preference file once; later calls reuse the static sharedPay.
     */
    private static void initPaySharedPrenerence(Context context) {
        if(null == sharedPay){
            sharedPay = context.getSharedPreferences("login_pay_bean_shared",Context.MODE_PRIVATE);
        }
    }

    /**
     * Reverses savePay. When nothing was saved, the empty default decodes to no bytes and the
     * stream header read throws an IOException, which is caught, so null is returned.
     */
    private static LoginPayBean queryPay() {
        initPaySharedPrenerence(context);
        String wordBase64 = "";
        LoginPayBean payBean = null;
        try {

            wordBase64 = sharedPay.getString("login_pay_bean", "");

            byte[] base64Bytes = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois;
            ois = new ObjectInputStream(bais);
            payBean = (LoginPayBean) ois.readObject();

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return payBean;
    }

    /**
     * Same lazy caching as getLoginPayBean, backed by "login_bean_shared".
     */
    public static LoginBean getLoginBean(){
        if(null != loginBean){
            return loginBean;
        }
        if(null != query()){
            loginBean =  query();
        }
        return loginBean;
    }

    public static void setLoginBean(LoginBean pLoginBean) {
        MyApplication.loginBean = pLoginBean;
        save();
    }

    /**
     * Mirrors savePay for loginBean, storing under "login_bean".
     */
    private static void save(){
        initSharedPrenerence(context);
        String wordBase64 = "";
        final int BUFFER_SIZE = 3000;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(BUFFER_SIZE);
            ObjectOutputStream oos;
            try {
                oos = new ObjectOutputStream(baos);
                oos.writeObject(loginBean);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            wordBase64 = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = shared.edit();
            editor.putString("login_bean", wordBase64);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("", "保存obj失败");
        }
    }

    private static void initSharedPrenerence(Context context) {
        if(null == shared){
            shared = context.getSharedPreferences("login_bean_shared",Context.MODE_PRIVATE);
        }
    }

    /**
     * Mirrors queryPay for LoginBean; every failure path returns null.
     */
    private static LoginBean query() {
        initSharedPrenerence(context);
        String wordBase64 = "";
        LoginBean loginBean = null;
        try {

            wordBase64 = shared.getString("login_bean", "");

            byte[] base64Bytes = Base64.decode(wordBase64.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream ois;
            ois = new ObjectInputStream(bais);
            loginBean = (LoginBean) ois.readObject();

        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return loginBean;
    }

    private static void initDeviceInfoSharedPrenerence() {
        if(null == sharedDeviceInfo){
            sharedDeviceInfo = context.getSharedPreferences("pay_device_info_shared",Context.MODE_PRIVATE);
        }
    }

    /**
     * Stores only userId and channelId; other bean fields are not persisted.
     */
    public static void saveDeviceInfo(PayDeviceInfoBean pPayDeviceInfoBean){
        initDeviceInfoSharedPrenerence();
        SharedPreferences.Editor lEditor = sharedDeviceInfo.edit();
        lEditor.putString("pay_device_info_userId", pPayDeviceInfoBean.userId);
        lEditor.putString("pay_device_info_channelId", pPayDeviceInfoBean.channelId);
        lEditor.commit();
    }

    /**
     * Always returns a new bean; missing values come back as empty strings, never null.
     */
    public static PayDeviceInfoBean getPayDeviceInfoBean(){
        PayDeviceInfoBean lDeviceInfoBean = new PayDeviceInfoBean();
        initDeviceInfoSharedPrenerence();
        lDeviceInfoBean.userId = sharedDeviceInfo.getString("pay_device_info_userId", "");
        lDeviceInfoBean.channelId = sharedDeviceInfo.getString("pay_device_info_channelId", "");
        return lDeviceInfoBean;
    }

    /**
     * Reopens the file on each call; callers only call it while loginShared is null.
     */
    private static void initLoginShared(){
        loginShared = context.getSharedPreferences("login_state_shared",Context.MODE_PRIVATE);
    }

    /**
     * The handler and message codes handed to BaseActivity must match the ones the handler below
     * checks.
     */
    private void initTimeUpParams(){
        BaseActivity.initTimerInfo(handler,TIME_UP_MESSAGE_TYPE,IN_ACTIVITY_MESSAGE_TYPE,TIME_UP_PERIOD);
        needRelogin = false;
        isHomePressed =false;
        isApplicationToLogin = false;
        setLoginPay(false);
        isInPayLoginPage = false;
        startOnHomePressedListener();
        startScreenListener();
    }

    /**
     * Reads the persisted pay-login flag, defaulting to false when it was never written.
     */
    public static boolean isLoginPay(){
        if(null == loginShared){
            initLoginShared();
        }
        return loginShared.getBoolean("login_pay_state",false);
    }

    public static void setLoginPay(boolean pIsLoginPay){
        if(null == loginShared){
            initLoginShared();
        }
        SharedPreferences.Editor lEditor= loginShared.edit();
        lEditor.putBoolean("login_pay_state",pIsLoginPay);
        lEditor.commit();
    }

    /**
     * All four conditions must hold to open the login screen. An application context can start an
     * activity only with FLAG_ACTIVITY_NEW_TASK. Clearing needRelogin afterwards makes one timeout
     * trigger exactly one launch.
     */
    public void toLoginPage(){
        if(!isInPayLoginPage){
            if(isLoginPay() && !isHomePressed){
                if(needRelogin){
                    isApplicationToLogin = true;
                    // application中退出登录
                    Intent intent = new Intent(MyApplication.this,LoginPayActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyLog.e("-log out  in login ");
                    getBaseContext().startActivity(intent);
                    needRelogin = false;
                }
            }
        }
    }

    /**
     * The listener is re-set on each call, but the HomeWatcher itself is created only once.
     */
    private void startOnHomePressedListener(){
        if(null == homeWatcher){
            homeWatcher = new HomeWatcher(this);
        }
        homeWatcher.setOnHomePressedListener(new OnHomePressedListener() {
            public void onHomePressed() {
                isHomePressed = true;
                if(!isInPayLoginPage){
                    // No timer is started while the pay login page is showing, since the user is
                    // already being asked to log in.
                    startHomeTimer();
                }
                MyLog.e("onHomePressed");
            }

            public void onHomeLongPressed() {
                MyLog.e("onHomeLongPressed");
            }
        });
        homeWatcher.startWatch();
    }

    /**
     * Unlocking (onUserPresent) cancels the pending timeout; screen-off starts one unless the pay
     * login page is showing.
     */
    private void startScreenListener(){
        screenListener = new ScreenListener(this.getApplicationContext());
        if(null != screenListener){
            screenListener.begin(new ScreenListener.ScreenStateListener() {
                @Override
                public void onUserPresent() {
                    cancelIsPatternTask();
                    MyLog.e("onUserPresent");
                }

                @Override
                public void onScreenOn() {
                    MyLog.e("onScreenOn");
                }

                @Override
                public void onScreenOff() {
                    MyLog.e("onScreenOff");
                    if(!isInPayLoginPage){
                        startScreenTimer();
                    }
                }
            });
        }
    }

    public HomeWatcher homeWatcher=null;
    public static Timer homeTimer = null;
    public ScreenListener screenListener=null;
    public static Timer screenOnOffTimer = null;
    /**
     * Shared by both timers: it always holds the most recently scheduled task, so
     * cancelIsPatternTask cancels only that one.
     */
    public TimerTask task=null;

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A TIME_UP message forces needRelogin before trying the login page. An IN_ACTIVITY
            // message cancels the pending timeout and clears the home flag first. toLoginPage runs
            // before setLoginPay(true), so the check sees the flag as it was before this message.
            if(msg.what == TIME_UP_MESSAGE_TYPE){
                if(!isInPayLoginPage){
                    needRelogin = true;
                }
                toLoginPage();
            }else if(msg.what == IN_ACTIVITY_MESSAGE_TYPE){
                cancelIsPatternTask();
                isHomePressed = false;
                toLoginPage();

                if(!isInPayLoginPage){
                    setLoginPay(true);
                }
            }
        }
    };

    /**
     * purge only drops cancelled tasks from the queue. Each call schedules one new one-shot task
     * that fires once, 1,800,000 ms later, on the Timer's own thread.
     */
    private void startHomeTimer(){
        if(null == homeTimer){
            homeTimer = new Timer();
        }
        homeTimer.purge();
        task = new TimerTask() {
            @Override
            public void run() {
                needRelogin = true;
            }
        };
        homeTimer.schedule(task, TIME_UP_PERIOD);// 延时period毫秒
    }

    /**
     * Same as startHomeTimer but on the screen timer; it still overwrites the shared task field.
     */
    private void startScreenTimer(){
        if(null == screenOnOffTimer){
            screenOnOffTimer = new Timer();
        }
        screenOnOffTimer.purge();
        task = new TimerTask() {
            @Override
            public void run() {
                needRelogin = true;
            }
        };
        screenOnOffTimer.schedule(task, TIME_UP_PERIOD);// 延时period毫秒
    }

    /**
     * Does nothing when no task was ever scheduled; a task that already ran is unaffected.
     */
    public void cancelIsPatternTask(){
        if(null != task){
            task.cancel();
        }
    }
}
