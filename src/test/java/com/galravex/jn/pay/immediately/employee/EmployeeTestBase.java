package com.galravex.jn.pay.immediately.employee;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import com.galravex.AppTestBase;
import com.galravex.frame.ui.view.datepick.WheelView;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

/** Ways into the screens of employee management and the reports, and reading their lists and tables. */
abstract class EmployeeTestBase extends AppTestBase {

	/** Each test starts from the seed staff and report rows, whatever the tests before it changed. */
	@Before
	public void reloadSeeds() throws Exception {
		for (File file : new File("stubs/server/data").listFiles()) {
			if (file.getName().matches("(emp|rep7)_.*\\.json")) {
				server.data.load(file.getName().replace(".json", ""), new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			}
		}
	}

	/** Logs in, taps the menu tile and returns the screen it opens. */
	static Activity fromMenu(String account, int userType, int tile) throws Exception {
		PayMainActivity menu = loginPay(account, userType);
		assertTrue(menu.findViewById(tile).performClick());
		return follow(started(menu));
	}

	/** Taps a view and opens the screen it starts. */
	static Activity open(Activity from, int id) throws Exception {
		assertTrue(from.findViewById(id).performClick());
		return follow(started(from));
	}

	/** The accounts that a staff list shows, in order. */
	static List<String> accounts(ListView list) {
		List<String> names = new ArrayList<String>();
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
		assertTrue(row(list, position).findViewById(buttonId).performClick());
	}

	/** Taps the row of this account itself. */
	static void openRow(ListView list, String account) {
		int position = accounts(list).indexOf(account);
		assertTrue("no row " + account, position >= 0);
		list.performItemClick(row(list, position), position, position);
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Confirms the public dialog shown last (its left button). */
	static void confirm() {
		assertTrue(dialog().findViewById(com.galravex.frame.R.id.public_dialog_left_bt).performClick());
	}

	static String status(String table, String userId) {
		return String.valueOf(server.data.first(table, "userId", userId).get("status"));
	}

	/** Taps a date button of a report and picks the date (month 1-12; day 0 for the month pickers). */
	static void pickDate(Activity screen, int buttonId, int year, int month, int day) {
		assertTrue(screen.findViewById(buttonId).performClick());
		Dialog picker = dialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(year - 1990);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(month - 1);
		if (day > 0) {
			((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day - 1);
		}
		confirm();
	}

	/** The rows of a report table, each as its cells joined by "|". */
	static List<String> table(Activity screen) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.table_content_listview_content)).getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			StringBuilder text = new StringBuilder();
			for (TableCell cell : ((TableRow) adapter.getItem(i)).cells) {
				text.append(text.length() == 0 ? "" : "|").append(cell.getTitle());
			}
			rows.add(text.toString());
		}
		return rows;
	}

	/** The column headers of a report table. */
	static List<String> headers(Activity screen) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = ((ListView) screen.findViewById(R.id.table_content_listview_content)).getAdapter();
		for (TableCell cell : ((TableRow) adapter.getItem(0)).cells) {
			names.add(cell.getComment());
		}
		return names;
	}

	/** The path of the latest request that carried this field. */
	static String lastPath(String name) {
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
			return server.received.size();
		}
	}

	/** The intent a screen started for a result, passed on with the result that the started screen set. */
	static void returnResult(Activity caller, Intent request, Activity callee) {
		org.robolectric.Shadows.shadowOf(caller).receiveResult(request,
				org.robolectric.Shadows.shadowOf(callee).getResultCode(),
				org.robolectric.Shadows.shadowOf(callee).getResultIntent());
	}
}
