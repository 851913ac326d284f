/*
 * Adds nothing to BaseBean except a serial version identifier.
 */
package com.galravex.jn.pay.immediately.personal.information.bean;

import com.galravex.frame.global.BaseBean;

public class PersonalInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

}
