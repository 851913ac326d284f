/*
 * Covers the reports menu and two of its table reports, the wallet journal and the freeze report,
 * each with its search filter. The menu is reached through loginRecharge, and each report is
 * opened from it. Filters run through the base search helper, and the tests check both the rows
 * and the parameters the server received.
 */
package com.galravex.jnkcxt.report.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;

import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.RechargeTestBase;

/** Reports menu, wallet journal with its filter, freeze report with its filter. */
public class ReportFormTest extends RechargeTestBase {

	private static ReportFormIndexActivity openReports() throws Exception {
		return (ReportFormIndexActivity) open(loginRecharge(), R.id.ll_recharge_main_report_form);
	}

	@Test
	public void reportsMenuOpensTheJournalAndFreezeReports() throws Exception {
		ReportFormIndexActivity menu = openReports();
		assertTrue(texts(menu).contains(menu.getString(R.string.report_form_title)));
		menu.findViewById(R.id.tv_report_form_recharge_commission).performClick();
		// The two unfinished entries only toast, and the hasStarted check proves neither started a
		// screen.
		assertEquals("功能建设中", toast());
		menu.findViewById(R.id.tv_report_form_comparison).performClick();
		assertEquals("功能建设中", toast());
		assertFalse(hasStarted(menu));
		menu.findViewById(R.id.tv_report_form_purse_journaling).performClick();
		// The started intent is compared by target class name, without following it into the
		// report.
		assertEquals(PurseJournalingFormActivity.class.getName(), started(menu).getComponent().getClassName());
		menu.findViewById(R.id.tv_report_form_freeze_query).performClick();
		assertEquals(FreezeQuryFormActivity.class.getName(), started(menu).getComponent().getClassName());
	}

	@Test
	public void walletJournalIsFilteredByTypeAndDates() throws Exception {
		PurseJournalingFormActivity list = (PurseJournalingFormActivity) open(openReports(),
				R.id.tv_report_form_purse_journaling);
		waitFor(() -> loaded(list));
		assertEquals(Arrays.asList("手机号码", "面值", "操作时间", "日志类型", "金额", "操作前余额", "操作后余额"), header(list));
		// The newest journal line is kc01's last recharge: 993.15 − 29.55 = 963.60, the seed
		// balance.
		assertEquals(Arrays.asList("18612345678", "30", "2024-05-25 13:00:00", "充值", "29.55", "993.15", "963.60"),
				rows(list).get(0));
		assertEquals("1/2", pageBox(list));
		search(list, s -> {
			// Type item 2 is sent as con.type "2" and selects the 加值 lines.
			pick(s, R.id.sp_purse_journaling_search_state, 2);
			pickDate(s, R.id.btn_purse_journaling_search_start_date, 2024, 1, 1);
			pickDate(s, R.id.btn_purse_journaling_search_end_date, 2024, 3, 31);
		}, R.id.btn_purse_journaling_search_ensure);
		// Amounts of 1000 and more get thousands separators, while the face value 1200 is shown as
		// it is stored.
		assertEquals(Arrays.asList(Arrays.asList("13012345678", "1200", "2024-03-01 09:00:00", "加值", "1,200.00", "0.00",
				"1,200.00")), rows(list));
		assertEquals("2", lastParam("con.type"));
		assertEquals("1/1", pageBox(list));
	}

	@Test
	public void freezeReportIsFilteredByPhoneStateAndDates() throws Exception {
		FreezeQuryFormActivity list = (FreezeQuryFormActivity) open(openReports(), R.id.tv_report_form_freeze_query);
		waitFor(() -> loaded(list));
		assertEquals(Arrays.asList("充值号码", "充值时间", "冲正时间", "面值", "冻结金额"), header(list));
		assertEquals(2, rows(list).size());
		// A 10-digit phone is refused on the search screen, which stays open.
		Activity refused = search(list, s -> type(s, R.id.et_freeze_query_search_phone, "2301234567"),
				R.id.btn_freeze_query_search_ensure);
		assertEquals("请输入11位长度的手机号码", toast());
		assertFalse(refused.isFinishing());
		search(list, s -> {
			type(s, R.id.et_freeze_query_search_phone, "18612345678");
			pick(s, R.id.sp_freeze_query_search_state, 1);
			pickDate(s, R.id.btn_freeze_query_search_start_date, 2024, 5, 1);
			pickDate(s, R.id.btn_freeze_query_search_end_date, 2024, 5, 31);
		}, R.id.btn_freeze_query_search_ensure);
		assertEquals(Arrays.asList(Arrays.asList("18612345678", "2024-05-25 13:00:00", "2024-05-26 09:20:00", "30", "29.55")),
				rows(list));
		// State item 1 is sent as con.type "0", as on the top-up records screen.
		assertEquals("0", lastParam("con.type"));
		assertEquals("18612345678", lastParam("con.phone"));
	}
}
