/*
 * Drives the recharge record list: the listing, the search filter, reversing a record, paging, and
 * hiding a column. The list is a TableActivity, so the base helpers read its headers and rows.
 * Results from child screens (reversal, column choice) are fed back by hand through the
 * Robolectric shadow, because nothing else delivers them in these tests.
 */
package com.galravex.jnkcxt.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.RechargeTestBase;
import com.galravex.jnkcxt.tools.table.TableColumnSelectActivity;

/** Recharge records and their filter, reversal from the records, the report table (pages, columns). */
public class RechargeRecordTest extends RechargeTestBase {

	private static RechargeRecordListActivity openRecords() throws Exception {
		RechargeRecordListActivity list = (RechargeRecordListActivity) open(loginRecharge(),
				R.id.ll_recharge_main_recharge_record);
		waitFor(() -> loaded(list));
		return list;
	}

	/**
	 * Finds a row by the phone number in its first (locked) column. Only the current page is
	 * searched, so the phone must be on it; otherwise the assertion fails.
	 */
	private static int rowOf(RechargeRecordListActivity list, String phone) {
		List<List<String>> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).get(0).equals(phone)) {
				return i;
			}
		}
		throw new AssertionError("no row " + phone);
	}

	@Test
	public void recordsAreListedNewestFirstAndFilteredBySearch() throws Exception {
		RechargeRecordListActivity list = openRecords();
		// The operation column header is padded with spaces, and the comparison includes them.
		assertEquals(Arrays.asList("充值号码", "充值时间", "充值金额", "交易状态", "佣金", "充值方式", "    操作    "), header(list));
		assertEquals(Arrays.asList("18612345678", "2024-05-25 13:00:00", "30", "冲正失败", "0.45", "客户端充值", "冲正"),
				rows(list).get(0));
		// A record that cannot be reversed shows 无 in place of the 冲正 button.
		assertEquals("无", rows(list).get(3).get(6));
		// Five rows fit on a page (the paging test counts 5), and the seed data fills two pages.
		assertEquals("1/2", pageBox(list));

		// A 3-digit phone is refused on the search screen itself, so it stays open and search
		// hands it back without reloading the list.
		Activity refused = search(list, s -> {
			type(s, R.id.et_recharge_search_phone, "123");
		}, R.id.btn_recharge_search_ensure);
		assertEquals("请输入11位长度的手机号码", toast());
		assertFalse(refused.isFinishing());

		search(list, s -> {
			type(s, R.id.et_recharge_search_phone, "13012345678");
			type(s, R.id.et_recharge_search_start_value, "20");
			type(s, R.id.et_recharge_search_end_value, "60");
			pick(s, R.id.sp_recharge_search_state, 1);
			// The end date is picked first, so the later start of 2024-05-10 falls after it; the
			// screen refuses it with a toast and leaves the start date blank before a valid one is
			// picked.
			pickDate(s, R.id.btn_recharge_search_end_date, 2024, 4, 30);
			pickDate(s, R.id.btn_recharge_search_start_date, 2024, 5, 10);
			assertEquals("请选择一个在结束时间以前的时间", toast());
			assertEquals("", text(s, R.id.btn_recharge_search_start_date));
			pickDate(s, R.id.btn_recharge_search_start_date, 2024, 3, 1);
		}, R.id.btn_recharge_search_ensure);
		assertEquals(Arrays.asList(Arrays.asList("13012345678", "2024-03-02 09:15:00", "30", "充值成功", "0.45", "客户端充值", "冲正")),
				rows(list));
		assertEquals("1/1", pageBox(list));
		// Here item 1 of the state spinner is sent as con.type "1", while the top-up records
		// screen sends item 1 as "0", so the mapping is specific to each screen.
		assertEquals("20.0", lastParam("con.chargeFrom"));
		assertEquals("1", lastParam("con.type"));
		// pickDate(2024, 3, 1) becomes "2024-03-01", so months are passed 1-based.
		assertEquals("2024-03-01", lastParam("con.dateFrom"));
		assertEquals("2024-04-30", lastParam("con.dateTo"));

		search(list, s -> {
			type(s, R.id.et_recharge_search_phone, "13112345678");
			pick(s, R.id.sp_recharge_search_state, 3);
		}, R.id.btn_recharge_search_ensure);
		// When nothing matches, a 暂无数据 toast is shown and the rows are empty, but the header is
		// still drawn.
		assertEquals("暂无数据", toast());
		assertTrue(rows(list).isEmpty());
		assertEquals("充值号码", header(list).get(0));
	}

	@Test
	public void aRecordIsReversedAndTheMoneyGivenBack() throws Exception {
		RechargeRecordListActivity list = openRecords();
		// This record shows the 冲正 button despite its 冲正失败 state; the server refuses it after a
		// reason is typed, and the reversal screen stays open.
		int row = rowOf(list, "18612345678");
		tapCell(list, row, "冲正");
		RechargeReversedActivity refused = (RechargeReversedActivity) follow(started(list));
		type(refused, R.id.et_recharge_reversed_reason, "号码输错");
		refused.findViewById(R.id.btn_recharge_reversed_ensure).performClick();
		waitFor(() -> "该记录不能冲正".equals(toast()));
		assertFalse(refused.isFinishing());

		row = rowOf(list, "13212345678");
		tapCell(list, row, "冲正");
		Intent request = started(list);
		// The tapped row's record id, R1006, reaches the reversal screen as the recharge_id extra.
		assertEquals("R1006", request.getStringExtra("recharge_id"));
		RechargeReversedActivity reversal = (RechargeReversedActivity) follow(request);
		reversal.findViewById(R.id.btn_recharge_reversed_ensure).performClick();
		// An empty reason is refused on the screen before any request is made.
		assertEquals("请输入冲正原因", toast());
		type(reversal, R.id.et_recharge_reversed_reason, "客户取消");
		reversal.findViewById(R.id.btn_recharge_reversed_ensure).performClick();
		waitFor(() -> reversal.isFinishing());
		assertEquals("冲正成功，98.50元已退回钱包", toast());
		// The amount actually deducted, 98.50 and not the 100 face value, is given back: 963.60 +
		// 98.50 = 1062.10.
		assertEquals("1062.10", kc01().get("balance"));
		assertEquals("客户取消", server.data.first("kc_recharges", "ID", "R1006").get("REMARK"));
		// The reversal also writes a freeze record carrying the original pay time and the refunded
		// amount as FEE2.
		assertTrue(server.data.first("kc_freezes", "PAY_TIME", "2024-05-20 08:50:00", "FEE2", "98.50") != null);

		// Feeding the reversal's result back makes the list reload, after which the row shows 冲正成功
		// and its button becomes 无.
		shadowOf(list).receiveResult(request, shadowOf(reversal).getResultCode(), shadowOf(reversal).getResultIntent());
		waitFor(() -> loaded(list));
		List<String> reversed = rows(list).get(rowOf(list, "13212345678"));
		assertEquals("冲正成功", reversed.get(3));
		assertEquals("无", reversed.get(6));
	}

	@Test
	public void tablePagesAndHidesAColumnChosenOnTheColumnScreen() throws Exception {
		RechargeRecordListActivity list = openRecords();
		assertEquals(5, rows(list).size());
		list.findViewById(R.id.table_bottom_left_arrow_iv).performClick();
		// On page 1 the left arrow only shows a toast.
		assertEquals("目前已经是第一页", toast());
		list.findViewById(R.id.table_bottom_right_arrow_iv).performClick();
		waitFor(() -> loaded(list));
		assertEquals("2/2", pageBox(list));
		// Page 2 is requested with con.currPage "2".
		assertEquals("2", lastParam("con.currPage"));
		assertEquals(Arrays.asList("13112345678", "13012345678"), Arrays.asList(rows(list).get(0).get(0), rows(list).get(1).get(0)));
		// Clearing the log lets the next check prove that the right arrow on the last page sends
		// no request.
		server.received.clear();
		list.findViewById(R.id.table_bottom_right_arrow_iv).performClick();
		assertEquals("目前已经是最后一页", toast());
		assertTrue(server.received.isEmpty());
		list.findViewById(R.id.table_bottom_left_arrow_iv).performClick();
		waitFor(() -> loaded(list));
		assertEquals("1/2", pageBox(list));

		list.findViewById(R.id.table_bottom_column_select_iv).performClick();
		Intent request = started(list);
		TableColumnSelectActivity columns = (TableColumnSelectActivity) follow(request);
		ListView items = columns.findViewById(R.id.message_center_head_list_layout_id);
		// Item 3 of the column screen's list is the 充值时间 column, which the tap below toggles.
		assertEquals("充值时间", ((android.widget.TextView) items.getAdapter().getView(3, null, items)
				.findViewById(R.id.table_column_select_title)).getText().toString());
		items.performItemClick(items.getAdapter().getView(3, null, items), 3, 3);
		// The title's right icon confirms the choice and finishes the column screen with its
		// result.
		columns.findViewById(com.galravex.frame.R.id.iv_public_title_right).performClick();
		assertTrue(columns.isFinishing());
		shadowOf(list).receiveResult(request, shadowOf(columns).getResultCode(), shadowOf(columns).getResultIntent());
		assertEquals(Arrays.asList("充值号码", "充值金额", "交易状态", "佣金", "充值方式", "    操作    "), header(list));
		// With the locked phone column and the hidden time column both left out, row 0 shows 5
		// content cells instead of 7.
		assertEquals(Arrays.asList("30", "冲正失败", "0.45", "客户端充值", "冲正"), shownCells(list, 0));
	}
}
