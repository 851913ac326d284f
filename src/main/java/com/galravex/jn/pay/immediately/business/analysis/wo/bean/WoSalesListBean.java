/*
 * Wraps one page of sales records with its paging totals. The logic classes register it with
 * setBeanClass, pass totalPages and pageNo to setPageInfo, and turn each result entry into a table
 * row.
 */
package com.galravex.jn.pay.immediately.business.analysis.wo.bean;

import com.galravex.frame.global.BaseBean;

import java.util.ArrayList;

/**
 * <p>Title: WoSalesListBean</p>
 * <p>Description: 日/月/流水表字段一样，封装成同一个对象</p>
 */
public class WoSalesListBean extends BaseBean {

    private static final long serialVersionUID = 1L;

    public int                pageNo;

    public int                pageSize;

    public int                totalCount;

    public int                totalPages;

    /**
     * Null or empty counts as no data: page info becomes 1/1 and only an empty header is shown.
     */
    public ArrayList<WoSalesBean> result;
}
