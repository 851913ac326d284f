/*
 * Holds one notice's fields as plain strings, including its publish time and read flag, with a
 * getter and setter for each field.
 */
package com.galravex.jn.pay.immediately.msg.notice.bean;

import com.galravex.frame.global.BaseBean;

/**
 * 消息通知实体bean
 */
public class MessageNoticeBean extends BaseBean{
	
	private  static final long serialVersionUID = 1L;
	/**
	 * This field is read and written only through getId and setId.
	 */
	private String  Id;
	private String bulletinTitle;
	private String publicTime;
	private String bulletin_content;
	private String name;
	/**
	 * The list adapter compares this with "1"; null or any other value shows the notice as unread.
	 */
	private String isLook; // 是否阅读(1：已阅读)
	
	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}
	
	public String getIsLook() {
		return isLook;
	}

	public void setIsLook(String isLook) {
		this.isLook = isLook;
	}

	public String getBulletinTitle() {
		return bulletinTitle;
	}

	public void setBulletinTitle(String bulletinTitle) {
		this.bulletinTitle = bulletinTitle;
	}
		
	public String getBulletin_content() {
		return bulletin_content;
	}

	public void setBulletin_content(String bulletin_content) {
		this.bulletin_content = bulletin_content;
	}
	
	public String getPublicTime() {
		return publicTime;
	}

	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
