/*
 * Holds the factory list for agent registration and profile editing. BaseListBean carries a list
 * of ListBean entries, each pairing a numeric factory id with its display name. Both levels are
 * Serializable, so the whole reply can be serialized.
 */
package com.galravex.jn.pay.immediately.register.agent.bean;

import com.galravex.frame.global.BaseListBean;

import java.io.Serializable;

/**
 * 厂家列表（厂促人员注册、个人信息修改时选择厂家）
 *
 * 参数	 名称	类型
 * list		 array
 * factoryId	 厂家编号	 int
 * factoryName	 厂家名称	 string
 */
public class RegisterAgentFactoryListBean extends BaseListBean<RegisterAgentFactoryListBean.ListBean> {
	private static final long serialVersionUID = -2618093375183554017L;

	/**
	 * One factory: the picker shows factoryName and sends factoryId.
	 */
	public static class ListBean implements Serializable {
		private static final long serialVersionUID = 4106573922871054622L;

		/**
		 * Defaults to 0 when the reply gives no id.
		 */
		private int factoryId;
		private String factoryName;

		public int getFactoryId() {
			return factoryId;
		}

		public void setFactoryId(int factoryId) {
			this.factoryId = factoryId;
		}

		public String getFactoryName() {
			return factoryName;
		}

		public void setFactoryName(String factoryName) {
			this.factoryName = factoryName;
		}
	}
}
