/*
 * Reply to a submission. A non-empty phoneList makes AchievementEnsureLogic show those entries
 * instead of ending the screen.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

public class AchievementEnsureSubmitListBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	public List<AchievementEnsureSubmitBean> phoneList;

}
