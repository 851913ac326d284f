package com.galravex.jn.pay.immediately.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.galravex.jn.pay.immediately.PayCoreTestBase;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jn.pay.immediately.message.board.activity.MessageBoardActivity;
import com.galravex.jn.pay.immediately.message.board.activity.MessageDetailActivity;
import com.galravex.jn.pay.immediately.message.board.activity.MessageListActivity;
import com.galravex.jn.pay.immediately.msg.notice.activity.MessageNoticeActivity;
import com.galravex.jn.pay.immediately.msg.notice.activity.MessageNoticeDetailActivity;
import com.galravex.jnkcxt.R;

import stubserver.StandInServer;

/** Post a message, the message board, notices. */
public class MessagesTest extends PayCoreTestBase {

	@Test
	public void postedMessageShowsFirstOnTheAdminsBoard() throws Exception {
		// For this role the message item opens the board; the admin reaches the list through the
		// analysis item instead.
		Activity board = fromMenu("shehui01", 1, R.id.pay_main_message);
		assertTrue(board instanceof MessageBoardActivity);
		type(board, R.id.pay_message_title_et, "发票开具");
		type(board, R.id.pay_message_content_et, "请问酬金发票如何开具？");
		// Submit is enabled only once both title and content hold text, as the next test checks
		// with the title alone.
		assertTrue(board.findViewById(R.id.pay_message_submit_btn).isEnabled());
		tapForToast(board, R.id.pay_message_submit_btn, "留言成功");
		// A successful post clears the form, which disables submit again.
		assertEquals("", text(board, R.id.pay_message_title_et));
		assertFalse(board.findViewById(R.id.pay_message_submit_btn).isEnabled());

		Activity list = fromMenu("admin01", 0, R.id.pay_main_business_analysis);
		assertTrue(list instanceof MessageListActivity);
		ListView rows = (ListView) list.findViewById(R.id.pay_message_list_lv);
		waitFor(() -> rows(rows).size() > 0);
		// The newest post comes first, its row starting with title, poster name and phone; the row
		// doubles as the failure message.
		assertTrue(rows(rows).get(0), rows(rows).get(0).startsWith("发票开具 李店长 18600000001"));
		tapRow(rows, 0);
		Activity detail = next(list, MessageDetailActivity.class);
		assertEquals("请问酬金发票如何开具？", text(detail, R.id.pay_message_detail_content_tv));
		assertEquals("18600000001", text(detail, R.id.pay_message_list_item_phone_tv));
	}

	@Test
	public void boardRefusesEmptyContentAndEmoji() throws Exception {
		Activity board = fromMenu("yyt01", 2, R.id.pay_main_business_analysis);
		assertTrue(board instanceof MessageBoardActivity);
		assertFalse(board.findViewById(R.id.pay_message_submit_btn).isEnabled());
		type(board, R.id.pay_message_title_et, "终端到货");
		assertFalse(board.findViewById(R.id.pay_message_submit_btn).isEnabled());
		// An emoji, written as a surrogate pair, is refused: the field is emptied and a toast is
		// shown.
		type(board, R.id.pay_message_content_et, "到货了吗\uD83D\uDE00");
		assertEquals("暂不支持表情输入", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(board, R.id.pay_message_content_et));
		assertFalse(board.findViewById(R.id.pay_message_submit_btn).isEnabled());
		// No request carried a content parameter, so nothing was posted.
		assertEquals(null, lastParam("content"));
	}

	@Test
	public void boardListsTwentyAtATimeOfTheAdminsOrganisation() throws Exception {
		// One message of another organisation code, then 25 of the admin's, numbered and dated by
		// the same i, so title order and day order agree.
		StringBuilder json = new StringBuilder("[{\"orgCode\": \"370200\", \"title\": \"青岛留言\", \"createTime\": \"2026-11-30 08:00:00\"}");
		for (int i = 1; i <= 25; i++) {
			json.append(String.format(",{\"orgCode\": \"370100\", \"title\": \"留言%02d\", \"name\": \"李店长\", "
					+ "\"createTime\": \"2026-11-%02d 09:00:00\"}", i, i));
		}
		server.data.load("core_messages", json.append("]").toString());
		MessageListActivity list = (MessageListActivity) fromMenu("admin01", 0, R.id.pay_main_business_analysis);
		ListView rows = (ListView) list.findViewById(R.id.pay_message_list_lv);
		// The first page holds 20 rows, newest first, so 留言25 leads.
		waitFor(() -> rows(rows).size() == 20);
		assertTrue(rows(rows).get(0).startsWith("留言25"));
		// onLoadMore asks for page 2, whose remaining 5 rows are appended after the first 20.
		list.onLoadMore();
		waitFor(() -> rows(rows).size() == 25);
		assertEquals("2", lastParam("curPage"));
		assertTrue(rows(rows).get(24).startsWith("留言01"));
		// The other organisation's message shows on neither page.
		assertFalse(rows(rows).toString().contains("青岛留言"));
	}

	private static ListView notices(Activity screen, int list) {
		return (ListView) screen.findViewById(list);
	}

	@Test
	public void noticesOfThreeKindsAreMarkedReadAndTheBadgeCountsDown() throws Exception {
		PayMainActivity menu = loginPay("admin01", 0);
		// The badge shows 3 before any notice is read; reading one below brings it to 2.
		waitFor(() -> "3".equals(text(menu, R.id.tv_number_three)));
		menu.findViewById(R.id.pay_main_message).performClick();
		// Keeping the intent the menu fired lets answer() later return the notice screen's result
		// to the menu.
		Intent opened = started(menu);
		Activity screen = follow(opened);
		assertTrue(screen instanceof MessageNoticeActivity);
		ListView personal = notices(screen, R.id.pay_msg_notice_personal_list_lv);
		waitFor(() -> rows(personal).size() == 1);
		assertEquals("未读 新品终端上市 市公司 2026-12-10 15:30:00", rows(personal).get(0));
		screen.findViewById(R.id.message_notice_normal).performClick();
		ListView normal = notices(screen, R.id.pay_msg_notice_normal_list_lv);
		waitFor(() -> rows(normal).size() == 1);
		assertTrue(rows(normal).get(0).contains("系统升级通知"));
		// Each tab shows its own layout: on the normal tab rl_left is visible and rl_personal
		// hidden.
		assertTrue(shown(screen, R.id.rl_left) && !shown(screen, R.id.rl_personal));
		screen.findViewById(R.id.message_notice_policy).performClick();
		ListView policy = notices(screen, R.id.pay_msg_notice_policy_list_lv);
		waitFor(() -> rows(policy).size() == 1);
		assertEquals("未读 酬金发放公告 市公司 2026-12-05 10:00:00", rows(policy).get(0));

		tapRow(policy, 0);
		Intent read = started(screen);
		Activity detail = follow(read);
		assertTrue(detail instanceof MessageNoticeDetailActivity);
		assertEquals("酬金发放公告", text(detail, R.id.pay_message_notice_detail_title_tv));
		WebView content = (WebView) detail.findViewById(R.id.pay_message_notice_detail_content_wb);
		assertEquals("11月酬金已发放，请注意查收。", shadowOf(content).getLastLoadDataWithBaseURL().data);
		// Opening the detail sends bulletinId 2, and the server records reader 100 on that notice.
		waitFor(() -> ((List<?>) server.data.first("notices", "Id", "2").get("readers")).contains("100"));
		assertEquals("2", lastParam("bulletinId"));

		// The title's left button finishes the detail; its result, passed back through answer(),
		// makes the policy list reload without the 未读 mark.
		detail.findViewById(com.galravex.frame.R.id.tv_public_title_left).performClick();
		answer(screen, read, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		waitFor(() -> "酬金发放公告 市公司 2026-12-05 10:00:00".equals(rows(policy).get(0)));
		// Leaving the notice screen the same way lets the menu refresh its badge.
		screen.findViewById(com.galravex.frame.R.id.tv_public_title_left).performClick();
		answer(menu, opened, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		waitFor(() -> "2".equals(text(menu, R.id.tv_number_three)));
	}

	@Test
	public void emptyNoticeKindSaysSo() throws Exception {
		// Removing the first notice of bulletinType 3 leaves this user's personal tab empty; the
		// finally block puts it back.
		Map<String, Object> personal = server.data.first("notices", "bulletinType", "3");
		server.data.table("notices").remove(personal);
		try {
			Activity screen = fromMenu("yyt01", 2, R.id.pay_main_message);
			waitFor(() -> shown(screen, R.id.personHiden));
			assertEquals("暂无个人消息", text(screen, R.id.personHiden));
		} finally {
			server.data.table("notices").add(personal);
		}
	}

	@Test
	public void aReplyForATabNoLongerShownIsDropped() throws Exception {
		// The latch holds each notice-list request until the tab has been switched, and the
		// counter records how many were answered.
		CountDownLatch switched = new CountDownLatch(1);
		AtomicInteger answered = new AtomicInteger();
		// A one-element array lets the lambda call the route that server.on replaces, which is
		// known only after the call returns; the same route is put back at the end.
		StandInServer.Route[] notices = new StandInServer.Route[1];
		notices[0] = server.on("pay_base_url", "pay_get_message_notice_list", r -> {
			// Waits at most 5 seconds, so a missed switch slows the test instead of hanging it.
			switched.await(5, TimeUnit.SECONDS);
			Object reply = notices[0].handle(r);
			answered.incrementAndGet();
			return reply;
		});
		Map<String, Object> normalNotice = server.data.first("notices", "bulletinType", "1");
		// With no normal notice the normal tab's own answer is empty, so any row in its list could
		// only come from the held reply of the first tab.
		server.data.table("notices").remove(normalNotice);
		try {
			Activity screen = fromMenu("yyt01", 2, R.id.pay_main_message);
			screen.findViewById(R.id.message_notice_normal).performClick();
			switched.countDown();
			waitFor(() -> answered.get() == 2 && shown(screen, R.id.leftHiden));
			// The pause and the idled main looper let any work posted by the late reply run before
			// the asserts.
			Thread.sleep(200);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("暂无普通公告", text(screen, R.id.leftHiden));
			assertEquals(0, rows(notices(screen, R.id.pay_msg_notice_normal_list_lv)).size());
		} finally {
			server.on("pay_base_url", "pay_get_message_notice_list", notices[0]);
			server.data.table("notices").add(normalNotice);
		}
	}
}
