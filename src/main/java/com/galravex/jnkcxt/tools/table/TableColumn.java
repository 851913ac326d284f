/*
 * Holds one column's size; TableAdapter uses columnWidth directly as the pixel width of every cell
 * in that column.
 */
package com.galravex.jnkcxt.tools.table;

import java.io.Serializable;

public class TableColumn implements Serializable {

	private static final long serialVersionUID = 893852992788109817L;

	/**
	 * 宽
	 */
	public int columnWidth = 0;
	/**
	 * 高
	 */
	public int columnHeight = 0;

	/**
	 * 最大值
	 */
	public final static int MAX_WIDTH = 120;

}
