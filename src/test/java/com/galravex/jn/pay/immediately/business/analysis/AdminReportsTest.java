/*
 * Drives the admin report screens end to end under Robolectric. Each test logs in as the admin
 * account, opens the report tile on the main menu, picks a child of the daily or monthly group,
 * then searches and reads the table back as rows of cell texts. Drill-downs follow a tap on a
 * row's frozen first cell. The test then checks both the next screen's rows and the parameters the
 * fake server last received. Tests that change seeded server rows put them back in finally blocks,
 * so later reads see the seeded data.
 */
package com.galravex.jn.pay.immediately.business.analysis;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminDailyActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminDailyZdActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminDailyZhwjActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminMonthlyActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminMonthlyZdActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminMonthlyZhwjActivity;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jnkcxt.R;

/** Admin report menu, the admin daily reports, the admin monthly reports. */
public class AdminReportsTest extends ReportTestBase {

	/** Admin login, the report tile, then the child of the menu's group. */
	private static Activity openReport(int group, int child) throws Exception {
		// User type 0 with the admin account reaches the main menu. The tile click asks for the
		// report menu, and started and follow turn that request into the screen whose expandable
		// list openChild then taps.
		PayMainActivity menu = loginPay("admin01", 0);
		menu.findViewById(R.id.pay_main_achievement_ensure).performClick();
		return openChild(follow(started(menu)), R.id.edl_list, group, child);
	}

	@Test
	public void menuOpensTheDailyAndMonthlyReports() throws Exception {
		PayMainActivity menu = loginPay("admin01", 0);
		menu.findViewById(R.id.pay_main_achievement_ensure).performClick();
		Activity reports = follow(started(menu));
		assertEquals(asList("返回", "管理报表", "管理日报", "管理月报"), texts(reports));
		// Rows of this array are the menu's groups, daily then monthly, and its columns are their
		// children in order. The monthly group has four children, and two of them open
		// AdminMonthlyZhwjActivity; the broadband test tells those two apart by registerType.
		Class<?>[][] targets = { { AdminDailyActivity.class, AdminDailyZhwjActivity.class, AdminDailyZdActivity.class },
				{ AdminMonthlyActivity.class, AdminMonthlyZhwjActivity.class, AdminMonthlyZhwjActivity.class, AdminMonthlyZdActivity.class } };
		// Titles run across both groups in one sequence, so n counts children overall: the three
		// daily children take indices 0 to 2 and the four monthly ones take 3 to 6.
		String[] titles = { "渠道", "管理日报(智慧沃家)", "老用户换机", "渠道", "管理月报(智慧沃家)", "管理月报(单宽)", "老用户换机" };
		int n = 0;
		for (int group = 0; group < 2; group++) {
			for (int child = 0; child < targets[group].length; child++, n++) {
				Activity screen = openChild(reports, R.id.edl_list, group, child);
				assertEquals(targets[group][child], screen.getClass());
				// Waiting for each screen's first load means the title check reads a screen that
				// has finished loading.
				rows(screen);
				assertTrue(titles[n], texts(screen).contains(titles[n]));
			}
		}
		// These child labels are only found because openChild has expanded both groups during the
		// loop.
		assertTrue(texts(reports).containsAll(asList("4G移网", "智慧沃家", "终端", "单宽")));
		// icon reads child 0 of a group, so this checks that the daily group's children carry the
		// daily drawable and the monthly group's the monthly one.
		assertEquals(asList(R.drawable.selector_btn_pay_business_analysis_daily, R.drawable.selector_btn_pay_business_analysis_monthly),
				asList(icon(reports, R.id.edl_list, 0), icon(reports, R.id.edl_list, 1)));
	}

	@Test
	public void daily4GByCityAndByChannelDrillsDown() throws Exception {
		Activity daily = openReport(0, 0);
		rows(daily);
		// The first load, made before any date is picked, ends with an empty table and the no-data
		// toast.
		assertEquals("暂无数据！", ShadowToast.getTextOfLatestToast());
		// Months here are 1-based and choose subtracts one for Calendar, so month 7 becomes
		// Calendar month 6, and the search sends the day as yyyyMMdd.
		choose(daily, R.id.pay_table_search_time_id, 2025, 7, 2);
		List<List<String>> rows = tap(daily, daily.findViewById(R.id.pay_table_bottom_search_iv));
		// Row 0 is the city total and the following rows are its districts.
		assertEquals(asList("济南市", "2", "4", "1", "2", "50.00", "50.00", "0.00", "2.50", "47.50", "120.00", "100.00",
				"20.00", "5.00", "95.00"), rows.get(0));
		assertEquals(asList("历下区", "槐荫区"), names(rows.subList(1, 3)));
		// Every row fits on one page, which the pager field shows as 1/1.
		assertEquals("1/1", text(daily, R.id.table_bottom_page_input_et));

		// A district's first cell starts the district screen. The same tap on the city total row
		// starts nothing, so drill returns null for it.
		Intent next = drill(daily, "历下区");
		assertEquals(null, drill(daily, "济南市"));
		Activity district = follow(next);
		rows = rows(district);
		assertEquals("管理日报(地市)", text(district, R.id.tv_pay_report_form_title));
		assertEquals(asList("历下区", "泉城路营服中心"), names(rows));
		// The district screen asks for the tapped org at level 4 and keeps the picked day, so a
		// drill carries both the row and the date.
		assertEquals(asList("370102", "4", "20250702"), asList(lastParam("orgCode"), lastParam("orgLevel"), lastParam("dealDate")));
		// Rows below a district offer no further drill-down.
		assertEquals(null, drill(district, "泉城路营服中心"));

		// The right tab switches the same screen to the by-channel view and reloads with the date
		// already picked.
		rows = tap(daily, daily.findViewById(R.id.rb_pay_report_form_right));
		assertEquals(asList("全部渠道", "合作网点", "专营店"), names(rows));
		// Column 10 of the two channel rows: 110.00 plus 10.00 gives the 120.00 shown in that
		// column of the city row above.
		assertEquals(asList("110.00", "10.00"), asList(rows.get(1).get(10), rows.get(2).get(10)));
		Activity channel = follow(drill(daily, "合作网点"));
		rows = rows(channel);
		assertEquals("管理日报(渠道)", text(channel, R.id.tv_pay_report_form_title));
		assertEquals(asList("合作网点", "历下区泉城路合作网点", "槐荫区合作网点"), names(rows));
		// A channel drill sends the tapped channel's code and level together with the admin's city
		// org.
		assertEquals(asList("QD01", "2", "370100"), asList(lastParam("chnlCode"), lastParam("chnlLevel"), lastParam("orgCode")));
	}

	@Test
	public void dailySmartHomeByRegionForARange() throws Exception {
		Activity daily = openReport(0, 1);
		// day builds three-element arrays, so search sets an exact start day and end day in the
		// two date dialogs.
		List<List<String>> rows = search(daily, day(2025, 7, 1), day(2025, 7, 3));
		// The last cell of a row is its business type.
		assertEquals(asList("济南市", "2", "2", "180.00", "140.00", "40.00", "7.00", "133.00", "智慧沃家"), rows.get(0));
		// The frozen first column is as tall as the rest of the table, so it shows every row.
		assertEquals(daily.findViewById(R.id.table_content_listview_content).getLayoutParams().height,
				daily.findViewById(R.id.table_content_listview_lock).getLayoutParams().height);
		assertEquals(asList("历下区", "槐荫区"), names(rows.subList(1, 3)));
		// Child 1 of the daily group asks the server for registerType 2.
		assertEquals("2", lastParam("registerType"));

		Intent next = drill(daily, "槐荫区");
		// The drill intent carries the range end, so the district screen queries the same span as
		// the parent.
		assertEquals("20250703", next.getStringExtra("endTime"));
		rows = rows(follow(next));
		assertEquals(asList("槐荫区", "槐荫营服中心"), names(rows));
		// The district screen again asks at level 4, with both range ends passed through
		// unchanged.
		assertEquals(asList("370104", "4", "20250701", "20250703"),
				asList(lastParam("orgCode"), lastParam("orgLevel"), lastParam("startDate"), lastParam("endDate")));
	}

	@Test
	public void dailyTerminalsOnBothTabsByVendorAndRegion() throws Exception {
		Activity daily = openReport(0, 2);
		List<List<String>> rows = search(daily, day(2025, 6, 1), day(2025, 7, 3));
		// On this screen row 0 is a total row, followed by one row per vendor.
		assertEquals(asList("合计", "华强手机厂", "海信手机厂"), names(rows));
		// Within a vendor row, 70.00 equals 60.00 plus 10.00, and the last cell names the tab's
		// type.
		assertEquals(asList("华强手机厂", "2", "1", "70.00", "60.00", "10.00", "合约捆绑"), rows.get(1));

		Activity vendor = follow(drill(daily, "华强手机厂"));
		rows = rows(vendor);
		assertEquals("管理日报(合约捆绑)", text(vendor, R.id.tv_pay_report_form_title));
		assertEquals(asList("华强手机厂", "济南市"), names(rows));
		// A vendor drill sends groupCode, groupLevel and venderId, all 1 for the tapped vendor.
		assertEquals(asList("1", "1", "1"), asList(lastParam("groupCode"), lastParam("groupLevel"), lastParam("venderId")));
		// A second drill from the city row goes one level further down.
		rows = rows(follow(drill(vendor, "济南市")));
		assertEquals(asList("济南市", "济南华强代理"), names(rows));

		// The right tab reloads with registerType 2, and its answer holds only the total row and
		// one vendor.
		rows = tap(daily, daily.findViewById(R.id.rb_pay_report_form_right));
		assertEquals(asList("老用户换机", "2"), asList(((RadioButton) daily.findViewById(R.id.rb_pay_report_form_right)).getText(), lastParam("registerType")));
		assertEquals(asList("合计", "华强手机厂"), names(rows));
		assertEquals(asList("华强手机厂", "1", "1", "30.00", "30.00", "0.00", "老用户换机"), rows.get(1));
	}

	@Test
	public void monthly4GByCityAndByChannel() throws Exception {
		Activity monthly = openReport(1, 0);
		// Monthly screens send only year and month, so the day given to choose has no effect on
		// the dealDate checked below.
		choose(monthly, R.id.pay_table_search_time_id, 2025, 6, 1);
		List<List<String>> rows = tap(monthly, monthly.findViewById(R.id.pay_table_bottom_search_iv));
		assertEquals("202506", lastParam("dealDate"));
		assertEquals(asList("济南市", "1", "1", "60.00", "40.00", "20.00", "2.00", "38.00", "5.00", "0.00", "0.00"), rows.get(0));
		Activity district = follow(drill(monthly, "历下区"));
		assertEquals(asList("历下区", "泉城路营服中心"), names(rows(district)));
		assertEquals("管理月报(地市)", text(district, R.id.tv_pay_report_form_title));

		// The month is picked before switching tabs, so the channel view loads that month and the
		// later channel drill carries it as dealDate.
		choose(monthly, R.id.pay_table_search_time_id, 2025, 7, 1);
		rows = tap(monthly, monthly.findViewById(R.id.rb_pay_report_form_right));
		assertEquals(asList("全部渠道", "4", "2", "120.00", "100.00", "20.00", "5.00", "95.00", "0.00", "10.00", "2.00"), rows.get(0));
		assertEquals(asList("合作网点", "专营店"), names(rows.subList(1, 3)));
		rows = rows(follow(drill(monthly, "专营店")));
		assertEquals(asList("专营店", "经十路专营店"), names(rows));
		assertEquals(asList("QD02", "2", "202507"), asList(lastParam("chnlCode"), lastParam("chnlLevel"), lastParam("dealDate")));
	}

	@Test
	public void monthlyBroadbandAndSmartHomeForAMonthRange() throws Exception {
		// Child 2 of the monthly group is the broadband report, which sends registerType 1.
		Activity broadband = openReport(1, 2);
		// month arrays have no day, so search fills in day 1 for both ends of the range.
		List<List<String>> rows = search(broadband, month(2025, 6), month(2025, 7));
		assertEquals(asList("济南市", "2", "1", "70.00", "70.00", "0.00", "3.50", "66.50", "3.00", "0.00"), rows.get(0));
		assertEquals(asList("1", "202506", "202507"), asList(lastParam("registerType"), lastParam("startDate"), lastParam("endDate")));
		Activity district = follow(drill(broadband, "历下区"));
		assertEquals(asList("历下区", "泉城路营服中心"), names(rows(district)));
		// The district drill keeps registerType 1 alongside the tapped org.
		assertEquals(asList("1", "370102"), asList(lastParam("registerType"), lastParam("orgCode")));

		// The same class launched directly with registerType 2 shows the smart-home figures, so
		// only the first four cells are checked.
		Activity smartHome = launch(AdminMonthlyZhwjActivity.class, new Intent().putExtra("registerType", "2"));
		rows = search(smartHome, month(2025, 6), month(2025, 7));
		assertEquals(asList("济南市", "2", "2", "180.00"), rows.get(0).subList(0, 4));
	}

	@Test
	public void monthlyTerminalsWithFinesAndPaidAmounts() throws Exception {
		Activity monthly = openReport(1, 3);
		List<List<String>> rows = search(monthly, month(2025, 6), month(2025, 7));
		// The total row adds up the vendor rows: 3 = 2 + 1 and 110.00 = 70.00 + 40.00. Of the last
		// two columns, 5.00 and 50.00, each comes from a single vendor.
		assertEquals(asList("合计", "3", "2", "110.00", "100.00", "10.00", "5.00", "50.00"), rows.get(0));
		assertEquals(asList("华强手机厂", "2", "1", "70.00", "60.00", "10.00", "0.00", "50.00"), rows.get(1));
		assertEquals(asList("海信手机厂", "1", "1", "40.00", "40.00", "0.00", "5.00", "0.00"), rows.get(2));
		rows = rows(follow(drill(monthly, "海信手机厂")));
		assertEquals(asList("海信手机厂", "济南市"), names(rows));

		// The right tab reloads with registerType 2 and keeps only the vendor that has rows of
		// that type.
		rows = tap(monthly, monthly.findViewById(R.id.rb_pay_report_form_right));
		assertEquals(asList("合计", "华强手机厂"), names(rows));
		assertEquals("2", lastParam("registerType"));
	}

	@Test
	public void pagingStopsAtTheEndsAndFutureDatesAreIgnored() throws Exception {
		loginPay("admin01", 0);
		// The screen is launched straight after login rather than through the menu, so this also
		// checks its default tab labels.
		Activity daily = launch(AdminDailyActivity.class);
		rows(daily);
		assertEquals(asList("地市", "渠道"), asList(text(daily, R.id.rb_pay_report_form_left), text(daily, R.id.rb_pay_report_form_right)));
		String shown = text(daily, R.id.pay_table_search_time_id);
		// A date in the future must leave the shown date unchanged.
		choose(daily, R.id.pay_table_search_time_id, 2099, 1, 1);
		assertEquals(shown, text(daily, R.id.pay_table_search_time_id));

		choose(daily, R.id.pay_table_search_time_id, 2025, 7, 1);
		tap(daily, daily.findViewById(R.id.pay_table_bottom_search_iv));
		// This is the request count after one page has loaded. The arrow taps below must add
		// nothing, because a single page leaves no page to move to.
		int sent = server.received.size();
		daily.findViewById(R.id.table_bottom_left_arrow_iv).performClick();
		assertEquals("目前已经是第一页", ShadowToast.getTextOfLatestToast());
		daily.findViewById(R.id.table_bottom_right_arrow_iv).performClick();
		assertEquals("目前已经是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals(sent, server.received.size());
	}

	@Test
	public void thisMonthPickedAfterAnotherMonthIsKept() throws Exception {
		Activity smartHome = openReport(1, 1);
		// Calendar months are 0-based, hence the plus one given to rollDate. Going back one month
		// and then forward one returns to the current month, and that month must be the one kept.
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, -1);
		rollDate(smartHome, R.id.table_search_address_id1, month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 0);
		month.add(Calendar.MONTH, 1);
		rollDate(smartHome, R.id.table_search_address_id1, month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, 0);
		// The field shows the current month in yyyyMM form.
		assertEquals(new SimpleDateFormat("yyyyMM").format(month.getTime()), text(smartHome, R.id.table_search_address_id1));
	}

	@Test
	public void anUnknownOrgShowsTheServersMessageOverAnEmptyTable() throws Exception {
		// Giving the admin an org the fake server does not know makes it answer with a message
		// instead of rows.
		server.data.first("pay_users", "loginNo", "admin01").put("orgCode", "379999");
		try {
			loginPay("admin01", 0);
			Activity monthly = launch(AdminMonthlyZhwjActivity.class, new Intent().putExtra("registerType", "1"));
			assertEquals(0, rows(monthly).size());
			assertEquals("机构不存在", ShadowToast.getTextOfLatestToast());
			// The table has no rows, but its header still shows all 10 columns.
			assertEquals(10, header(monthly).size());
		} finally {
			// The seeded org is restored in finally, so a failed assertion above still leaves this
			// user as seeded for other tests.
			server.data.first("pay_users", "loginNo", "admin01").put("orgCode", "370100");
		}
	}
}
