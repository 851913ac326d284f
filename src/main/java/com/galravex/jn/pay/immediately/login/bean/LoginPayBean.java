/*
 * Holds the logged-in user's profile from the pay login reply as public string fields, plus the
 * role's menu list. After a successful login, LoginPayLogic stores the whole bean in
 * MyApplication. Other screens then read fields such as userId, orgCode, name and phone from it to
 * build their request parameters. hasAchievementAuthority checks menuList against the codes in
 * AuthorityConstant to decide whether access is granted.
 */
package com.galravex.jn.pay.immediately.login.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

public class LoginPayBean extends BaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * 登录帐号
     */
    public String loginNo;
    /**
     * 代理商id
     */
    public String agentId;
    /**
     * 服务商id
     */
    public String venderId;
    /**
     * 用户id
     */
    public String userId;
    /**
     * 用户类型（0消费者，1业代，2老板，3店员，4 店长，5 渠道专员）
     */
    public String userType;
    /**
     * 代理商名称
     */
    public String agentName;
    /**
     * 渠道编码
     */
    public String channelCode;
    /**
     * 渠道名称
     */
    public String channelName;
    /**
     * 服务商名称
     */
    public String venderName;
    /**
     * 登录用户名称
     */
    public String name;
    /**
     * 登录用户部门编码
     */
    public String orgCode;
    /**
     * 登录用户部门名称
     */
    public String orgName;
    /**
     * 登录用户部门id
     */
    public String orgId;
    /**
     * 一级渠道编码
     */
    public String channelCode1;
    /**
     * 一级渠道名称
     */
    public String channelName1;
    /**
     * 门店id
     */
    public String actionId;
    /**
     * 门店名称
     */
    public String factoryName;
    /**
     * 门店编码
     */
    public String factoryId;
    /**
     * 门店类型编码
     */
    public String typeId;
    /**
     * 当前店员是否为老板
     */
    public String isShopowner;
    /**
     * 该门店是否有店长（0没有，1有，）
     */
    public String isShopowner2;
    /**
     * 是否开通直接主管和所以团队，
     * （0 没开通有主管，1 有主管显示，2有主管又有团队，3无主管）
     */
    public String isSupervisor;
    /**
     * 主管id
     */
    public String supervisorId;
    /**
     * 主管姓名
     */
    public String supervisorName;
    /**
     * 主管电话
     */
    public String supervisorPhone;
    /**
     * 密码状态
     * （0：初始密码,1：有效密码）
     */
    public String passwordStatus;
    /**
     * 初始密码提示（passwordStatus为0时弹出提示）
     */
    public String passwordMessage;
    /**
     * 手机和身份证状态
     * （0：未绑定 1：绑定）
     */
    public String spStatus;
    /**
     * 手机和身份证状态提示
     */
    public String spMessage;
    /**
     * 手机号
     */
    public String phone;
    /**
     * 密码
     */
    public String pwd;
    /**
     * 微信号
     */
    public String wechatNo;
    /**
     * 邮箱
     */
    public String email;
    /**
     * token
     */
    public String token;
    /**
     * 轻云加微信号
     */
    public String wNumber;
    /**
     * 登录前令牌
     */
    public String developCode;
    /**
     * 身份证号
     */
    public String cardId;
    /**
     * 代理商所在省
     */
    public String regionCode;
    /**
     * 代理商所在省名称
     */
    public String regionName;
    /**
     * 当前用户等级 ，例如：013001002003
     */
    public String orgLevel;
    /**
     * 审核状态（0：未审核 1：审核中 2：审核通过 3：驳回 4：明星店员）（字符串）
     */
    public String status;
    /**
     * 用户角色权限菜单列表
     */
    public ArrayList<LoginPayMenuBean> menuList;

    /**
     * Walks every entry of menuList without stopping early and returns true if any entry has
     * menuId "001" (AUTHORITY_ACHIEVEMENT) and status exactly "1". A null or empty list gives
     * false, and so does a matching entry whose status is "0", empty or null. For example,
     * [{001,"0"},{001,"1"}] yields true, because the second entry sets the flag and nothing resets
     * it.
     */
    public boolean hasAchievementAuthority(){
        boolean flag = false;
        if (menuList != null) {
            for (LoginPayMenuBean authorityBean : menuList) {
                // Putting the constant first keeps a null menuId or status from throwing; such an
                // entry simply fails the test.
                if (AuthorityConstant.AUTHORITY_ACHIEVEMENT.equals(authorityBean.menuId)
                        && "1".equals(authorityBean.status)) {
                    flag = true;
                }
            }
        }

        return flag;
    }
}
