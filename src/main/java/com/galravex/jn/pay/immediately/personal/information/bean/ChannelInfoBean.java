/*
 * Holds the reply to a channel code check. The private fields have accessors; the two fields about
 * the owning hall are public and read directly.
 */
package com.galravex.jn.pay.immediately.personal.information.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 网点（渠道）编码校验的返回（CheckChannelIdRequest），校验通过后经 Bundle 的 "bean" 交回编辑页。
 */
public class ChannelInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String channelId;// 网点id
	private String channelCode;// 网点编码
	private String channelName;// 网点名称

	/**
	 * Public with no accessors, like channelName1.
	 */
	public String yytUserId;// 网点所属营业厅用户id
	/**
	 * Differs from channelName, which names the channel itself.
	 */
	public String channelName1;// 主厅名称

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
}
