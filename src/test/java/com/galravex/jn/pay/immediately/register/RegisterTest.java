/*
 * Tests the registration menu and the administrator path. The menu test taps each entrance and
 * checks which screen it starts, using launched so that each start is taken before the next tap.
 * The administrator is found by phone and SMS code and shown with the OA account, name and
 * organisation the server holds, then registered with only a password. The check test walks the
 * phone, code and password messages and ends with a refused registration that adds no user row.
 */
package com.galravex.jn.pay.immediately.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import com.galravex.jn.pay.immediately.register.admin.activity.RegisterAdminActivity;
import com.galravex.jn.pay.immediately.register.admin.activity.RegisterAdminDataActivity;
import com.galravex.jn.pay.immediately.register.admin.bean.RegisterAdminDataBean;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentEntranceActivity;
import com.galravex.jn.pay.immediately.register.factory.activity.RegisterFactoryDataActivity;
import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialDataActivity;
import com.galravex.jn.pay.immediately.register.wo.activity.RegisterWoDataActivity;
import com.galravex.jnkcxt.R;

/** Registration menu and terms, administrator. */
public class RegisterTest extends RegisterTestBase {

	@Test
	public void menuOpensEachKindOfRegistration() throws Exception {
		RegisterEntranceActivity menu = registration();
		assertEquals("注册", text(menu, R.id.tv_public_title));
		// buttons and screens run in parallel: entrance i must start screen i.
		int[] buttons = { R.id.pay_register_entrance_social, R.id.pay_register_entrance_agent, R.id.pay_register_entrance_wo,
				R.id.pay_register_entrance_admin, R.id.pay_register_entrance_factory };
		Class<?>[] screens = { RegisterSocialDataActivity.class, RegisterAgentEntranceActivity.class,
				RegisterWoDataActivity.class, RegisterAdminDataActivity.class, RegisterFactoryDataActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			// Only the start is checked and the menu stays in front, so the next tap works on it.
			tap(menu, buttons[i]);
			assertEquals(screens[i], launched(menu));
		}
	}

	@Test
	public void adminRegistersAsTheOaPersonOfThePhoneAndLogsIn() throws Exception {
		RegisterEntranceActivity menu = registration();
		Activity data = open(menu, R.id.pay_register_entrance_admin);
		type(data, R.id.et_pay_register_admin_date_unicom_phone, "13011110001");
		String code = smsCode(data, R.id.btn_pay_register_admin_data_validate_get, "13011110001");
		type(data, R.id.et_pay_register_admin_data_sms_validate_code, code);
		Activity form = open(data, R.id.btn_pay_register_admin_data_next);
		// These values come from the admin record matched by the phone.
		assertEquals("OA账号：oa_liu", text(form, R.id.tv_pay_register_admin_oa_account));
		assertEquals("姓名：刘管理", text(form, R.id.tv_pay_register_admin_name));
		assertEquals("组织机构：历下区分公司", text(form, R.id.tv_pay_register_admin_org_construct));

		// The terms link opens a screen with the terms title and the full terms text.
		Activity terms = open(form, R.id.tv_pay_register_admin_contract);
		assertTrue(texts(terms).contains("注册条款"));
		assertTrue(texts(terms).contains(terms.getString(R.string.pay_register_contract_content)));

		type(form, new int[] { R.id.et_pay_register_admin_data_pwd, R.id.et_pay_register_admin_data_ensure_pwd },
				"abc12345", "abc12345");
		tick(form, R.id.cb_pay_register_admin_contract);
		tap(form, R.id.btn_pay_register_admin_register);
		// Success is a dialog naming the login account, and the whole chain of menu, data screen
		// and form is closed.
		confirm(dialog("登录账号：oa_liu"));
		assertTrue(form.isFinishing() && data.isFinishing() && menu.isFinishing());

		// userType 0 marks the administrator, and the new user row keeps the admin record's
		// userId.
		login("oa_liu", "abc12345", 0);
		assertEquals("900", server.data.first("pay_users", "loginNo", "oa_liu").get("userId"));
	}

	@Test
	public void adminRegistrationChecksThePhoneTheCodeAndThePassword() throws Exception {
		// Removing this flag makes the final registration below end in the phone-verification
		// dialog.
		server.data.first("reg_admins", "loginNo", "oa_liu").remove("checked");
		int accounts = server.data.table("pay_users").size();
		Activity data = launch(RegisterAdminDataActivity.class);
		int phone = R.id.et_pay_register_admin_date_unicom_phone;
		int next = R.id.btn_pay_register_admin_data_next;
		// The SMS button checks the phone itself: an empty phone, ten digits, then a number the
		// screen does not accept for its network.
		steps(data, R.id.btn_pay_register_admin_data_validate_get, 0, "", "请输入手机号码",
				phone, "1301111000", "请输入有效手机的号码", phone, "13811110001", "请输入正确联通手机号码");
		// A valid phone moves the next button's check on to the missing code.
		steps(data, next, phone, "13011110001", "请输入验证码");
		type(data, R.id.et_pay_register_admin_data_sms_validate_code, "x");
		// A wrong code is refused after the tap.
		tapForToast(data, next, "验证码错误");
		type(data, phone, "13011119999");
		type(data, R.id.et_pay_register_admin_data_sms_validate_code,
				smsCode(data, R.id.btn_pay_register_admin_data_validate_get, "13011119999"));
		// The phone gets a real code but has no admin record.
		tapForToast(data, next, "该手机号码不是管理员，不能注册");

		// Without the admin_data_bean extra the form asks for the data to be fetched again, and
		// the right-hand button closes it.
		Activity empty = launch(RegisterAdminActivity.class);
		confirmRight(dialog("暂无注册验证信息，请您重新获取注册验证信息"));
		assertTrue(empty.isFinishing());

		// Only userId and loginNo are set, which is enough for the form to open.
		RegisterAdminDataBean bean = new RegisterAdminDataBean();
		bean.userId = "900";
		bean.loginNo = "oa_liu";
		Activity form = launch(RegisterAdminActivity.class, new Intent().putExtra("admin_data_bean", bean));
		int pwd = R.id.et_pay_register_admin_data_pwd;
		int register = R.id.btn_pay_register_admin_register;
		String length = form.getString(R.string.pay_register_pwd_length_remind);
		// Seven characters and eight letters both get the length message; a mismatched repetition
		// and the unticked terms box follow.
		steps(form, register, 0, "", "请输入密码", pwd, "abc1234", length, pwd, "abcdefgh", length, pwd, "abc12345", "请输入确认密码",
				R.id.et_pay_register_admin_data_ensure_pwd, "abc12346", "两次输入的密码不一致",
				R.id.et_pay_register_admin_data_ensure_pwd, "abc12345", "请阅读并同意注册条款");
		tick(form, R.id.cb_pay_register_admin_contract);
		tap(form, register);
		// The dialog is only waited for, not closed.
		dialog("请先验证手机号码");
		// No user row was added.
		assertEquals(accounts, server.data.table("pay_users").size());
	}
}
