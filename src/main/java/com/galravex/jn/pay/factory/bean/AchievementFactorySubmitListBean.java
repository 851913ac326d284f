/*
 * Submit reply; when the state is not "1", a non-empty dataList holds records that were already
 * submitted.
 */
package com.galravex.jn.pay.factory.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

public class AchievementFactorySubmitListBean extends BaseBean {
	private static final long serialVersionUID = -7618533646789170310L;
	public List<AchievementFactorySubmitBean> dataList;
}
