package com.galravex.jn.pay.immediately.login.bean;

/**
 * 权限常量
 *
 */
public class AuthorityConstant {
    /**绩效查询*/
    public static final String AUTHORITY_ACHIEVEMENT = "001";
    /**经营分析*/
    public static final String AUTHORITY_BUSINESS_ANALYSIS = "002";
    /**留言板*/
    public static final String AUTHORITY_MESSAGE_BOARD = "003";
    /**消息公告**/
    public static final String AUTHORITY_NOTICE = "004";
    /**个人中心*/
    public static final String AUTHORITY_PERSONAL_CENTER = "005";
    /**员工管理*/
    public static final String AUTHORITY_EMPLOYEE_MANAGE = "006";
}
