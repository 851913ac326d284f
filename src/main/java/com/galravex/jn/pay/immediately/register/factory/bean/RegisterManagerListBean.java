/*
 * One supervisor entry; RegisterFactoryListLogic uses superviseName as the picker label and
 * superviseId as its id.
 */
package com.galravex.jn.pay.immediately.register.factory.bean;

import com.galravex.frame.global.BaseBean;

public class RegisterManagerListBean extends BaseBean{
    private static final long serialVersionUID = 914678884372765344L;

    public String superviseId;
    public String superviseName;
}
