/*
 * Drives the factory-promoter registration through its screens and checks the results against the
 * test server's tables. The data screen has four cascading pickers and the person's fields, and it
 * leads to the account form and then the success screen. pickAll rolls and confirms the pickers in
 * their fixed order, because each level is only offered once the one before it is set. The tests
 * check both what the screens show and the rows the server stores, and the first test ends by
 * logging in with the new account.
 */
package com.galravex.jn.pay.immediately.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.register.factory.activity.RegisterFactoryActivity;
import com.galravex.jn.pay.immediately.register.factory.activity.RegisterFactoryDataActivity;
import com.galravex.jn.pay.immediately.register.factory.activity.RegisterFactorySuccessedActivity;
import com.galravex.jnkcxt.R;

/** Factory: the factory, agent, city and supervisor pickers, the duplicate check, the account; its success screen. */
public class FactoryRegisterTest extends RegisterTestBase {

	private static final int FACTORY = R.id.pay_register_factory_tv_factory;
	private static final int AGENT = R.id.pay_register_factory_tv_agent;
	private static final int CITY = R.id.pay_register_factory_tv_city;
	private static final int GUIDER = R.id.pay_register_factory_tv_guider;
	private static final int NEXT = R.id.pay_register_factory_btn_next;
	private static final int[] PERSON = { R.id.et_pay_factory_person_name, R.id.et_pay_factory_person_phone,
			R.id.et_pay_factory_person_id_card };
	private static final int[] ACCOUNT = { R.id.et_pay_register_factory_account, R.id.et_pay_register_factory_email,
			R.id.et_pay_register_factory_wechat, R.id.et_pay_register_factory_pwd, R.id.et_pay_register_factory_ensure_pwd };

	/** Picks the row of each picker, from the factory down to the supervisor. */
	private static void pickAll(Activity data, int... rows) throws Exception {
		// The two arrays run in parallel: index i pairs a picker with the dialog title that roll
		// waits for.
		int[] pickers = { FACTORY, AGENT, CITY, GUIDER };
		String[] titles = { "请选择厂家", "请选择代理商", "请选择地市", "请选择督导" };
		// Only as many pickers as rows given get picked, so pickAll(data, 0) sets the factory
		// alone, and more than four rows would run off the arrays.
		for (int i = 0; i < rows.length; i++) {
			confirm(roll(data, pickers[i], titles[i], rows[i]));
		}
	}

	@Test
	public void factoryPromoterRegistersUnderItsSupervisorAndLogsIn() throws Exception {
		Activity data = open(registration(), R.id.pay_register_entrance_factory);
		pickAll(data, 0, 0, 0, 0);
		assertEquals(Arrays.asList("华强手机厂", "济南华强代理", "济南", "孙督导"),
				Arrays.asList(text(data, FACTORY), text(data, AGENT), text(data, CITY), text(data, GUIDER)));
		type(data, PERSON, "马厂促", "13011110009", "37010419950607402X");
		// The data screen reports a passed check by toast and only then starts the account form,
		// which follow opens.
		tapForToast(data, NEXT, "校验通过");
		Activity form = follow(started(data));
		assertEquals(RegisterFactoryActivity.class, form.getClass());
		// The form's header joins the data screen's picks in the order agent, factory, city,
		// supervisor, with a long dash after the agent and hyphens between the rest.
		assertEquals("济南华强代理—华强手机厂-济南-孙督导", text(form, R.id.tv_factory_info));
		// The phone typed on the data screen is carried into the form.
		assertEquals("13011110009", text(form, R.id.et_pay_register_factory_phone));
		type(form, ACCOUNT, "fc_ma", "ma@example.com", "ma_wx", "abc12345", "abc12345");
		tick(form, R.id.cb_pay_register_factory_contract);
		tapForToast(form, R.id.btn_pay_register_factory_register, "注册成功");
		Activity done = follow(started(form));

		assertEquals(RegisterFactorySuccessedActivity.class, done.getClass());
		Map<String, Object> user = server.data.first("pay_users", "loginNo", "fc_ma");
		// The stored row holds the ids behind the four row-0 picks rather than their shown names,
		// plus userType 4, which login checks again below.
		assertEquals(Arrays.asList("4", "1", "11", "0531", "104", "孙督导", "ma@example.com"), Arrays.asList(user.get("userType"),
				user.get("venderId"), user.get("agentId"), user.get("regionCode"), user.get("supervisorId"),
				user.get("supervisorName"), user.get("email")));
		assertTrue(texts(done).containsAll(Arrays.asList("发展码：" + user.get("developCode"), "联通数字钱包账户：13011110009",
				done.getString(R.string.pay_register_factory_successed_remind_no_owner))));
		// Registering finishes both earlier screens, so back does not return into the flow.
		assertTrue(data.isFinishing() && form.isFinishing());
		login("fc_ma", "abc12345", 4);
	}

	@Test
	public void pickersGoInOrderAndAnEarlierPickResetsTheLaterOnesAndAnEmptyLevelOpensItsOwnPicker() throws Exception {
		// Launched straight to the data screen, without the menu, so that its checks are tested
		// alone.
		Activity data = launch(RegisterFactoryDataActivity.class);
		// Every later picker and the next button name the first missing level: with no factory,
		// even the supervisor picker asks for the factory.
		refused(data, AGENT, "请先选择厂家");
		refused(data, GUIDER, "请先选择厂家");
		refused(data, NEXT, "请选择厂家");
		pickAll(data, 0);
		refused(data, CITY, "请先选择代理商");
		refused(data, NEXT, "请选择代理商");
		pickAll(data, 0, 0);
		refused(data, GUIDER, "请先选择地市");
		pickAll(data, 0, 0, 0, 0);
		// Picks factory row 2 only; confirming its agent picker at row 0 leaves the agent blank
		// and the supervisor at its prompt.
		pickAll(data, 2);
		confirm(roll(data, AGENT, "请选择代理商", 0));
		assertEquals(Arrays.asList("", "请选择督导"), Arrays.asList(text(data, AGENT), text(data, GUIDER)));
		// Changing the factory clears every level below it back to its prompt.
		pickAll(data, 1);
		assertEquals(Arrays.asList("海信手机厂", "请选择代理商", "请选择地市", "请选择督导"),
				Arrays.asList(text(data, FACTORY), text(data, AGENT), text(data, CITY), text(data, GUIDER)));
		refused(data, NEXT, "请选择代理商");
		confirm(roll(data, AGENT, "请选择代理商", 1));
		confirm(roll(data, CITY, "请选择地市", 0));
		assertEquals("青岛", text(data, CITY));
		confirm(roll(data, GUIDER, "请选择督导", 0));
		assertEquals("冯督导", text(data, GUIDER));
		// The last request sent carries the agent id of row 1 under the newly picked factory.
		assertEquals("22", lastParam("agentId"));
	}

	@Test
	public void factoryRegistrationChecksThePersonAndFindsOneAlreadyRegistered() throws Exception {
		Activity data = launch(RegisterFactoryDataActivity.class);
		pickAll(data, 0, 0, 0, 0);
		int name = R.id.et_pay_factory_person_name;
		int id = R.id.et_pay_factory_person_id_card;
		// Each triple is field, value, toast, and field 0 types nothing. The empty name gives the
		// account message, one character is too short and a Latin name is refused. After a valid
		// name the phone is asked for, a ten-digit phone is refused, and then the identity number
		// is asked for. A seventeen-character identity number is refused.
		steps(data, NEXT, 0, "", "请输入账号", name, "马", "请输入至少2位长度账号", name, "Ma Li", "请输入中文格式姓名",
				name, "孙督导", "请输入手机号码", R.id.et_pay_factory_person_phone, "1860000000", "请输入正确手机号码",
				R.id.et_pay_factory_person_phone, "18600000004", "请输入身份证号码", id, "37010419950607402", "请输入有效的身份证号码");
		type(data, id, "37010419950607402X");
		// With every field passing the screen, the server finds the person already registered.
		tapForToast(data, NEXT, "该人员已注册");
		confirm(dialog("您已注册厂家账号（账号：factory01），请直接登录。"));
		// Confirming the dialog that names the existing account sends the user to the pay login.
		assertEquals(LoginPayActivity.class, launched(data));

		// Builds the extras the account form reads, so the form opens without going through the
		// data screen.
		Intent toForm = new Intent().putExtra("name", "牛厂促").putExtra("phone", "13011110010")
				.putExtra("idCard", "370106199302106045").putExtra("venderId", "1").putExtra("agentId", "11")
				.putExtra("regionCode", "0531").putExtra("regionName", "济南").putExtra("supervisorId", "104");
		Activity form = launch(RegisterFactoryActivity.class, toForm);
		// The row count before the attempt, compared again after the refusal.
		int accounts = server.data.table("pay_users").size();
		int account = R.id.et_pay_register_factory_account;
		// The email is optional: after the account the password is asked for, a malformed email is
		// refused, and clearing it moves on. The terms box is the last thing missing.
		steps(form, R.id.btn_pay_register_factory_register, 0, "", "请输入账号", account, "f", "请输入至少2位长度账号",
				account, "f c", "请删除账号中间的空白", account, "factory01", "请输入密码",
				R.id.et_pay_register_factory_email, "ma@", "请输入正确的邮箱地址", R.id.et_pay_register_factory_email, "", "请输入密码",
				R.id.et_pay_register_factory_pwd, "12345678", form.getString(R.string.pay_register_pwd_length_remind),
				R.id.et_pay_register_factory_pwd, "abc12345", "请输入确认密码",
				R.id.et_pay_register_factory_ensure_pwd, "abc12345", "请阅读并同意注册条款");
		tick(form, R.id.cb_pay_register_factory_contract);
		// All fields pass, but the account name is already taken.
		tapForToast(form, R.id.btn_pay_register_factory_register, "该账号已存在，请更换账号");
		// A refused duplicate adds no row.
		assertEquals(accounts, server.data.table("pay_users").size());
	}
}
