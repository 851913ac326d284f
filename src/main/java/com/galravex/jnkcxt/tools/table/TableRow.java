/*
 * Holds one table row as a serializable list of cells plus size fields, so it can pass between
 * activities as an Intent extra.
 */
package com.galravex.jnkcxt.tools.table;

import java.io.Serializable;
import java.util.ArrayList;

public class TableRow implements Serializable {

	private static final long serialVersionUID = -3967338370855628596L;

	/**
	 * for cells list
	 */
	public ArrayList<TableCell> cells;

	/**
	 * 宽
	 */
	public int rowWidth = 0;
	/**
	 * 高
	 */
	public int rowHeight = 0;

	public Object object = null;

}
