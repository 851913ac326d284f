package com.galravex.jn.pay.immediately.achievement.ensure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galravex.AppTestBase;
import com.galravex.frame.ui.view.datepick.WheelView;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;
import com.galravex.jnkcxt.tools.table.TableCell;
import com.galravex.jnkcxt.tools.table.TableRow;

/** What the achievement tests share: the way in, the table's rows and cells, the date picker and dialogs. */
abstract class AchievementTestBase extends AppTestBase {

	static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	/** Home, pay login as the user, then the menu's first tile: the achievement entrance of the role. */
	static Activity entrance(String account, int userType) throws Exception {
		PayMainActivity menu = loginPay(account, userType);
		assertTrue(menu.findViewById(R.id.pay_main_achievement_ensure).performClick());
		return follow(started(menu));
	}

	/** Taps the view and follows the screen it opens, once the server has answered if it asks first. */
	static Activity open(Activity from, int viewId) throws Exception {
		assertTrue(from.findViewById(viewId).performClick());
		waitFor(() -> hasStarted(from));
		return follow(started(from));
	}

	/** Opens a list screen and waits for its first page. */
	@SuppressWarnings("unchecked")
	static <T extends TableActivity> T list(Activity from, int viewId) throws Exception {
		return loaded((T) open(from, viewId));
	}

	/** The list screen, once its first page came. */
	static <T extends TableActivity> T loaded(T list) throws Exception {
		waitFor(() -> ((TextView) list.findViewById(R.id.table_bottom_page_input_et)).length() > 0);
		return list;
	}

	/** Picks a radio button of the popup window shown last. */
	static void choose(int viewId) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(viewId).performClick();
	}

	static void type(Activity activity, int viewId, String text) {
		((EditText) activity.findViewById(viewId)).setText(text);
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}

	/** Taps the view and waits for the toast it brings. */
	static void submit(Activity activity, int viewId, String toast) throws Exception {
		ShadowToast.reset();
		assertTrue(activity.findViewById(viewId).performClick());
		waitFor(() -> toast.equals(toast()));
	}

	static Dialog dialog() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Confirms the dialog shown, after checking that it says the text. */
	static void confirm(String text) throws Exception {
		Dialog dialog = dialog();
		assertTrue(texts(dialog).toString(), texts(dialog).contains(text));
		assertTrue(dialog.findViewById(R.id.public_dialog_left_bt).performClick());
	}

	/** The cells' texts of the table's rows. */
	static List<List<String>> rows(TableActivity list) {
		ListView content = (ListView) list.findViewById(R.id.table_content_listview_content);
		List<List<String>> rows = new ArrayList<List<String>>();
		for (int i = 0; i < content.getAdapter().getCount(); i++) {
			List<String> cells = new ArrayList<String>();
			for (TableCell cell : ((TableRow) content.getAdapter().getItem(i)).cells) {
				cells.add(cell.getTitle());
			}
			rows.add(cells);
		}
		return rows;
	}

	/** The row that shows the text, or null. */
	static List<String> row(TableActivity list, String text) {
		for (List<String> row : rows(list)) {
			if (row.contains(text)) {
				return row;
			}
		}
		return null;
	}

	static List<String> waitForRow(TableActivity list, String text) throws Exception {
		waitFor(() -> row(list, text) != null);
		return row(list, text);
	}

	/** Taps a cell (column from 1: column 0 is the frozen one) of the row that shows the text. */
	static void tapCell(TableActivity list, String text, int column) {
		ListView content = (ListView) list.findViewById(R.id.table_content_listview_content);
		int index = rows(list).indexOf(row(list, text));
		ViewGroup view = (ViewGroup) content.getAdapter().getView(index, null, content);
		assertTrue(view.getChildAt(column - 1).performClick());
	}

	/** Picks the date with the date button's picker, which then shows it. */
	static void pickDate(Activity activity, int buttonId, String yyyyMMdd) throws Exception {
		rollDate(activity, buttonId, yyyyMMdd);
		assertEquals(yyyyMMdd, ((TextView) activity.findViewById(buttonId)).getText().toString());
	}

	/** Opens the date button's picker, rolls the year, month and day wheels to the date and confirms. */
	static void rollDate(Activity activity, int buttonId, String yyyyMMdd) throws Exception {
		assertTrue(activity.findViewById(buttonId).performClick());
		Dialog dialog = dialog();
		((WheelView) dialog.findViewById(R.id.year)).setCurrentItem(Integer.parseInt(yyyyMMdd.substring(0, 4)) - 1990);
		((WheelView) dialog.findViewById(R.id.month)).setCurrentItem(Integer.parseInt(yyyyMMdd.substring(4, 6)) - 1);
		((WheelView) dialog.findViewById(R.id.day)).setCurrentItem(Integer.parseInt(yyyyMMdd.substring(6)) - 1);
		assertTrue(dialog.findViewById(R.id.public_dialog_left_bt).performClick());
	}

	/** Whether a view is shown. */
	static boolean shown(Activity activity, int viewId) {
		return activity.findViewById(viewId).getVisibility() == View.VISIBLE;
	}

	/** The started intent, which the test hands back with a result later. */
	static Intent next(Activity activity) {
		Intent intent = started(activity);
		assertTrue(intent != null);
		return intent;
	}
}
