/*
 * Covers the business-analysis menu for a social-channel account and for a factory account, and
 * the sales and payment reports it leads to. The social menu is an expandable list opened child by
 * child with openChild; the factory menu hides that list and offers three plain links instead.
 * Tests search a date range, read the rows, switch tabs or payment-status segments, and check the
 * parameters the fake server last received. Tests that add or change seeded rows undo it in
 * finally blocks.
 */
package com.galravex.jn.pay.immediately.business.analysis;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.galravex.jn.pay.immediately.business.analysis.activity.PaymentDailyFactoryActivity;
import com.galravex.jn.pay.immediately.business.analysis.activity.PaymentDailySocialActivity;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesDailyActivity;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesDailyWoActivity;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesEntranceActivity;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesMonthlyWoActivity;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jnkcxt.R;

/** Sales menu, the sales reports, the payment reports (social channel and factory). */
public class SalesReportsTest extends ReportTestBase {

	/** Login, then the menu's report tile (tile two of the social channel and of the factory user). */
	private static Activity openMenu(String account, int userType) throws Exception {
		// Both account kinds reach their menu through the same tile. Which menu appears, list or
		// links, depends on the account and user type given to loginPay.
		PayMainActivity menu = loginPay(account, userType);
		menu.findViewById(R.id.pay_main_business_analysis).performClick();
		return follow(started(menu));
	}

	/** The factory's menu link, tapped. */
	private static Activity openFactoryLink(int id) throws Exception {
		// The factory account logs in with user type 4, and id picks which of its three links is
		// tapped.
		Activity menu = openMenu("factory01", 4);
		menu.findViewById(id).performClick();
		return follow(started(menu));
	}

	/**
	 * Taps the status segment whose text matches and returns the reloaded rows. An unknown status
	 * fails at once, rather than letting the test read a table that was never reloaded.
	 */
	private static List<List<String>> filter(Activity screen, String status) throws Exception {
		ViewGroup segments = screen.findViewById(R.id.segment_control_status);
		for (int i = 0; i < segments.getChildCount(); i++) {
			if (status.contentEquals(((TextView) segments.getChildAt(i)).getText())) {
				return tap(screen, segments.getChildAt(i));
			}
		}
		throw new AssertionError("no segment " + status);
	}

	@Test
	public void socialChannelMenuListsTheSalesAndPaymentReports() throws Exception {
		Activity menu = openMenu("shehui01", 1);
		assertTrue(menu instanceof SalesEntranceActivity);
		assertEquals(asList("返回", "经营报表", "销售日报", "支付日报", "销售月报"), texts(menu));
		List<String> opened = new ArrayList<String>();
		// Group/child pairs: two children in each of the three groups, in menu order.
		int[][] children = { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 1, 1 }, { 2, 0 }, { 2, 1 } };
		for (int[] child : children) {
			Activity screen = openChild(menu, R.id.ed_list, child[0], child[1]);
			rows(screen);
			// Both payment children open the same class and differ only by the flag extra, 1 or 2.
			// The sales screens get no flag, so null is recorded for them.
			opened.add(screen.getClass().getSimpleName() + " " + screen.getIntent().getStringExtra("flag"));
		}
		assertEquals(asList("SalesDailyActivity null", "SalesDailyWoActivity null", "PaymentDailySocialActivity 1",
				"PaymentDailySocialActivity 2", "SalesMonthlyActivity null", "SalesMonthlyWoActivity null"), opened);
		assertTrue(texts(menu).containsAll(asList("4G移网", "智慧沃家/单宽", "移网", "智慧沃家")));
		// Both daily groups share the daily icon; only the monthly group uses the monthly one.
		assertEquals(asList(R.drawable.selector_btn_pay_business_analysis_daily, R.drawable.selector_btn_pay_business_analysis_daily,
				R.drawable.selector_btn_pay_business_analysis_monthly), asList(icon(menu, R.id.ed_list, 0), icon(menu, R.id.ed_list, 1),
				icon(menu, R.id.ed_list, 2)));
	}

	@Test
	public void factoryMenuShowsItsThreeLinks() throws Exception {
		Activity menu = openMenu("factory01", 4);
		assertEquals(asList("返回", "经营报表", "销售日报", "销售月报", "支付日报"), texts(menu));
		// The factory menu hides the expandable list and relies on the three links below.
		assertEquals(View.GONE, menu.findViewById(R.id.ed_list).getVisibility());
		int[] links = { R.id.tv_business_daily_wo, R.id.tv_business_monthly_wo, R.id.tv_payment_daily_factory };
		Class<?>[] targets = { SalesDailyWoActivity.class, SalesMonthlyWoActivity.class, PaymentDailyFactoryActivity.class };
		for (int i = 0; i < links.length; i++) {
			menu.findViewById(links[i]).performClick();
			// Only the requested class name is checked; the screens themselves are never created.
			assertEquals(targets[i].getName(), started(menu).getComponent().getClassName());
		}
	}

	@Test
	public void daily4GPerDeveloperWithTheMonthToThatDay() throws Exception {
		// Group 0, child 0 is the daily 4G sales report.
		Activity daily = openChild(openMenu("shehui01", 1), R.id.ed_list, 0, 0);
		rows(daily);
		choose(daily, R.id.pay_table_search_time_id, 2025, 7, 2);
		List<List<String>> rows = tap(daily, daily.findViewById(R.id.pay_table_bottom_search_iv));
		// Each row is one developer with code and type, and its count and amount columns follow.
		assertEquals(asList("李店长", "D0001", "4G", "0", "1", "0.00", "0.00", "0.00", "0.00", "0.00", "50.00", "30.00", "20.00",
				"1.50", "28.50"), rows.get(0));
		assertEquals(asList("王店员", "D0002", "4G", "0", "0", "0.00", "0.00", "0.00", "0.00", "0.00", "20.00", "20.00", "0.00",
				"1.00", "19.00"), rows.get(1));
		// The request names the logged-in developer, marks the shop owner with 1 and carries the
		// picked day.
		assertEquals(asList("D0001", "1", "20250702"), asList(lastParam("developCode"), lastParam("isShopowner"), lastParam("dealDate")));
	}

	@Test
	public void dailySmartHomeAndBroadbandPerDeveloperAndType() throws Exception {
		Activity daily = openChild(openMenu("shehui01", 1), R.id.ed_list, 0, 1);
		assertTrue(texts(daily).contains("销售日报（智慧沃家/单宽）"));
		List<List<String>> rows = search(daily, day(2025, 6, 1), day(2025, 7, 3));
		// The first cell is the developer and the last the business type, so one developer can
		// appear once for each type.
		assertEquals(asList("李店长", "1", "100.00", "60.00", "40.00", "3.00", "57.00", "智慧沃家"), rows.get(0));
		assertEquals(asList("李店长", "王店员"), names(rows.subList(1, 3)));
		// Column 7 holds the business type in these rows.
		assertEquals(asList("单宽", "单宽"), asList(rows.get(1).get(7), rows.get(2).get(7)));
		assertEquals(asList("20250601", "20250703"), asList(lastParam("startDate"), lastParam("endDate")));
	}

	@Test
	public void factoryDailySalesPerPromoterOnBothTabs() throws Exception {
		Activity daily = openFactoryLink(R.id.tv_business_daily_wo);
		List<List<String>> rows = search(daily, day(2025, 7, 1), day(2025, 7, 3));
		assertEquals(asList(asList("孙督导", "1", "1", "50.00", "50.00", "0.00", "合约捆绑"),
				asList("钱促销", "1", "0", "20.00", "10.00", "10.00", "合约捆绑")), rows);
		rows = tap(daily, daily.findViewById(R.id.rb_pay_report_form_right));
		assertEquals(asList(asList("孙督导", "1", "1", "30.00", "30.00", "0.00", "老用户换机")), rows);
		// The right tab sends typeId 2; the supervisor flag and user id come from the factory
		// account.
		assertEquals(asList("2", "1", "104"), asList(lastParam("typeId"), lastParam("isSupervisor"), lastParam("userId")));
	}

	@Test
	public void monthly4GPerDeveloper() throws Exception {
		// Group 2, child 0 is the monthly 4G sales report.
		Activity monthly = openChild(openMenu("shehui01", 1), R.id.ed_list, 2, 0);
		rows(monthly);
		choose(monthly, R.id.pay_table_search_time_id, 2025, 6, 1);
		List<List<String>> rows = tap(monthly, monthly.findViewById(R.id.pay_table_bottom_search_iv));
		assertEquals(asList(asList("李店长", "D0001", "4G", "1", "1", "60.00", "40.00", "20.00", "2.00", "38.00", "5.00", "0.00",
				"0.00")), rows);
		// The monthly query sends the picked month in yyyyMM form.
		assertEquals("202506", lastParam("dealDate"));
	}

	@Test
	public void monthlySmartHomeAndBroadbandAndTheFactorysMonthly() throws Exception {
		Activity monthly = openChild(openMenu("shehui01", 1), R.id.ed_list, 2, 1);
		List<List<String>> rows = search(monthly, month(2025, 6), month(2025, 7));
		// Row 2 is a broadband row, named in its last cell.
		assertEquals(asList("王店员", "1", "40.00", "40.00", "0.00", "2.00", "38.00", "3.00", "0.00", "单宽"), rows.get(2));
		assertEquals(asList("202506", "202507"), asList(lastParam("startDate"), lastParam("endDate")));

		Activity factory = openFactoryLink(R.id.tv_business_monthly_wo);
		assertTrue(texts(factory).contains("销售月报"));
		rows = search(factory, month(2025, 6), month(2025, 7));
		// The factory monthly table puts both business types in one list: the same supervisor
		// appears once per type, and the promoter appears only for the first type.
		assertEquals(asList(asList("孙督导", "1", "50.00", "50.00", "0.00", "0.00", "50.00", "合约捆绑"),
				asList("孙督导", "1", "30.00", "30.00", "0.00", "0.00", "0.00", "老用户换机"),
				asList("钱促销", "0", "20.00", "10.00", "10.00", "0.00", "0.00", "合约捆绑")), rows);
	}

	@Test
	public void socialPaymentsFilteredByStatus() throws Exception {
		// Group 1, child 0 is the mobile payment report, opened with flag 1.
		Activity mobile = openChild(openMenu("shehui01", 1), R.id.ed_list, 1, 0);
		assertTrue(texts(mobile).contains("移网支付日报"));
		List<List<String>> rows = search(mobile, day(2025, 6, 1), day(2025, 7, 3));
		// The first cell of a payment row is its date, so names returns dates here.
		assertEquals(asList("20250620", "20250702", "20250702"), names(rows));
		// The failure segment reloads the table and sends payStatus 2.
		rows = filter(mobile, "失败");
		assertEquals(asList(asList("20250702", "王店员", "2025-07-02 10:05:00", "2025-07-01", "18653100003", "20.00", "0.00",
				"20.00", "失败", "4G")), rows);
		assertEquals("2", lastParam("payStatus"));

		// The same class with flag 2 shows the smart-home payments.
		Activity wo = launch(PaymentDailySocialActivity.class, new Intent().putExtra("flag", "2"));
		assertTrue(texts(wo).contains("智慧沃家支付日报"));
		rows = search(wo, day(2025, 6, 1), day(2025, 7, 3));
		assertEquals(asList("李店长", "待支付", "智慧沃家"), asList(rows.get(0).get(1), rows.get(0).get(8), rows.get(0).get(9)));
		// There are no successful smart-home payments, so the table is empty and the no-data toast
		// shows.
		assertEquals(0, filter(wo, "成功").size());
		assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStatusPickedOnPageTwoStartsAtPageOne() throws Exception {
		List<Map<String, Object>> payments = server.data.table("rep_payments");
		int seeded = payments.size();
		for (int i = 0; i < 22; i++) {
			// Each copy is its own map. Twenty-two copies plus the two seeded payments on that day
			// make 24 rows: 20 on page one and 4 on page two.
			payments.add(new LinkedHashMap<String, Object>(server.data.first("rep_payments", "saleId", "S02")));
		}
		try {
			Activity mobile = openChild(openMenu("shehui01", 1), R.id.ed_list, 1, 0);
			assertEquals(20, search(mobile, day(2025, 7, 2), day(2025, 7, 2)).size());
			// The right arrow loads page two, which holds the remaining 4 rows.
			assertEquals(4, tap(mobile, mobile.findViewById(R.id.table_bottom_right_arrow_iv)).size());
			assertEquals(asList("20250702"), names(filter(mobile, "失败")));
			// Picking a status while on page two still sends curPage 1, so the filtered list
			// starts again at page one.
			assertEquals("1", lastParam("curPage"));
		} finally {
			// Clearing everything past the seeded count drops exactly the added copies, even when
			// an assertion above failed.
			payments.subList(seeded, payments.size()).clear();
		}
	}

	@Test
	public void todayPickedAfterAnotherDayIsKept() throws Exception {
		Activity mobile = openChild(openMenu("shehui01", 1), R.id.ed_list, 1, 0);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		String today = format.format(new Date());
		// 86400000 ms is 24 hours, so this is the same clock time one day earlier.
		String yesterday = format.format(new Date(System.currentTimeMillis() - 86400000L));
		// The end date moves to yesterday and then back to today, and today must be kept.
		rollDate(mobile, R.id.table_search_address_id1, yesterday);
		assertEquals(yesterday, text(mobile, R.id.table_search_address_id1));
		rollDate(mobile, R.id.table_search_address_id1, today);
		assertEquals(today, text(mobile, R.id.table_search_address_id1));
	}

	@Test
	public void factoryPaymentsFilteredByStatus() throws Exception {
		Activity payments = openFactoryLink(R.id.tv_payment_daily_factory);
		List<List<String>> rows = search(payments, day(2025, 7, 1), day(2025, 7, 3));
		// Column 1 of a factory payment row is the person who made the sale.
		assertEquals(asList("孙督导", "钱促销", "孙督导"), asList(rows.get(0).get(1), rows.get(1).get(1), rows.get(2).get(1)));
		rows = filter(payments, "成功");
		assertEquals(asList(asList("20250702", "孙督导", "2025-07-02 11:00:00", "2025-07-01", "18653100011", "861234500000011",
				"50.00", "50.00", "0.00", "成功", "合约捆绑")), rows);
		// Factory payments send success as payStatus 1 and the range as startTime and endTime,
		// where the sales screens use startDate and endDate.
		assertEquals(asList("1", "20250701", "20250703"), asList(lastParam("payStatus"), lastParam("startTime"), lastParam("endTime")));
	}

	@Test
	public void anUnknownDeveloperShowsTheServersMessageThenTheReportOnceKnown() throws Exception {
		// A develop code the fake server does not know makes it answer with a message instead of
		// rows.
		server.data.first("pay_users", "loginNo", "shehui01").put("developCode", "D0009");
		try {
			loginPay("shehui01", 1);
			Activity daily = launch(SalesDailyActivity.class);
			assertEquals(0, rows(daily).size());
			assertEquals("发展人不存在", ShadowToast.getTextOfLatestToast());
			// The header keeps all 15 columns even when there are no rows.
			assertEquals(15, header(daily).size());

			// A staff row copied from D0002 gets the unknown code and a new name, so the next
			// search finds the developer.
			Map<String, Object> staff = new LinkedHashMap<String, Object>(server.data.first("rep_staff", "developStaffId", "D0002"));
			staff.put("developStaffId", "D0009");
			staff.put("developStaffName", "新店员");
			server.data.table("rep_staff").add(staff);
			choose(daily, R.id.pay_table_search_time_id, 2025, 7, 1);
			List<List<String>> rows = tap(daily, daily.findViewById(R.id.pay_table_bottom_search_iv));
			assertEquals(asList("李店长", "王店员"), names(rows));
			// The header keeps the same 15 columns after a real answer as after the error.
			assertEquals(15, header(daily).size());
		} finally {
			// Both changes are undone here: the user's code goes back and the added staff row is
			// removed.
			server.data.first("pay_users", "loginNo", "shehui01").put("developCode", "D0001");
			server.data.table("rep_staff").remove(server.data.first("rep_staff", "developStaffId", "D0009"));
		}
	}
}
