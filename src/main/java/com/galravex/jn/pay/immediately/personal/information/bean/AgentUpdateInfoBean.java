/*
 * Response type for the agent-info save; both flags are plain strings.
 */
package com.galravex.jn.pay.immediately.personal.information.bean;

import com.galravex.frame.global.BaseBean;

public class AgentUpdateInfoBean extends BaseBean {

	public String isShopowner;

	public String isChange;
}
