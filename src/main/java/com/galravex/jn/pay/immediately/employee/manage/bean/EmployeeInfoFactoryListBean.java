/*
 * Wraps a list of EmployeeInfoFactoryBean records in the public field dataList, which stays null
 * until assigned.
 */
package com.galravex.jn.pay.immediately.employee.manage.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

public class EmployeeInfoFactoryListBean extends BaseBean {

	private static final long serialVersionUID = -1400874680531246241L;
	
	public ArrayList<EmployeeInfoFactoryBean> dataList;

}
