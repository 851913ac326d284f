package com.galravex.jn.pay.immediately.find.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.galravex.jn.pay.immediately.PayCoreTestBase;
import com.galravex.jn.pay.immediately.find.pwd.activity.FindPwdActivity;
import com.galravex.jn.pay.immediately.find.pwd.activity.PayUpdatePwd;
import com.galravex.jn.pay.immediately.find.pwd.bean.FindPwdBean;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jnkcxt.R;

import stubserver.StandInServer;

/** Find the account (three ways), set the new password. */
public class FindPasswordTest extends PayCoreTestBase {

	private static FindPwdActivity openFindPassword() throws Exception {
		// Opens the login screen with empty fields and follows its find-password link.
		LoginPayActivity login = openPayLogin("", "", 1);
		return (FindPwdActivity) open(login, R.id.tv_pay_login_find_pwd);
	}

	/**
	 * Taps confirm and waits for the given toast.
	 */
	private static void ensure(FindPwdActivity find, String toast) throws Exception {
		tapForToast(find, R.id.btn_pay_find_pwd_ensure, toast);
	}

	@Test
	public void unicomUserGetsACodeSetsANewPasswordAndLogsInWithIt() throws Exception {
		FindPwdActivity find = openFindPassword();
		type(find, R.id.et_pay_find_pwd_name, "吴厂促");
		type(find, R.id.et_pay_find_pwd_unicom_phone, "18600000006");
		// Once the code has been sent, the get-code button is disabled.
		tapForToast(find, R.id.btn_pay_find_pwd_validate_get, "验证码已发送");
		assertFalse(find.findViewById(R.id.btn_pay_find_pwd_validate_get).isEnabled());
		type(find, R.id.et_pay_find_pwd_sms_validate_code, server.smsCodes.get("18600000006"));
		find.findViewById(R.id.btn_pay_find_pwd_ensure).performClick();
		waitFor(() -> hasStarted(find));

		// The lookup matched the name and phone to hallfac01.
		PayUpdatePwd update = (PayUpdatePwd) next(find, PayUpdatePwd.class);
		assertEquals("hallfac01", text(update, R.id.tv_pay_find_pwd_login_num));
		type(update, R.id.et_pay_update_pwd_pwd, "abc12345");
		type(update, R.id.et_pay_update_pwd_ensure_pwd, "abc12345");
		update.findViewById(R.id.btn_pay_update_pwd_ensure).performClick();
		tap(dialog("密码设置成功"), "确定");
		assertTrue(update.isFinishing());
		// The password is sent as the md5 of the new text with the fixed suffix appended, not as
		// plain text.
		assertEquals(StandInServer.md5("abc12345{用户信息}"), lastParam("pwd"));

		// The old password 123456 now fails with a dialog, while the new one reaches
		// PayMainActivity.
		LoginPayActivity old = openPayLogin("hallfac01", "123456", 6);
		old.findViewById(R.id.btn_pay_login).performClick();
		dialog("密码错误");
		LoginPayActivity login = openPayLogin("hallfac01", "abc12345", 6);
		login.findViewById(R.id.btn_pay_login).performClick();
		waitFor(() -> hasStarted(login));
		assertEquals(PayMainActivity.class.getName(), started(login).getComponent().getClassName());
	}

	@Test
	public void unicomWayChecksEveryFieldAndTheCode() throws Exception {
		FindPwdActivity find = openFindPassword();
		// The get-code button checks, in order: that a phone is present, its length (10 digits
		// fails), that it is a unicom number (13900000000 fails), and that it is registered. An
		// unregistered phone gets no code stored.
		tapForToast(find, R.id.btn_pay_find_pwd_validate_get, "请输入手机号码");
		type(find, R.id.et_pay_find_pwd_unicom_phone, "1860000000");
		tapForToast(find, R.id.btn_pay_find_pwd_validate_get, "请输入有效手机的号码");
		type(find, R.id.et_pay_find_pwd_unicom_phone, "13900000000");
		tapForToast(find, R.id.btn_pay_find_pwd_validate_get, "请输入正确联通手机号码");
		type(find, R.id.et_pay_find_pwd_unicom_phone, "18699999999");
		tapForToast(find, R.id.btn_pay_find_pwd_validate_get, "该手机号码未注册");
		assertNull(server.smsCodes.get("18699999999"));

		// Confirm checks in this order: name present, phone present, name length, Chinese name,
		// phone validity, carrier, code present, code correct, and finally that the name matches
		// the phone. A one-character name passes the presence check and is only refused for its
		// length once a phone has been typed.
		type(find, R.id.et_pay_find_pwd_unicom_phone, "");
		ensure(find, "请输入姓名");
		type(find, R.id.et_pay_find_pwd_name, "吴");
		ensure(find, "请输入手机号码");
		type(find, R.id.et_pay_find_pwd_unicom_phone, "13900000000");
		ensure(find, "请输入至少2位长度姓名");
		type(find, R.id.et_pay_find_pwd_name, "Wu Cu");
		ensure(find, "请输入中文格式姓名");
		type(find, R.id.et_pay_find_pwd_name, "吴厂促");
		type(find, R.id.et_pay_find_pwd_unicom_phone, "2860000000");
		ensure(find, "请输入有效的手机号码");
		type(find, R.id.et_pay_find_pwd_unicom_phone, "13900000000");
		ensure(find, "请输入正确联通手机号码");
		type(find, R.id.et_pay_find_pwd_unicom_phone, "18600000006");
		ensure(find, "请输入验证码");
		type(find, R.id.et_pay_find_pwd_sms_validate_code, "000000");
		// A wrong code is refused. A real code is then fetched, but with another staff member's
		// name the lookup still fails and no screen starts.
		ensure(find, "验证码错误");
		tapForToast(find, R.id.btn_pay_find_pwd_validate_get, "验证码已发送");
		type(find, R.id.et_pay_find_pwd_sms_validate_code, server.smsCodes.get("18600000006"));
		type(find, R.id.et_pay_find_pwd_name, "李店长");
		ensure(find, "姓名与手机号码不匹配");
		assertFalse(hasStarted(find));
	}

	@Test
	public void outletCodeAccountAndIdNumberFindTheAccount() throws Exception {
		FindPwdActivity find = openFindPassword();
		// This radio button shows the non-unicom layout and relabels its first two fields as
		// outlet code and account.
		find.findViewById(R.id.rb_pay_find_pwd_user_no_unicom).performClick();
		assertTrue(shown(find, R.id.layout_no_unicom_user));
		assertFalse(shown(find, R.id.layout_unicom_user));
		assertEquals("网店编码", text(find, R.id.tv_pay_find_phone_num));
		assertEquals("账号", text(find, R.id.tv_pay_find_pwd_person_name));

		ensure(find, "请输入网点编码");
		type(find, R.id.et_pay_find_pwd_nounicom_net_code, "WO0001");
		ensure(find, "请输入账号");
		type(find, R.id.et_pay_find_pwd_nounicom_real_name, "wo01");
		ensure(find, "请输入身份证号码");
		type(find, R.id.et_pay_find_pwd_nounicom_id_num, "370102199001011234");
		// The first ID number is refused as invalid. The second is well formed but belongs to
		// someone else, so no account is found.
		ensure(find, "请输入有效的身份证号码");
		type(find, R.id.et_pay_find_pwd_nounicom_id_num, "370102198503152216");
		ensure(find, "未找到与输入信息相符的账号");
		type(find, R.id.et_pay_find_pwd_nounicom_id_num, "370102199001011231");
		find.findViewById(R.id.btn_pay_find_pwd_ensure).performClick();
		waitFor(() -> hasStarted(find));
		PayUpdatePwd update = (PayUpdatePwd) next(find, PayUpdatePwd.class);
		assertEquals("wo01", text(update, R.id.tv_pay_find_pwd_login_num));
		// The outlet code is sent as channelCode.
		assertEquals("WO0001", lastParam("channelCode"));
	}

	@Test
	public void phoneNameAndIdNumberFindTheAccount() throws Exception {
		FindPwdActivity find = openFindPassword();
		find.findViewById(R.id.rb_pay_find_pwd_user_person_info).performClick();
		assertEquals("手机号码", text(find, R.id.tv_pay_find_phone_num));
		assertEquals("姓名", text(find, R.id.tv_pay_find_pwd_person_name));

		ensure(find, "请输入手机号码");
		// This way reuses the outlet-code field for the phone and the account field for the name.
		type(find, R.id.et_pay_find_pwd_nounicom_net_code, "1860000000");
		ensure(find, "请输入有效的手机号码");
		type(find, R.id.et_pay_find_pwd_nounicom_net_code, "18600000002");
		ensure(find, "请输入姓名");
		type(find, R.id.et_pay_find_pwd_nounicom_real_name, "张");
		ensure(find, "请输入至少2位长度姓名");
		type(find, R.id.et_pay_find_pwd_nounicom_real_name, "Zhang");
		ensure(find, "请输入中文格式姓名");
		type(find, R.id.et_pay_find_pwd_nounicom_real_name, "张营业");
		ensure(find, "请输入身份证号码");
		type(find, R.id.et_pay_find_pwd_nounicom_id_num, "123");
		ensure(find, "请输入有效的身份证号码");
		type(find, R.id.et_pay_find_pwd_nounicom_id_num, "370102198503152216");
		find.findViewById(R.id.btn_pay_find_pwd_ensure).performClick();
		waitFor(() -> hasStarted(find));
		PayUpdatePwd update = (PayUpdatePwd) next(find, PayUpdatePwd.class);
		assertEquals("yyt01", text(update, R.id.tv_pay_find_pwd_login_num));
	}

	@Test
	public void newPasswordIsCheckedBeforeItIsSent() throws Exception {
		// The screen is started directly with a FindPwdBean extra, so no lookup happens first.
		FindPwdBean bean = new FindPwdBean();
		bean.userId = "105";
		bean.loginNo = "join01";
		PayUpdatePwd update = launch(PayUpdatePwd.class,
				new Intent(RuntimeEnvironment.getApplication(), PayUpdatePwd.class).putExtra("find_pwd_bean", bean));
		tapForToast(update, R.id.btn_pay_update_pwd_ensure, update.getString(R.string.pay_register_no_pwd));
		// Seven characters get the length message, and so do eight letters with no digit, so that
		// message covers content as well as length.
		type(update, R.id.et_pay_update_pwd_pwd, "abc1234");
		tapForToast(update, R.id.btn_pay_update_pwd_ensure, update.getString(R.string.pay_register_pwd_length_remind));
		type(update, R.id.et_pay_update_pwd_pwd, "abcdefgh");
		tapForToast(update, R.id.btn_pay_update_pwd_ensure, update.getString(R.string.pay_register_pwd_length_remind));
		type(update, R.id.et_pay_update_pwd_pwd, "abc12345");
		tapForToast(update, R.id.btn_pay_update_pwd_ensure, update.getString(R.string.pay_register_no_ensure_pwd));
		// A confirmation that differs by one character gets the mismatch message, and no request
		// ever carried a pwd field.
		type(update, R.id.et_pay_update_pwd_ensure_pwd, "abc12346");
		tapForToast(update, R.id.btn_pay_update_pwd_ensure, update.getString(R.string.pay_register_no_pwd_same));
		assertNull(lastParam("pwd"));
	}
}
