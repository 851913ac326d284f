package com.galravex.jn.pay.immediately.employee;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.galravex.jnkcxt.R;

/** Hall join / hall factory reports, the shop assistant's terminal reports, the Wo sales reports. */
public class SalesReportTest extends EmployeeTestBase {

	/** Opens a report from its menu once its first answer (nothing in the default dates) is shown. */
	private static Activity report(Activity entrance, int id) throws Exception {
		// Taken before open() so that only a toast raised after the report opens ends the wait.
		int toasts = ShadowToast.shownToastCount();
		Activity report = open(entrance, id);
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		return report;
	}

	/** Picks the date range (March 2025, from the 1st to the given day) and taps search. */
	private static void search(Activity report, int lastDay) throws Exception {
		// The end picker has the id table_search_address_id1; with lastDay 5 the request carries
		// startDate 20250301 and endDate 20250305, as the first test asserts.
		rollDate(report, R.id.pay_table_search_time_id, 2025, 3, 1);
		rollDate(report, R.id.table_search_address_id1, 2025, 3, lastDay);
		report.findViewById(R.id.pay_table_bottom_search_iv).performClick();
	}

	/**
	 * Monthly reports use only the start picker, rolled to day 1 of the month; the Wo monthly
	 * report then sends the month alone, for example 202503.
	 */
	private static void searchMonth(Activity report, int month) throws Exception {
		rollDate(report, R.id.pay_table_search_time_id, 2025, month, 1);
		report.findViewById(R.id.pay_table_bottom_search_iv).performClick();
	}

	@Test
	public void hallJoinSeesDailySalesOfADateRangeAndMonthlyPayments() throws Exception {
		Activity entrance = fromMenu("join01", 5, R.id.pay_main_business_analysis);
		Activity daily = report(entrance, R.id.tv_business_analysis_agent_daily);
		search(daily, 5);
		waitFor(() -> table(daily).size() == 3);
		// Rows come sorted by deal date, and each ends with a total and a net: in the first, 40 +
		// 60 = 100 and 100 − 10.5 = 89.5.
		assertEquals(asList("20250303|黄一|2|1|40|3|2|60|100|10.5|89.5", "20250304|黄一|4|3|90|1|1|20|110|11.0|99.0",
				"20250304|林二|1|1|30|2|0|0|30|3.0|27.0"), table(daily));
		assertEquals("20250301", lastParam("startDate"));
		assertEquals("20250305", lastParam("endDate"));
		assertEquals("1/1", pageBox(daily));

		Activity monthly = report(entrance, R.id.tv_business_analysis_agent_monthly);
		searchMonth(monthly, 3);
		waitFor(() -> table(monthly).size() == 2);
		// For 黄一 the first amount, 210, equals his two daily totals 100 + 110, and 240 − 22.5 =
		// 217.5.
		assertEquals(asList("202503|黄一|210|240|22.5|217.5|21|2", "202503|林二|30|30|3.0|27.0|3|0"), table(monthly));
		assertEquals("1", lastParam("busiType"));
	}

	@Test
	public void hallFactorySeesItsPromotersSalesAndPayments() throws Exception {
		Activity entrance = fromMenu("hallfac01", 6, R.id.pay_main_business_analysis);
		Activity daily = report(entrance, R.id.tv_business_analysis_agent_daily);
		search(daily, 4);
		waitFor(() -> table(daily).size() == 1);
		assertEquals(asList("20250304|何三|6|4|80|8.0|72.0"), table(daily));
		// The request carrying startDate must go to the factory daily route, so this account does
		// not call the join one.
		assertTrue(lastPath("startDate").endsWith(server.string("pay_yyt_factory_sales_daily_url")));

		Activity monthly = report(entrance, R.id.tv_business_analysis_agent_monthly);
		searchMonth(monthly, 3);
		waitFor(() -> table(monthly).size() == 1);
		assertEquals(asList("202503|何三|80|8.0|72.0|8|0"), table(monthly));
		assertEquals("2", lastParam("busiType"));
		searchMonth(monthly, 2);
		// February has no rows, so the report toasts 暂无数据 and the page box still reads 1/1.
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()) && "1/1".equals(pageBox(monthly)));
	}

	@Test
	public void shopAssistantSeesHisTerminalSalesByTypeAndTheirDetail() throws Exception {
		Activity entrance = fromMenu("yyt01", 2, R.id.pay_main_achievement_ensure);
		Activity daily = report(entrance, R.id.tv_business_daily_wo);
		search(daily, 5);
		waitFor(() -> table(daily).size() == 1);
		assertEquals(asList("张营业|2|1|4G终端|90|10|100"), table(daily));
		// With isShopowner 0 the server keeps only sales whose staffId equals the sender's userId;
		// 1 would return the whole hall.
		assertEquals("0", lastParam("isShopowner"));
		// The right radio button switches to type 3, whose only group for these dates is 裸机, with
		// 20 + 0 = 20.
		daily.findViewById(R.id.rb_pay_report_form_right).performClick();
		waitFor(() -> table(daily).equals(asList("张营业|1|0|裸机|20|0|20")));
		assertEquals("3", lastParam("type"));

		Activity detail = report(entrance, R.id.tv_business_monthly_wo);
		search(detail, 4);
		waitFor(() -> table(detail).size() == 3);
		assertEquals(asList("张营业|18600010001|华为|C1001|4G终端|50|10|60|已支付", "张营业|18600010002|小米|C1002|4G终端|40|0|40|未支付",
				"张营业|18600010003|华为|C1003|4G终端|30|5|35|已支付"), table(detail));
	}

	@Test
	public void terminalReportsPageToTheLastPage() throws Exception {
		// Each added sale copies the C1001 row, so it shares its staff, hall and type; the
		// distinct scoreType3 puts each in its own daily group, and the date on the 6th means only
		// search(..., 6) takes them in.
		for (int i = 0; i < 45; i++) {
			Map<String, Object> sale = new LinkedHashMap<String, Object>(server.data.first("staff_terminal", "custId", "C1001"));
			sale.put("dealDate", "20250306");
			sale.put("custId", "C2" + i);
			sale.put("scoreType3", "4G终端" + i);
			server.data.table("staff_terminal").add(sale);
		}
		Activity entrance = fromMenu("yyt01", 2, R.id.pay_main_achievement_ensure);
		Activity detail = report(entrance, R.id.tv_business_monthly_wo);
		search(detail, 6);
		// The added sales and those already in range fill three pages, the last holding 9 rows.
		waitFor(() -> "1/3".equals(pageBox(detail)));
		detail.findViewById(R.id.table_bottom_left_arrow_iv).performClick();
		assertEquals("目前已经是第一页", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.table_bottom_right_arrow_iv).performClick();
		waitFor(() -> "2/3".equals(pageBox(detail)));
		detail.findViewById(R.id.table_bottom_right_arrow_iv).performClick();
		waitFor(() -> "3/3".equals(pageBox(detail)));
		assertEquals("3", lastParam("curPage"));
		assertEquals(9, table(detail).size());
		// An unchanged sent() count shows that the right arrow on the last page only toasts and
		// sends no request.
		int before = sent();
		detail.findViewById(R.id.table_bottom_right_arrow_iv).performClick();
		assertEquals("目前已经是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals(before, sent());

		Activity daily = report(entrance, R.id.tv_business_daily_wo);
		search(daily, 6);
		waitFor(() -> "1/3".equals(pageBox(daily)));
		daily.findViewById(R.id.table_bottom_right_arrow_iv).performClick();
		waitFor(() -> "2/3".equals(pageBox(daily)));
		daily.findViewById(R.id.table_bottom_right_arrow_iv).performClick();
		// The daily report groups sales by staff and scoreType3 within the type, so the 45 new
		// groups plus the existing one also make three pages, the last with 6 rows.
		waitFor(() -> "3/3".equals(pageBox(daily)) && table(daily).size() == 6);
	}

	@Test
	public void shopAssistantFiltersPaymentsByStatus() throws Exception {
		Activity entrance = fromMenu("yyt01", 2, R.id.pay_main_achievement_ensure);
		Activity payments = report(entrance, R.id.tv_business_payment_daily_agent);
		search(payments, 5);
		// payStatus starts empty, so all payments in range show; this report names its date
		// parameters startTime and endTime.
		waitFor(() -> table(payments).size() == 3);
		assertEquals("20250301", lastParam("startTime"));
		((ViewGroup) payments.findViewById(R.id.segment_control_status)).getChildAt(2).performClick();
		// Child 2 of the status segment sends payStatus 2, which the server matches against each
		// row's payCode; child 3 sends 3, the waiting state.
		waitFor(() -> table(payments).size() == 1);
		assertTrue(table(payments).get(0).startsWith("20250304|张营业|2025-03-05 10:00|18600010002|40|40|40|0|36|0|36|支付失败"));
		assertEquals("2", lastParam("payStatus"));
		((ViewGroup) payments.findViewById(R.id.segment_control_status)).getChildAt(3).performClick();
		waitFor(() -> table(payments).size() == 1 && table(payments).get(0).contains("等待支付"));
	}

	@Test
	public void woAccountSeesDailyDetailAndMonthlySales() throws Exception {
		Activity entrance = fromMenu("wo01", 3, R.id.pay_main_achievement_ensure);
		Activity daily = report(entrance, R.id.tv_business_analysis_wo_daily);
		search(daily, 5);
		// isSupervisor 1 gives the whole channel; daily rows are sums per date, group, staff and
		// business type, each with 150 = 120 + 30 and 120 − 12 = 108.
		waitFor(() -> table(daily).size() == 2);
		assertEquals(asList("20250303|济南|周一|150|120|30|9|12|108|4G移网", "20250304|济南|吴二|120|120|0|7.2|9.6|110.4|智慧沃家"),
				table(daily));
		assertEquals("1", lastParam("isSupervisor"));

		Activity detail = report(entrance, R.id.tv_business_analysis_wo_detail_daily);
		search(detail, 3);
		waitFor(() -> table(detail).size() == 2);
		// The detail report lists single sales without summing, here 100 = 80 + 20 and 80 − 8 =
		// 72.
		assertEquals("20250303|济南|周一|18600020001|2025-03-03|沃4G畅享套餐|100|80|20|6|8|72|4G移网", table(detail).get(0));

		Activity monthly = report(entrance, R.id.tv_business_analysis_wo_monthly);
		searchMonth(monthly, 3);
		// Monthly rows cut dealDate to its first six characters and sum per month, group and
		// staff, so each staff keeps one row per month.
		waitFor(() -> table(monthly).size() == 2);
		assertEquals(asList("202503|济南|周一|150|120|30|9|12|108|10.5|1.5", "202503|济南|吴二|120|120|0|7.2|9.6|110.4|9|0.6"),
				table(monthly));
		assertEquals("202503", lastParam("startDate"));
		searchMonth(monthly, 2);
		waitFor(() -> table(monthly).equals(asList("202502|济南|周一|60|60|0|3.6|4.8|55.2|4.5|0.3")));
	}
}
