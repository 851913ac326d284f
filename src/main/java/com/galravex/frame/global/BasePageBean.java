/*
 * Reply bean for one page of a paged list, adding the page items and the page count to the
 * inherited state and message.
 */
package com.galravex.frame.global;

import java.util.ArrayList;

/**
 * 分页列表的一页：result 为本页各项，totalPages 为总页数。
 *
 * @param <T> 列表项类型
 */
public class BasePageBean<T> extends BaseBean {

	private static final long serialVersionUID = 1L;

	private ArrayList<T> result;// 本页各项
	/**
	 * Stays 0 until setTotalPages is called.
	 */
	private int totalPages;// 总页数

	public ArrayList<T> getResult() {
		return result;
	}

	public void setResult(ArrayList<T> result) {
		this.result = result;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}
}
