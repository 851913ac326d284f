/*
 * One already-submitted record from the dataList of a submit reply, which is handed to the ensure
 * screen's remindRecordMembers.
 */
package com.galravex.jn.pay.factory.bean;

import com.galravex.frame.global.BaseBean;

public class AchievementFactorySubmitBean extends BaseBean {
	private static final long serialVersionUID = -578492334335918415L;
	public String phone;
	public String name;
	public String agentName;
	public String venderName;
	public String regionName;
	public String registerTime;
	public String createTime;
}
