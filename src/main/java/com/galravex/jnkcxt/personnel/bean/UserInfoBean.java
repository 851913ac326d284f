/*
 * Holds one user's profile as public strings, filled from the user info reply and read by
 * UserInfoActivity.setUserInfo.
 */
package com.galravex.jnkcxt.personnel.bean;

import com.galravex.frame.global.BaseBean;

public class UserInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	//用户编号
	public String USERID;
	//用户姓名
	public String BANKUSERNAME;
	//所属服务网点
	public String ORGNAME;
	//绑定手机号
	public String PHONE;
	//所属地区
	public String AREANAME;
	//银行卡
	public String BANKNO;
	//银行名称
	public String BANKNAME;
	//组织类型
	public String ORGLEVEL;
	

}
