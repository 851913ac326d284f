/*
 * Wraps a list of EmployeeInfoNewFactoryBean records in the public field dataList, which is null
 * until assigned.
 */
package com.galravex.jn.pay.immediately.employee.manage.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

public class EmployeeInfoNewFactoryListBean extends BaseBean {

	private static final long serialVersionUID = -6773382873955264117L;
	
	public ArrayList<EmployeeInfoNewFactoryBean> dataList;

}
