/*
 * Groups a row's name, total and allotted fees with its SaveAllotsBean entries.
 */
package com.galravex.jn.pay.immediately.incentive.manage.bean;

import java.util.List;

public class SaveAllotsRowsBean {
	public String groupId3name;
	public String totalFee;
	public String allotFee;
	public List<SaveAllotsBean> allots;
}
