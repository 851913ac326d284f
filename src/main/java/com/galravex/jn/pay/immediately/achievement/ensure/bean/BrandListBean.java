/*
 * Holds one brand by name and id, together with its versions, each a VersionsListBean.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

public class BrandListBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	public String brandName;
	public String	brandId;
	public List<VersionsListBean> versions;

}
