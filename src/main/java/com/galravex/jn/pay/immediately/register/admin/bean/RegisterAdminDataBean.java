/*
 * Holds the admin registration lookup result, adding user, login, name and organization fields to
 * the BaseBean state and message.
 */
package com.galravex.jn.pay.immediately.register.admin.bean;

import com.galravex.frame.global.BaseBean;

public class RegisterAdminDataBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public String userId;

	public String loginNo;

	public String name;

	public String orgCode;

	public String orgName;
	
	public String orgId;

	public String orgLevel;

}
