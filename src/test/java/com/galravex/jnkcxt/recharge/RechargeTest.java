/*
 * Drives the phone top-up screen, which pays from the wallet: amount boxes, local phone and
 * password checks, and server-side refusals. amounts flattens the grid of amount CheckBoxes into
 * one list. recharge picks one by index, types the phone and the recharge password, and confirms.
 * Tests then compare the screen, the request parameters and kc01's stored balance and records.
 */
package com.galravex.jnkcxt.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.RechargeTestBase;

import stubserver.StandInServer;

/** Top up a phone from the wallet. */
public class RechargeTest extends RechargeTestBase {

	private static RechargeActivity openRecharge() throws Exception {
		RechargeActivity screen = (RechargeActivity) open(loginRecharge(), R.id.ll_recharge_main_recharge);
		waitFor(() -> loaded(screen));
		return screen;
	}

	/**
	 * The boxes sit in rows inside ll_recharge_values and are numbered across rows, left to right,
	 * so index 0 is 30元 and index 2 is 100元.
	 */
	private static List<CheckBox> amounts(RechargeActivity screen) {
		List<CheckBox> boxes = new ArrayList<CheckBox>();
		ViewGroup lines = screen.findViewById(R.id.ll_recharge_values);
		for (int i = 0; i < lines.getChildCount(); i++) {
			ViewGroup line = (ViewGroup) lines.getChildAt(i);
			for (int j = 0; j < line.getChildCount(); j++) {
				boxes.add((CheckBox) line.getChildAt(j));
			}
		}
		return boxes;
	}

	private static void recharge(RechargeActivity screen, int amount, String phone, String pwd) {
		amounts(screen).get(amount).performClick();
		type(screen, R.id.et_recharge_phone_num, phone);
		type(screen, R.id.et_recharge_recharge_pwd, pwd);
		screen.findViewById(R.id.btn_recharge_ensure).performClick();
	}

	@Test
	public void topUpAPhoneTakesTheCostOffAndShowsTheBalanceAfter() throws Exception {
		RechargeActivity screen = openRecharge();
		assertEquals("钱包余额:963.60元", text(screen, R.id.tv_recharge_balance));
		List<CheckBox> boxes = amounts(screen);
		assertEquals("30元", boxes.get(0).getText().toString());
		assertEquals("100元", boxes.get(2).getText().toString());
		// The first amount box is checked when the screen opens.
		assertTrue(boxes.get(0).isChecked());

		recharge(screen, 1, "13112345678", "111111");
		// The picked box becomes checked and disabled while the first is unchecked, so the boxes
		// act as a single choice.
		assertTrue(boxes.get(1).isChecked() && !boxes.get(0).isChecked() && !boxes.get(1).isEnabled());
		waitFor(() -> shownDialog() != null);
		// 50元 costs 49.25 (the stored DISCOUNT is 0.75), and 963.60 − 49.25 = 914.35.
		assertTrue(texts(shownDialog()).contains("充值成功：13112345678 充值50元，扣款49.25元"));
		assertEquals("", text(screen, R.id.et_recharge_phone_num));
		assertEquals("50", lastParam("con.money"));
		// The key is md5 of the token followed by the phone and the face value, in that order.
		assertEquals(StandInServer.md5(kc01().get("accessToken") + "13112345678" + "50"), lastParam("con.key"));
		assertEquals("914.35", kc01().get("balance"));
		// This phone already has one seed record, so the new one is the second of the two.
		List<Map<String, Object>> kept = server.data.where("kc_recharges", "PHONE", "13112345678");
		assertEquals(2, kept.size());
		assertEquals("1", kept.get(1).get("STATUS"));
		assertEquals("0.75", kept.get(1).get("DISCOUNT"));

		shownDialog().findViewById(com.galravex.frame.R.id.public_dialog_right_bt).performClick();
		waitFor(() -> loaded(screen));
		assertEquals("钱包余额:914.35元", text(screen, R.id.tv_recharge_balance));

		recharge(screen, 2, "18612345678", "111111");
		waitFor(() -> shownDialog() != null);
		// 100元 costs 98.50, the amount a reversal of such a record later gives back.
		assertTrue(texts(shownDialog()).contains("充值成功：18612345678 充值100元，扣款98.50元"));
	}

	@Test
	public void phoneAndPasswordAreCheckedThenTheServerRefusesAWrongPasswordOrTooLittleMoney() throws Exception {
		RechargeActivity screen = openRecharge();
		// Clearing the log lets the check after the local cases prove that none reached the
		// server.
		server.received.clear();
		recharge(screen, 0, "", "111111");
		assertEquals("请输入要充值的手机号码！", toast());
		recharge(screen, 0, "1301234", "111111");
		assertEquals("请输入11位有效手机号码！", toast());
		// A well-formed 138 number is refused by the carrier check, while the 130, 131 and 186
		// numbers used elsewhere pass.
		recharge(screen, 0, "13812345678", "111111");
		assertEquals("请输入正确的联通号码！", toast());
		recharge(screen, 0, "13012345678", "");
		assertEquals(screen.getString(R.string.recharge_pwd_remind), toast());
		assertTrue(server.received.isEmpty());

		recharge(screen, 0, "13012345678", "654321");
		waitFor(() -> "充值密码错误".equals(toast()));
		Object balance = kc01().get("balance");
		// The balance is forced to 20.00, below the 30元 cost. The finally block restores it even
		// if the wait times out, so the shared seed row is left intact.
		kc01().put("balance", "20.00");
		try {
			recharge(screen, 0, "13012345678", "111111");
			waitFor(() -> "钱包余额不足，请先加值".equals(toast()));
		} finally {
			kc01().put("balance", balance);
		}
		// A refused top-up shows only a toast: no success dialog, and the screen stays open.
		assertEquals(null, shownDialog());
		assertFalse(screen.isFinishing());
	}
}
