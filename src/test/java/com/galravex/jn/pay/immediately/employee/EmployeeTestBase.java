package com.galravex.jn.pay.immediately.employee;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import com.galravex.TableTestBase;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

/** Ways into the screens of employee management and the reports, and reading their lists and tables. */
abstract class EmployeeTestBase extends TableTestBase {

	/** Each test starts from the seed staff and report rows, whatever the tests before it changed. */
	@Before
	public void reloadSeeds() throws Exception {
		// Only emp_ and staff_ JSON files are loaded, each under its file name without the
		// extension; for example, emp_social.json becomes table emp_social.
		for (File file : new File("stubs/server/data").listFiles()) {
			if (file.getName().matches("(emp|staff)_.*\\.json")) {
				server.data.load(file.getName().replace(".json", ""), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			}
		}
	}

	/** The accounts that a staff list shows, in order. */
	static List<String> accounts(ListView list) {
		List<String> names = new ArrayList<String>();
		// A hidden list, or one without an adapter, counts as empty, so waitFor conditions can
		// poll before data arrives.
		if (list.getVisibility() == View.VISIBLE && list.getAdapter() != null) {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				names.add(((TextView) row(list, i).findViewById(R.id.account_name_tv)).getText().toString());
			}
		}
		return names;
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps a button of the row of this account. */
	static void tapRow(ListView list, String account, int buttonId) {
		int position = accounts(list).indexOf(account);
		assertTrue("no row " + account, position >= 0);
		// performClick returns true only when a click listener ran, so a button with no listener
		// fails the test.
		assertTrue(row(list, position).findViewById(buttonId).performClick());
	}

	/** Taps the row of this account itself. */
	static void openRow(ListView list, String account) {
		int position = accounts(list).indexOf(account);
		assertTrue("no row " + account, position >= 0);
		// The position also serves as the item id.
		list.performItemClick(row(list, position), position, position);
	}

	/** The dialog shown last, without waiting for one. */
	static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Confirms the public dialog shown last (its left button). */
	static void confirm() {
		// The button id comes from the frame module's R, not the app's.
		assertTrue(latestDialog().findViewById(com.galravex.frame.R.id.public_dialog_left_bt).performClick());
	}

	static String status(String table, String userId) {
		// String.valueOf turns a numeric status into its text and a missing one into "null".
		return String.valueOf(server.data.first(table, "userId", userId).get("status"));
	}

	/** The rows of a report table, each as its cells joined by "|". */
	static List<String> table(Activity screen) {
		List<String> rows = new ArrayList<String>();
		for (List<String> row : rows(screen)) {
			rows.add(String.join("|", row));
		}
		return rows;
	}

	/** The column headers of a report table. */
	static List<String> headers(Activity screen) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.table_content_listview_content)).getAdapter();
		// The headers are the comments of the cells in the adapter's first item.
		for (TableCell cell : ((TableRow) adapter.getItem(0)).cells) {
			names.add(cell.getComment());
		}
		return names;
	}

	/** The path of the latest request that carried this field. */
	static String lastPath(String name) {
		// Scans from newest to oldest while holding the list's lock, so the answer is the most
		// recent request with the field, or null when no request had it.
		synchronized (server.received) {
			for (int i = server.received.size() - 1; i >= 0; i--) {
				if (server.received.get(i).params.containsKey(name)) {
					return server.received.get(i).path;
				}
			}
		}
		return null;
	}

	/** The request count so far, to wait for the next answer. */
	static int sent() {
		synchronized (server.received) {
			// Comparing this count with a later one shows whether a tap sent a request.
			return server.received.size();
		}
	}
}
