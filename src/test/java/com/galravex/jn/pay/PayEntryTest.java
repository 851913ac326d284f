/*
 * Tests the ways into the pay module: sign-on from the splash with a username and token, the login
 * form with its version check, remembered login, each role's menu, and the idle timeout. Several
 * tests change the server's shared records and set them back afterwards, because the server and
 * its data last for the whole class. lastParam and the screens started show what the app sent and
 * where it went.
 */
package com.galravex.jn.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.galravex.AppTestBase;
import com.galravex.SplashActivity;
import com.galravex.jn.pay.factory.activity.AchievementFactoryEntranceActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementEnsureEntranceActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytAchievementEnsureEntranceActivity;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesEntranceActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminEntranceActivity;
import com.galravex.jn.pay.immediately.business.analysis.agent.activity.AgentEntranceActivity;
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.activity.AppTreminalEntranceActivity;
import com.galravex.jn.pay.immediately.business.analysis.wo.activity.WoSalesEntranceActivity;
import com.galravex.jn.pay.immediately.employee.manage.activity.EmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.activity.WoEmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.activity.YytEmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.incentive.manage.activity.SecondaryAllocationManageActivity;
import com.galravex.jn.pay.immediately.message.board.activity.MessageBoardActivity;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jn.pay.immediately.message.board.activity.MessageListActivity;
import com.galravex.jn.pay.immediately.msg.notice.activity.MessageNoticeActivity;
import com.galravex.jn.pay.immediately.order.review.activity.OrderListActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.ChangePwdActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.PersonalInfoListActivity;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import stubserver.StandInServer;

/** Sign-on, version check, pay login, pay menu, idle re-login. */
public class PayEntryTest extends AppTestBase {

	private static SplashActivity signOn(String username, String token) {
		// The splash takes these extras as a sign-on request.
		Intent intent = new Intent().putExtra("username", username).putExtra("token", token);
		return launch(SplashActivity.class, intent);
	}

	@Test
	public void signOnWithOneRoleOpensThePayMenu() throws Exception {
		SplashActivity splash = signOn("shehui01", "qdy-token-101");
		// The splash finishes once sign-on has been answered, so its started intent is ready by
		// then.
		waitFor(() -> splash.isFinishing());
		assertEquals(PayMainActivity.class.getName(), started(splash).getComponent().getClassName());
		// A user with a single role is logged in with it. userType 1 is the shehui button's index
		// in ROLE_BUTTONS.
		assertEquals("1", lastParam("userType"));
	}

	@Test
	public void signOnWithSeveralRolesLogsInWithTheRolePicked() throws Exception {
		SplashActivity splash = signOn("qdy01", "qdy-token-107");
		// With several roles, the splash first shows the role popup and waits for a pick.
		waitFor(() -> shadowOf(splash.getApplication()).getLatestPopupWindow() != null);
		pick(R.id.pay_login_role_woyun);
		waitFor(() -> splash.isFinishing());
		assertEquals(PayMainActivity.class.getName(), started(splash).getComponent().getClassName());
		// The woyun button is index 3, and that is the number the login sent.
		assertEquals("3", lastParam("userType"));
	}

	@Test
	public void signOnWithAnInitialPasswordOpensChangePassword() throws Exception {
		// The server's record for join01 is edited directly, so its next login reports an initial
		// password with this message.
		server.data.first("pay_users", "loginNo", "join01").put("passwordStatus", "0");
		server.data.first("pay_users", "loginNo", "join01").put("passwordMessage", "请修改初始密码");
		SplashActivity splash = signOn("join01", "qdy-token-105");
		waitFor(() -> "请修改初始密码".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ChangePwdActivity.class.getName(), started(splash).getComponent().getClassName());
		// Set back so that later tests in the class log in as join01 normally.
		server.data.first("pay_users", "loginNo", "join01").put("passwordStatus", "1");
	}

	@Test
	public void signOnWithABadTokenFails() throws Exception {
		SplashActivity splash = signOn("shehui01", "stale");
		waitFor(() -> splash.isFinishing());
		// A stale token makes the splash finish with this toast.
		assertEquals("登录失败，请从渠道云重新登陆", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newerVersionIsOfferedAndLaterGoesOnWithTheLogin() throws Exception {
		// The version record is a live map of the server's data. The change applies to the next
		// check and is undone in finally.
		Map<String, Object> version = server.data.first("versions", "system", "pay");
		version.put("versionCode", "2.0");
		version.put("versionDescript", "修复若干问题");
		try {
			LoginPayActivity login = openPayLogin("admin01", "123456", 0);
			login.findViewById(R.id.btn_pay_login).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			// The dialog text joins the new and current versions, with the description on a second
			// line.
			assertTrue(texts(ShadowDialog.getLatestDialog()).contains("新版本(2.0),当前版本(1.0)\n修复若干问题"));
			tap(ShadowDialog.getLatestDialog(), login.getString(R.string.soft_version_update_later));
			// Choosing later lets the login go on, so the next screen starts and the login request
			// carries the account.
			waitFor(() -> hasStarted(login));
			assertEquals("admin01", lastParam("loginNo"));
		} finally {
			version.put("versionCode", "1.0");
		}
	}

	@Test
	public void updateNowDownloadsTheNewVersionAndOpensItsInstaller() throws Exception {
		// External storage is set mounted before the download.
		ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		Map<String, Object> version = server.data.first("versions", "system", "pay");
		version.put("versionCode", "2.0");
		version.put("versionName", "2.0");
		try {
			LoginPayActivity login = openPayLogin("admin01", "123456", 0);
			login.findViewById(R.id.btn_pay_login).performClick();
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			tap(ShadowDialog.getLatestDialog(), login.getString(R.string.soft_version_update_now));
			waitFor(() -> hasStarted(login));
			Intent install = started(login);
			// The install intent views the downloaded file as an APK, and the file's path is read
			// straight from the intent's data uri.
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			java.io.File apk = new java.io.File(install.getData().getPath());
			assertTrue(apk.getName().endsWith("_qudaoydt_2.0.apk"));
			// The file holds exactly the body the server sent for the download.
			assertEquals("APK qdzs.apk 2.0", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
			// Updating now stops the login, so no request carried loginNo.
			assertEquals(null, lastParam("loginNo"));
		} finally {
			version.put("versionCode", "1.0");
			version.put("versionName", "1.0");
		}
	}

	@Test
	public void emptyAccountOrPasswordSendsNothing() throws Exception {
		LoginPayActivity login = openPayLogin("", "123456", 1);
		login.findViewById(R.id.btn_pay_login).performClick();
		// Each check toasts before any request, so lastParam finds no loginNo afterwards.
		assertEquals(login.getString(R.string.pay_login_no_account_remind), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_login_account)).setText("shehui01");
		((EditText) login.findViewById(R.id.et_login_pwd)).setText("");
		login.findViewById(R.id.btn_pay_login).performClick();
		assertEquals(login.getString(R.string.pay_login_no_pwd_remind), ShadowToast.getTextOfLatestToast());
		assertEquals(null, lastParam("loginNo"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginPayActivity login = openPayLogin("shehui01", "654321", 1);
		login.findViewById(R.id.btn_pay_login).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains("密码错误"));
		// The password is not sent as typed: the test expects StandInServer.md5 of it with a fixed
		// suffix appended.
		assertEquals(StandInServer.md5("654321{用户信息}"), lastParam("pwd"));
		// A refused login starts nothing.
		assertEquals(null, started(login));
	}

	@Test
	public void initialPasswordLeadsToChangePassword() throws Exception {
		// The same case as the initial-password sign-on, but through the login form with the
		// factory role's account.
		server.data.first("pay_users", "loginNo", "factory01").put("passwordStatus", "0");
		server.data.first("pay_users", "loginNo", "factory01").put("passwordMessage", "首次登录请修改密码");
		LoginPayActivity login = openPayLogin("factory01", "123456", 4);
		login.findViewById(R.id.btn_pay_login).performClick();
		waitFor(() -> hasStarted(login));
		assertEquals(ChangePwdActivity.class.getName(), started(login).getComponent().getClassName());
		assertEquals("首次登录请修改密码", ShadowToast.getTextOfLatestToast());
		server.data.first("pay_users", "loginNo", "factory01").put("passwordStatus", "1");
	}

	@Test
	public void rememberedLoginFillsAndSendsOnTheNextOpen() throws Exception {
		LoginPayActivity login = openPayLogin("wo01", "123456", 3);
		((CheckBox) login.findViewById(R.id.cbx_automatic_login)).setChecked(true);
		// Automatic login was checked just before, so this login is stored for the next open.
		login.findViewById(R.id.btn_pay_login).performClick();
		waitFor(() -> hasStarted(login));

		// A fresh login screen in the same test reads the stored login, because the session fields
		// are cleared only before each test.
		LoginPayActivity again = launch(LoginPayActivity.class);
		assertEquals("wo01", ((EditText) again.findViewById(R.id.et_login_account)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.cbx_rem_pwd)).isChecked());
		// No tap is needed: the screen sends the stored login itself and starts the pay menu with
		// the stored role.
		waitFor(() -> hasStarted(again));
		assertEquals(PayMainActivity.class.getName(), started(again).getComponent().getClassName());
		assertEquals("3", lastParam("userType"));
	}

	@Test
	public void adminMenuOpensItsScreensAndShowsTheUnreadCount() throws Exception {
		PayMainActivity menu = loginPay("admin01", 0);
		// The unread count arrives after the menu shows, so the test waits for it.
		waitFor(() -> "3".equals(text(menu, R.id.tv_number_three)));
		assertEquals(menu.getString(R.string.pay_main_business_analysis), text(menu, R.id.tv_one));
		// For the admin, the slot ids lead to these screens whatever their names suggest, and the
		// message board slot stays hidden.
		assertOpens(menu, R.id.pay_main_achievement_ensure, AdminEntranceActivity.class);
		assertOpens(menu, R.id.pay_main_business_analysis, MessageListActivity.class);
		assertOpens(menu, R.id.pay_main_message, MessageNoticeActivity.class);
		assertOpens(menu, R.id.pay_main_person_info, PersonalInfoListActivity.class);
		assertOpens(menu, R.id.pay_main_employee_manage, OrderListActivity.class);
		assertFalse(menu.findViewById(R.id.pay_main_message_board).isShown());
	}

	@Test
	public void eachRolesMenuOpensItsScreens() throws Exception {
		// The slot ids, in the order in which a role's entries fill them.
		int[] slots = { R.id.pay_main_achievement_ensure, R.id.pay_main_business_analysis, R.id.pay_main_message,
				R.id.pay_main_person_info, R.id.pay_main_employee_manage, R.id.pay_main_message_board };
		// Each row is an account, its userType, then the screen each slot opens in turn. Slots
		// past the row's end must be hidden: for wo01, three classes cover slots 0 to 2, and slots
		// 3 to 5 are checked hidden.
		Object[][] menus = {
				{ "shehui01", 1, AchievementEnsureEntranceActivity.class, SalesEntranceActivity.class, MessageBoardActivity.class,
						MessageNoticeActivity.class, EmployeeInfoManageActivity.class, PersonalInfoListActivity.class },
				{ "yyt01", 2, AppTreminalEntranceActivity.class, MessageBoardActivity.class, MessageNoticeActivity.class,
						PersonalInfoListActivity.class, YytEmployeeInfoManageActivity.class, SecondaryAllocationManageActivity.class },
				{ "wo01", 3, WoSalesEntranceActivity.class, WoEmployeeInfoManageActivity.class, PersonalInfoListActivity.class },
				{ "factory01", 4, AchievementFactoryEntranceActivity.class, SalesEntranceActivity.class,
						EmployeeInfoManageActivity.class, PersonalInfoListActivity.class },
				{ "join01", 5, YytAchievementEnsureEntranceActivity.class, AgentEntranceActivity.class, PersonalInfoListActivity.class },
				{ "hallfac01", 6, YytAchievementEnsureEntranceActivity.class, AgentEntranceActivity.class, PersonalInfoListActivity.class } };
		for (Object[] menu : menus) {
			PayMainActivity main = loginPay((String) menu[0], (Integer) menu[1]);
			for (int slot = 0; slot < slots.length; slot++) {
				// The + 2 skips the account and userType at the head of the row.
				if (slot + 2 < menu.length) {
					assertOpens(main, slots[slot], (Class<?>) menu[slot + 2]);
				} else {
					assertFalse(main.findViewById(slots[slot]).isShown());
				}
			}
			// Clears the static session and the request list between roles, so each login starts
			// as in a new test. Screens of earlier roles stay open until the test ends.
			forgetSession();
		}
	}

	@Test
	public void idleSessionReturnsToThePayLogin() throws Exception {
		PayMainActivity menu = loginPay("yyt01", 2);
		// Records a user interaction, then idles the looper for the full idle period.
		menu.onUserInteraction();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(MyApplication.TIME_UP_PERIOD));
		// The re-login is started through the application, not the menu, so the application's
		// queue is read.
		Intent relogin = shadowOf(menu.getApplication()).getNextStartedActivity();
		assertEquals(LoginPayActivity.class.getName(), relogin.getComponent().getClassName());
	}
}
