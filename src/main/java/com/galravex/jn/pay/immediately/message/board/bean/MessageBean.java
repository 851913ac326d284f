/*
 * Holds one message board post; all fields, the time included, are strings as sent by the server.
 */
package com.galravex.jn.pay.immediately.message.board.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 留言板的一条留言
 */
public class MessageBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String title;// 标题
	private String content;// 内容
	private String name;// 留言人
	private String phone;// 联系电话
	/**
	 * Kept as text and shown as received, without parsing.
	 */
	private String createTime;// 留言时间

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
