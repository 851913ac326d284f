/*
 * Steps the achievement tests share: reaching a role's achievement entrance through pay login and
 * the menu, opening list screens and waiting for their first page, choosing in popups, confirming
 * dialogs, waiting for table rows and picking dates. A list counts as loaded once its bottom page
 * field shows text.
 */
package com.galravex.jn.pay.immediately.achievement.ensure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.galravex.TableTestBase;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.table.TableActivity;

/** What the achievement tests share: the way in, the table's rows and cells, the date picker and dialogs. */
abstract class AchievementTestBase extends TableTestBase {

	/**
	 * Fixed once when the class loads, in the same yyyyMMdd form the screens send as date
	 * parameters.
	 */
	static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	/** Home, pay login as the user, then the menu's first tile: the achievement entrance of the role. */
	static Activity entrance(String account, int userType) throws Exception {
		return fromMenu(account, userType, R.id.pay_main_achievement_ensure);
	}

	/** Opens a list screen and waits for its first page. */
	@SuppressWarnings("unchecked")
	static <T extends TableActivity> T list(Activity from, int viewId) throws Exception {
		// The unchecked cast lets the caller name the list class it expects; a mismatch shows only
		// where the result is used as that type.
		return firstPage((T) open(from, viewId));
	}

	/** The list screen, once its first page came. */
	static <T extends TableActivity> T firstPage(T list) throws Exception {
		// The page field is filled when the first page arrives, so a non-empty field marks the
		// load.
		waitFor(() -> ((TextView) list.findViewById(R.id.table_bottom_page_input_et)).length() > 0);
		return list;
	}

	/** Picks a radio button of the popup window shown last. */
	static void choose(int viewId) {
		// choose must follow the click that showed the popup, since it takes the latest one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(viewId).performClick();
	}

	static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}

	/** Confirms the dialog shown, after checking that it says the text. */
	static void confirm(String text) throws Exception {
		Dialog dialog = dialog();
		// The message lists every text of the dialog, so a failure shows what it said.
		assertTrue(texts(dialog).toString(), texts(dialog).contains(text));
		confirm(dialog);
	}

	static List<String> waitForRow(TableActivity list, String text) throws Exception {
		// The row is read again after the wait because the lambda's result is not kept.
		waitFor(() -> row(list, text) != null);
		return row(list, text);
	}

	/** Picks the date with the date button's picker, which then shows it. */
	static void pickDate(Activity activity, int buttonId, String yyyyMMdd) throws Exception {
		rollDate(activity, buttonId, yyyyMMdd);
		// Unlike rollDate alone, this asserts that the button took the day; a screen that refuses
		// the day fails here.
		assertEquals(yyyyMMdd, text(activity, buttonId));
	}

	/** The started intent, which the test hands back with a result later. */
	static Intent next(Activity activity) {
		Intent intent = started(activity);
		// Only checks that some intent was started; unlike PayCoreTestBase.next it neither checks
		// the class nor follows it.
		assertTrue(intent != null);
		return intent;
	}
}
