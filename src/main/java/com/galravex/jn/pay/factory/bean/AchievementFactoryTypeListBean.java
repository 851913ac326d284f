/*
 * Holds the list of factory marketing-fee registration types; BaseListBean supplies the list of
 * ListBean, and each ListBean carries its own list of ActionsBean tips.
 */
package com.galravex.jn.pay.factory.bean;

import com.galravex.frame.global.BaseListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 厂家营销费登记类型列表
 *
 * 参数	 名称	类型
 * list		 array	按顺序：第1项为新合约开户（flag 1），第2项为老用户换机（flag 2）
 * id	 类型编号	 int
 * typeName	 类型名称	 string
 * actions	 温馨提示	 array
 * actionName	 提示文字（可含字面的\n作换行）	 string
 */
public class AchievementFactoryTypeListBean extends BaseListBean<AchievementFactoryTypeListBean.ListBean> {
	private static final long serialVersionUID = 6620487315398721734L;

	/**
	 * Serializable so that the outer bean, which holds these items in lists, can be serialized
	 * with its contents.
	 */
	public static class ListBean implements Serializable {
		private static final long serialVersionUID = -4930160245116236785L;

		private int id;
		private String typeName;
		private List<ActionsBean> actions;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getTypeName() {
			return typeName;
		}

		public void setTypeName(String typeName) {
			this.typeName = typeName;
		}

		public List<ActionsBean> getActions() {
			return actions;
		}

		public void setActions(List<ActionsBean> actions) {
			this.actions = actions;
		}
	}

	/**
	 * Holds one tip line; any literal \n in actionName is kept as is.
	 */
	public static class ActionsBean implements Serializable {
		private static final long serialVersionUID = 2273104817466521093L;

		private String actionName;

		public String getActionName() {
			return actionName;
		}

		public void setActionName(String actionName) {
			this.actionName = actionName;
		}
	}
}
