/*
 * Helpers that read a table screen's rows through its list adapter and tap a row's cells by
 * column.
 */
package com.galravex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

/** Reading and tapping the table screens (the app's TableActivity and its like) of the parts that show them. */
public abstract class TableTestBase extends AppTestBase {

	/** The table's rows, each the texts of its cells. */
	protected static List<List<String>> rows(Activity list) {
		ListView content = (ListView) list.findViewById(R.id.table_content_listview_content);
		List<List<String>> rows = new ArrayList<List<String>>();
		// Rows come from the adapter's items, not from rendered views, so rows out of sight are
		// included. With no adapter, the table gives no rows.
		for (int i = 0; content.getAdapter() != null && i < content.getAdapter().getCount(); i++) {
			List<String> cells = new ArrayList<String>();
			// Each item is taken to be a TableRow, and its cells' titles are the texts, frozen
			// first cell included.
			for (TableCell cell : ((TableRow) content.getAdapter().getItem(i)).cells) {
				cells.add(cell.getTitle());
			}
			rows.add(cells);
		}
		return rows;
	}

	/** The row that shows the text, or null. */
	protected static List<String> row(Activity list, String text) {
		for (List<String> row : rows(list)) {
			// A row matches only when one of its cells equals the text exactly.
			if (row.contains(text)) {
				return row;
			}
		}
		return null;
	}

	/** Taps a cell (column from 1: column 0 is the frozen one) of the row that shows the text. */
	protected static void tapCell(Activity list, String text, int column) {
		ListView content = (ListView) list.findViewById(R.id.table_content_listview_content);
		// A text that no row shows gives index -1.
		int index = rows(list).indexOf(row(list, text));
		// A fresh view is built for the row with no recycled view, and its child at column minus 1
		// is clicked. So column 6 is child 5, which matches index 6 of the rows list.
		ViewGroup view = (ViewGroup) content.getAdapter().getView(index, null, content);
		assertTrue(view.getChildAt(column - 1).performClick());
	}

	/** The page box: "current/total". */
	protected static String pageBox(Activity list) {
		return text(list, R.id.table_bottom_page_input_et);
	}
}
