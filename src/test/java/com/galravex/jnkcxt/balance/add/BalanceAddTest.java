package com.galravex.jnkcxt.balance.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import java.util.Arrays;

import org.junit.Test;

import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.RechargeTestBase;

import stubserver.StandInServer;

/** Wallet top-up, top-up records with their filter. */
public class BalanceAddTest extends RechargeTestBase {

	private static BalanceAddActivity openTopUp() throws Exception {
		// open taps the balance-add tile on the recharge home; the wait lets the screen's balance
		// request finish before any text is read.
		BalanceAddActivity screen = (BalanceAddActivity) open(loginRecharge(), R.id.ll_recharge_main_balance_add);
		waitFor(() -> loaded(screen));
		return screen;
	}

	private static void topUp(BalanceAddActivity screen, String amount, String pwd) {
		type(screen, R.id.et_balance_add_value, amount);
		type(screen, R.id.et_balance_add_pwd, pwd);
		screen.findViewById(R.id.btn_balance_add_ensure).performClick();
	}

	@Test
	public void topUpAddsToTheWalletAndKeepsTheRecord() throws Exception {
		BalanceAddActivity screen = openTopUp();
		assertEquals("钱包余额:963.60元", text(screen, R.id.tv_balance_add_balance));
		// The hint shows the allowed range, 10.0 to 1000.0, whose edges the refusal test probes
		// with 5 and 1000.01.
		assertEquals("加值范围(10.0~1000.0)", ((EditText) screen.findViewById(R.id.et_balance_add_value)).getHint().toString());
		topUp(screen, "100.5", "222222");
		waitFor(() -> shownDialog() != null);
		assertTrue(texts(shownDialog()).contains("加值成功：100.5元已存入钱包"));
		assertEquals("", text(screen, R.id.et_balance_add_value));
		// The request key is md5 of the access token followed by the amount exactly as typed, here
		// "100.5".
		assertEquals(StandInServer.md5(kc01().get("accessToken") + "100.5"), lastParam("con.key"));
		// 963.60 + 100.5 = 1064.10; the server keeps the balance as a two-decimal string.
		assertEquals("1064.10", kc01().get("balance"));
		assertTrue(server.data.first("kc_topups", "CONSIGNFEE", "100.5", "STATUSID", "1") != null);
		assertTrue(server.data.first("kc_journal", "TYPE", "2", "FEE_BEFORE", "963.60", "FEE_AFTER", "1064.10") != null);

		shownDialog().findViewById(com.galravex.frame.R.id.public_dialog_right_bt).performClick();
		waitFor(() -> loaded(screen));
		// Closing the dialog reloads the screen, which now formats the balance with a thousands
		// separator: 1,064.10.
		assertEquals("钱包余额:1,064.10元", text(screen, R.id.tv_balance_add_balance));
	}

	@Test
	public void amountAndPasswordAreCheckedThenAWrongPasswordIsRefused() throws Exception {
		BalanceAddActivity screen = openTopUp();
		// Clearing the request log lets the check below prove that none of the locally refused
		// inputs reached the server.
		server.received.clear();
		topUp(screen, "", "222222");
		assertEquals(screen.getString(R.string.balance_add_value_remind), toast());
		// A lone "." is refused with the same message as an empty amount.
		topUp(screen, ".", "222222");
		assertEquals(screen.getString(R.string.balance_add_value_remind), toast());
		topUp(screen, "5", "222222");
		assertEquals(screen.getString(R.string.balance_add_value_out_remind), toast());
		topUp(screen, "1000.01", "222222");
		assertEquals(screen.getString(R.string.balance_add_value_out_remind), toast());
		topUp(screen, "100", "");
		assertEquals(screen.getString(R.string.balance_add_pwd_remind), toast());
		assertTrue(server.received.isEmpty());
		Object balance = kc01().get("balance");
		// 111111 is kc01's recharge password, not the top-up one (222222), so the server refuses
		// it and the balance stays the same.
		topUp(screen, "100", "111111");
		waitFor(() -> "加值密码错误".equals(toast()));
		assertEquals(balance, kc01().get("balance"));
	}

	@Test
	public void topUpRecordsAreFilteredBySearch() throws Exception {
		BalanceAddRecordListActivity list = (BalanceAddRecordListActivity) open(loginRecharge(),
				R.id.ll_recharge_main_balance_add_record);
		waitFor(() -> loaded(list));
		assertEquals(Arrays.asList("交易时间", "交易金额", "交易状态"), header(list));
		assertEquals(Arrays.asList("2024-05-10 10:10:00", "300.00", "处理中"), rows(list).get(0));
		search(list, s -> {
			type(s, R.id.et_balance_add_search_start_value, "200");
			// Item 1 of the state spinner is sent as con.type "0", and the typed "200" goes out as
			// "200.0".
			pick(s, R.id.sp_balance_add_search_state, 1);
			// pickDate takes a 1-based month: (2024, 4, 1) to (2024, 4, 30) covers April, which
			// keeps the 2024-04-02 record and drops the May one.
			pickDate(s, R.id.btn_balance_add_search_start_date, 2024, 4, 1);
			pickDate(s, R.id.btn_balance_add_search_end_date, 2024, 4, 30);
		}, R.id.btn_balance_add_search_ensure);
		assertEquals(Arrays.asList(Arrays.asList("2024-04-02 15:30:00", "200.00", "加值失败")), rows(list));
		assertEquals("200.0", lastParam("con.money"));
		assertEquals("0", lastParam("con.type"));
		// A single matching record fits on one page, so the page box reads 1/1.
		assertEquals("1/1", pageBox(list));
	}
}
