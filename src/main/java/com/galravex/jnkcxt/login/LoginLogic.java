/*
 * Runs the login request for LoginActivity and handles its outcome. On state "1" it saves the
 * form, moves on, stores the bean in MyApplication and posts a login-statistics record with
 * LoginActivity.loginNo. On SDKs where isSDKOver4 is false, that post waits for a location fix or
 * a location failure. Any other state shows the server message, a result that is not a LoginBean
 * shows a request-failure tip, and a transport failure shows a network error. Every path stops the
 * load view first.
 */
package com.galravex.jnkcxt.login;

import android.content.Context;
import android.util.Log;

import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.tools.login.counter.LoginCounter;
import com.galravex.frame.tools.map.NewBaiDuLocation;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.PhoneInfoGetter;
import com.galravex.jnkcxt.tools.version.UpdateManager;

/**
 * 用户登录
 *
 */
public class LoginLogic extends BaseNetLogic{
	private LoginActivity activity;
	
	/**
	 * The context must be a LoginActivity; any other type makes the cast throw ClassCastException.
	 */
	public LoginLogic(Context activity) {
		super(activity);
		this.activity = (LoginActivity)activity;
		setBeanClass(LoginBean.class);
		setUrl(R.string.base_url,R.string.login_url);
	}

	@Override
	public void onLogicStart() {
		
	}
	//获取到地址经纬度
	private String addressValue="";
	/**
	 * These fields and addressValue are filled only by the location callback; a post made without
	 * a fix sends the initial empty strings.
	 */
	private String longitudeValue="";
	private String latitudeValue="";
	/**
	 * True for the first statistics post after a success and cleared right after it, so a repeated
	 * listener callback posts with false.
	 */
	private boolean isCount =true;

	@Override
	public void onLogicSuccess(Object object) {
		activity.mLoadView.stopLoad();
		if(object != null && object instanceof LoginBean){
			LoginBean bean = (LoginBean)object;
			// The form is saved before toMainPager finishes the activity, so the remembered
			// account and password reflect this successful attempt.
			if("1".equals(bean.getState())){
				//登录成功后保存用户信息
				//开始登录统计
				isCount=true;
				activity.saveUserInfo();
				activity.toMainPager();
				//保存用户信息
				MyApplication.setLoginBean(bean);
				// When isSDKOver4 is false the post waits for locationCity; otherwise it is sent
				// at once with empty location values.
				if(!PhoneInfoGetter.isSDKOver4()){
					//进行百度定位
					locationCity();
				}else{
					
					LoginCounter.postLoginData(activity.getApplicationContext(), LoginActivity.loginNo,
							activity.getResources().getString(R.string.common_login_counter_app_id),
							activity.getResources().getString(R.string.common_login_counter_client_type), 
							addressValue, longitudeValue, latitudeValue,isCount, 
							activity.getResources().getString(R.string.common_login_counter_url), 
							UpdateManager.curVersionName+"");
					isCount = false;
				}
			}else{
				TipsTool.showToastTips(activity, bean.getMessage());
			}
		}else{
			TipsTool.showToastTips(activity, R.string.common_net_request_fail);
		}
	}

	@Override
	public void onLogicFailure(String errMsg) {
		activity.mLoadView.stopLoad();
		TipsTool.showToastTips(activity, "网络异常");
	}
		//获取位置
	private void locationCity(){
		Log.e("", "locationCity");
		NewBaiDuLocation location = NewBaiDuLocation.getInstance(activity.getApplicationContext());
		NewBaiDuLocation.MyBaiDuLocationListener listener = new NewBaiDuLocation.MyBaiDuLocationListener() {
			@Override
			public void locationGetData(String latitude, String longitude,String address) {
				addressValue = address;
				latitudeValue = latitude;
				longitudeValue = longitude;
				LoginCounter.postLoginData(activity.getApplicationContext(), LoginActivity.loginNo,
						activity.getResources().getString(R.string.common_login_counter_app_id),
						activity.getResources().getString(R.string.common_login_counter_client_type), 
						addressValue, longitudeValue, latitudeValue,isCount, 
						activity.getResources().getString(R.string.common_login_counter_url), 
						UpdateManager.curVersionName+"");
				isCount=false;
			}
			@Override
			public void locationFail(String failMsg) {
				LoginCounter.postLoginData(activity.getApplicationContext(), LoginActivity.loginNo,
						activity.getResources().getString(R.string.common_login_counter_app_id),
						activity.getResources().getString(R.string.common_login_counter_client_type), 
						addressValue, longitudeValue, latitudeValue,isCount, 
						activity.getResources().getString(R.string.common_login_counter_url), 
						UpdateManager.curVersionName+"");
				isCount=false;
			}
		};
		location.setLocationListener(listener);
		location.startListener();
	}
	
}
