/*
 * Shared steps for the report tests, built on AppTestBase: opening a child of a report menu,
 * setting and confirming date dialogs, running a search and reading the answer back as a list of
 * rows of strings. Every table is two ListViews, a locked one with each row's first cell and a
 * content one with the rest, so rows and drill pair them by index. Loads finish later than the
 * tap, so rows waits until loaded reports the screen done and then drains the main looper before
 * reading the adapters.
 */
package com.galravex.jn.pay.immediately.business.analysis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.galravex.AppTestBase;
import com.galravex.frame.global.BaseActivity;
import com.galravex.jnkcxt.R;

/** Steps of the report screens: menus, date pickers, search and the table's rows. */
public abstract class ReportTestBase extends AppTestBase {

	/** Opens a child of a report menu's expandable list, as a tap on it does, and returns the screen it starts. */
	protected static Activity openChild(Activity menu, int listId, int group, int child) throws Exception {
		ExpandableListView list = menu.findViewById(listId);
		list.expandGroup(group);
		// Idling the main looper after expanding lets the list lay out the new children, so
		// getChildAt below can find the child's view.
		shadowOf(Looper.getMainLooper()).idle();
		// Children sit between group rows, so the packed group/child position is converted to a
		// flat position. For example, with group 0 collapsed, child 0 of group 1 is flat position
		// 2.
		int position = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		// getChildAt counts only the views on screen, so the first visible position is subtracted
		// to reach the child's view.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
		Intent next = started(menu);
		// The result is null when the tap started no screen.
		return next == null ? null : follow(next);
	}

	/** The drawable that the menu's adapter gives the children of the group. */
	protected static int icon(Activity menu, int listId, int group) {
		ExpandableListView list = menu.findViewById(listId);
		// The child view is built from the adapter with no recycled view and only for child 0,
		// which stands for the icon of the whole group.
		View child = list.getExpandableListAdapter().getChildView(group, 0, false, null, list);
		// Robolectric's drawable shadow keeps the resource id that the drawable was created from.
		return shadowOf(((ImageView) child.findViewById(R.id.iv_child)).getDrawable()).getCreatedFromResId();
	}

	/** Sets the date dialog of the button to the day (or the month, day 1) and confirms it. */
	protected static void choose(Activity screen, int button, int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// Calendar months start at 0, so month - 1 turns the 1-based month into Calendar's month;
		// hour and minute are set to 0.
		calendar.set(year, month - 1, day, 0, 0);
		pickDate(screen, button, calendar);
	}

	/** Picks the range in the start and end date dialogs and searches. */
	protected static List<List<String>> search(Activity screen, int[] start, int[] end) throws Exception {
		// A month array has only two elements, so day 1 is filled in. The start goes to the time
		// button and the end to the second date button.
		choose(screen, R.id.pay_table_search_time_id, start[0], start[1], start.length > 2 ? start[2] : 1);
		choose(screen, R.id.table_search_address_id1, end[0], end[1], end.length > 2 ? end[2] : 1);
		return tap(screen, screen.findViewById(R.id.pay_table_bottom_search_iv));
	}

	/** Taps a view that loads the table and returns the rows once the answer is shown. */
	protected static List<List<String>> tap(Activity screen, View view) throws Exception {
		view.performClick();
		return rows(screen);
	}

	/**
	 * The rows that the table shows once its request is answered: the locked first cell, then the others, each
	 * row as its list's adapter makes it for the screen.
	 */
	protected static List<List<String>> rows(Activity screen) throws Exception {
		// The cast means these helpers work only on screens that extend BaseActivity.
		waitFor(() -> loaded((BaseActivity) screen));
		// Idling after the load lets the posted adapter and layout updates land before the
		// adapters are read.
		shadowOf(Looper.getMainLooper()).idle();
		List<List<String>> rows = new ArrayList<List<String>>();
		// The locked list's count fixes the number of rows, and the content list is read at the
		// same indices.
		for (int i = 0; i < list(screen, true).getAdapter().getCount(); i++) {
			List<String> row = new ArrayList<String>();
			row.add(lockCell(screen, i).getText().toString());
			// Each row view is built fresh, and hidden cells are skipped, so a row is shorter than
			// its view's child count when some columns are hidden.
			ViewGroup cells = (ViewGroup) list(screen, false).getAdapter().getView(i, null, list(screen, false));
			for (int j = 0; j < cells.getChildCount(); j++) {
				if (cells.getChildAt(j).getVisibility() == View.VISIBLE) {
					row.add(((TextView) cells.getChildAt(j)).getText().toString());
				}
			}
			rows.add(row);
		}
		return rows;
	}

	private static ListView list(Activity screen, boolean locked) {
		return screen.findViewById(locked ? R.id.table_content_listview_lock : R.id.table_content_listview_content);
	}

	private static TextView lockCell(Activity screen, int row) {
		ListView lock = list(screen, true);
		// Child 0 of a locked row view is the name cell.
		return (TextView) ((ViewGroup) lock.getAdapter().getView(row, null, lock)).getChildAt(0);
	}

	/** Taps the locked first cell of the row named so (a drill-down when the cell offers one). */
	protected static Intent drill(Activity screen, String name) {
		for (int i = 0; i < list(screen, true).getAdapter().getCount(); i++) {
			TextView cell = lockCell(screen, i);
			// contentEquals compares the shown characters directly, with no need to turn the
			// CharSequence into a String first.
			if (name.contentEquals(cell.getText())) {
				// Every row with this name is clicked, not only the first one.
				cell.performClick();
			}
		}
		// Returns the start the taps asked for, or null when the cell offers no drill-down.
		return started(screen);
	}

	/** The first cells of the rows. */
	protected static List<String> names(List<List<String>> rows) {
		List<String> names = new ArrayList<String>();
		for (List<String> row : rows) {
			names.add(row.get(0));
		}
		return names;
	}

	/** The column titles of the table's header. */
	protected static List<String> header(Activity screen) {
		// The locked header comes first and the scrolling header second, matching the cell order
		// that rows returns.
		List<String> titles = textsOf((ViewGroup) screen.findViewById(R.id.table_locker_header_id));
		titles.addAll(textsOf((ViewGroup) screen.findViewById(R.id.table_content_header_scrollview_h)));
		return titles;
	}

	private static List<String> textsOf(ViewGroup group) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Nested groups are flattened depth first, and only visible leaf TextViews are
			// counted.
			if (child instanceof ViewGroup) {
				texts.addAll(textsOf((ViewGroup) child));
			} else if (child instanceof TextView && child.getVisibility() == View.VISIBLE) {
				texts.add(((TextView) child).getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Year, 1-based month and day, in the order choose takes them.
	 */
	protected static int[] day(int year, int month, int day) {
		return new int[] { year, month, day };
	}

	/**
	 * The day is left out, and search then uses the 1st.
	 */
	protected static int[] month(int year, int month) {
		return new int[] { year, month };
	}
}
