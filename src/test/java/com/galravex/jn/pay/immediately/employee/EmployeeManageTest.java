package com.galravex.jn.pay.immediately.employee;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import org.robolectric.shadows.ShadowToast;

import com.galravex.jn.pay.immediately.employee.manage.fragment.YytFactoryEmployeeAuditFragment;
import com.galravex.jn.pay.immediately.employee.manage.fragment.YytFactoryEmployeeManageFragment;
import com.galravex.jn.pay.immediately.employee.manage.fragment.YytJoinEmployeeManageFragment;
import com.galravex.jnkcxt.R;
import com.galravex.tools.picture.ShowPic;

/** Social channel shop staff, factory promoters, Wo staff, business hall staff. */
public class EmployeeManageTest extends EmployeeTestBase {

	/**
	 * Casts without a check, so the id must name a ListView in the screen's current layout.
	 */
	private static ListView list(Activity screen, int id) {
		return (ListView) screen.findViewById(id);
	}

	/**
	 * Builds a fresh row view for the account and reads one button's label. An account not in the
	 * list gives position -1 and getView fails, so callers wait for the list to hold the account
	 * first.
	 */
	private static String button(ListView list, String account, int id) {
		View row = list.getAdapter().getView(accounts(list).indexOf(account), null, list);
		return ((Button) row.findViewById(id)).getText().toString();
	}

	@Test
	public void socialShopOwnerSearchesApprovesRefusesPausesAndUnbinds() throws Exception {
		// The pending badge reads 2 before the pending list is opened, so the count arrives with
		// the first answer.
		Activity screen = fromMenu("shehui01", 1, R.id.pay_main_employee_manage);
		ListView regular = list(screen, R.id.regular_employee_lv);
		ListView pending = list(screen, R.id.authstr_employee_lv);
		waitFor(() -> accounts(regular).equals(asList("zhang01", "li02")));
		assertEquals("2", text(screen, R.id.pay_authstr_employee_number_tv));
		// The two seeded staff show different left-button labels, so the label follows each row's
		// stored status.
		assertEquals("暂停", button(regular, "zhang01", R.id.left_btn));
		assertEquals("恢复", button(regular, "li02", R.id.left_btn));

		((EditText) screen.findViewById(R.id.pay_employee_search)).setText(" 李 ");
		// The search text was typed with spaces around it, and the request carries it trimmed, as
		// userName2.
		screen.findViewById(R.id.pay_employee_search_btn).performClick();
		waitFor(() -> accounts(regular).equals(asList("li02")));
		assertEquals("李", lastParam("userName2"));

		// The right title button switches to the pending list. Approving wang03 removes it there
		// and leaves its stored status at 1.
		screen.findViewById(R.id.btn_pay_employee_title_right).performClick();
		waitFor(() -> accounts(pending).equals(asList("wang03", "zhao04")));
		tapRow(pending, "wang03", R.id.rignt_btn);
		waitFor(() -> accounts(pending).equals(asList("zhao04")));
		assertEquals("1", status("emp_social", "203"));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Refusing asks first, and the request goes only after confirm(). The emptied pending list
		// then shows its placeholder text and the badge drops to 0.
		tapRow(pending, "zhao04", R.id.left_btn);
		assertTrue(texts(latestDialog()).contains("是否拒绝此店员:赵六?"));
		confirm();
		waitFor(() -> "暂无待审核员工".equals(text(screen, R.id.rightHiden)));
		assertEquals("6", status("emp_social", "204"));
		assertEquals("0", text(screen, R.id.pay_authstr_employee_number_tv));

		// On the regular list the approved wang03 now appears third, so the list is loaded again
		// after the approval.
		screen.findViewById(R.id.btn_pay_employee_title_left).performClick();
		waitFor(() -> accounts(regular).equals(asList("zhang01", "li02", "wang03")));
		// The left button toggles. Pausing zhang01 relabels it with the resume text and stores
		// status 3, and the same button on li02 goes the other way.
		tapRow(regular, "zhang01", R.id.left_btn);
		waitFor(() -> "恢复".equals(button(regular, "zhang01", R.id.left_btn)));
		assertEquals("3", status("emp_social", "201"));
		tapRow(regular, "li02", R.id.left_btn);
		waitFor(() -> "暂停".equals(button(regular, "li02", R.id.left_btn)));
		// Unbinding asks for confirmation. Afterwards wang03 leaves the list and its stored status
		// becomes 4.
		tapRow(regular, "wang03", R.id.rignt_btn);
		assertTrue(texts(latestDialog()).contains("本操作为不可逆操作,您确定要解除绑定吗?"));
		confirm();
		waitFor(() -> accounts(regular).equals(asList("zhang01", "li02")));
		assertEquals("4", status("emp_social", "203"));
	}

	@Test
	public void socialStaffDetailShowsTheEmployeeAndPausesHim() throws Exception {
		Activity screen = fromMenu("shehui01", 1, R.id.pay_main_employee_manage);
		ListView regular = list(screen, R.id.regular_employee_lv);
		waitFor(() -> accounts(regular).size() == 2);
		// Tapping the row itself starts the detail screen with flag "1".
		openRow(regular, "zhang01");
		Intent request = started(screen);
		assertEquals("1", request.getStringExtra("flag"));
		Activity detail = follow(request);
		assertTrue(texts(detail).containsAll(asList("员工详情", "zhang01", "张三", "370102199001010201", "13800000201",
				"zhang01@example.com", "历下区泉城路合作网点", "wx_zhang01")));
		// The ID card image section stays hidden for this account, unlike in the Wo detail test.
		assertFalse(detail.findViewById(R.id.layout_image_cardId).isShown());
		assertEquals("解除绑定", text(detail, R.id.employee_info_detail_right_button));
		// Pausing from the detail screen sends the employee's userOrgId and finishes the screen.
		// The list changes only after returnResult delivers the result, which is why the wait for
		// the new label comes after it.
		detail.findViewById(R.id.employee_info_detail_left_button).performClick();
		waitFor(() -> detail.isFinishing());
		assertEquals("3", status("emp_social", "201"));
		assertEquals("9201", lastParam("userOrgId"));
		returnResult(screen, request, detail);
		waitFor(() -> "恢复".equals(button(regular, "zhang01", R.id.left_btn)));
	}

	@Test
	public void aChangeTheServerRefusesShowsItsMessageAndKeepsTheList() throws Exception {
		Activity screen = fromMenu("shehui01", 1, R.id.pay_main_employee_manage);
		ListView pending = list(screen, R.id.authstr_employee_lv);
		screen.findViewById(R.id.btn_pay_employee_title_right).performClick();
		waitFor(() -> accounts(pending).equals(asList("wang03", "zhao04")));
		// Moving the row's userOrgId makes the server refuse the approval with its own message.
		// sent() is read before the tap, so the next assertion proves that exactly one request
		// went out.
		server.data.first("emp_social", "userId", "203").put("userOrgId", "moved");
		int before = sent();
		tapRow(pending, "wang03", R.id.rignt_btn);
		waitFor(() -> "员工不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 1, sent());
		// The refused change leaves both the list and the stored status 5 as they were.
		assertEquals(asList("wang03", "zhao04"), accounts(pending));
		assertEquals("5", status("emp_social", "203"));
	}

	@Test
	public void factorySupervisorApprovesAndPausesPromoters() throws Exception {
		// The factory supervisor enters through a different menu item, and the left tab carries
		// the all-employees label.
		Activity screen = fromMenu("factory01", 4, R.id.pay_main_message);
		ListView all = list(screen, R.id.regular_employee_lv);
		ListView pending = list(screen, R.id.authstr_employee_lv);
		waitFor(() -> accounts(all).equals(asList("cuxiao01", "cuxiao02")) && accounts(pending).size() == 1);
		assertEquals("全部员工", text(screen, R.id.btn_left));
		assertEquals("1", text(screen, R.id.pay_authstr_employee_number_tv));

		((EditText) screen.findViewById(R.id.pay_employee_search)).setText("钱");
		screen.findViewById(R.id.pay_employee_search_btn).performClick();
		waitFor(() -> accounts(all).equals(asList("cuxiao02")));
		// Factory search sends the text as userName, not as userName2 as the social flow does.
		assertEquals("钱", lastParam("userName"));

		// Approving a promoter moves it from the pending list into the full list, which grows from
		// 2 to 3. lastPath shows the request went to the factory dispose url from the server's
		// strings.
		screen.findViewById(R.id.btn_pay_employee_title_right).performClick();
		waitFor(() -> accounts(all).size() == 2);
		tapRow(pending, "cuxiao03", R.id.rignt_btn);
		waitFor(() -> "暂无待审核员工".equals(text(screen, R.id.rightHiden)) && accounts(all).size() == 3);
		assertEquals("1", status("emp_factory", "303"));
		assertTrue(lastPath("status").endsWith(server.string("pay_employee_dispose_factory_url")));

		screen.findViewById(R.id.btn_pay_employee_title_left).performClick();
		// Pausing also carries a status field, but it goes to the factory check url instead.
		tapRow(all, "cuxiao01", R.id.left_btn);
		waitFor(() -> "恢复".equals(button(all, "cuxiao01", R.id.left_btn)));
		assertEquals("3", status("emp_factory", "301"));
		assertTrue(lastPath("status").endsWith(server.string("pay_employee_check_factory_url")));
	}

	@Test
	public void factoryApplicantDetailShowsTheSupervisorsFactoryAndRefuses() throws Exception {
		Activity screen = fromMenu("factory01", 4, R.id.pay_main_message);
		ListView pending = list(screen, R.id.authstr_employee_lv);
		waitFor(() -> accounts(pending).size() == 1);
		// The applicant's detail also lists the supervisor's factory, agent and city. Its right
		// button offers approval, and the left one refuses after a dialog.
		openRow(pending, "cuxiao03");
		Intent request = started(screen);
		Activity detail = follow(request);
		assertTrue(texts(detail).containsAll(asList("cuxiao03", "孙三", "13900000303", "370102199103030303",
				"cuxiao03@example.com", "wx_cuxiao03", "华强手机厂", "济南华强代理", "济南")));
		assertEquals("同意", text(detail, R.id.employee_factory_detail_right_button));
		detail.findViewById(R.id.employee_factory_detail_left_button).performClick();
		assertTrue(texts(latestDialog()).contains("是否拒绝此店员:孙三?"));
		confirm();
		waitFor(() -> detail.isFinishing());
		assertEquals("4", status("emp_factory", "303"));
		returnResult(screen, request, detail);
		waitFor(() -> "暂无待审核员工".equals(text(screen, R.id.rightHiden)));
	}

	@Test
	public void woShopOwnerSeesTheIdNumberAndImagesAndRefusesOnlyWithAReasonThenAllStaff() throws Exception {
		// The Wo account enters through the business-analysis item, and its pending list is filled
		// on arrival.
		Activity screen = fromMenu("wo01", 3, R.id.pay_main_business_analysis);
		ListView pending = list(screen, R.id.authstr_employee_lv);
		waitFor(() -> accounts(pending).equals(asList("wostaff03", "wostaff04")));
		assertEquals("2", text(screen, R.id.pay_authstr_employee_number_tv));
		assertEquals(asList("wostaff01", "wostaff02"), accounts(list(screen, R.id.regular_employee_lv)));
		((EditText) screen.findViewById(R.id.pay_employee_search)).setText("郑");
		// Here the search filters the pending list, leaving one applicant.
		screen.findViewById(R.id.pay_employee_search_btn).performClick();
		waitFor(() -> accounts(pending).equals(asList("wostaff03")));

		openRow(pending, "wostaff03");
		Intent request = started(screen);
		Activity detail = follow(request);
		assertTrue(texts(detail).containsAll(asList("wostaff03", "郑三", "370102199203030403", "渠道名称:", "沃易付和平路店", "wx_wo03")));
		ImageView front = (ImageView) detail.findViewById(R.id.pay_personal_wo_id_card_front);
		ImageView back = (ImageView) detail.findViewById(R.id.pay_personal_wo_id_card_reverse_side);
		// Both ID card images must hold Glide's loaded bitmap, and the detail request carries the
		// applicant's userId 403.
		waitFor(() -> loaded(front) && loaded(back));
		assertEquals("403", lastParam("userId"));
		// Tapping the front image starts ShowPic with imageType 1 in its bundle.
		front.performClick();
		Intent picture = started(detail);
		assertEquals(ShowPic.class.getName(), picture.getComponent().getClassName());
		assertEquals(1, picture.getBundleExtra("bundle").getInt("imageType"));

		// Refusing opens a dialog with a reason field. Pressing its left button while the field is
		// empty only shows a toast, sends nothing and keeps status 5.
		detail.findViewById(R.id.employee_info_detail_left_button).performClick();
		int before = sent();
		latestDialog().findViewById(R.id.public_dialog_left_bt).performClick();
		assertEquals("请输入审评意见！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, sent());
		assertEquals("5", status("emp_wo", "403"));

		// With a reason typed, a second confirmation dialog appears. Confirming stores status 6
		// and saves the reason on the server row.
		detail.findViewById(R.id.employee_info_detail_left_button).performClick();
		((EditText) latestDialog().findViewById(R.id.pay_message_content_et)).setText("资料不全");
		latestDialog().findViewById(R.id.public_dialog_left_bt).performClick();
		assertTrue(texts(latestDialog()).contains("是否拒绝此店员：郑三"));
		confirm();
		waitFor(() -> detail.isFinishing());
		assertEquals("6", status("emp_wo", "403"));
		assertEquals("资料不全", server.data.first("emp_wo", "userId", "403").get("reason"));
		returnResult(screen, request, detail);
		waitFor(() -> accounts(pending).equals(asList("wostaff04")));
		// The reload after returning sends an empty userName, so the earlier search text is not
		// reused.
		assertEquals("", lastParam("userName"));
	}

	/** Glide put the server's picture in, not its error image. */
	private static boolean loaded(ImageView view) {
		// Glide's error image is a different drawable type, so this type check tells a real load
		// from a failed one.
		return view.getDrawable() instanceof GlideBitmapDrawable;
	}

	/**
	 * Returns the list of the first fragment of this type that has a view. When no such fragment
	 * has a view, or its list has no adapter yet, it returns a new empty ListView, so accounts()
	 * yields an empty list and waitFor can keep polling.
	 */
	private static ListView page(Activity screen, Class<? extends Fragment> type) {
		for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
			if (type.isInstance(fragment) && fragment.getView() != null) {
				ListView list = (ListView) fragment.getView().findViewById(R.id.employee_manage_list);
				return list.getAdapter() == null ? new ListView(screen) : list;
			}
		}
		return new ListView(screen);
	}

	@Test
	public void hallManagerWorksTheFourTabs() throws Exception {
		// The first tab shows the join staff. Each pending badge appears in the screen's texts
		// right after its tab label, which the next assertions read by position.
		Activity screen = fromMenu("yyt01", 2, R.id.pay_main_employee_manage);
		waitFor(() -> accounts(page(screen, YytJoinEmployeeManageFragment.class)).equals(asList("jmstaff01"))
				&& texts(screen).contains("2"));
		java.util.List<String> shown = texts(screen);
		assertEquals("1", shown.get(shown.indexOf("连锁加盟（待审核）") + 1));
		assertEquals("2", shown.get(shown.indexOf("厂促人员（待审核）") + 1));

		ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
		// Tab index 3 holds the factory audit list. Refusing cc04 there leaves cc03, stores status
		// 6, and the pager stays on the same tab.
		pager.setCurrentItem(3);
		waitFor(() -> accounts(page(screen, YytFactoryEmployeeAuditFragment.class)).equals(asList("cc03", "cc04")));
		tapRow(page(screen, YytFactoryEmployeeAuditFragment.class), "cc04", R.id.left_btn);
		assertTrue(texts(latestDialog()).contains("是否拒绝此店员:梁六?"));
		confirm();
		waitFor(() -> accounts(page(screen, YytFactoryEmployeeAuditFragment.class)).equals(asList("cc03")));
		assertEquals("6", status("emp_yyt", "506"));
		assertEquals(3, pager.getCurrentItem());

		// One search box serves all the tabs. The IME search action sends the text with userName,
		// and tab 2 then shows the factory staff filtered to cc02.
		EditText search = (EditText) screen.findViewById(R.id.search_et_input);
		search.setText("罗");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		pager.setCurrentItem(2);
		waitFor(() -> accounts(page(screen, YytFactoryEmployeeManageFragment.class)).equals(asList("cc02")));
		assertEquals("罗", lastParam("userName"));
		// On this row the left button resumes cc02, storing status 1 and relabeling the button
		// with the pause text.
		tapRow(page(screen, YytFactoryEmployeeManageFragment.class), "cc02", R.id.left_btn);
		waitFor(() -> "暂停".equals(button(page(screen, YytFactoryEmployeeManageFragment.class), "cc02", R.id.left_btn)));
		assertEquals("1", status("emp_yyt", "504"));
		assertFalse("no pending badge for the search", texts(screen).contains("1"));
		// The clear icon is visible while the box holds text, and tapping it empties the box.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_search_delete).getVisibility());
		screen.findViewById(R.id.iv_search_delete).performClick();
		assertEquals("", search.getText().toString());
	}

	@Test
	public void hallStaffDetailPausesAndTheTabReloads() throws Exception {
		Activity screen = fromMenu("yyt01", 2, R.id.pay_main_employee_manage);
		// Pausing from a hall detail screen finishes it. Once the result is returned, the join tab
		// reloads and shows the resume label.
		waitFor(() -> accounts(page(screen, YytJoinEmployeeManageFragment.class)).equals(asList("jmstaff01")));
		openRow(page(screen, YytJoinEmployeeManageFragment.class), "jmstaff01");
		Intent request = started(screen);
		Activity detail = follow(request);
		assertTrue(texts(detail).containsAll(asList("jmstaff01", "黄一", "370102199301010501", "13600000501",
				"jmstaff01@example.com", "经十路加盟店", "wx_jm01")));
		detail.findViewById(R.id.employee_info_detail_left_button).performClick();
		waitFor(() -> detail.isFinishing());
		assertEquals("3", status("emp_yyt", "501"));
		returnResult(screen, request, detail);
		waitFor(() -> "恢复".equals(button(page(screen, YytJoinEmployeeManageFragment.class), "jmstaff01", R.id.left_btn)));
	}
}
