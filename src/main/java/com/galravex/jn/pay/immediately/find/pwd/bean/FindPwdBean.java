/*
 * Serializable request and response bean for the pay-password recovery calls, adding a user id and
 * a login number to BaseBean.
 */
package com.galravex.jn.pay.immediately.find.pwd.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 
 * 类描述：找回支付登录密码的JavaBean
 */
public class FindPwdBean extends BaseBean {
	
	private static final long serialVersionUID = 1L;
	public String userId;
	public String loginNo;
}
