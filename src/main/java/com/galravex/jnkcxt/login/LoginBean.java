/*
 * Response model for login. LoginLogic sets it as its bean class, MyApplication keeps the instance
 * after success, and the password-change screens read its accessToken.
 */
package com.galravex.jnkcxt.login;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

public class LoginBean extends BaseBean {
	
	private static final long serialVersionUID = 1L; //序列化的版本号
	public String accessToken;
	public String orgCode;              // 机构代码
	public String orgName;              // 机构名称
	public String orgLevel;              // 机构级别
	public String realName;              // 真实名称
	public String phoneBind;              // 绑定手机号
	/**
	 * Initialised empty, so it is never null unless replaced.
	 */
	public ArrayList<FeeBean> dataList = new ArrayList<FeeBean>();
	public double MAX_FEE; //最大充值金额
	public double MIN_FEE; //最小充值金额
	public String message;              // 信息
	public String code;              // 状态码
}
