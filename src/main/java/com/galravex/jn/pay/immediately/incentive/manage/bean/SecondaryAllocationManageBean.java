/*
 * Wraps the allocation list response: the base result fields plus the list of group rows.
 */
package com.galravex.jn.pay.immediately.incentive.manage.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

public class SecondaryAllocationManageBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	
	
	public List<SecondaryAllocationResultListBean> resultList;
	
	

}
