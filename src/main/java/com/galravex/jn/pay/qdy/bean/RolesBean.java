/*
 * Carries the role codes of the qdy query as a plain list. roles stays null until setRoles runs,
 * so check it before iterating.
 */
package com.galravex.jn.pay.qdy.bean;

import com.galravex.frame.global.BaseBean;

import java.util.List;

/**
 * Reply of the qdy role query: the codes of the roles the user holds ("0" to "6").
 */
public class RolesBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private List<String> roles;

	public List<String> getRoles() {
		return roles;
	}

	public void setRoles(List<String> roles) {
		this.roles = roles;
	}
}
