/*
 * Checks the personal centre and the screens it opens for each user type. Each test reaches
 * PersonalInfoListActivity through a menu tile for the given account. The centre shows or hides
 * its balance and closing entries by role, and "my information" opens a different activity per
 * role. Image loading is checked through the server's request log and the loaded drawable's shape.
 * Writes are checked in the server's pay_users rows and in the login_pay_info_shared preferences.
 */
package com.galravex.jn.pay.immediately.personal.information;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.Map;

import org.junit.Test;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.galravex.MainActivity;
import com.galravex.jn.pay.immediately.PayCoreTestBase;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.ChangePwdActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.FactoryPersonalInformationActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.MyMoneyActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.PersonalInfoListActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.PersonalInformationActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.PersonalInformationAdminActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.WoPersonalInformationActivity;
import com.galravex.jn.pay.immediately.unregister.activity.UnregisterActivity;
import com.galravex.jnkcxt.R;
import com.galravex.tools.picture.ShowPic;

import stubserver.StandInServer;

/** Personal centre, my information of each role, picture viewer, password, balance, closing. */
public class PersonalCentreTest extends PayCoreTestBase {

	private static PersonalInfoListActivity centre(String account, int userType, int tile) throws Exception {
		// The cast fails the test when the tile opens anything other than the centre.
		return (PersonalInfoListActivity) fromMenu(account, userType, tile);
	}

	@Test
	public void centreChecksTheVersionAndLogsOutToThePayLogin() throws Exception {
		// Type 2 sees both the balance and closing entries. The version check then reports that
		// the current version is the latest.
		PersonalInfoListActivity centre = centre("yyt01", 2, R.id.pay_main_person_info);
		assertTrue(shown(centre, R.id.tv_personal_my_money) && shown(centre, R.id.tv_personal_unregister));
		assertEquals("当前版本：1.0", text(centre, R.id.tv_current_version_name));
		centre.findViewById(R.id.ll_version_update).performClick();
		tap(dialog("您当前已是最新版本。"), centre.getString(R.string.soft_version_get_confirm));

		// Logging out returns to LoginPayActivity and clears the saved password and both login
		// flags. The defaults given to the getters are the opposite values, so a missing key also
		// fails.
		centre.findViewById(R.id.tv_personal_login_out).performClick();
		tap(dialog("您确认退出当前登录帐号"), "确定");
		assertEquals(LoginPayActivity.class.getName(), started(centre).getComponent().getClassName());
		SharedPreferences prefs = centre.getSharedPreferences("login_pay_info_shared", Context.MODE_PRIVATE);
		assertEquals("", prefs.getString("login_pay_pwd", null));
		assertFalse(prefs.getBoolean("login_pay_is_auto_login", true));
		assertFalse(prefs.getBoolean("login_pay_name_is_remember", true));
	}

	@Test
	public void adminSeesItsOrganisationWithoutBalanceOrClosing() throws Exception {
		// Type 0 hides both the balance and closing entries, and its information screen is the
		// admin variant.
		PersonalInfoListActivity centre = centre("admin01", 0, R.id.pay_main_person_info);
		assertFalse(shown(centre, R.id.tv_personal_my_money) || shown(centre, R.id.tv_personal_unregister));
		Activity info = open(centre, R.id.tv_personal_info);
		assertTrue(info instanceof PersonalInformationAdminActivity);
		assertEquals("济南市分公司", text(info, R.id.pay_personal_info_org_name_tv));
		assertEquals("admin01", text(info, R.id.pay_personal_info_oa_tv));
		assertEquals("王管理", text(info, R.id.pay_personal_info_name_tv));
	}

	@Test
	public void channelRolesSeeTheirOutletAndOnlySomeMayEdit() throws Exception {
		// Type 6 sees its outlet code and name plus the factory row, and its title button reads 编辑
		// and is shown.
		Activity info = open(centre("hallfac01", 6, R.id.pay_main_message), R.id.tv_personal_info);
		assertTrue(info instanceof PersonalInformationActivity);
		assertEquals("渠道名称:", text(info, R.id.tv_personal_info_one));
		assertEquals(asList("YYT001", "泉城路营业厅"), asList(text(info, R.id.pay_personal_info_website_number_tv),
				text(info, R.id.pay_personal_info_website_tv)));
		assertEquals("华强手机厂", text(info, R.id.pay_personal_info_agent_factory_name_tv));
		assertTrue(shown(info, R.id.pay_personal_info_agent_factory_name));
		assertEquals("编辑", text(info, com.galravex.frame.R.id.tv_public_title_right));
		assertTrue(shown(info, com.galravex.frame.R.id.tv_public_title_right));

		// Type 2 gets neither the edit button nor the factory row.
		Activity hall = open(centre("yyt01", 2, R.id.pay_main_person_info), R.id.tv_personal_info);
		assertEquals("张营业", text(hall, R.id.pay_personal_info_realname_tv));
		assertFalse(shown(hall, com.galravex.frame.R.id.tv_public_title_right));
		assertFalse(shown(hall, R.id.pay_personal_info_agent_factory_name));

		// Type 5 shows its own store in the website field and its parent hall in the agent-name
		// field.
		Activity join = open(centre("join01", 5, R.id.pay_main_message), R.id.tv_personal_info);
		assertEquals(asList("经十路加盟店", "泉城路营业厅"), asList(text(join, R.id.pay_personal_info_website_tv),
				text(join, R.id.pay_personal_info_agent_name_tv)));
	}

	@Test
	public void factoryUserSeesItsChainWithoutClosing() throws Exception {
		// Type 4 keeps balance but not closing, and its information screen lists the factory,
		// agent and city chain.
		PersonalInfoListActivity centre = centre("factory01", 4, R.id.pay_main_person_info);
		assertTrue(shown(centre, R.id.tv_personal_my_money));
		assertFalse(shown(centre, R.id.tv_personal_unregister));
		Activity info = open(centre, R.id.tv_personal_info);
		assertTrue(info instanceof FactoryPersonalInformationActivity);
		assertEquals("华强手机厂", text(info, R.id.pay_personal_info_factory_tv));
		assertEquals("济南华强代理", text(info, R.id.pay_personal_info_detail_agent));
		assertEquals("济南", text(info, R.id.pay_personal_info_detail_city));
		assertEquals("factory01", text(info, R.id.pay_personal_info_factory_username));
		assertEquals("18600000004", text(info, R.id.pay_personal_info_factory_phonenumber));
	}

	@Test
	public void woUserSeesItsIdCardImagesAndOpensOneInTheViewer() throws Exception {
		Activity info = open(centre("wo01", 3, R.id.pay_main_message), R.id.tv_personal_info);
		assertTrue(info instanceof WoPersonalInformationActivity);
		assertEquals("WO0001", text(info, R.id.pay_personal_info_website_number_tv));
		assertEquals("沃易付和平路店", text(info, R.id.pay_personal_info_website_name_tv));
		assertEquals("W0001", text(info, R.id.pay_personal_info_wo_number_tv));
		ImageView front = (ImageView) info.findViewById(R.id.pay_personal_wo_id_card_front);
		ImageView back = (ImageView) info.findViewById(R.id.pay_personal_wo_id_card_reverse_side);
		// Both ID images load asynchronously, so the test waits for both drawables to have the
		// card shape before checking that sides 1 and 2 were requested for userId 103.
		waitFor(() -> isCard(front) && isCard(back));
		assertTrue(requested("103", "1") && requested("103", "2"));

		// Tapping the front opens ShowPic with image_from_front 1. The log is cleared before
		// following it, so the later checks show the viewer itself fetches only side 1.
		front.performClick();
		Intent intent = started(info);
		assertEquals(ShowPic.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("image_from_front", 0));
		server.received.clear();
		Activity viewer = follow(intent);
		ImageView big = (ImageView) viewer.findViewById(R.id.img_show);
		waitFor(() -> isCard(big));
		assertTrue(requested("103", "1"));
		assertFalse(requested("103", "2"));
	}

	/** Whether the image view shows a picture loaded from the stand-in's ID-card image (86 x 54, scaled). */
	static boolean isCard(ImageView image) {
		// Checks an 86:54 aspect by cross-multiplying rather than dividing, with a tolerance under
		// 86 for scaling rounding. For example 344 x 216 gives 344*54 − 216*86 = 18576 − 18576 =
		// 0. The Glide type check rejects anything not loaded as a bitmap.
		Drawable picture = image.getDrawable();
		return picture instanceof GlideBitmapDrawable
				&& Math.abs(picture.getIntrinsicWidth() * 54 - picture.getIntrinsicHeight() * 86) < 86;
	}

	static boolean requested(String userId, String side) {
		// Iterates while holding the list's monitor, so it stays consistent against writers that
		// synchronize on the same list. A match needs the id-card path plus equal userId and type
		// parameters.
		synchronized (server.received) {
			for (StandInServer.Request r : server.received) {
				if (r.path.endsWith("/personal/wo/id-card") && userId.equals(r.get("userId")) && side.equals(r.get("type"))) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void balanceShowsTheAccountsAmount() throws Exception {
		// The amount arrives asynchronously. The request sends pwd as StandInServer.md5 of the
		// login password followed by the literal suffix {用户信息}.
		Activity money = open(centre("wo01", 3, R.id.pay_main_message), R.id.tv_personal_my_money);
		assertTrue(money instanceof MyMoneyActivity);
		waitFor(() -> "326.80元".equals(text(money, R.id.pay_personal_my_money_value_tv)));
		assertEquals("W0001", text(money, R.id.pay_personal_my_money_account_tv));
		assertEquals("赵沃店", text(money, R.id.pay_personal_my_money_name_tv));
		assertEquals(StandInServer.md5("123456{用户信息}"), lastParam("pwd"));
	}

	@Test
	public void changePasswordChecksTheFieldsAndTheOldPassword() throws Exception {
		// Errors come in a fixed order: old password, new password, length 8-20 (abc123 has 6),
		// the rule in pay_register_pwd_length_remind (12345678 fails it), mismatch, and finally
		// the server's wrong-old-password answer, which keeps the screen open.
		PersonalInfoListActivity centre = centre("qdy01", 1, R.id.pay_main_employee_manage);
		Activity change = open(centre, R.id.tv_personal_change_pwd);
		assertTrue(change instanceof ChangePwdActivity);
		tapForToast(change, R.id.pay_btn_change_pwd, "请输入原密码");
		type(change, R.id.pay_et_change_pwd_old_pwd, "654321");
		tapForToast(change, R.id.pay_btn_change_pwd, "请输入新密码");
		type(change, R.id.pay_et_change_pwd_new_pwd, "abc123");
		tapForToast(change, R.id.pay_btn_change_pwd, "新密码长度为8-20位");
		type(change, R.id.pay_et_change_pwd_new_pwd, "12345678");
		tapForToast(change, R.id.pay_btn_change_pwd, change.getString(R.string.pay_register_pwd_length_remind));
		type(change, R.id.pay_et_change_pwd_new_pwd, "qdy2026ok");
		tapForToast(change, R.id.pay_btn_change_pwd, "两次输入的新密码不一致");
		type(change, R.id.pay_et_change_pwd_renew_pwd, "qdy2026ok");
		tapForToast(change, R.id.pay_btn_change_pwd, "原密码错误");
		assertFalse(change.isFinishing());

		// With the right old password the screen finishes, and newPwd is hashed with the same
		// suffix.
		type(change, R.id.pay_et_change_pwd_old_pwd, "123456");
		tapForToast(change, R.id.pay_btn_change_pwd, "密码修改成功");
		assertTrue(change.isFinishing());
		assertEquals(StandInServer.md5("qdy2026ok{用户信息}"), lastParam("newPwd"));

		// The balance screen still opens from the same centre. A fresh login with the new password
		// must then start its next screen.
		Activity money = open(centre, R.id.tv_personal_my_money);
		waitFor(() -> "15.00元".equals(text(money, R.id.pay_personal_my_money_value_tv)));
		LoginPayActivity login = openPayLogin("qdy01", "qdy2026ok", 3);
		login.findViewById(R.id.btn_pay_login).performClick();
		waitFor(() -> hasStarted(login));
	}

	@Test
	public void closedAccountCanNoLongerLogIn() throws Exception {
		// Closing shows the account, real name and balance. After the irreversible-action dialog
		// the app goes to MainActivity, the row is marked closed and the saved login name is
		// emptied.
		PersonalInfoListActivity centre = centre("join01", 5, R.id.pay_main_message);
		Activity close = open(centre, R.id.tv_personal_unregister);
		assertTrue(close instanceof UnregisterActivity);
		assertEquals("join01", text(close, R.id.pay_unregister_username_tv));
		assertEquals("周加盟", text(close, R.id.pay_unregister_realname_tv));
		waitFor(() -> "￥88.00".equals(text(close, R.id.pay_balance_tv)));

		close.findViewById(R.id.pay_btn_unregister_ensure).performClick();
		tap(dialog("此操作不可逆,是否确定注销!"), "确定");
		waitFor(() -> hasStarted(close));
		assertEquals(MainActivity.class.getName(), started(close).getComponent().getClassName());
		Map<String, Object> user = server.data.first("pay_users", "loginNo", "join01");
		assertEquals(Boolean.TRUE, user.get("closed"));
		assertEquals("", close.getSharedPreferences("login_pay_info_shared", Context.MODE_PRIVATE)
				.getString("login_pay_name", null));

		// Logging in to the closed account shows 该账号已注销 and starts nothing.
		LoginPayActivity login = openPayLogin("join01", "123456", 5);
		login.findViewById(R.id.btn_pay_login).performClick();
		dialog("该账号已注销");
		assertNull(started(login));
	}
}
