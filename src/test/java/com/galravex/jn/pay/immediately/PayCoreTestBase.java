/*
 * Helpers for Robolectric tests of the pay screens: following an activity's last started intent to
 * its screen, reading a ListView's data rows as text, tapping rows and sending activity results
 * back. rows walks each data row's view tree through collect, so each row reads as one
 * space-joined line of its visible texts.
 */
package com.galravex.jn.pay.immediately;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.galravex.AppTestBase;

/** Steps of the pay core's tests: menus, fields, dialogs, toasts and lists. */
public abstract class PayCoreTestBase extends AppTestBase {

	/** Starts the activity that the given one opened last, checking its class. */
	protected static Activity next(Activity activity, Class<?> type) throws Exception {
		Intent intent = started(activity);
		// Checks the target class before following, so a wrong screen fails here rather than in a
		// later cast.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return follow(intent);
	}

	/** The texts of the rows that a list shows (its header and footer left out). */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Only adapter positions between the headers and the footers are read; with 1 header, 1
		// footer and a count of 5, positions 1 to 3 are read.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row view each time.
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder line = new StringBuilder();
			collect(row, line);
			rows.add(line.toString().trim());
		}
		return rows;
	}

	private static void collect(View view, StringBuilder into) {
		// A view that is not visible adds nothing, and neither do its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			into.append(((TextView) view).getText()).append(' ');
		}
		// A group is walked depth-first in child order, so texts appear as laid out in the tree.
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				collect(((android.view.ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	/** Taps the list's row of this data position (headers counted). */
	protected static void tapRow(ListView list, int position) {
		// The id argument is the data position; with 1 header, data position 0 taps adapter
		// position 1. The assertion fails when no item click listener is set.
		assertTrue(list.performItemClick(null, position + list.getHeaderViewsCount(), position));
	}

	/** Sends a result back to the activity for the intent it started. */
	protected static void answer(Activity activity, Intent started, int resultCode, Intent data) {
		// The intent must be the one the activity started, so the result reaches its
		// onActivityResult.
		shadowOf(activity).receiveResult(started, resultCode, data);
	}
}
