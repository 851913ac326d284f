/*
 * Test helpers that drive the recharge screens through their real views: they click, type and pick
 * as a user would, then hand each newly started screen on through the inherited started and follow
 * helpers. openLogin and loginRecharge reach the recharge home. search runs a list's filter screen
 * and delivers its result back to the list. shownCells, tapCell and header read a TableActivity's
 * content list and its two header areas, the locked one first, so tests can compare what the user
 * sees.
 */
package com.galravex.jnkcxt;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.galravex.TableTestBase;
import com.galravex.jnkcxt.login.LoginActivity;
import com.galravex.jnkcxt.tools.table.TableActivity;
import com.galravex.jnkcxt.tools.table.TableAdapter;

/** The recharge part's way in (home, recharge tile, login) and the screens it shares: forms, dialogs, tables. */
public abstract class RechargeTestBase extends TableTestBase {

	/** The seed recharge user of kc_users.json. */
	protected static Map<String, Object> kc01() {
		// Tests both read and put into this map (RechargeTest sets a low balance and restores it)
		// and expect the server to act on the change, so every call goes back to server.data
		// rather than keeping a copy.
		return server.data.first("kc_users", "account", "kc01");
	}

	/** Home, recharge tile, then the login screen with the account and password typed. */
	protected static LoginActivity openLogin(String account, String password) throws Exception {
		com.galravex.MainActivity home = launch(com.galravex.MainActivity.class);
		// Tapping the recharge tile on the home screen is what starts the login screen that follow
		// picks up on the next line.
		home.findViewById(R.id.ll_channel_assistant_main_pay_recharge).performClick();
		LoginActivity login = (LoginActivity) follow(started(home));
		type(login, R.id.et_login_account, account);
		type(login, R.id.et_login_pw, password);
		return login;
	}

	/** Logs in as kc01 as a user does and returns the recharge home. */
	protected static MainActivity loginRecharge() throws Exception {
		LoginActivity login = openLogin("kc01", "123456");
		// The post count is taken before the click, so the wait below passes only on a new login
		// post and not on one left over from an earlier login.
		int posts = loginPosts();
		login.findViewById(R.id.btn_login).performClick();
		// Waiting for both the next screen and the login post means the server-side session exists
		// before the recharge home is returned.
		waitFor(() -> hasStarted(login));
		waitFor(() -> loginPosts() > posts);
		return (MainActivity) follow(started(login));
	}

	/** Picks a spinner item as the user does. */
	protected static void pick(Activity activity, int spinnerId, int position) {
		Spinner spinner = activity.findViewById(spinnerId);
		spinner.setSelection(position);
		// The selection listener is called directly so the screen reacts at once; the position
		// doubles as the item id.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getSelectedView(), position, position);
	}

	/**
	 * Opens a list's search screen from the title's search icon, lets the test fill it, confirms it with
	 * the button and hands its result back to the list, as the system does; returns the search screen.
	 */
	protected static Activity search(TableActivity list, java.util.function.Consumer<Activity> fill, int ensureId)
			throws Exception {
		list.findViewById(com.galravex.frame.R.id.iv_public_title_right).performClick();
		Intent request = started(list);
		Activity search = follow(request);
		fill.accept(search);
		search.findViewById(ensureId).performClick();
		// A search screen that refuses its input (for example a short phone number) stays open, so
		// nothing is returned and the caller inspects the returned screen instead.
		if (search.isFinishing()) {
			// The result is handed back as the system would deliver it, then the test waits for
			// the list to finish reloading with the new filter.
			returnResult(list, request, search);
			waitFor(() -> loaded(list));
		}
		return search;
	}

	/**
	 * The content ListView's adapter is cast to TableAdapter, so this only works on screens built
	 * on TableActivity.
	 */
	protected static TableAdapter adapter(TableActivity list) {
		ListView content = list.findViewById(R.id.table_content_listview_content);
		return (TableAdapter) content.getAdapter();
	}

	/** The content cells (all but the locked first column) that the row's view shows. */
	protected static List<String> shownCells(TableActivity list, int position) {
		ListView content = list.findViewById(R.id.table_content_listview_content);
		// A null convertView makes the adapter build a fresh row, so the cells reflect the
		// adapter's current columns. Hidden cells are skipped: with the phone column locked and
		// the time column hidden, a 7-column record row yields 5 cells.
		ViewGroup row = (ViewGroup) adapter(list).getView(position, null, content);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < row.getChildCount(); i++) {
			if (row.getChildAt(i).getVisibility() == View.VISIBLE) {
				texts.add(((TextView) row.getChildAt(i)).getText().toString());
			}
		}
		return texts;
	}

	/** Taps the content cell of the row that shows this text. */
	protected static void tapCell(TableActivity list, int position, String text) {
		ListView content = list.findViewById(R.id.table_content_listview_content);
		ViewGroup row = (ViewGroup) adapter(list).getView(position, null, content);
		for (int i = 0; i < row.getChildCount(); i++) {
			// contentEquals compares the TextView's CharSequence directly, and the first matching
			// cell wins; performClick returns true only when a click listener ran, so a cell
			// without one fails the assert.
			if (text.contentEquals(((TextView) row.getChildAt(i)).getText())) {
				assertTrue(row.getChildAt(i).performClick());
				return;
			}
		}
		throw new AssertionError("no cell " + text);
	}

	/** The column headers shown, the locked one first. */
	protected static List<String> header(TableActivity list) {
		List<String> texts = new ArrayList<String>();
		// The locked header is read before the scrolling content header so the order matches a
		// row: locked column first, then the content columns.
		collectHeader((ViewGroup) list.findViewById(R.id.table_locker_header_id), texts);
		collectHeader((ViewGroup) list.findViewById(R.id.table_content_header_scrollview_h), texts);
		return texts;
	}

	private static void collectHeader(ViewGroup group, List<String> into) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			// Columns hidden on the column screen are skipped, and nested groups such as the
			// scroll view's inner layout are walked recursively, so only visible header texts are
			// collected.
			if (child.getVisibility() != View.VISIBLE) {
				continue;
			}
			if (child instanceof TextView) {
				into.add(((TextView) child).getText().toString());
			} else if (child instanceof ViewGroup) {
				collectHeader((ViewGroup) child, into);
			}
		}
	}
}
