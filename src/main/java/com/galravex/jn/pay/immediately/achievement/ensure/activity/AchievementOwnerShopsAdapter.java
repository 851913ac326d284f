/*
 * Shop choice list for the achievement owner, built on SelectListAdapter: each row shows orgName
 * and is checked when it matches the shop chosen at construction.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.content.Context;

import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementOwnerShopBean;
import com.galravex.jn.pay.immediately.order.review.activity.SelectListAdapter;

import java.util.List;

/**
 * 业绩归属门店选择列表：每行一个门店名称，已选门店（同一对象或 orgCode 相同）带勾。
 */
public class AchievementOwnerShopsAdapter extends SelectListAdapter<AchievementOwnerShopBean> {
	private AchievementOwnerShopBean choosed;

	public AchievementOwnerShopsAdapter(Context context, List<AchievementOwnerShopBean> shops, AchievementOwnerShopBean choosed) {
		super(context, shops);
		this.choosed = choosed;
	}

	@Override
	protected String getName(AchievementOwnerShopBean shop) {
		return shop.orgName;
	}

	@Override
	protected boolean isChecked(AchievementOwnerShopBean shop) {
		// A null choice checks nothing. When the chosen shop has a null orgCode, only the same
		// object is checked; otherwise any row with an equal orgCode is checked.
		return choosed != null
				&& (choosed == shop || (choosed.orgCode != null && choosed.orgCode.equals(shop.orgCode)));
	}
}
