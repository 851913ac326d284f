/*
 * One row of the achievement list. The list logic shows its fields as table cells, turns isValid
 * and status into labels, and compares userId with the logged-in user.
 */
package com.galravex.jn.pay.factory.bean;

import com.galravex.frame.global.BaseBean;

public class AchievementFactoryListBean extends BaseBean {
	private static final long serialVersionUID = 7807722871041681445L;
	public String id;
	public String userName;
	public String phone;
	public String imei;
	public String imei2;
	public String isValid;
	public String updateTime;
	public String createTime;
	public String type;
	public String status;
	public String remark;
	public String actionId;
	public String orgCode;

	public String flag;
	public String userId;
}
