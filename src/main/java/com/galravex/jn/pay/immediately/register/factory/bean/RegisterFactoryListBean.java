/*
 * One list entry; RegisterFactoryListLogic uses groupName as the picker label and groupId as its
 * id.
 */
package com.galravex.jn.pay.immediately.register.factory.bean;

import com.galravex.frame.global.BaseBean;

public class RegisterFactoryListBean extends BaseBean{
    private static final long serialVersionUID = 3212095703290437498L;

    public String groupId;
    public String groupName;
}
