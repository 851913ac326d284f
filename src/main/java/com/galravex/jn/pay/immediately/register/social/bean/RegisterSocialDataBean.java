/*
 * Holds the channel name, code, id and user id returned by RegisterSocialDataLogic; a state of "1"
 * on it moves the user on to the registration step.
 */
package com.galravex.jn.pay.immediately.register.social.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 注册社区数据信息
 * 
 * @Title: RegisterSocialDataBean.java
 */
public class RegisterSocialDataBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	/** 渠道名称 **/
	public String channelName;
	/** 渠道编码 **/
	public String channelCode;
	/** 渠道标签(id) **/
	public String channelId;
	/** 优银通id **/
	public String yytUserId;

}
