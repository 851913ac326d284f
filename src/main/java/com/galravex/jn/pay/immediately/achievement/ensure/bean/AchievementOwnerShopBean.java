/*
 * Holds one shop the user belongs to, given by its organisation name, organisation code and
 * channel code.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.bean;

import com.galravex.frame.global.BaseBean;

public class AchievementOwnerShopBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public String orgName;
	public String orgCode;
	public String chnlCode;
}
