/*
 * Covers the three hall registrations reached from the hall sub-menu. The clerk is checked against
 * a roster by phone and SMS code, the join store is found by channel code, and the hall factory
 * promoter also picks a factory. Each happy-path test walks the menu, data screen, form and
 * success screen, then checks the stored pay_users row and logs in with the matching user type.
 * The check tests open a screen directly and type bad values one at a time through steps, ending
 * with a server refusal that must leave no account. CLERK and HALL list each form's fields in the
 * order that type fills them.
 */
package com.galravex.jn.pay.immediately.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentDataActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentEntranceActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentFactoryActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentFactoryDataActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentJoinActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentJoinDataActivity;
import com.galravex.jn.pay.immediately.register.agent.activity.RegisterAgentSuccessedActivity;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentDataBean;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentJoinAndFactoryDataBean;
import com.galravex.jnkcxt.R;

/** Business hall clerk with the hall sub-menu, hall join, hall factory promoter. */
public class HallRegisterTest extends RegisterTestBase {

	/**
	 * The clerk form's fields: the account, then name, identity number, email, messaging id,
	 * password and its repetition.
	 */
	private static final int[] CLERK = { R.id.et_pay_register_agent_user_name, R.id.et_pay_register_agent_name,
			R.id.et_pay_register_agent_id_card, R.id.et_pay_register_agent_email, R.id.et_pay_register_agent_wechat,
			R.id.et_pay_register_agent_pwd, R.id.et_pay_register_agent_ensure_pwd };

	/** The fields of the hall join and hall factory forms, from the account to the password's repetition. */
	private static final int[] HALL = { R.id.et_pay_register_agent_user_name, R.id.et_pay_register_agent_name,
			R.id.et_pay_register_agent_id_num, R.id.et_pay_register_agent_email, R.id.et_pay_register_agent_weixin,
			R.id.et_pay_register_agent_phone, R.id.et_pay_register_agent_sms_validate_code,
			R.id.et_pay_register_agent_pwd, R.id.et_pay_register_agent_ensure_pwd };

	/**
	 * Every hall path starts here; the title check confirms that the tap reached the hall
	 * sub-menu.
	 */
	private static Activity hallMenu() throws Exception {
		Activity menu = open(registration(), R.id.pay_register_entrance_agent);
		assertEquals("营业渠道注册", text(menu, R.id.tv_public_title));
		return menu;
	}

	@Test
	public void clerkOfTheHallRosterRegistersFromTheHallMenuAndLogsIn() throws Exception {
		Activity menu = hallMenu();
		// launched takes each start from menu, so these taps check their target without opening
		// it, and the open below sees only its own start.
		tap(menu, R.id.pay_register_entrance_agent_join);
		assertEquals(RegisterAgentJoinDataActivity.class, launched(menu));
		tap(menu, R.id.pay_register_entrance_agent_factory);
		assertEquals(RegisterAgentFactoryDataActivity.class, launched(menu));
		Activity data = open(menu, R.id.pay_register_entrance_agent);
		type(data, R.id.et_pay_register_agent_date_unicom_phone, "13011110002");
		type(data, R.id.et_pay_register_agent_data_sms_validate_code,
				smsCode(data, R.id.btn_pay_register_agent_data_validate_get, "13011110002"));
		Activity form = open(data, R.id.btn_pay_register_agent_data_next);
		// The form shows the hall, channel code and phone that the roster holds for the verified
		// phone.
		assertTrue(texts(form).containsAll(Arrays.asList("营业厅名称：泉城路营业厅", "渠道编码：YYT001", "手机号码：13011110002")));
		type(form, CLERK, "yyt_chen", "陈营业", "370103199203043019", "chen@unicom.cn", "chen_new", "abc12345", "abc12345");
		tick(form, R.id.cb_pay_register_agent_contract);
		Activity done = open(form, R.id.btn_pay_register_agent_register);

		assertEquals(RegisterAgentSuccessedActivity.class, done.getClass());
		// Finishing the flow closes the hall menu too.
		assertTrue(menu.isFinishing());
		// The initial password shown is the last six digits of the identity number typed into the
		// form.
		assertTrue(texts(done).containsAll(Arrays.asList("发展码：Y0702", "联通数字钱包账户：13011110002", "初始密码：043019")));
		Map<String, Object> user = server.data.first("pay_users", "loginNo", "yyt_chen");
		// userType 2 marks the clerk, and the channel code is the roster's hall.
		assertEquals(Arrays.asList("2", "YYT001", "chen@unicom.cn", "chen_new"),
				Arrays.asList(user.get("userType"), user.get("channelCode"), user.get("email"), user.get("wechatNo")));
		login("yyt_chen", "abc12345", 2);
	}

	@Test
	public void clerkRegistrationHoldsToTheRoster() throws Exception {
		// Without this flag on roster row 702, the final registration below ends in the
		// phone-verification dialog instead of an account.
		server.data.first("reg_roster", "yytUserId", "702").remove("checked");
		Activity data = launch(RegisterAgentDataActivity.class);
		type(data, R.id.et_pay_register_agent_date_unicom_phone, "18600000002");
		type(data, R.id.et_pay_register_agent_data_sms_validate_code,
				smsCode(data, R.id.btn_pay_register_agent_data_validate_get, "18600000002"));
		// This phone belongs to a clerk who already has an account.
		tapForToast(data, R.id.btn_pay_register_agent_data_next, "该营业员已注册，请直接登录");

		// The bean carries the roster person's id, phone, name and identity number, which the form
		// compares with what is typed.
		RegisterAgentDataBean person = new RegisterAgentDataBean();
		person.yytUserId = "702";
		person.phone = "13011110002";
		person.name = "陈营业";
		person.cardId = "370103199203043019";
		Activity form = launch(RegisterAgentActivity.class, new Intent().putExtra("agent_data_bean", person));
		int register = R.id.btn_pay_register_agent_register;
		int name = R.id.et_pay_register_agent_name;
		int id = R.id.et_pay_register_agent_id_card;
		// Name and identity number must both match the roster. A wrong name, then a wrong name
		// with a wrong number, then a wrong number alone each give their own message, matched
		// exactly as the screen shows it, spaces included.
		steps(form, register, 0, "", "请输入账号", R.id.et_pay_register_agent_user_name, "yyt_chen", "请输入姓名",
				name, "陈二", "姓名与营业厅连锁化管理系统人员团队 姓名不一致,请确认后再注册(请确保信息真实,关系到奖励发放)!",
				id, "370105198708095031", "姓名和身份证信息与营 业厅连锁化管理系统人员团队姓名和身份证信息不一致,请确认后 再注册(请确保信息真实,关系到奖励发放)!",
				name, "陈营业", "身份证信息与营业厅连锁化管理 系统人员团队身份证不一致,请确认后再注册(请确保信息真实,关 系到奖励发放奖励发放)!",
				id, "", "请输入身份证号码", id, "370103199203043019", "请输入密码",
				R.id.et_pay_register_agent_email, "chen@", "请输入正确的邮箱地址");
		// Email and messaging id are left empty, which the form accepts, and a fresh account name
		// is used, so only the missing verification can stop it.
		type(form, CLERK, "yyt_chen2", "陈营业", "370103199203043019", "", "", "abc12345", "abc12345");
		tick(form, R.id.cb_pay_register_agent_contract);
		tap(form, register);
		confirm(dialog("请先验证手机号码"));
		// No row for the new account was written.
		assertEquals(null, server.data.first("pay_users", "loginNo", "yyt_chen2"));
	}

	@Test
	public void hallJoinRegistersAtItsStoreUnderItsHallAndLogsIn() throws Exception {
		Activity menu = hallMenu();
		Activity data = open(menu, R.id.pay_register_entrance_agent_join);
		// The join screen looks the store up by its channel code.
		type(data, R.id.et_pay_register_agent_data_channel_code, "JM0002");
		Activity form = open(data, R.id.btn_pay_register_agent_data_next);
		assertEquals(RegisterAgentJoinActivity.class, form.getClass());
		// The form shows the store and, below it, the hall it belongs to.
		assertEquals("花园路加盟店", text(form, R.id.tv_pay_register_agent_point_info));
		assertEquals("花园路营业厅", text(form, R.id.tv_pay_register_agent_point_info2));
		// The SMS code field is typed empty here and filled by the next step once the code has
		// been sent.
		type(form, HALL, "jm_he", "何加盟", "370105198708095031", "", "he_wx", "13011110007", "", "abc12345", "abc12345");
		type(form, R.id.et_pay_register_agent_sms_validate_code,
				smsCode(form, R.id.btn_pay_register_agent_validate_get, "13011110007"));
		tick(form, R.id.cb_pay_register_agent_contract);
		Activity done = open(form, R.id.btn_pay_register_agent_register);

		Map<String, Object> user = server.data.first("pay_users", "loginNo", "jm_he");
		// userType 5 marks a join; channelCode is the store and channelCode1 is its hall.
		assertEquals(Arrays.asList("5", "JM0002", "YYT002"),
				Arrays.asList(user.get("userType"), user.get("channelCode"), user.get("channelCode1")));
		// This store has no manager yet, so the success screen adds that reminder. The initial
		// password is again the identity number's last six digits.
		assertTrue(texts(done).containsAll(Arrays.asList("发展码：" + user.get("developCode"), "联通数字钱包账户：13011110007",
				"初始密码：095031", "您所在的门店暂无店长，请联系店长注册后再进行业绩登记。")));
		assertTrue(menu.isFinishing());
		login("jm_he", "abc12345", 5);
	}

	@Test
	public void hallJoinRegistrationChecksTheStoreAndItsFields() throws Exception {
		Activity data = launch(RegisterAgentJoinDataActivity.class);
		// The empty code is refused by the screen itself.
		refused(data, R.id.btn_pay_register_agent_data_next, "请输入渠道编码");
		type(data, R.id.et_pay_register_agent_data_channel_code, "YYT001");
		// A hall's code is not found by the join lookup.
		tapForToast(data, R.id.btn_pay_register_agent_data_next, "渠道编码不存在");

		// Only the channel code is set in the bean, and the form is opened directly with it.
		Activity form = launch(RegisterAgentJoinActivity.class, new Intent().putExtra("register_agent_join_data", store("JM0001")));
		// Several fields start wrong at once: an identity number differing from the valid one only
		// in its last digit, a phone the form does not take, code "x" and a letters-only password.
		// Each fix in turn therefore reveals the next message.
		type(form, HALL, "jm_he", "何加盟", "370105198708095030", "", "", "13811110007", "x", "abcdefgh", "abc12345");
		tick(form, R.id.cb_pay_register_agent_contract);
		steps(form, R.id.btn_pay_register_agent_register, 0, "", "请输入有效的身份证号码",
				R.id.et_pay_register_agent_id_num, "370105198708095031", "请输入正确联通手机号码");
		// The SMS button applies the same phone rule before sending anything.
		refused(form, R.id.btn_pay_register_agent_validate_get, "请输入正确联通手机号码");
		steps(form, R.id.btn_pay_register_agent_register, R.id.et_pay_register_agent_phone, "13011110007",
				form.getString(R.string.pay_register_pwd_length_remind));
		type(form, R.id.et_pay_register_agent_pwd, "abc12345");
		// With every field passing the screen, the server rejects the code "x", and no account is
		// written.
		tap(form, R.id.btn_pay_register_agent_register);
		confirm(dialog("验证码错误"));
		assertEquals(null, server.data.first("pay_users", "loginNo", "jm_he"));
	}

	/**
	 * A bean with only the channel code set; its other fields keep their defaults.
	 */
	private static RegisterAgentJoinAndFactoryDataBean store(String code) {
		RegisterAgentJoinAndFactoryDataBean store = new RegisterAgentJoinAndFactoryDataBean();
		store.channelCode = code;
		return store;
	}

	/**
	 * The returned dialog is left open, so the caller decides which button closes it.
	 */
	private static Dialog pickFactory(Activity form, int row) throws Exception {
		return roll(form, R.id.pay_register_agent_factory_tv_factory, "请选择厂家", row);
	}

	@Test
	public void hallFactoryPromoterRegistersWithTheFactoryShownAndLogsIn() throws Exception {
		Activity menu = hallMenu();
		Activity data = open(menu, R.id.pay_register_entrance_agent_factory);
		type(data, R.id.et_pay_register_agent_data_channel_code, "YYT001");
		Activity form = open(data, R.id.btn_pay_register_agent_data_next);
		assertEquals(RegisterAgentFactoryActivity.class, form.getClass());
		assertEquals("泉城路营业厅", text(form, R.id.tv_pay_register_agent_point_info));
		// The factory chooser is shown on this form, and registering without a pick is refused.
		assertEquals(View.VISIBLE, form.findViewById(R.id.pay_register_agent_factory_choose).getVisibility());
		refused(form, R.id.btn_pay_register_agent_register, "请选择厂家");
		// Takes row 1, then reopens the picker, rolls to row 0 and closes it with the right-hand
		// button. The field check after this shows which pick the field keeps.
		confirm(pickFactory(form, 1));
		confirmRight(pickFactory(form, 0));
		assertEquals("海信手机厂", text(form, R.id.pay_register_agent_factory_tv_factory));
		type(form, HALL, "cc_kong", "孔厂促", "370106199302106045", "kong@example.com", "", "13011110008", "", "abc12345", "abc12345");
		type(form, R.id.et_pay_register_agent_sms_validate_code,
				smsCode(form, R.id.btn_pay_register_agent_validate_get, "13011110008"));
		tick(form, R.id.cb_pay_register_agent_contract);
		Activity done = open(form, R.id.btn_pay_register_agent_register);

		Map<String, Object> user = server.data.first("pay_users", "loginNo", "cc_kong");
		// userType 6 marks the hall factory promoter. The stored factory id and name come from the
		// picker, and the channel code comes from the hall.
		assertEquals(Arrays.asList("6", "YYT001", "2", "海信手机厂"), Arrays.asList(user.get("userType"),
				user.get("channelCode"), user.get("factoryId"), user.get("factoryName")));
		assertTrue(texts(done).contains("联通数字钱包账户：13011110008") && menu.isFinishing());
		login("cc_kong", "abc12345", 6);
	}
}
