/*
 * Describes one entry of the login user's menu list; LoginPayBean.hasAchievementAuthority matches
 * entries by menuId and status.
 */
package com.galravex.jn.pay.immediately.login.bean;

import com.galravex.frame.global.BaseBean;

public class LoginPayMenuBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * 菜单id
     */
    public String menuId;
    /**
     * 菜单名称
     */
    public String menuName;
    /**
     * 菜单状态
     * 空：不需要权限就可点击
     * 0：没权限，菜单置灰
     * 1：有权限，可点击
     */
    public String status;
    /**
     * 角色id
     */
    public String roleId;
}
