/*
 * Drives the hall owner's reward-split screen against the seeded stub server, checking both what
 * the screen shows and what the server stores. seedAllots reloads both allotment tables before
 * every test, so each test starts from the same hall: a pre-tax total of 100.0 split over three
 * staff rows. openOnTheDay must run first, because it sets the screen field that cell and hall
 * read and waits until the picked day's rows are laid out. edit drives the tap, type and confirm
 * dialog that both amounts and reasons go through.
 */
package com.galravex.jn.pay.immediately.incentive.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galravex.AppTestBase;
import com.galravex.jn.pay.immediately.incentive.manage.activity.SecondaryAllocationManageActivity;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jnkcxt.R;

/** The hall owner splits the hall's reward among the staff and saves it. */
public class HallRewardSplitTest extends AppTestBase {

	/**
	 * Set by openOnTheDay and read by cell, hall and both tests.
	 */
	private SecondaryAllocationManageActivity screen;

	@Before
	public void seedAllots() throws Exception {
		// Reloaded before every test because a successful save writes back into order_allots.
		for (String table : new String[] { "order_allot_groups", "order_allots" }) {
			server.data.load(table, new String(java.nio.file.Files.readAllBytes(
					java.nio.file.Paths.get("stubs/server/data", table + ".json")), "UTF-8"));
		}
	}

	/** Hall owner's menu, tile six, then the day of the seed allotments picked. */
	private void openOnTheDay() throws Exception {
		PayMainActivity menu = loginPay("yyt01", 2);
		menu.findViewById(R.id.pay_main_message_board).performClick();
		screen = (SecondaryAllocationManageActivity) follow(started(menu));
		waitFor(() -> screen.findViewById(R.id.tv_no_list_data).isShown());
		// The save button in the title bar stays hidden until a day's data has loaded.
		assertFalse(screen.findViewById(com.galravex.frame.R.id.tv_public_title_right).isShown());
		pickDate(screen, R.id.pay_table_search_time_id, 2026, 11, 10);
		// The wait is for a laid-out staff row and not only the list, because cell returns null
		// until the nested list has drawn its children.
		waitFor(() -> screen.findViewById(R.id.verticalView).isShown() && cell(0, 1, R.id.yyt_allots_total_fee_tv) != null);
	}

	/** A view of a staff row (allot) of a hall (group), as laid out now. */
	private View cell(int group, int allot, int id) {
		// getChildAt only sees rows that are already laid out, so pending main-looper work runs
		// first; a missing hall or row yields null, and openOnTheDay's wait depends on that.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup hall = (ViewGroup) ((ListView) screen.findViewById(R.id.verticalView)).getChildAt(group);
		View row = hall == null ? null : ((ListView) hall.findViewById(R.id.horizontalView)).getChildAt(allot);
		return row == null ? null : row.findViewById(id);
	}

	private String hall(int group, int id) {
		shadowOf(Looper.getMainLooper()).idle();
		View hall = ((ListView) screen.findViewById(R.id.verticalView)).getChildAt(group);
		return ((TextView) hall.findViewById(id)).getText().toString();
	}

	/** Taps a staff row's amount or reason, types into the dialog and confirms. */
	private void edit(int group, int allot, int id, String input) {
		// performClick returns true only when a click listener is set, so this also checks that
		// the field can be edited.
		assertTrue(cell(group, allot, id).performClick());
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_content_et)).setText(input);
		// The left button confirms; the screen then accepts or refuses the typed input.
		dialog.findViewById(R.id.public_dialog_left_bt).performClick();
	}

	@Test
	public void hallRewardIsSplitAndSavedOnlyWhenTheAmountsAddUp() throws Exception {
		openOnTheDay();
		List<String> shown = texts(screen);
		assertTrue(shown.toString(), shown.containsAll(List.of("泉城路营业厅", "(YYT001)", "100.0", "员工甲", "13800000002")));
		// Another hall in the seed data is not listed for this owner.
		assertFalse(shown.contains("经十路营业厅"));
		// The picked day reaches the server as dealDate in eight-digit year-month-day form.
		assertEquals("20261110", lastParam("dealDate"));

		edit(0, 0, R.id.yyt_allots_total_fee_tv, "15.48");
		// The surplus is the pre-tax total minus the sum of the rows: lowering the first row from
		// 40 to 15.48 leaves 100 - 75.48 = 24.52.
		assertEquals("24.52", hall(0, R.id.yyt_surplus_fee_tv));
		screen.findViewById(com.galravex.frame.R.id.tv_public_title_right).performClick();
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("泉城路营业厅税前佣金总额和已分配总金额不相等，请核查！"));
		// The mismatch stops the save before any request, so no rows parameter was ever sent.
		assertEquals(null, lastParam("rows"));

		edit(0, 1, R.id.yyt_allots_total_fee_tv, "49.67");
		edit(0, 2, R.id.yyt_allots_total_fee_tv, "34.85");
		edit(0, 1, R.id.yyt_allots_remark_tv, "多劳多得");
		// 15.48 + 49.67 + 34.85 = 100.00, so the surplus reaches zero and saving goes through.
		assertEquals("0.0", hall(0, R.id.yyt_surplus_fee_tv));
		screen.findViewById(com.galravex.frame.R.id.tv_public_title_right).performClick();
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// a2 is the second staff row; its editor name is set to the logged-in owner's.
		Map<String, Object> saved = server.data.first("order_allots", "id", "a2");
		assertEquals(49.67, ((Number) saved.get("totalFee")).doubleValue(), 0);
		assertEquals("张营业", saved.get("editName"));

		// Searching again reloads from the server, which shows the amounts and the reason were
		// stored and not only displayed.
		screen.findViewById(R.id.pay_table_bottom_search_iv).performClick();
		waitFor(() -> "张营业".equals(((TextView) cell(0, 1, R.id.yyt_allots_edit_name_tv)).getText().toString()));
		assertEquals("15.48", ((TextView) cell(0, 0, R.id.yyt_allots_total_fee_tv)).getText().toString());
		assertEquals("多劳多得", ((TextView) cell(0, 1, R.id.yyt_allots_remark_tv)).getText().toString());
	}

	@Test
	public void badAmountAndLongReasonAreRefusedAndKeepTheOldValues() throws Exception {
		openOnTheDay();
		// Three decimal places are refused, and the row keeps its seeded 40.0.
		edit(0, 0, R.id.yyt_allots_total_fee_tv, "12.345");
		assertEquals("请输入规范的金额", ShadowToast.getTextOfLatestToast());
		assertEquals("40.0", ((TextView) cell(0, 0, R.id.yyt_allots_total_fee_tv)).getText().toString());
		// 51 characters is one over the limit, so the reason stays empty.
		edit(0, 0, R.id.yyt_allots_remark_tv, "因".repeat(51));
		assertEquals("输入的字数不超过50字", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) cell(0, 0, R.id.yyt_allots_remark_tv)).getText().toString());
		// An emptied amount counts as zero: the allocated total drops to 70.0 and the surplus
		// rises to 30.0, and the two still sum to 100.
		edit(0, 2, R.id.yyt_allots_total_fee_tv, "");
		assertEquals("70.0", hall(0, R.id.yyt_total_fee_tv));
		assertEquals("30.0", hall(0, R.id.yyt_surplus_fee_tv));
	}
}
