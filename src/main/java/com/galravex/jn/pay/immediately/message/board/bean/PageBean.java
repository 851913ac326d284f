/*
 * Holds paging state for a list: the current page (starting at 1), total pages, total records, and
 * a page size that defaults to 10. The static helpers change the instance passed in and return
 * that same object, without checking bounds.
 */
package com.galravex.jn.pay.immediately.message.board.bean;

import com.galravex.frame.global.BaseBean;

public class PageBean extends BaseBean {
	public int curPage=1;  //当前页码
	public int totalPage; //总页数
	public int totalCount; //总记录条数
	public int pageSize=PAGE_SIZE; //单页显示记录条数，默认为PAGE_SIZE
	public static final int PAGE_SIZE=10;
	public PageBean(){}
	
	public PageBean(int curPage,int totalPage){
		this.curPage = curPage;
		this.totalPage = totalPage;
	}
	/*增加一页*/
	public static PageBean incrementOnePage(PageBean page){
		page.curPage++;
		return page;
	}
	/*减少一页*/
	public static PageBean decrementOnePage(PageBean page){
		page.curPage--;
		return page;
	}
	/*定位某一页*/
	public static PageBean setDefinityPage(PageBean page,int index){
		page.curPage=index;
		return page;
	}
}
