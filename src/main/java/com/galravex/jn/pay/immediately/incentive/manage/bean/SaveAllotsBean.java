/*
 * Holds one allotment entry's id, total fee and remark as strings.
 */
package com.galravex.jn.pay.immediately.incentive.manage.bean;

public class SaveAllotsBean {
	public String id;
	public String totalFee;
	public String remark;
}
