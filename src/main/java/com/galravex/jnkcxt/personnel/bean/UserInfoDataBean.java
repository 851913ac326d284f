/*
 * Wraps the user info reply; UserInfoLogic shows nothing when data is null.
 */
package com.galravex.jnkcxt.personnel.bean;

import com.galravex.frame.global.BaseBean;

public class UserInfoDataBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	public UserInfoBean data = null;

}
