/*
 * Holds one version of a brand, given by its display name and its id.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.bean;

import com.galravex.frame.global.BaseBean;

public class VersionsListBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public String versionName;
	public String versionId;
}
