/*
 * Holds the reply to an approval submission; a non-empty dataList names the people who registered
 * the same number before.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

/**
 * 营业厅业务报批提交的返回；dataList 是已经登记过同一号码的人员
 */
public class YytFactoryAchievementEnsureBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	/**
	 * May be null or empty when no one else has registered the number.
	 */
	private List<DataListBean> dataList;

	public List<DataListBean> getDataList() {
		return dataList;
	}

	public void setDataList(List<DataListBean> dataList) {
		this.dataList = dataList;
	}

	/**
	 * 已登记人员
	 */
	public static class DataListBean extends BaseBean {

		private static final long serialVersionUID = 1L;
		private String name;// 登记人姓名

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
