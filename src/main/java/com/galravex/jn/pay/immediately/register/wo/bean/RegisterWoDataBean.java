/*
 * Holds the channel lookup reply that RegisterWoDataLogic parses and hands to RegisterWoActivity
 * through toRegister.
 */
package com.galravex.jn.pay.immediately.register.wo.bean;

import com.galravex.frame.global.BaseBean;

public class RegisterWoDataBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public String channelCode;
	public String channelName;
	public String channelId;
}
