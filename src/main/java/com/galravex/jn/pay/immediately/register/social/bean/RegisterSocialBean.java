/*
 * Carries the WeChat account details entered for social registration as public string fields, and
 * comes back from the server to RegisterSocialLogic, which forwards it to the success screen.
 */
package com.galravex.jn.pay.immediately.register.social.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 注册社区对象信息
 * @Title: RegisterSocialBean.java
 */
public class RegisterSocialBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	/**	微信号 **/
	public String wNumber;
	/** 微信手机号 **/
	public String wPhone;
	/** 微信质言 **/
	public String wExplain;
	/** 微信密码 */
	public String wPwd;
	/** 是否为商户   1 是， 0 否*/
	public String isShopowner;
	/** 进件者prof_code **/
	public String developCode;

}
