/*
 * Keeps a table's paging counters. Only the page count is derived, by ceiling division of the row
 * total by the page size.
 */
package com.galravex.jnkcxt.tools.table;

/**
 * Paging state of a table: page size, row total and the current page.
 */
public class Page {

	private int pageSize = 0;

	private int totalNum = 0;

	/**
	 * Pages count from 1, and the value is not checked against getPageTotal.
	 */
	private int currentPage = 1;

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * The number of pages, e.g. 45 rows at 20 a page give 3; 0 without a page size.
	 */
	public int getPageTotal() {
		if (pageSize <= 0) {
			return 0;
		}
		// Adding pageSize - 1 rounds up: 40 rows at 20 a page give 59 / 20 = 2, and 41 rows give
		// 60 / 20 = 3.
		return (totalNum + pageSize - 1) / pageSize;
	}
}
