/*
 * Tests of the hall roles' achievement screens: the join user (type 5) and the hall factory user
 * (type 6). Each test registers a record through a form, checks what the fake server stored, then
 * finds it in a list screen, edits it and abandons it. Edits are finished by handing the edit
 * screen's result back to the list by hand, after which the list shows the new value. The terminal
 * test also drives the brand and model search pickers through pickFromSearch, which returns their
 * results to the form.
 */
package com.galravex.jn.pay.immediately.achievement.ensure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementFailedActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytAchievementEnsureEntranceActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytFactoryAchievementEnsureActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytFactoryAchievementEnsureListActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytJoinAchievementEnsureActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytJoinAchievementEnsureListActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytJoinTerminalAchievementEnsureListActivity;
import com.galravex.jnkcxt.R;

/** Hall entrance, hall join mobile and terminal, brand and model picker, hall factory, failure reason. */
public class HallAchievementTest extends AchievementTestBase {

	@Test
	public void hallEntranceChecksTheAccountAndOpensTheScreensOfTheRole() throws Exception {
		// The stored user map is changed in place so the login sees an account that is not opened;
		// finally removes the key so later tests see the seeded user.
		Map<String, Object> join = server.data.first("pay_users", "loginNo", "join01");
		join.put("accountOpen", "0");
		try {
			Activity entrance = entrance("join01", 5);
			assertTrue(entrance instanceof YytAchievementEnsureEntranceActivity);
			entrance.findViewById(R.id.tv_pay_yyt_achievement_ensure).performClick();
			// The dialog stands instead of the form, which the following hasStarted check
			// confirms.
			assertTrue(texts(dialog()).contains("您的账户尚未开户实名，请先完成开户实名认证后再进行业绩登记！"));
			assertFalse(hasStarted(entrance));
			// The same entrance checks the account again on the next tap, so the flip is enough to
			// open the form.
			join.put("accountOpen", "1");
			assertTrue(open(entrance, R.id.tv_pay_yyt_achievement_ensure) instanceof YytJoinAchievementEnsureActivity);
			assertTrue(open(entrance, R.id.tv_pay_yyt_achievement_ensure_list) instanceof YytJoinAchievementEnsureListActivity);
		} finally {
			join.remove("accountOpen");
		}
		Activity factory = entrance("hallfac01", 6);
		assertTrue(open(factory, R.id.tv_pay_yyt_achievement_ensure) instanceof YytFactoryAchievementEnsureActivity);
		assertTrue(open(factory, R.id.tv_pay_yyt_achievement_ensure_list) instanceof YytFactoryAchievementEnsureListActivity);
	}

	@Test
	public void joinMobileBusinessIsReportedListedByDateRangeEditedAndAbandoned() throws Exception {
		Activity entrance = entrance("join01", 5);
		Activity form = open(entrance, R.id.tv_pay_yyt_achievement_ensure);
		// An empty number is refused before any request, with a toast.
		form.findViewById(R.id.btn_achievement_factory_submit).performClick();
		assertEquals("业务号码不能为空！", toast());
		type(form, R.id.et_pay_yyt_join_achievement_phone, "13112345699");
		tapForToast(form, R.id.btn_achievement_factory_submit, "登记成功");
		// Join mobile records are stored with flag "2"; the terminal and hall factory tests below
		// expect "3" and "1".
		assertEquals("2", server.data.first("ach_yyt", "phone", "13112345699").get("flag"));

		YytJoinAchievementEnsureListActivity list = list(entrance, R.id.tv_pay_yyt_achievement_ensure_list);
		assertEquals(Arrays.asList("周加盟", "13112345699"), waitForRow(list, "13112345699").subList(0, 2));
		assertEquals(Arrays.asList("待校验", "编辑", "放弃"), row(list, "13112345699").subList(4, 7));
		// The list's default range starts two days back and ends today, as the startDate and
		// endDate parameters show.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DATE, -2);
		assertEquals(new SimpleDateFormat("yyyyMMdd").format(start.getTime()), lastParam("startDate"));
		assertEquals(TODAY, lastParam("endDate"));

		// Cell 5 is the edit cell and 6 the abandon cell; cells 4 to 6 read status, edit and
		// abandon, as the row check above shows.
		tapCell(list, "13112345699", 5);
		Intent editing = next(list);
		Activity edit = follow(editing);
		edit.findViewById(R.id.btn_achievement_factory_submit).performClick();
		// Submitting the edit form unchanged is refused with a toast.
		assertEquals("请修改后再提交", toast());
		type(edit, R.id.et_pay_yyt_join_achievement_phone, "13112345698");
		edit.findViewById(R.id.btn_achievement_factory_submit).performClick();
		confirm("确定修改？");
		waitFor(() -> edit.isFinishing());
		// The list reloads only once this result arrives, so the new number shows after it.
		shadowOf(list).receiveResult(editing, Activity.RESULT_OK, new Intent());
		waitForRow(list, "13112345698");

		tapCell(list, "13112345698", 6);
		confirm("确定放弃此号码13112345698?");
		// Both the toast and the row's removal are awaited, as abandoning goes through a request
		// before the list changes.
		waitFor(() -> toasted("放弃成功") && row(list, "13112345698") == null);
		assertNull(server.data.first("ach_yyt", "phone", "13112345698"));

		// A fixed earlier day whose seeded records include a failed one; the search button applies
		// it.
		pickDate(list, R.id.pay_table_search_time_id, "20261101");
		list.findViewById(R.id.pay_table_bottom_search_iv).performClick();
		assertEquals("失败", waitForRow(list, "13112345601").get(4));
		// Tapping the status cell of a failed row opens the failure reason screen.
		tapCell(list, "13112345601", 4);
		Activity failed = follow(next(list));
		assertTrue(failed instanceof AchievementFailedActivity);
		assertTrue(texts(failed).containsAll(Arrays.asList("13112345601", "号码非本厅办理")));
	}

	@Test
	public void joinTerminalTakesBrandAndModelFromTheSearchPickerAndIsListedEditedAndAbandoned() throws Exception {
		loginPay("join01", 5);
		YytJoinAchievementEnsureActivity form = launch(YytJoinAchievementEnsureActivity.class);
		form.findViewById(R.id.tv_pay_yyt_join_achievement_ensure_type).performClick();
		PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup is dismissed and opened again to show that each tap builds a new, showing
		// window.
		first.dismiss();
		form.findViewById(R.id.tv_pay_yyt_join_achievement_ensure_type).performClick();
		PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotSame(first, again);
		assertTrue(again.isShowing());
		choose(R.id.pay_factory_oldchange);
		// This option shows the IMEI field, and with it the brand, model and IMEI checks below.
		assertTrue(shown(form, R.id.pay_yyt_join_achievement_ensure_imei_layout));
		// Checks run in order: brand first, and the model picker refuses to open before a brand is
		// picked.
		form.findViewById(R.id.btn_achievement_factory_submit).performClick();
		assertEquals("请选择品牌！", toast());
		form.findViewById(R.id.pay_yyt_join_achievement_ensure_version_tv).performClick();
		assertEquals("请先选择品牌！", toast());

		form.findViewById(R.id.pay_yyt_join_achievement_ensure_brand_tv).performClick();
		// The brand list holds 3 items and the brand picker answers with result code 1; the model
		// list below holds 2 and answers with 2.
		assertEquals("华为", pickFromSearch(form, "华", 3, 1));
		assertEquals("华为", text(form, R.id.pay_yyt_join_achievement_ensure_brand_tv));
		form.findViewById(R.id.pay_yyt_join_achievement_ensure_version_tv).performClick();
		assertEquals("nova 12", pickFromSearch(form, "NOVA", 2, 2));
		assertEquals("nova 12", text(form, R.id.pay_yyt_join_achievement_ensure_version_tv));

		form.findViewById(R.id.btn_achievement_factory_submit).performClick();
		assertEquals("串号不能为空！", toast());
		type(form, R.id.et_pay_yyt_join_achievement_ensure_imei, "861234567890999");
		tapForToast(form, R.id.btn_achievement_factory_submit, "登记成功");
		Map<String, Object> kept = server.data.first("ach_yyt", "imei", "861234567890999");
		// Brand and model are stored as the names shown, not as codes.
		assertEquals(Arrays.asList("3", "华为", "nova 12"), Arrays.asList(kept.get("flag"), kept.get("brandId"), kept.get("versionId")));
		// A successful submit resets the brand label to its placeholder.
		assertEquals("选择品牌", text(form, R.id.pay_yyt_join_achievement_ensure_brand_tv));

		YytJoinAchievementEnsureListActivity mobile = firstPage(launch(YytJoinAchievementEnsureListActivity.class));
		mobile.findViewById(R.id.rb_pay_report_form_right).performClick();
		// The right radio button starts the terminal list screen, which is followed and awaited
		// like the others.
		YytJoinTerminalAchievementEnsureListActivity list = firstPage((YytJoinTerminalAchievementEnsureListActivity) follow(next(mobile)));
		assertEquals(Arrays.asList("861234567890999", "华为", "nova 12"), waitForRow(list, "861234567890999").subList(2, 5));
		// The terminal list asks for flag "3", matching the stored record.
		assertEquals("3", lastParam("flag"));

		// Terminal rows are wider: the IMEI, brand and model are cells 2 to 4, the edit cell is 8
		// and the abandon cell 9.
		tapCell(list, "861234567890999", 8);
		Intent editing = next(list);
		Activity edit = follow(editing);
		// The edit form comes preloaded with the record's type, brand, model and IMEI.
		assertTrue(texts(edit).containsAll(Arrays.asList("终端", "华为", "nova 12", "861234567890999")));
		type(edit, R.id.et_pay_yyt_join_achievement_ensure_imei, "861234567890888");
		edit.findViewById(R.id.btn_achievement_factory_submit).performClick();
		confirm("确定修改？");
		waitFor(() -> edit.isFinishing());
		shadowOf(list).receiveResult(editing, Activity.RESULT_OK, new Intent());
		waitForRow(list, "861234567890888");

		tapCell(list, "861234567890888", 9);
		confirm("确定放弃?");
		waitFor(() -> toasted("放弃成功") && row(list, "861234567890888") == null);
	}

	/**
	 * The brand or model picker that the form opened: waits for its whole list, searches the key (a key that
	 * matches nothing first), taps the one match and hands the pick back to the form.
	 */
	private static String pickFromSearch(Activity form, String key, int all, int resultCode) throws Exception {
		Intent picking = next(form);
		Activity picker = follow(picking);
		ListView items = (ListView) picker.findViewById(R.id.yyt_join_achievement_list);
		// The search is typed only after the whole list arrived, so the filtered count below is
		// measured against the full list.
		waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == all);
		// A key that matches nothing shows the no-result view before the real key is typed.
		type(picker, R.id.brand_search_et_input, "无此项");
		assertTrue(shown(picker, R.id.yyt_join_search_no_result));
		type(picker, R.id.brand_search_et_input, key);
		assertEquals(1, items.getAdapter().getCount());
		// Position 0 is the only row left after filtering.
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		assertTrue(picker.isFinishing());
		// The picker must finish with the code the form expects for a brand or a model pick.
		assertEquals(resultCode, shadowOf(picker).getResultCode());
		// The picker's result intent goes back to the form for the intent it started, and the form
		// fills its label from it.
		shadowOf(form).receiveResult(picking, resultCode, shadowOf(picker).getResultIntent());
		// The adapter still holds the filtered list, so item 0 is the name that was picked.
		return (String) items.getAdapter().getItem(0);
	}

	@Test
	public void hallFactoryReportIsListedByDateRangeEditedAndAbandoned() throws Exception {
		loginPay("hallfac01", 6);
		Activity form = launch(YytFactoryAchievementEnsureActivity.class);
		form.findViewById(R.id.btn_yyt_factory_achievement_ensure_submit).performClick();
		assertEquals("业务号码不能为空！", toast());
		type(form, R.id.et_pay_yyt_factory_achievement_ensure_number, "13212345699");
		tapForToast(form, R.id.btn_yyt_factory_achievement_ensure_submit, "登记成功");
		// Hall factory records are stored with flag "1".
		assertEquals("1", server.data.first("ach_yyt", "phone", "13212345699").get("flag"));

		YytFactoryAchievementEnsureListActivity list = firstPage(launch(YytFactoryAchievementEnsureListActivity.class));
		assertEquals(Arrays.asList("吴厂促", "13212345699"), waitForRow(list, "13212345699").subList(0, 2));
		tapCell(list, "13212345699", 5);
		Intent editing = next(list);
		Activity edit = follow(editing);
		edit.findViewById(R.id.btn_yyt_factory_achievement_ensure_submit).performClick();
		// This form's wording for an unchanged submit differs from the join form's.
		assertEquals("请修改号码后再提交", toast());
		type(edit, R.id.et_pay_yyt_factory_achievement_ensure_number, "13212345698");
		edit.findViewById(R.id.btn_yyt_factory_achievement_ensure_submit).performClick();
		confirm("确定修改业务号码？");
		waitFor(() -> edit.isFinishing());
		shadowOf(list).receiveResult(editing, Activity.RESULT_OK, new Intent());
		waitForRow(list, "13212345698");

		tapCell(list, "13212345698", 6);
		confirm("确定放弃此号码13212345698?");
		waitFor(() -> toasted("放弃成功") && row(list, "13212345698") == null);

		pickDate(list, R.id.pay_table_search_time_id, "20261101");
		list.findViewById(R.id.pay_table_bottom_search_iv).performClick();
		// The row is found by number and its second cell, the number itself, is passed to tapCell.
		tapCell(list, waitForRow(list, "13212345601").get(1), 4);
		assertTrue(texts(follow(next(list))).containsAll(Arrays.asList("13212345601", "非本厂机型用户")));
	}
}
