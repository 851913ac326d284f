/*
 * Serializable value object for one table cell. Besides holding its fields, getHeight derives a
 * display height from the line count of its text and of its column label, whichever is larger.
 */
package com.galravex.jnkcxt.tools.table;

import java.io.Serializable;

/**
 * One cell of a TableRow: its text (title), the header label of its column (comment), and how
 * it shows (drill link and its mode, hidden, tag "hide" = hidden by default).
 */
public class TableCell implements Serializable {

	private static final long serialVersionUID = 2391658472036154741L;

	/**
	 * Title and comment start empty rather than null, but the setters accept null, and lineCount
	 * treats null as one line.
	 */
	private String title = "";

	private String comment = "";

	private boolean drill = false;

	/** Drill style: 0 plain link, 1 ok, 2 cancelled, 3 other. */
	private int mode = 0;

	private boolean hide = false;

	/**
	 * Unlike the other fields it has no default and stays null until set.
	 */
	private String tag;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean isDrill() {
		return drill;
	}

	public void setDrill(boolean drill) {
		this.drill = drill;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public boolean isHide() {
		return hide;
	}

	public void setHide(boolean hide) {
		this.hide = hide;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Height in dp: 20 plus 20 for each line of the taller of title and comment, so one line
	 * gives 40 and two give 60.
	 */
	public int getHeight() {
		int lines = Math.max(lineCount(title), lineCount(comment));
		// For example, a title "a\nb\nc" (3 lines) with a one-line comment gives 20 + 60 = 80.
		return 20 + 20 * lines;
	}

	private static int lineCount(String text) {
		if (text == null || text.length() == 0) {
			return 1;
		}
		// The -1 limit keeps trailing empty parts, so "a\n" counts as two lines.
		return text.split("\n", -1).length;
	}
}
