/*
 * Tests the recharge login and home screen. They cover the version check and login requests, the
 * login data kept in MyApplication, the optional SMS step after login and the six entries of the
 * home screen. Tests read server.received and lastParam to check what was sent, and use waitFor
 * where the answer arrives from the server after a tap. The SMS step is switched on through the
 * need_validate preference before the login screen is opened.
 */
package com.galravex.jnkcxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

import com.galravex.jnkcxt.balance.add.BalanceAddActivity;
import com.galravex.jnkcxt.balance.add.BalanceAddRecordListActivity;
import com.galravex.jnkcxt.login.LoginActivity;
import com.galravex.jnkcxt.personnel.PersonnelIndexActivity;
import com.galravex.jnkcxt.personnel.SMSValidateActivity;
import com.galravex.jnkcxt.recharge.RechargeActivity;
import com.galravex.jnkcxt.recharge.RechargeRecordListActivity;
import com.galravex.jnkcxt.report.form.ReportFormIndexActivity;

import stubserver.StandInServer;

/** Login, SMS check after login, the recharge home and its six entries. */
public class RechargeEntryTest extends RechargeTestBase {

	@Test
	public void loginChecksTheVersionFirstThenOpensTheRechargeHome() throws Exception {
		MainActivity home = loginRecharge();
		// The version request is sent first and the login second.
		assertEquals("/version/recharge", server.received.get(0).path);
		assertEquals("/kc/login", server.received.get(1).path);
		// The password is sent hashed with the same md5 the test server computes, not as typed.
		assertEquals(StandInServer.md5("123456"), lastParam("con.password"));
		assertEquals("13012345678", MyApplication.getLoginBean().phoneBind);
		// The second fee row of the login answer.
		assertEquals("50", MyApplication.getLoginBean().dataList.get(1).FEE);
		assertEquals(10.0, MyApplication.getLoginBean().MIN_FEE, 0);
		assertEquals(kc01().get("accessToken"), MyApplication.getLoginBean().accessToken);
		assertTrue(texts(home).contains(home.getString(R.string.recharge_main_title)));
		// The password is not kept in the user_info preferences.
		assertFalse(home.getSharedPreferences("user_info", Context.MODE_PRIVATE).contains("user_pwd"));
	}

	@Test
	public void emptyAccountOrPasswordSendsNothing() throws Exception {
		LoginActivity login = openLogin("", "123456");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.login_account_hint), toast());
		type(login, R.id.et_login_account, "kc01");
		type(login, R.id.et_login_pw, "");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.login_pw_hint), toast());
		// Neither empty field gets past the screen, so no request was sent.
		assertTrue(server.received.isEmpty());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity login = openLogin("kc01", "654321");
		login.findViewById(R.id.btn_login).performClick();
		// The server's message is shown as a toast, and the login screen neither starts anything
		// nor closes.
		waitFor(() -> "密码错误".equals(toast()));
		assertFalse(hasStarted(login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void smsCheckAfterLoginWhenSwitchedOn() throws Exception {
		com.galravex.MainActivity app = launch(com.galravex.MainActivity.class);
		// Stored under user_info before the login screen opens; commit writes it synchronously.
		app.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("need_validate", true).commit();
		LoginActivity login = openLogin("kc01", "123456");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> hasStarted(login));
		SMSValidateActivity sms = (SMSValidateActivity) follow(started(login));
		// Waits until the remind is visible, and it then names the bound phone from the login
		// answer.
		waitFor(() -> sms.findViewById(R.id.tv_pay_validate_code_successed_remind).getVisibility() == View.VISIBLE);
		assertEquals("验证码已发送至13012345678", text(sms, R.id.tv_pay_validate_code_successed_remind));
		// The request button stays disabled after sending.
		assertFalse(sms.findViewById(R.id.btn_sms_request_content).isEnabled());

		sms.findViewById(R.id.btn_sms_validate_ensure).performClick();
		assertEquals(sms.getString(R.string.sms_validate_no_code_remind), toast());
		String code = server.smsCodes.get("13012345678");
		// Picks a wrong code that differs from the real one whatever the real one is.
		type(sms, R.id.et_sms_validate_content, code.equals("000000") ? "111111" : "000000");
		sms.findViewById(R.id.btn_sms_validate_ensure).performClick();
		waitFor(() -> "验证码错误".equals(toast()));
		type(sms, R.id.et_sms_validate_content, code);
		sms.findViewById(R.id.btn_sms_validate_ensure).performClick();
		waitFor(() -> hasStarted(sms));
		// After the right code the SMS screen starts the recharge home, this package's
		// MainActivity.
		assertEquals(MainActivity.class.getName(), started(sms).getComponent().getClassName());
		// The code is sent hashed as well.
		assertEquals(StandInServer.md5(code), lastParam("con.vercode"));
	}

	@Test
	public void rechargeHomeOpensItsSixEntriesAndBackGoesHome() throws Exception {
		MainActivity home = loginRecharge();
		assertOpens(home, R.id.ll_recharge_main_recharge, RechargeActivity.class);
		assertOpens(home, R.id.ll_recharge_main_recharge_record, RechargeRecordListActivity.class);
		assertOpens(home, R.id.ll_recharge_main_balance_add, BalanceAddActivity.class);
		assertOpens(home, R.id.ll_recharge_main_balance_add_record, BalanceAddRecordListActivity.class);
		assertOpens(home, R.id.ll_recharge_main_report_form, ReportFormIndexActivity.class);
		assertOpens(home, R.id.ll_recharge_main_personnel, PersonnelIndexActivity.class);
		// Back on the recharge home starts the app's main activity and closes the home.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(com.galravex.MainActivity.class.getName(), started(home).getComponent().getClassName());
		assertTrue(home.isFinishing());
	}
}
