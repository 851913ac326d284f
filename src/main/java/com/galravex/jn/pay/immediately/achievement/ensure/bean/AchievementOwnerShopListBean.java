/*
 * Wraps the shop list reply. AchievementOwerShopsLogic uses the size of data to choose between a
 * shop picker and a single shop.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

public class AchievementOwnerShopListBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public ArrayList<AchievementOwnerShopBean> data;
}
