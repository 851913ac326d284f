/*
 * One entry of a submit reply's phone list: a name, a phone and a register time, all strings.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.bean;

import com.galravex.frame.global.BaseBean;

public class AchievementEnsureSubmitBean extends BaseBean {

	private static final long serialVersionUID = 1L;
	public String name;
	public String phone;
	public String registerTime;

}
