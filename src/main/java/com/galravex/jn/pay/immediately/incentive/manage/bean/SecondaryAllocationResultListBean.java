/*
 * Describes one group row in the allocation list: its identifiers, channel code, total, allotted
 * and surplus fees, an allot flag and its allotment records.
 */
package com.galravex.jn.pay.immediately.incentive.manage.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

public class SecondaryAllocationResultListBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	public String grooupId3;
	public String groupId3name;
	public String chnlCode;
	public float totalFee;
	public float allotFee;
	public float surplusFee;
	public int allotFlag;
	
	public List<SecondaryAllocationAllotsBean> allots;
	
	
	
	
}
