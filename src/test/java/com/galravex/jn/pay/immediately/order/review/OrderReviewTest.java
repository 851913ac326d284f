/*
 * Walks the admin's order list and the review screen of each of the six order kinds against seeded
 * order tables, reloaded before every test. orderList must run first: it opens the list and sets
 * the field that titles, open and sent read. A test opens an order by its title with open, which
 * also checks that the started screen matches the order's kind. sent taps send, waits for the
 * detail to close and feeds its result back to the list. The list then reloads, so a sent order
 * leaves the to-do tab. Checks read the stub server's stored orders and its last request
 * parameters, and choose picks rows from the step or approver popup.
 */
package com.galravex.jn.pay.immediately.order.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galravex.AppTestBase;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jn.pay.immediately.order.review.activity.OrderJoinFactoryActivity;
import com.galravex.jn.pay.immediately.order.review.activity.OrderListActivity;
import com.galravex.jn.pay.immediately.order.review.activity.OrderReviewActivity;
import com.galravex.jn.pay.immediately.order.review.activity.OrderRewardsActivity;
import com.galravex.jn.pay.immediately.order.review.activity.OrderWoRewardsActivity;
import com.galravex.jn.pay.immediately.order.review.activity.OrderYytRewardActivity;
import com.galravex.jn.pay.immediately.order.review.activity.OrderZfyjActivity;
import com.galravex.jn.pay.immediately.order.review.activity.ReportDetailActivity;
import com.galravex.jn.pay.immediately.order.review.bean.OrderBean;
import com.galravex.jnkcxt.R;

import stubserver.StandInServer;

/** The order list, the review of each of the six kinds, the report behind an order. */
public class OrderReviewTest extends AppTestBase {

	/**
	 * Set by orderList; titles, open and sent all read it.
	 */
	private OrderListActivity list;

	/** The server lives as long as the class: each test starts from the seed orders. */
	@Before
	public void seedOrders() throws Exception {
		// Every file whose name starts with order_ becomes the table of the same name without its
		// .json ending.
		for (java.io.File file : new java.io.File("stubs/server/data").listFiles((dir, name) -> name.startsWith("order_"))) {
			server.data.load(file.getName().replace(".json", ""), new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
		}
		// Emptied after loading, so order_tokens starts each test with no entries even if a seed
		// file exists for it.
		server.data.table("order_tokens").clear();
	}

	/** Admin's menu, tile five: the order list with its to-do tab loaded. */
	private OrderListActivity orderList() throws Exception {
		PayMainActivity menu = loginPay("admin01", 0);
		menu.findViewById(R.id.pay_main_employee_manage).performClick();
		list = (OrderListActivity) follow(started(menu));
		// Waits for either orders in the to-do tab or its empty view, so both cases return.
		waitFor(() -> !titles(R.id.pay_order_wait_to_do_list_lv).isEmpty() || shown(list, R.id.leftHiden));
		return list;
	}

	/** The orders that a tab's list holds, by title. */
	private List<String> titles(int listId) {
		ListView view = list.findViewById(listId);
		List<String> titles = new ArrayList<String>();
		// The list also holds non-order items, such as a load-more footer, so only OrderBean items
		// count; as a result, a title's index here can differ from its adapter position.
		for (int i = 0; i < view.getCount(); i++) {
			if (view.getItemAtPosition(i) instanceof OrderBean) {
				titles.add(((OrderBean) view.getItemAtPosition(i)).desc);
			}
		}
		return titles;
	}

	/** Taps the order of this title in the to-do tab and waits for its detail. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(int listId, String title, Class<T> screen) throws Exception {
		ListView view = list.findViewById(listId);
		int position = 0;
		// Linear search from position 0; the title must be present in that list.
		while (!(view.getItemAtPosition(position) instanceof OrderBean) || !title.equals(((OrderBean) view.getItemAtPosition(position)).desc)) {
			position++;
		}
		// getView builds a fresh row for the click, and the position doubles as the item id.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		Intent intent = started(list);
		// Each order kind opens its own detail class, so this checks the routing.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T detail = (T) follow(intent);
		// totle_layout appears once the detail's data has loaded.
		waitFor(() -> shown(detail, R.id.totle_layout));
		return detail;
	}

	/** Taps send and, once the detail closes with its result, returns to the list as the system does. */
	private void sent(Activity detail) throws Exception {
		// A flow that already sent the order, as after the password dialog, may have the detail
		// closing already, so it is not tapped a second time.
		if (!detail.isFinishing()) {
			detail.findViewById(R.id.pay_btn_send).performClick();
		}
		waitFor(detail::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// Robolectric does not deliver results back, so the list is handed the detail's result
		// code, and as the later waits show, it then reloads.
		shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
	}

	/** Picks a row by its text in the step or approver popup. */
	private static void choose(String text) {
		// The step and approver pickers are popup windows, found as the application's latest one.
		View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ListView view = content.findViewById(R.id.lv_list);
		for (int i = 0; i < view.getCount(); i++) {
			View row = view.getAdapter().getView(i, null, view);
			if (text.equals(((TextView) row.findViewById(R.id.tv_pay_item_select_name)).getText().toString())) {
				view.performItemClick(row, i, i);
				return;
			}
		}
		// Fails the test when no row in the popup has that text.
		throw new AssertionError("no " + text);
	}

	private static Map<String, Object> order(String key) {
		return server.data.first("order_orders", "businessKey", key);
	}

	/**
	 * A down, move and up at x = 10 drags the list from y = from to y = to; 100 to 800 is a
	 * pull-down that refreshes to page 1.
	 */
	private static void pull(ListView view, float from, float to) {
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, from, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, to, 0));
		view.onTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void orderListShowsItsTabsPagesOnAndOpensAnOrderToView() throws Exception {
		// i from 10 to 30 makes 21 copies of a finished order, each with its own key, title and
		// creation day; with the one seeded finished order, the done tab holds 22 orders.
		for (int i = 10; i < 31; i++) {
			Map<String, Object> done = new LinkedHashMap<String, Object>(order("WO20261010008"));
			done.put("businessKey", "WO202609" + i);
			done.put("desc", "2026年9月" + i + "日终端奖励支付申请");
			done.put("createTime", "2026-09-" + i + " 09:00");
			server.data.table("order_orders").add(done);
		}
		orderList();
		assertEquals("2026年10月沃云购奖励支付申请", titles(R.id.pay_order_wait_to_do_list_lv).get(0));
		// The seed has six orders waiting on the admin, newest first.
		assertEquals(6, titles(R.id.pay_order_wait_to_do_list_lv).size());
		assertTrue(texts(list).contains("申请人：张发起"));

		list.findViewById(R.id.pay_rb_is_done_order).performClick();
		// The first page of the done tab holds 20 of the 22 orders.
		waitFor(() -> titles(R.id.pay_order_is_done_list_lv).size() == 20);
		assertEquals("2026年9月终端奖励支付申请", titles(R.id.pay_order_is_done_list_lv).get(0));
		ListView done = list.findViewById(R.id.pay_order_is_done_list_lv);
		// Tapping the last item, the load-more footer, asks for page 2 and adds the last 2 orders.
		done.getAdapter().getView(done.getCount() - 1, null, done).performClick();
		waitFor(() -> titles(R.id.pay_order_is_done_list_lv).size() == 22);
		assertEquals("2", lastParam("curPage"));
		// The copy with the earliest creation day ends the list.
		assertEquals("2026年9月10日终端奖励支付申请", titles(R.id.pay_order_is_done_list_lv).get(21));
		pull(done, 100, 800);
		// The pull-down drops page 2 and shows page 1 again.
		waitFor(() -> titles(R.id.pay_order_is_done_list_lv).size() == 20);
		assertEquals("1", lastParam("curPage"));

		list.findViewById(R.id.pay_rb_is_doing_order).performClick();
		waitFor(() -> !titles(R.id.pay_order_is_doing_list_lv).isEmpty());
		assertEquals("[2026年9月佣金支付申请]", titles(R.id.pay_order_is_doing_list_lv).toString());
		OrderReviewActivity detail = open(R.id.pay_order_is_doing_list_lv, "2026年9月佣金支付申请", OrderReviewActivity.class);
		// The intent's type extra tells the shared review screen which kind of order it shows.
		assertEquals("1", detail.getIntent().getStringExtra("type"));
		assertEquals("10", text(detail, R.id.order_detail_wdzs));
		assertEquals("8500.00", text(detail, R.id.order_detail_ytshdqyfje));
		List<String> shown = texts(detail);
		assertTrue(shown.toString(), shown.containsAll(List.of("地市审核", "100 王管理", "省公司审核", "201 李省审", "审批中")));
		// An order in progress can only be viewed: neither send nor the approver picker is shown.
		assertFalse(shown(detail, R.id.pay_btn_send));
		assertFalse(shown(detail, R.id.chose_send_people));
	}

	/** Commission pay: its last step pays at once, checked with the login password kept by the app. */
	@Test
	public void commissionOrderIsPaidWithTheLoginPassword() throws Exception {
		orderList();
		OrderReviewActivity detail = open(R.id.pay_order_wait_to_do_list_lv, "2026年10月佣金支付申请", OrderReviewActivity.class);
		assertEquals("12", text(detail, R.id.order_detail_wdzs));
		assertEquals("9000.00", text(detail, R.id.order_detail_bcsqzfje));
		assertEquals("540.00", text(detail, R.id.order_detail_ytsh));
		assertTrue(text(detail, R.id.order_detail_number).endsWith("WO20261101001"));
		// The last step of a commission order pays at once, so no approver row is offered.
		assertEquals("立即支付", text(detail, R.id.tv_shbz));
		assertFalse(shown(detail, R.id.ll_shr));
		sent(detail);
		// The login password the app kept is sent hashed with StandInServer.md5, with the suffix
		// shown in the expected value.
		assertEquals(StandInServer.md5("123456{用户信息}"), lastParam("password"));
		assertEquals("1", lastParam("isPay"));
		assertEquals("已支付", order("WO20261101001").get("finished"));
		// Once paid, the order leaves the to-do tab, which falls from 6 to 5, and moves to the
		// done tab.
		waitFor(() -> titles(R.id.pay_order_wait_to_do_list_lv).size() == 5);
		assertFalse(titles(R.id.pay_order_wait_to_do_list_lv).contains("2026年10月佣金支付申请"));
		list.findViewById(R.id.pay_rb_is_done_order).performClick();
		waitFor(() -> titles(R.id.pay_order_is_done_list_lv).contains("2026年10月佣金支付申请"));
	}

	/** Terminal rewards: the step and the approver are picked from their lists. */
	@Test
	public void terminalRewardOrderGoesToThePickedStepAndApprover() throws Exception {
		orderList();
		OrderRewardsActivity detail = open(R.id.pay_order_wait_to_do_list_lv, "2026年10月终端奖励支付申请", OrderRewardsActivity.class);
		assertEquals("8", text(detail, R.id.agent_amount));
		assertEquals("150.00", text(detail, R.id.fines_fee_count));
		assertEquals("省公司审核", text(detail, R.id.tv_shbz));
		assertEquals("李省审", text(detail, R.id.tv_shr));
		detail.findViewById(R.id.ll_shr).performClick();
		// Picking another approver changes only the approver.
		choose("刘省审");
		assertEquals("刘省审", text(detail, R.id.tv_shr));
		detail.findViewById(R.id.ll_shbz).performClick();
		choose("分管领导审核");
		// Picking a step replaces the approver with one belonging to that step.
		assertEquals("陈领导", text(detail, R.id.tv_shr));
		((EditText) detail.findViewById(R.id.et_shyj)).setText("同意，转分管领导");
		sent(detail);
		// The picked step and approver reach the server as nextActId and nextDealer, and the order
		// is assigned to that approver.
		assertEquals("leader", lastParam("nextActId"));
		assertEquals("203", lastParam("nextDealer"));
		assertEquals("203", order("WO20261102002").get("assignee"));
		waitFor(() -> !titles(R.id.pay_order_wait_to_do_list_lv).contains("2026年10月终端奖励支付申请"));
		list.findViewById(R.id.pay_rb_is_doing_order).performClick();
		waitFor(() -> titles(R.id.pay_order_is_doing_list_lv).contains("2026年10月终端奖励支付申请"));
		// Now in the doing tab, the order shows its new step, approver and the in-approval state.
		OrderRewardsActivity again = open(R.id.pay_order_is_doing_list_lv, "2026年10月终端奖励支付申请", OrderRewardsActivity.class);
		assertTrue(texts(again).containsAll(List.of("同意", "分管领导审核", "203 陈领导", "审批中")));
	}

	/** Wo home pay asks for the password in a dialog: an empty one is refused, a wrong one is told. */
	@Test
	public void woHomeOrderAsksForThePasswordBeforePaying() throws Exception {
		orderList();
		OrderZfyjActivity detail = open(R.id.pay_order_wait_to_do_list_lv, "2026年10月智慧沃家支付申请", OrderZfyjActivity.class);
		assertEquals("510.00", text(detail, R.id.tax_fee_count));
		assertEquals("60.00", text(detail, R.id.mon_taxfee_count));
		detail.findViewById(R.id.pay_btn_send).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Confirming with an empty password is refused with a toast, and the dialog stays open.
		dialog.findViewById(R.id.left_bt).performClick();
		assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		((EditText) dialog.findViewById(R.id.et_pwd)).setText("654321");
		dialog.findViewById(R.id.left_bt).performClick();
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The wrong password leaves the order unpaid on the server.
		assertEquals("", order("WO20261103003").get("finished"));

		detail.findViewById(R.id.pay_btn_send).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		((EditText) again.findViewById(R.id.et_pwd)).setText("123456");
		// With the right password, the send goes through, and sent then waits for the detail to
		// close.
		again.findViewById(R.id.left_bt).performClick();
		sent(detail);
		assertEquals("已支付", order("WO20261103003").get("finished"));
		waitFor(() -> !titles(R.id.pay_order_wait_to_do_list_lv).contains("2026年10月智慧沃家支付申请"));
	}

	/** Hall terminal: refused, it goes back to the one who started it. */
	@Test
	public void hallTerminalOrderIsRefusedBackToItsStarter() throws Exception {
		orderList();
		OrderYytRewardActivity detail = open(R.id.pay_order_wait_to_do_list_lv, "2026年10月营业厅终端奖励支付申请", OrderYytRewardActivity.class);
		assertEquals("16", text(detail, R.id.people_amount));
		assertEquals("14", text(detail, R.id.audit_count));
		((CheckBox) detail.findViewById(R.id.cb_pass_or_no)).setChecked(false);
		assertEquals("退回发起人", text(detail, R.id.tv_shbz));
		assertEquals("张发起", text(detail, R.id.tv_shr));
		assertEquals("不同意", text(detail, R.id.et_shyj));
		sent(detail);
		assertEquals("false", lastParam("passOrNot"));
		assertEquals("", lastParam("isPay"));
		// A refusal sends passOrNot false and an empty isPay, and the order goes back to the
		// starter, user 300.
		assertEquals("300", order("WO20261104004").get("assignee"));
		waitFor(() -> !titles(R.id.pay_order_wait_to_do_list_lv).contains("2026年10月营业厅终端奖励支付申请"));
	}

	/** Join/factory: refusing at the last step refuses the payment, with the login password. */
	@Test
	public void joinFactoryOrderPaymentIsRefused() throws Exception {
		orderList();
		OrderJoinFactoryActivity detail = open(R.id.pay_order_wait_to_do_list_lv, "2026年10月连锁加盟厂促奖励支付申请", OrderJoinFactoryActivity.class);
		assertEquals("25", text(detail, R.id.join_develop_count));
		assertEquals("14", text(detail, R.id.factory_audit_count));
		((CheckBox) detail.findViewById(R.id.cb_pass_or_no)).setChecked(false);
		// Refusing at this order's last step turns the step into refusing payment.
		assertEquals("拒绝支付", text(detail, R.id.tv_shbz));
		sent(detail);
		// A refused payment sends isPay 2, marks the order refused and moves it to the done tab.
		assertEquals("2", lastParam("isPay"));
		assertEquals("已拒绝", order("WO20261105005").get("finished"));
		list.findViewById(R.id.pay_rb_is_done_order).performClick();
		waitFor(() -> titles(R.id.pay_order_is_done_list_lv).contains("2026年10月连锁加盟厂促奖励支付申请"));
	}

	/** Wo cloud: approved as offered, to the first approver of the next step. */
	@Test
	public void woCloudOrderIsApprovedToTheNextStep() throws Exception {
		orderList();
		OrderWoRewardsActivity detail = open(R.id.pay_order_wait_to_do_list_lv, "2026年10月沃云购奖励支付申请", OrderWoRewardsActivity.class);
		assertEquals("6", text(detail, R.id.group_count));
		assertEquals("33", text(detail, R.id.develop_num));
		assertEquals("济南", text(detail, R.id.region_Name));
		// Sent unchanged, the order passes to the next step's first approver.
		sent(detail);
		assertEquals("province", order("WO20261106006").get("act"));
		assertEquals("201", order("WO20261106006").get("assignee"));
		assertEquals("true", lastParam("isNeedApprover"));
		waitFor(() -> !titles(R.id.pay_order_wait_to_do_list_lv).contains("2026年10月沃云购奖励支付申请"));
	}

	/** A step with nobody to take it, an order gone from the to-do list, an empty tab. */
	@Test
	public void missingApproverStaleOrderAndEmptyTabAreTold() throws Exception {
		server.data.table("order_dealers").removeIf(dealer -> "province".equals(dealer.get("actId")));
		orderList();
		OrderWoRewardsActivity detail = open(R.id.pay_order_wait_to_do_list_lv, "2026年10月沃云购奖励支付申请", OrderWoRewardsActivity.class);
		// With no dealers for the province step, the approver row is hidden.
		assertFalse(shown(detail, R.id.ll_shr));
		detail.findViewById(R.id.pay_btn_send).performClick();
		// Sending is then refused with a toast before any request, so no nextActId was sent.
		assertEquals("暂无下一步审批人,请联系管理员配置审批人!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, lastParam("nextActId"));

		// Reassigning the order on the server makes it no longer the admin's, though the list
		// still shows it.
		order("WO20261102002").put("assignee", "201");
		ListView todo = list.findViewById(R.id.pay_order_wait_to_do_list_lv);
		// The + 1 turns the title's index into the adapter position by skipping one non-order item
		// ahead of the orders.
		int position = titles(R.id.pay_order_wait_to_do_list_lv).indexOf("2026年10月终端奖励支付申请") + 1;
		todo.performItemClick(todo.getAdapter().getView(position, null, todo), position, position);
		Activity stale = follow(started(list));
		waitFor(stale::isFinishing);
		// The detail finds the order gone from the admin's to-do list, tells so and closes itself.
		assertEquals("该工单已不在您的待办中", ShadowToast.getTextOfLatestToast());

		// Removing every order assigned to 201 leaves the doing tab empty, so its empty view
		// shows.
		server.data.table("order_orders").removeIf(order -> "201".equals(order.get("assignee")));
		list.findViewById(R.id.pay_rb_is_doing_order).performClick();
		waitFor(() -> shown(list, R.id.middleHiden));
		assertEquals("暂无在办工单！", text(list, R.id.middleHiden));
	}

	/** The report behind an order: the day (or month) picked, then searched. */
	@Test
	public void reportBehindAnOrderShowsThePickedDayOrMonth() throws Exception {
		orderList();
		OrderReviewActivity detail = open(R.id.pay_order_wait_to_do_list_lv, "2026年10月佣金支付申请", OrderReviewActivity.class);
		detail.findViewById(R.id.order_detail_button_detail).performClick();
		Intent intent = started(detail);
		// The report is opened for this order's businessKey.
		assertEquals("WO20261101001", intent.getStringExtra("businessKey"));
		ReportDetailActivity report = (ReportDetailActivity) follow(intent);
		// With no day picked yet, the report finds nothing and says so.
		waitFor(() -> "暂无数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(report).contains("佣金支付报表详情"));

		report.findViewById(R.id.pay_table_search_time_id).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.set(2026, Calendar.OCTOBER, 20);
		// The picked day is set on the dialog's date picker directly, then confirmed with the left
		// button.
		find(dialog.getWindow().getDecorView(), DatePickLayout.class).setDate(day);
		dialog.findViewById(R.id.public_dialog_left_bt).performClick();
		// The search field shows the day in eight-digit year-month-day form.
		assertEquals("20261020", text(report, R.id.pay_table_search_time_id));
		report.findViewById(R.id.pay_table_bottom_search_iv).performClick();
		// The report splits a long site name after its fifth character, so the expected text is
		// built the same way.
		waitFor(() -> texts(report).contains("槐荫区合作网点".substring(0, 5) + "\n" + "槐荫区合作网点".substring(5)));
		List<String> shown = texts(report);
		assertTrue(shown.toString(), shown.containsAll(List.of("2400.00", "1600.00", "1/1")));
		// A row of another day is not part of the result.
		assertFalse(shown.contains("1200.00"));
		assertEquals("20261020", lastParam("date"));
		// The first report is daily: auditType 0, and the date is sent with eight digits.
		assertEquals("0", lastParam("auditType"));

		// Started directly with auditType 1, the report works by month.
		Intent monthly = new Intent(RuntimeEnvironment.getApplication(), ReportDetailActivity.class)
				.putExtra("businessKey", "WO20261102002").putExtra("auditType", 1).putExtra("processId", "auditTermPay");
		ReportDetailActivity terminal = (ReportDetailActivity) follow(monthly);
		// A monthly report's first request sends a six-digit year-month date.
		waitFor(() -> lastParam("date").length() == 6);
		terminal.findViewById(R.id.pay_table_search_time_id).performClick();
		Dialog months = ShadowDialog.getLatestDialog();
		// The same picked day yields its month in this report's search field.
		find(months.getWindow().getDecorView(), DatePickLayout.class).setDate(day);
		months.findViewById(R.id.public_dialog_left_bt).performClick();
		terminal.findViewById(R.id.pay_table_bottom_search_iv).performClick();
		waitFor(() -> texts(terminal).contains("代扣代缴"));
		assertTrue(texts(terminal).containsAll(List.of("终端支付报表详情", "202610", "鲁信代理", "150.00", "扣罚金额\n（元）", "缴税模式")));
	}
}
