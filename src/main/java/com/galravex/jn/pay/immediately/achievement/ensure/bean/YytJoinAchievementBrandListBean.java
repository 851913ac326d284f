/*
 * Wraps a reply carrying a list of brands, each with its own nested list of versions.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

public class YytJoinAchievementBrandListBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public List<BrandListBean> list;
}
