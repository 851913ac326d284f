/*
 * Holds one achievement record from the list services. Every field, including the times and the
 * isValid and status codes that the list logic classes map to labels, is a string.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.bean;

import com.galravex.frame.global.BaseBean;

public class AchievementEnsureBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public String id;
	public String createTime;
	public String updateTime;
	public String isValid;
	public String type;
	public String userId;
	public String userName;
	public String orgCode;
	public String channelCode;
	public String phone;
	public String registerNumber;
	public String registerType;
	public String remark;
	public String status;

}
