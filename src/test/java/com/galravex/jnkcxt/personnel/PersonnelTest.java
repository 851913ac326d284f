/*
 * Covers the personal centre: the remembered password, the SMS-check switch, the version check,
 * logout, the user profile, and the two password-change screens. Most tests reach the centre
 * through loginRecharge and its tile. change fills the three-field form that both the
 * recharge-password and top-up-password screens share, so one helper serves both.
 */
package com.galravex.jnkcxt.personnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import java.util.Arrays;

import org.junit.Test;

import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.RechargeTestBase;
import com.galravex.jnkcxt.login.LoginActivity;

import stubserver.StandInServer;

/** Personal centre, user info, change the recharge password, change the top-up password. */
public class PersonnelTest extends RechargeTestBase {

	private static PersonnelIndexActivity openPersonnel() throws Exception {
		return (PersonnelIndexActivity) open(loginRecharge(), R.id.ll_recharge_main_personnel);
	}

	/**
	 * Both password screens use the same field and button ids, which is why this helper takes any
	 * Activity.
	 */
	private static void change(Activity screen, String old, String next, String ensure) {
		type(screen, R.id.et_pwd_modify_old_pwd, old);
		type(screen, R.id.et_pwd_modify_new_pwd, next);
		type(screen, R.id.et_pwd_modify_ensure_pwd, ensure);
		screen.findViewById(R.id.btn_pwd_modify_ensure).performClick();
	}

	@Test
	public void personalCentreSwitchesTheSmsCheckChecksTheVersionAndLogsOut() throws Exception {
		// Login is done by hand here instead of through loginRecharge, so the remember-password
		// box can be ticked before the login click.
		LoginActivity login = openLogin("kc01", "123456");
		((CheckBox) login.findViewById(R.id.cbx_rem_pw)).setChecked(true);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> hasStarted(login));
		PersonnelIndexActivity centre = (PersonnelIndexActivity) open(follow(started(login)), R.id.ll_recharge_main_personnel);
		SharedPreferences prefs = centre.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		// With the box ticked, the login stores the typed password under user_pwd in the user_info
		// preferences.
		assertEquals("123456", prefs.getString("user_pwd", ""));
		assertEquals("当前版本：1.0", text(centre, R.id.tv_current_version_name));

		centre.findViewById(R.id.cb_personnel_sms_validate).performClick();
		// Each click toggles need_validate. The defaults passed to getBoolean are the opposite of
		// the expected value, so a missing key would fail the assert.
		assertTrue(prefs.getBoolean("need_validate", false));
		centre.findViewById(R.id.cb_personnel_sms_validate).performClick();
		assertFalse(prefs.getBoolean("need_validate", true));

		centre.findViewById(R.id.ll_version_update).performClick();
		waitFor(() -> shownDialog() != null && texts(shownDialog()).contains("您当前已是最新版本。"));
		// The last request the server received must be the recharge version check.
		assertEquals("/version/recharge", server.received.get(server.received.size() - 1).path);
		shownDialog().findViewById(com.galravex.frame.R.id.public_dialog_left_bt).performClick();

		centre.findViewById(R.id.btn_personnel_logout).performClick();
		assertTrue(texts(shownDialog()).contains(centre.getString(R.string.personnel_logout_ensure)));
		// On the logout dialog the left button confirms, which finishes the centre and starts the
		// login screen again.
		shownDialog().findViewById(com.galravex.frame.R.id.public_dialog_left_bt).performClick();
		assertTrue(centre.isFinishing());
		LoginActivity again = (LoginActivity) follow(started(centre));
		// After logout the login screen keeps the account but clears the password and unticks
		// remember, so the stored password is not reused.
		assertEquals("kc01", text(again, R.id.et_login_account));
		assertEquals("", text(again, R.id.et_login_pw));
		assertFalse(((CheckBox) again.findViewById(R.id.cbx_rem_pw)).isChecked());
	}

	@Test
	public void userInfoShowsTheProfile() throws Exception {
		UserInfoActivity info = (UserInfoActivity) open(openPersonnel(), R.id.tv_personnel_user_info);
		waitFor(() -> loaded(info));
		assertEquals(Arrays.asList("U370100", "张明", "13012345678", "中国工商银行", "6222021602001234567", "济南", "历下区泉城路营业厅"),
				Arrays.asList(text(info, R.id.user_info_id), text(info, R.id.user_info_name),
						text(info, R.id.user_info_bind_phone), text(info, R.id.user_info_bank_name),
						text(info, R.id.user_info_bank_account), text(info, R.id.user_info_belong_area),
						text(info, R.id.user_info_belong_service)));
	}

	@Test
	public void rechargePasswordIsCheckedThenChangedWithTheOldOne() throws Exception {
		Activity screen = open(openPersonnel(), R.id.tv_personnel_recharge_pwd_modify);
		assertTrue(screen instanceof RechargePwdModifyActivity);
		// The request log is cleared so the check at the end of this block proves every case above
		// was refused before any request.
		server.received.clear();
		change(screen, "", "abcd1234", "abcd1234");
		assertEquals(screen.getString(R.string.pwd_modify_no_old_pwd), toast());
		change(screen, "111111", "", "abcd1234");
		assertEquals(screen.getString(R.string.pwd_modify_no_new_pwd), toast());
		// Both "abc123" and the letters-only "abcdefgh" are refused with the rule message, while
		// "abcd1234" is accepted below.
		change(screen, "111111", "abc123", "abc123");
		assertEquals("请输入符合规则的新密码!", toast());
		change(screen, "111111", "abcdefgh", "abcdefgh");
		assertEquals("请输入符合规则的新密码!", toast());
		change(screen, "111111", "abcd1234", "");
		assertEquals(screen.getString(R.string.pwd_modify_no_ensure_pwd), toast());
		change(screen, "111111", "abcd1234", "abcd12345");
		assertEquals(screen.getString(R.string.pwd_modify_new_ensure_not_same), toast());
		assertTrue(server.received.isEmpty());

		// 222222 is the top-up password, not the old recharge password, so the server refuses it
		// and the screen stays open for another try.
		change(screen, "222222", "abcd1234", "abcd1234");
		waitFor(() -> "原充值密码错误".equals(toast()));
		assertFalse(screen.isFinishing());
		change(screen, "111111", "abcd1234", "abcd1234");
		waitFor(() -> screen.isFinishing());
		assertEquals("充值密码修改成功", toast());
		// The server stores only the md5 of the new recharge password.
		assertEquals(StandInServer.md5("abcd1234"), kc01().get("rechargePwdMd5"));
	}

	@Test
	public void topUpPasswordIsChanged() throws Exception {
		Activity screen = open(openPersonnel(), R.id.tv_personnel_balance_add_pwd_modify);
		assertTrue(screen instanceof BalanceAddPwdModifyActivity);
		assertTrue(texts(screen).contains(screen.getString(R.string.balance_add_pwd_modify_title)));
		// The top-up screen takes 222222, the current top-up password, as the old one.
		change(screen, "222222", "wallet2024", "wallet2024");
		waitFor(() -> screen.isFinishing());
		assertEquals("加值密码修改成功", toast());
		assertEquals(StandInServer.md5("wallet2024"), kc01().get("addPwdMd5"));
		// Unlike the top-up key, which uses the raw amount, this key hashes the token followed by
		// md5 of the old and md5 of the new password.
		assertEquals(StandInServer.md5(kc01().get("accessToken") + StandInServer.md5("222222")
				+ StandInServer.md5("wallet2024")), lastParam("con.key"));
	}
}
