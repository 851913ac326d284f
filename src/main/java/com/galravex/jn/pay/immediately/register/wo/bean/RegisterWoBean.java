/*
 * Holds the registration reply that RegisterWoLogic parses and passes to the success screen, with
 * state and message inherited from BaseBean.
 */
package com.galravex.jn.pay.immediately.register.wo.bean;

import com.galravex.frame.global.BaseBean;

public class RegisterWoBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public String wNumber;
	public String wPwd;
	public String wPhone;
	public String developCode;
	public String wExplain;
	public String shopName;
	public String shopPhone;
	public String isShopowner;
}
