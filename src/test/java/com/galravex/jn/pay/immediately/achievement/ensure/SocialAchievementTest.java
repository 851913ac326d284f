/*
 * Tests of the social channel's achievement screens for one user (type 1): the entrance's account
 * checks, the mobile form with its shop picker, the mobile list by day and the wo form and list by
 * register type. Tests change the stored user record through user() and restore it in finally, so
 * the seeded state holds for the next test. Edits and abandons follow the same path as the hall
 * tests: a form submit, a confirmed dialog, the result handed back to the list and a wait for the
 * row to change.
 */
package com.galravex.jn.pay.immediately.achievement.ensure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementEnsureActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementEnsureEntranceActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementEnsureListActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementFailedActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementWoEnsureActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementWoEnsureListActivity;
import com.galravex.jnkcxt.R;

/** Social entrance, mobile achievement, wo achievement, failure reason (social channel shehui01). */
public class SocialAchievementTest extends AchievementTestBase {

	private static Map<String, Object> user() {
		// Looked up on each call, so changes made through it act on the stored record.
		return server.data.first("pay_users", "loginNo", "shehui01");
	}

	@Test
	public void entranceOpensTheMobileFormOnlyForAnOpenedAccount() throws Exception {
		user().put("accountOpen", "0");
		try {
			Activity entrance = entrance("shehui01", 1);
			assertTrue(entrance instanceof AchievementEnsureEntranceActivity);
			entrance.findViewById(R.id.tv_pay_mobile_achievement_ensure).performClick();
			assertTrue(texts(dialog()).contains("您的账户尚未开户实名，请先完成开户实名认证后再进行业绩登记！"));
			// The account check sends the channel's develop code, so the dialog follows a request.
			assertEquals("D0001", lastParam("developCode"));
			assertFalse(hasStarted(entrance));

			user().put("accountOpen", "1");
			assertTrue(open(entrance, R.id.tv_pay_mobile_achievement_ensure) instanceof AchievementEnsureActivity);
		} finally {
			user().remove("accountOpen");
		}
	}

	@Test
	public void frozenAccountCannotRegisterButSeesItsLists() throws Exception {
		// Status "2" marks a frozen account; finally puts back "1".
		user().put("status", "2");
		try {
			Activity entrance = entrance("shehui01", 1);
			entrance.findViewById(R.id.tv_pay_mobile_achievement_ensure).performClick();
			assertEquals("您的帐号为冻结状态，暂不能进行该操作！", toast());
			entrance.findViewById(R.id.tv_pay_wo_achievement_ensure).performClick();
			assertEquals("您的帐号为冻结状态，暂不能进行该操作！", toast());
			// No developCode was sent, so the frozen check stops both forms before any request.
			assertNull(lastParam("developCode"));
			// The lists still open for a frozen account.
			assertTrue(open(entrance, R.id.tv_pay_wo_achievement_ensure_list) instanceof AchievementWoEnsureListActivity);
		} finally {
			user().put("status", "1");
		}
	}

	@Test
	public void mobileAchievementIsBookedToThePickedShopListedEditedAndAbandoned() throws Exception {
		Activity entrance = entrance("shehui01", 1);
		Activity form = open(entrance, R.id.tv_pay_mobile_achievement_ensure);
		// The shop area shows only after the shops load, and the first shop is preselected.
		waitFor(() -> shown(form, R.id.ll_achievement_ensure_shops_area));
		assertEquals("历下区泉城路合作网点", ((TextView) form.findViewById(R.id.tv_pay_achievement_ensure_choose_shop_name)).getText().toString());
		form.findViewById(R.id.tv_pay_achievement_ensure_choose_shop_name).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView shops = (ListView) popup.getContentView().findViewById(R.id.lv_list);
		assertEquals(2, shops.getAdapter().getCount());
		// Picking the second of the 2 shops changes the label, and the record below is booked to
		// that shop's orgCode.
		shops.performItemClick(shops.getAdapter().getView(1, null, shops), 1, 1);
		assertEquals("历下区山大路合作网点", ((TextView) form.findViewById(R.id.tv_pay_achievement_ensure_choose_shop_name)).getText().toString());

		type(form, R.id.et_pay_achievement_ensure_phone, "13912345678");
		tapForToast(form, R.id.btn_achievement_ensure_submit, "登记成功");
		// A successful submit clears the number field for the next entry.
		assertEquals("", ((TextView) form.findViewById(R.id.et_pay_achievement_ensure_phone)).getText().toString());
		assertEquals("SD0003", server.data.first("ach_mobile", "phone", "13912345678").get("orgCode"));

		AchievementEnsureListActivity list = list(entrance, R.id.tv_pay_mobile_achievement_ensure_list);
		assertEquals(Arrays.asList("待校验", "编辑", "放弃"), waitForRow(list, "13912345678").subList(4, 7));
		// The mobile list asks for one day, today by default.
		assertEquals(TODAY, lastParam("dealDate"));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// A day after today is refused, so the field keeps today.
		rollDate(list, R.id.pay_table_search_time_id, new SimpleDateFormat("yyyyMMdd").format(tomorrow.getTime()));
		assertEquals(TODAY, ((TextView) list.findViewById(R.id.pay_table_search_time_id)).getText().toString());

		tapCell(list, "13912345678", 5);
		Intent editing = next(list);
		Activity edit = follow(editing);
		type(edit, R.id.et_pay_achievement_ensure_phone, "13912345679");
		edit.findViewById(R.id.btn_achievement_ensure_submit).performClick();
		confirm("确定修改发展号码？");
		waitFor(() -> edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// The edit request is sent with type "1".
		assertEquals("1", lastParam("type"));
		shadowOf(list).receiveResult(editing, Activity.RESULT_OK, new Intent());
		waitForRow(list, "13912345679");
		// The reload after the edit keeps the same day.
		assertEquals(TODAY, lastParam("dealDate"));

		tapCell(list, "13912345679", 6);
		confirm("确定放弃此号码13912345679?");
		waitFor(() -> toasted("放弃成功") && row(list, "13912345679") == null);
		assertNull(server.data.first("ach_mobile", "phone", "13912345679"));
	}

	@Test
	public void mobileFormChecksTheNumberAndNamesWhoRegisteredItBefore() throws Exception {
		Activity form = open(entrance("shehui01", 1), R.id.tv_pay_mobile_achievement_ensure);
		form.findViewById(R.id.btn_achievement_ensure_submit).performClick();
		// An empty number and a 10-digit number both fail the 11-digit check, and no phone
		// parameter is sent.
		assertEquals("请输入11位手机号码", toast());
		type(form, R.id.et_pay_achievement_ensure_phone, "1391234567");
		form.findViewById(R.id.btn_achievement_ensure_submit).performClick();
		assertEquals("请输入11位手机号码", toast());
		assertNull(lastParam("phone"));

		type(form, R.id.et_pay_achievement_ensure_phone, "13012345603");
		form.findViewById(R.id.btn_achievement_ensure_submit).performClick();
		// A number already registered by another channel gets a dialog naming it; confirming
		// clears the field.
		confirm("此号码已被：郑渠道登记");
		assertEquals("", ((TextView) form.findViewById(R.id.et_pay_achievement_ensure_phone)).getText().toString());
	}

	@Test
	public void mobileListShowsTheShopsRecordsOfThePickedDayAndWhyOneFailed() throws Exception {
		Activity entrance = entrance("shehui01", 1);
		AchievementEnsureListActivity list = list(entrance, R.id.tv_pay_mobile_achievement_ensure_list);
		pickDate(list, R.id.pay_table_search_time_id, "20261102");
		list.findViewById(R.id.pay_table_bottom_search_iv).performClick();
		waitForRow(list, "13012345602");
		// This user lists as shop owner, so the day shows the shop's 3 records, another channel's
		// among them.
		assertEquals("1", lastParam("isShopowner"));
		assertEquals(3, rows(list).size());
		assertEquals(Arrays.asList("郑渠道", "13012345603"), row(list, "13012345603").subList(0, 2));
		// Records of another channel show "无" in the edit and abandon cells, as does a failed
		// record.
		assertEquals(Arrays.asList("待校验", "无", "无"), row(list, "13012345603").subList(4, 7));
		assertEquals(Arrays.asList("失败", "无", "无"), row(list, "13012345602").subList(4, 7));

		tapCell(list, "13012345602", 4);
		Activity failed = follow(next(list));
		assertTrue(failed instanceof AchievementFailedActivity);
		assertTrue(texts(failed).containsAll(Arrays.asList("13012345602", "号码未在本网点入网")));

		pickDate(list, R.id.pay_table_search_time_id, TODAY);
		list.findViewById(R.id.pay_table_bottom_search_iv).performClick();
		// Returning to today hides the earlier day's records once the request for today is sent.
		waitFor(() -> TODAY.equals(lastParam("dealDate")) && row(list, "13012345602") == null);
	}

	@Test
	public void woAchievementChecksItsNumberAndIsListedByTypeEditedAndAbandoned() throws Exception {
		Activity entrance = entrance("shehui01", 1);
		Activity form = open(entrance, R.id.tv_pay_wo_achievement_ensure);
		assertTrue(form instanceof AchievementWoEnsureActivity);
		form.findViewById(R.id.btn_achievement_factory_submit).performClick();
		assertEquals("请输入号码", toast());
		type(form, R.id.et_pay_achievement_ensure_wonum, "053100000099");
		form.findViewById(R.id.btn_achievement_factory_submit).performClick();
		// A number of the wrong form is refused locally.
		assertEquals("请输入正确的虚拟号码！", toast());
		type(form, R.id.et_pay_achievement_ensure_wonum, "XN0531000099");
		tapForToast(form, R.id.btn_achievement_factory_submit, "登记成功");
		// The default type stores registerType "2".
		assertEquals("2", server.data.first("ach_wo", "registerNumber", "XN0531000099").get("registerType"));

		form.findViewById(R.id.tv_pay_achievement_ensure_type).performClick();
		choose(R.id.pay_factory_oldchange);
		// Choosing the other type changes the hint, and the record below is stored with
		// registerType "1".
		assertEquals("请输入宽带号码", ((TextView) form.findViewById(R.id.et_pay_achievement_ensure_wonum)).getHint().toString());
		type(form, R.id.et_pay_achievement_ensure_wonum, "053188009999");
		tapForToast(form, R.id.btn_achievement_factory_submit, "登记成功");
		assertEquals("1", server.data.first("ach_wo", "registerNumber", "053188009999").get("registerType"));

		AchievementWoEnsureListActivity list = list(entrance, R.id.tv_pay_wo_achievement_ensure_list);
		waitForRow(list, "XN0531000099");
		// The list opens on registerType "2" records; the right radio button switches to
		// registerType "1".
		assertNull(row(list, "053188009999"));
		list.findViewById(R.id.rb_pay_report_form_right).performClick();
		waitForRow(list, "053188009999");
		assertEquals("1", lastParam("registerType"));

		tapCell(list, "053188009999", 5);
		Intent editing = next(list);
		Activity edit = follow(editing);
		// The edit form shows the record's type.
		assertTrue(texts(edit).contains("单宽"));
		edit.findViewById(R.id.btn_achievement_factory_submit).performClick();
		// Submitting the edit form unchanged is refused with a toast.
		assertEquals("您未做任何修改，请修改后再提交！", toast());
		type(edit, R.id.et_pay_achievement_ensure_wonum, "053188008888");
		edit.findViewById(R.id.btn_achievement_factory_submit).performClick();
		confirm("确定修改业绩登记？");
		waitFor(() -> edit.isFinishing());
		shadowOf(list).receiveResult(editing, Activity.RESULT_OK, new Intent());
		waitForRow(list, "053188008888");

		tapCell(list, "053188008888", 6);
		confirm("确定放弃此号码053188008888?");
		waitFor(() -> toasted("放弃成功") && row(list, "053188008888") == null);
		assertNull(server.data.first("ach_wo", "registerNumber", "053188008888"));
	}

	@Test
	public void woFailureShowsTheWoNumberAndTheReason() throws Exception {
		AchievementWoEnsureListActivity list = list(entrance("shehui01", 1), R.id.tv_pay_wo_achievement_ensure_list);
		pickDate(list, R.id.pay_table_search_time_id, "20261102");
		list.findViewById(R.id.pay_table_bottom_search_iv).performClick();
		waitForRow(list, "XN0531000001");
		// The failure screen shows the wo number and the reason stored for it.
		tapCell(list, "XN0531000001", 4);
		Activity failed = follow(next(list));
		assertTrue(texts(failed).containsAll(Arrays.asList("XN0531000001", "虚拟号码不存在")));
	}
}
