/*
 * Tests the factory user's sales screens: the sales menu, the form that records a sale, and the
 * two sales lists with their date range, paging, editing, abandoning and failure reason. Sales are
 * checked in the server's reg_sales table, which the tests read and change directly. The scan is
 * driven by writing a real QR picture to a file and handing its path to the scanner screen.
 * Account states are changed on the user's record and put back in finally.
 */
package com.galravex.jn.pay.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.ui.view.datepick.WheelView;
import com.galravex.jn.pay.factory.activity.AchievementFactoryEnsureActivity;
import com.galravex.jn.pay.factory.activity.AchievementFactoryEntranceActivity;
import com.galravex.jn.pay.factory.activity.AchievementFactoryFailedActivity;
import com.galravex.jn.pay.factory.activity.QRScanActivity;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jn.pay.immediately.register.RegisterTestBase;
import com.galravex.jnkcxt.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

/** The factory user's menu, record a sale, the sales lists: date range, paging, edit, abandon, failure reason. */
public class FactorySalesTest extends RegisterTestBase {

	/**
	 * Computed once when the class loads, in the yyyyMMdd form the list sends. YESTERDAY is 24
	 * hours earlier, both in the default time zone.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
	private static final String YESTERDAY = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));

	private static Map<String, Object> user() {
		// The live record, so puts here change what the server answers.
		return server.data.first("pay_users", "loginNo", "factory01");
	}

	/** The factory user's menu, its first tile: the sales menu. */
	private static Activity salesMenu() throws Exception {
		// userType 4 is the factory role.
		PayMainActivity menu = loginPay("factory01", 4);
		return open(menu, R.id.pay_main_achievement_ensure);
	}

	@Test
	public void salesMenuOpensTheSaleFormAndBothLists() throws Exception {
		Activity menu = salesMenu();
		assertEquals(AchievementFactoryEntranceActivity.class, menu.getClass());
		assertEquals("业绩确认", text(menu, R.id.tv_public_title));
		assertEquals(AchievementFactoryEnsureActivity.class, open(menu, R.id.tv_pay_achievement_factory_ensure).getClass());
		// Opening the sale form sends the user's id, which is 104 for factory01.
		assertEquals("104", lastParam("userId"));
		Activity newContracts = open(menu, R.id.tv_pay_achievement_factory_bind);
		assertEquals("新合约开户列表", text(newContracts, R.id.tv_public_title));
		assertEquals("老用户换机列表", text(open(menu, R.id.tv_pay_achievement_factory_oldchange), R.id.tv_public_title));
	}

	@Test
	public void saleFormIsClosedToAnUnboundFrozenOrUnopenedAccount() throws Exception {
		try {
			// Status 4 is refused at the pay menu itself, before the sales menu opens.
			user().put("status", "4");
			PayMainActivity pay = loginPay("factory01", 4);
			tap(pay, R.id.pay_main_achievement_ensure);
			dialog("您的帐号已经被督导解除绑定，暂不能进行该项操作,请点击\"个人中心\"-\"个人信息\"-\"编辑\"-重新绑定！");
			assertFalse(hasStarted(pay));

			// Status 2 lets the sales menu open but refuses the sale form.
			user().put("status", "2");
			Activity menu = salesMenu();
			refused(menu, R.id.tv_pay_achievement_factory_ensure, "您的帐号为冻结状态，暂不能进行该操作！");

			user().put("status", "1");
			// Status 1 with accountOpen 0 leads to a dialog instead of the form, and confirming
			// the dialog still starts nothing.
			user().put("accountOpen", "0");
			menu = salesMenu();
			tap(menu, R.id.tv_pay_achievement_factory_ensure);
			confirm(dialog("您的账户尚未开户实名，请先完成开户实名认证后再进行业绩登记！"));
			assertFalse(hasStarted(menu));
		} finally {
			// Put back even when an assert fails, since the class's tests share this record.
			user().put("status", "1");
			user().remove("accountOpen");
		}
	}

	/** The sale form as the menu opens it, once its types have come. */
	private static Activity saleForm() throws Exception {
		Activity form = open(salesMenu(), R.id.tv_pay_achievement_factory_ensure);
		// Waits for GONE specifically, which comes once the form's request for its types is
		// answered.
		waitFor(() -> ((BaseActivity) form).mLoadView.getVisibility() == View.GONE);
		return form;
	}

	/** Picks the type of the row (1 first) in the type dialog, rolling its wheel as a finger does. */
	private static void pickType(Activity form, int row) throws Exception {
		tap(form, R.id.tv_pay_achievement_ensure_type);
		Dialog picker = dialog("选择类型");
		com.galravex.tools.WheelView wheel = (com.galravex.tools.WheelView) picker.findViewById(R.id.wheelview);
		// The item height is read from the first item of the wheel's first child. Scrolling by
		// that height times row minus one puts the row at the top, so row 2 scrolls one item.
		int height = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getMeasuredHeight();
		wheel.scrollTo(0, height * (row - 1));
		long now = SystemClock.uptimeMillis();
		// A lifted finger at the scrolled position makes the wheel take that item. Idling 200 ms
		// runs whatever the lift sets off before the dialog is confirmed.
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		confirm(picker);
	}

	/** Scans a code as the user does: the scan button opens the scanner, the camera's picture (made here) is read. */
	private static void scan(Activity form, int buttonId, String code) throws Exception {
		tap(form, buttonId);
		Intent scanner = started(form);
		assertEquals(QRScanActivity.class.getName(), scanner.getComponent().getClassName());
		// The code is drawn as a 240 by 240 QR picture, black where the matrix is set and white
		// elsewhere, then written as a PNG to a temp file.
		BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage picture = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 240; y++) {
			for (int x = 0; x < 240; x++) {
				picture.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		File file = File.createTempFile("scan", ".png");
		ImageIO.write(picture, "png", file);
		// The scanner intent is copied with the file's path added, so the scanner reads that file
		// and finishes at once with its result.
		Activity scan = follow(new Intent(scanner).putExtra("path", file.getPath()));
		assertTrue(scan.isFinishing());
		// The scanner's result is handed back to the form, which then shows the code in its field.
		returnResult(form, scanner, scan);
	}

	@Test
	public void saleIsRecordedWithItsTypePhoneAndTypedOrScannedImeis() throws Exception {
		Activity form = saleForm();
		pickType(form, 1);
		assertEquals("新合约开户", text(form, R.id.tv_pay_achievement_ensure_type));
		assertTrue(texts(form).contains("温馨提示:\n1.请在用户开户当日登记；\n2.手机号码须为新入网号码。"));
		type(form, new int[] { R.id.et_pay_achievement_factory_phone, R.id.et_pay_achievement_ensure_imei },
				"13012345611", "860000000000101");
		scan(form, R.id.iv_scan2, "860000000000102");
		assertEquals("860000000000102", text(form, R.id.et_pay_achievement_ensure_imei2));
		// tapForToast waits for the server to answer the submit.
		tapForToast(form, R.id.btn_achievement_factory_submit, "登记成功");

		Map<String, Object> sale = server.data.first("reg_sales", "phone", "13012345611");
		// The stored sale carries the user's id, both IMEIs, flag 1 for the first type and the
		// fields the server fills in.
		assertEquals(Arrays.asList("104", "860000000000101", "860000000000102", "1", "2", "1", "济南华强代理"),
				Arrays.asList(sale.get("userId"), sale.get("imei"), sale.get("imei2"), sale.get("flag"),
						sale.get("isValid"), sale.get("status"), sale.get("agentName")));
		// A recorded sale clears the form's three fields.
		assertEquals(Arrays.asList("", "", ""), Arrays.asList(text(form, R.id.et_pay_achievement_factory_phone),
				text(form, R.id.et_pay_achievement_ensure_imei), text(form, R.id.et_pay_achievement_ensure_imei2)));

		pickType(form, 2);
		assertTrue(texts(form).contains("温馨提示:\n老用户换机请登记用户原号码及新机串号。"));
		scan(form, R.id.iv_scan, "860000000000103");
		type(form, R.id.et_pay_achievement_factory_phone, "13012345612");
		tapForToast(form, R.id.btn_achievement_factory_submit, "登记成功");
		// The second type is stored as flag 2.
		assertEquals("2", server.data.first("reg_sales", "imei", "860000000000103").get("flag"));
		Activity next = launch(AchievementFactoryEnsureActivity.class);
		// A newly opened form starts on the type picked last.
		waitFor(() -> "老用户换机".equals(text(next, R.id.tv_pay_achievement_ensure_type)));
	}

	@Test
	public void saleFormChecksItsFieldsAndRefusesANumberAlreadyRecorded() throws Exception {
		Activity form = saleForm();
		int submit = R.id.btn_achievement_factory_submit;
		int phone = R.id.et_pay_achievement_factory_phone;
		int imei = R.id.et_pay_achievement_ensure_imei;
		int imei2 = R.id.et_pay_achievement_ensure_imei2;
		refused(form, submit, "请选择登记类型");
		pickType(form, 1);
		steps(form, submit, 0, "", "请输入11位手机号码", phone, "1301234560", "请输入11位手机号码",
				phone, "13012345699", "请输入长度为15位的串号！", imei, "86000000000010", "请输入长度为15位的串号！",
				imei2, "860000000000101", "请输入长度为15位的串号！", imei, "860000000000101", "串号1和串号2不能重复提交！");
		type(form, phone, "13012345601");
		type(form, imei2, "");
		tap(form, submit);
		// The server refuses a number someone else already recorded and answers with this dialog.
		confirm(dialog("登记失败，此号码已被：孙督导在2026-12-01登记过，联系方式为：18600000004。"));
		// After the refusal, the phone field is cleared and no sale with the typed IMEI exists.
		assertEquals("", text(form, phone));
		assertEquals(null, server.data.first("reg_sales", "imei", "860000000000101"));
	}

	@Test
	public void listShowsTheTeamsSalesOfTheDateRangeAndLetsTheUserSeeEditAndAbandonHis() throws Exception {
		Activity list = open(salesMenu(), R.id.tv_pay_achievement_factory_bind);
		waitFor(() -> pageBox(list).length() > 0);
		// The list first asks for the range from yesterday to today.
		assertEquals(Arrays.asList(YESTERDAY, TODAY), Arrays.asList(lastParam("startDate"), lastParam("endDate")));
		// Rolling the start date writes it back to the field in yyyyMMdd form.
		rollDate(list, R.id.table_search_address_id1, YESTERDAY);
		assertEquals(YESTERDAY, text(list, R.id.table_search_address_id1));
		rollDate(list, R.id.table_search_address_id1, TODAY);
		assertEquals(TODAY, text(list, R.id.table_search_address_id1));
		// The end date is rolled to the given day; the search then shows 13012345603 but not
		// 13012345604 or 13012345605.
		rollDate(list, R.id.pay_table_search_time_id, "20261201");
		tap(list, R.id.pay_table_bottom_search_iv);
		waitFor(() -> row(list, "13012345603") != null);
		assertEquals(Arrays.asList(null, null), Arrays.asList(row(list, "13012345604"), row(list, "13012345605")));
		// Cells come in order, frozen first. Indices 6 to 8 are the status, edit and abandon
		// cells, and the last two show 无 when the action is not offered.
		assertEquals(Arrays.asList("钱厂促", "13012345603", "860000000000033", "", "2026-12-03 11:00:00",
				"2026-12-03 11:00:00", "待校验", "无", "无"), row(list, "13012345603"));
		assertEquals(Arrays.asList("成功", "无", "无"), row(list, "13012345601").subList(6, 9));
		assertEquals(Arrays.asList("失败", "编辑", "无"), row(list, "13012345602").subList(6, 9));

		// Column 6 is the status cell; on a failed sale it opens the failure reason.
		tapCell(list, "13012345602", 6);
		Activity failed = follow(started(list));
		assertTrue(failed instanceof AchievementFactoryFailedActivity && texts(failed).containsAll(Arrays.asList("13012345602", "串号未在联通网络激活")));

		// Column 7 opens the edit form on that sale.
		tapCell(list, "13012345602", 7);
		Intent toEdit = started(list);
		Activity edit = follow(toEdit);
		waitFor(() -> "新合约开户".equals(text(edit, R.id.tv_pay_achievement_ensure_type)));
		assertEquals("860000000000022", text(edit, R.id.et_pay_achievement_ensure_imei));
		// Submitting without a change is refused.
		refused(edit, R.id.btn_achievement_factory_submit, "您未做任何修改，请修改后再提交！");
		type(edit, R.id.et_pay_achievement_ensure_imei, "860000000000023");
		tap(edit, R.id.btn_achievement_factory_submit);
		confirm(dialog("确定修改业绩登记？"));
		waitFor(() -> edit.isFinishing());
		// The edit's result is handed back by hand, as returnResult does, so the list reloads with
		// the new IMEI.
		shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		waitFor(() -> row(list, "860000000000023") != null);
		assertEquals(Arrays.asList("待校验", "编辑", "放弃"), row(list, "13012345602").subList(6, 9));

		// Column 8 abandons the sale after a confirmation, and both the row and the server record
		// go.
		tapCell(list, "13012345602", 8);
		confirm(dialog("确定放弃此号码13012345602?"));
		waitFor(() -> "放弃成功".equals(ShadowToast.getTextOfLatestToast()) && row(list, "13012345602") == null);
		assertEquals(null, server.data.first("reg_sales", "phone", "13012345602"));
	}

	@Test
	public void listPagesByTwentyAndShowsOnlyItsFlag() throws Exception {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		// Counts the user's flag-2 sales created today that are already in the data, since the
		// list shows those too.
		long today = server.data.where("reg_sales", "userId", "104", "flag", "2").stream()
				.filter(sale -> String.valueOf(sale.get("createTime")).startsWith(now.substring(0, 10))).count();
		for (int i = 10; i < 31; i++) {
			// A copy, so the seeded sale 4 stays as it is while the copies keep its flag 2 and
			// user.
			Map<String, Object> sale = new LinkedHashMap<String, Object>(server.data.first("reg_sales", "id", "4"));
			// i runs from 10 to 30, giving 21 sales with ids 910 to 930 and phones ending in 10 to
			// 30.
			sale.put("id", "9" + i);
			sale.put("phone", "130123456" + i);
			sale.put("createTime", now);
			server.data.table("reg_sales").add(sale);
		}
		Activity list = open(salesMenu(), R.id.tv_pay_achievement_factory_oldchange);
		// With today + 21 sales and 20 to a page, the box shows 1/2.
		waitFor(() -> "1/2".equals(pageBox(list)));
		assertEquals(20, rows(list).size());
		tap(list, R.id.table_bottom_right_arrow_iv);
		waitFor(() -> "2/2".equals(pageBox(list)));
		// Page 2 holds the rest: today + 21 minus 20.
		assertEquals(today + 1, rows(list).size());
		refused(list, R.id.table_bottom_right_arrow_iv, "目前已经是最后一页");
		// The old-change list asked with flag 2.
		assertEquals("2", lastParam("flag"));

		Activity newContracts = open(salesMenu(), R.id.tv_pay_achievement_factory_bind);
		waitFor(() -> pageBox(newContracts).length() > 0);
		// The new-contract list shows none of the added sales, since they are flag 2.
		assertEquals(Arrays.asList("1/1", null), Arrays.asList(pageBox(newContracts), row(newContracts, "13012345610")));
	}
}
