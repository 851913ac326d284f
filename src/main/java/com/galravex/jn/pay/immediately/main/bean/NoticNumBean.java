/*
 * Carries the message count as a string in sumNum.
 */
package com.galravex.jn.pay.immediately.main.bean;

import com.galravex.frame.global.BaseBean;

public class NoticNumBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * 消息条数
     */
    public String sumNum;
}
