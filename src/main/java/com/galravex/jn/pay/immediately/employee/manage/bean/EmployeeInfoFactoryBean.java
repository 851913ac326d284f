/*
 * Public-field holder for one employee record: ids, status, contact details and the names of the
 * linked vendor, agent, supervisor and region. It is serializable through BaseBean with a fixed
 * serialVersionUID.
 */
package com.galravex.jn.pay.immediately.employee.manage.bean;

import com.galravex.frame.global.BaseBean;

public class EmployeeInfoFactoryBean extends BaseBean {

	private static final long serialVersionUID = 8118111121958075826L;
	
	public String cardId;
	public String status;
	public String weixin;
	public String email;
	public String userId;
	public String userName;
	public String realName;
	public String phone;
	public String venderName;
	public String agentName;
	public String supervisorName;
	public String regionName;

}
