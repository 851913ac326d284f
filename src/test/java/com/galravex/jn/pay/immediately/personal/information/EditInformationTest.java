/*
 * Drives the edit screens under "my information" for several user types. Each test logs in through
 * a personal-centre menu tile, opens the information screen, and then opens the edit screen with
 * the shared title-right button. Child screens (outlet code, factory chain, camera, cropper) are
 * started by the edit screen and followed. Their result is then handed back against the intent
 * that started them, so the edit screen treats it as an ordinary activity result. After saving,
 * the tests check the request parameters sent and the pay_users rows the server now holds. Order
 * inside a test matters: each validation toast is only reached once the fields checked before it
 * are valid.
 */
package com.galravex.jn.pay.immediately.personal.information;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import com.galravex.frame.ui.view.wheel.WheelView;
import com.galravex.jn.pay.immediately.PayCoreTestBase;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.EditFactoryInformationActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.EditPersonalInformationActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.EditWoPersonalInfomationActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.UpdateCodeActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.UpdateFactoryActivity;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.tools.picture.ClipImageActivity;

import stubserver.StandInServer;

/** Edit information (roles 1, 5, 6), outlet code, Wo information with new ID photos, factory. */
public class EditInformationTest extends PayCoreTestBase {

	/**
	 * Id of the shared title bar's right-hand button from the frame library's R. The info screen
	 * uses it as its edit button, and the outlet and factory screens use it as their confirm
	 * button.
	 */
	private static final int TITLE_RIGHT = com.galravex.frame.R.id.tv_public_title_right;

	/** Menu tile of the personal centre, then my information, then its edit button. */
	private static Activity edit(String account, int userType, int tile) throws Exception {
		// The tile decides which screen the menu opens, so the class of the returned edit activity
		// depends on the account and user type passed in.
		Activity info = open(fromMenu(account, userType, tile), R.id.tv_personal_info);
		return open(info, TITLE_RIGHT);
	}

	private static void save(Activity edit) {
		// The edit screens save through their own my_tv_public_title_right, not TITLE_RIGHT;
		// performClick returns true only when a click listener is set.
		assertTrue(edit.findViewById(R.id.my_tv_public_title_right).performClick());
	}

	/** Confirms the outlet screen and gives its result to the edit screen. */
	private static void confirm(UpdateCodeActivity outlet, Activity edit, Intent opened) {
		// The outlet screen must finish itself on confirm before its result is delivered, against
		// the intent the edit screen started, which is what updates the edit screen's outlet
		// fields.
		outlet.findViewById(TITLE_RIGHT).performClick();
		assertTrue(outlet.isFinishing());
		returnResult(edit, opened, outlet);
	}

	@Test
	public void socialUserChecksItsContactsThenMovesToAnotherOutlet() throws Exception {
		// User type 1 via the message-board tile gets EditPersonalInformationActivity, whose save
		// button reads 保存.
		Activity edit = edit("shehui01", 1, R.id.pay_main_message_board);
		assertTrue(edit instanceof EditPersonalInformationActivity);
		assertEquals("保存", text(edit, R.id.my_tv_public_title_right));
		// Fields are validated in order: the seven-digit phone fails first, and only with a valid
		// phone does the email without a domain suffix reach its own toast.
		type(edit, R.id.edit_info_phone_number_et, "1861111");
		tapForToast(edit, R.id.my_tv_public_title_right, "手机号码格式不正确！");
		type(edit, R.id.edit_info_phone_number_et, "18611112222");
		type(edit, R.id.edit_info_email_et, "li@example");
		tapForToast(edit, R.id.my_tv_public_title_right, "邮箱格式不正确！");
		type(edit, R.id.edit_info_email_et, "li@example.com");

		// The outlet button passes the current channel code SD0001 as an extra. The new code
		// SD0003 is looked up asynchronously, so the test waits until the outlet-name row is shown
		// before reading it.
		edit.findViewById(R.id.update_info_web_number_btn).performClick();
		Intent opened = started(edit);
		assertEquals("SD0001", opened.getStringExtra("channelCode"));
		UpdateCodeActivity outlet = (UpdateCodeActivity) follow(opened);
		assertEquals("SD0001", text(outlet, R.id.edit_info_web_id_tv));
		type(outlet, R.id.edit_info_web_id_tv, "SD0003");
		outlet.findViewById(R.id.update_info_web_number_btn).performClick();
		waitFor(() -> shown(outlet, R.id.ll_show_web_name));
		assertEquals("市中区经七路合作网点", text(outlet, R.id.pay_web_value_tv));
		confirm(outlet, edit, opened);
		assertEquals("SD0003", text(edit, R.id.edit_info_web_number_tv));

		// A changed outlet makes saving ask with pay_message_update_message; confirming returns to
		// LoginPayActivity, and the last request carries channelId 203 and yytUserId 102.
		save(edit);
		tap(dialog(edit.getString(R.string.pay_message_update_message)), "确定");
		assertEquals(LoginPayActivity.class.getName(), started(edit).getComponent().getClassName());
		assertEquals("203", lastParam("channelId"));
		assertEquals("102", lastParam("yytUserId"));

		// Reopening my information through the menu shows that the server row now holds the new
		// outlet, phone and email.
		Activity info = open(fromMenu("shehui01", 1, R.id.pay_main_message_board), R.id.tv_personal_info);
		assertEquals("SD0003", text(info, R.id.pay_personal_info_website_number_tv));
		assertEquals("市中区经七路合作网点", text(info, R.id.pay_personal_info_website_tv));
		assertEquals("18611112222", text(info, R.id.pay_personal_info_phonenumber_tv));
		assertEquals("li@example.com", text(info, R.id.pay_personal_info_email_tv));
	}

	@Test
	public void joinUserChecksTheOutletCodeAndAsksToRebind() throws Exception {
		// Type 5 labels the field as a channel code and shows the channel-name row on both the
		// edit and outlet screens.
		Activity edit = edit("join01", 5, R.id.pay_main_message);
		assertEquals("渠道编码:", text(edit, R.id.pay_personal_info_agent_channel_code));
		assertTrue(shown(edit, R.id.pay_personal_info_agent_layout_channel_name1));
		edit.findViewById(R.id.update_info_web_number_btn).performClick();
		Intent opened = started(edit);
		UpdateCodeActivity outlet = (UpdateCodeActivity) follow(opened);
		assertEquals("渠道编码", text(outlet, R.id.pay_web_number_tv));

		// An empty code is refused on the screen. The unknown JM9999 reaches the server with type
		// 5 and comes back as not existing.
		type(outlet, R.id.edit_info_web_id_tv, "");
		tapForToast(outlet, R.id.update_info_web_number_btn, "请输入网点编码");
		type(outlet, R.id.edit_info_web_id_tv, "JM9999");
		tapForToast(outlet, R.id.update_info_web_number_btn, "渠道编码不存在");
		assertEquals("5", lastParam("type"));
		// Confirming an unchecked code asks whether to check it instead of finishing. JM0002 is
		// typed before tapping 立刻校对, so the check runs on that code and fills the channel and hall
		// names.
		outlet.findViewById(TITLE_RIGHT).performClick();
		Dialog ask = dialog("你输入的编码没有校对，是否校对编码？");
		type(outlet, R.id.edit_info_web_id_tv, "JM0002");
		tap(ask, "立刻校对");
		waitFor(() -> shown(outlet, R.id.layout_channel_name1));
		assertEquals("花园路加盟店", text(outlet, R.id.pay_web_value_tv));
		assertEquals("主厅名称", text(outlet, R.id.pay_web_manager_name_tv));
		assertEquals("花园路营业厅", text(outlet, R.id.pay_web_manager_value_tv));
		confirm(outlet, edit, opened);
		assertEquals("花园路营业厅", text(edit, R.id.edit_info_agent_channel_name1_tv));

		// For this role saving shows pay_message_rebind_message instead of the update message. The
		// server row then holds the new code, hall name and status 5.
		save(edit);
		tap(dialog(edit.getString(R.string.pay_message_rebind_message)), "确定");
		assertEquals(LoginPayActivity.class.getName(), started(edit).getComponent().getClassName());
		Map<String, Object> user = server.data.first("pay_users", "loginNo", "join01");
		assertEquals("JM0002", user.get("channelCode"));
		assertEquals("花园路营业厅", user.get("channelName1"));
		assertEquals("5", user.get("status"));
	}

	@Test
	public void hallFactoryUserPicksAnotherFactory() throws Exception {
		// Type 6 edits its factory in place: tapping the factory field opens a wheel picker titled
		// 请选择厂家.
		Activity edit = edit("hallfac01", 6, R.id.pay_main_message);
		assertEquals("华强手机厂", text(edit, R.id.pay_personal_info_agent_factory_tv_factory));
		edit.findViewById(R.id.pay_personal_info_agent_factory_tv_factory).performClick();
		Dialog picker = dialog("请选择厂家");
		// Wheel row 1 selects the second factory. A second picker is opened and cancelled to show
		// that 取消 keeps that choice.
		wheel(picker).setCurrentItem(1);
		tap(picker, "确定");
		assertEquals("海信手机厂", text(edit, R.id.pay_personal_info_agent_factory_tv_factory));
		edit.findViewById(R.id.pay_personal_info_agent_factory_tv_factory).performClick();
		tap(dialog("请选择厂家"), "取消");
		type(edit, R.id.edit_info_wechat_et, "wu_wx");
		// There is no confirmation dialog here. Saving toasts 保存成功, finishes the screen and sends
		// the new and old factory ids 2 and 1. It also updates the logged-in bean in MyApplication
		// as well as the server row.
		tapForToast(edit, R.id.my_tv_public_title_right, "保存成功");
		assertTrue(edit.isFinishing());
		assertEquals("2", lastParam("factoryId"));
		assertEquals("1", lastParam("factoryIdOld"));
		assertEquals("海信手机厂", MyApplication.getLoginPayBean().factoryName);
		Map<String, Object> user = server.data.first("pay_users", "loginNo", "hallfac01");
		assertEquals("海信手机厂", user.get("factoryName"));
		assertEquals("wu_wx", user.get("wechatNo"));
		assertEquals("1", user.get("status"));
	}

	@Test
	public void woUserResubmitsWithNewIdPhotos() throws Exception {
		// The row is changed before the screen opens so the account reads as rejected with a
		// message. With spStatus 0 the Wo edit screen shows the ID-card layout and a 提交审核 button.
		Map<String, Object> user = server.data.first("pay_users", "loginNo", "wo01");
		user.put("spStatus", "0");
		user.put("spMessage", "身份证照片不清晰");
		Activity edit = edit("wo01", 3, R.id.pay_main_message);
		assertTrue(edit instanceof EditWoPersonalInfomationActivity);
		assertEquals("提交审核", text(edit, R.id.my_tv_public_title_right));
		assertTrue(shown(edit, R.id.layout_id_card));
		// Submitting without ID photos is refused before anything is sent.
		tapForToast(edit, R.id.my_tv_public_title_right, "请上传身份证照片");
		edit.findViewById(R.id.pay_register_wo_id_card_front).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jn_tv_photo_choice).performClick();
		// A cancelled camera result must start nothing further, in particular no cropper.
		answer(edit, started(edit), Activity.RESULT_CANCELED, null);
		assertFalse(hasStarted(edit));

		// The front photo is taken as side 1. The photo dialog's other option then opens a viewer
		// whose image must finish loading through Glide.
		byte[] front = newPhoto(edit, R.id.pay_register_wo_id_card_front, 1);
		edit.findViewById(R.id.pay_register_wo_id_card_front).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jn_tv_photo_look_big).performClick();
		ImageView big = (ImageView) follow(started(edit)).findViewById(R.id.img_show);
		waitFor(() -> big.getDrawable() instanceof GlideBitmapDrawable);
		byte[] back = newPhoto(edit, R.id.pay_register_wo_id_card_reverse_side, 0);
		// Saving after both photos shows the resubmission dialog. The map fetched at the start is
		// read again, so the test relies on first returning the row the server updates, with
		// spStatus now 2.
		save(edit);
		dialog("恭喜你！帐号重新提交审核成功，等待地市渠道管理员审核通过后方可登录。");
		assertEquals("2", user.get("spStatus"));
		// The last received request must carry exactly the cropped bytes as the files userImg1 and
		// userImg2.
		StandInServer.Request sent = server.received.get(server.received.size() - 1);
		assertArrayEquals(front, sent.files.get("userImg1"));
		assertArrayEquals(back, sent.files.get("userImg2"));

		// The URL is built from the app's own string resources. type=2 for userId 103 must return
		// the uploaded back side.
		String images = edit.getString(R.string.pay_base_url) + edit.getString(R.string.pay_wo_id_card_view_images);
		try (InputStream in = new URL(images + "?userId=103&type=2").openStream()) {
			assertArrayEquals(back, in.readAllBytes());
		}
	}

	/** Takes a photo for one side, crops it and returns the file that the edit screen will send. */
	private static byte[] newPhoto(Activity edit, int image, int side) throws Exception {
		// Steps in the order the screen needs them: photo dialog, camera, cropper, and then the
		// crop result back to the edit screen.
		edit.findViewById(image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.jn_tv_photo_choice).performClick();
		Intent camera = started(edit);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file in EXTRA_OUTPUT. The test writes a prepared PNG
		// there, using the _1 file for side 1 and the _2 file for any other side.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		Files.copy(new File("stubs/server/data/idcard/108_" + (side == 1 ? 1 : 2) + ".png").toPath(), photo.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// A RESULT_OK camera answer makes the edit screen start ClipImageActivity with the photo
		// path and the side; -1 marks a missing side extra.
		answer(edit, camera, Activity.RESULT_OK, null);

		Intent crop = started(edit);
		assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
		assertEquals(photo.getPath(), crop.getStringExtra("path"));
		assertEquals(side, crop.getIntExtra("side", -1));
		Activity clip = follow(crop);
		// The cropper's 确定 button is found by its text. Its result intent names the cropped file
		// in crop_image and is delivered to the edit screen against the crop intent.
		button(clip.getWindow().getDecorView(), "确定").performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
		Intent cropped = shadowOf(clip).getResultIntent();
		answer(edit, crop, Activity.RESULT_OK, cropped);
		File file = new File(cropped.getStringExtra("crop_image"));
		// A non-empty cropped file is required, so the later byte comparisons compare real
		// content.
		assertTrue(file.length() > 0);
		return Files.readAllBytes(file.toPath());
	}

	/**
	 * Depth-first search of the view tree for the first Button whose text equals the given text,
	 * checking a view before its children. Returns null when none matches.
	 */
	private static Button button(View view, String text) {
		if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button found = button(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static WheelView wheel(Dialog dialog) {
		// Searches the dialog's decor view for its WheelView.
		return find(dialog.getWindow().getDecorView(), WheelView.class);
	}

	/** Opens a level's picker on the factory screen, turns its wheel to the row and confirms. */
	private static void pickLevel(UpdateFactoryActivity screen, int field, String title, int row) throws Exception {
		screen.findViewById(field).performClick();
		Dialog picker = dialog(title);
		// Asserting the wheel exists gives a clear failure when the titled dialog has no wheel.
		assertNotNull(wheel(picker));
		wheel(picker).setCurrentItem(row);
		tap(picker, "确定");
	}

	@Test
	public void factoryUserChangesFactoryAgentCityAndSupervisor() throws Exception {
		// Type 4 via the person-info tile gets EditFactoryInformationActivity. Saving with nothing
		// changed is refused with 您未做任何修改！.
		Activity edit = edit("factory01", 4, R.id.pay_main_person_info);
		assertTrue(edit instanceof EditFactoryInformationActivity);
		tapForToast(edit, TITLE_RIGHT, "您未做任何修改！");

		// UpdateFactoryActivity holds a chain of factory, agent, city and supervisor. Picking
		// factory row 2 resets agent and supervisor to their prompts, and the city picker refuses
		// until an agent is chosen.
		edit.findViewById(R.id.update_info_factory_btn).performClick();
		Intent opened = started(edit);
		UpdateFactoryActivity screen = (UpdateFactoryActivity) follow(opened);
		assertEquals("济南华强代理", text(screen, R.id.pay_change_factory_tv_agent));
		pickLevel(screen, R.id.pay_change_factory_tv_factory, "请选择厂家", 2);
		assertEquals("长城手机厂", text(screen, R.id.pay_change_factory_tv_factory));
		assertEquals("请选择代理商", text(screen, R.id.pay_change_factory_tv_agent));
		assertEquals("请选择督导", text(screen, R.id.pay_change_factory_tv_guider));
		tapForToast(screen, R.id.pay_change_factory_tv_city, "请先选择代理商");
		// Agent row 0 under that factory leaves the agent text empty, and confirming is refused
		// with 请选择代理商, so an empty agent counts as none chosen.
		pickLevel(screen, R.id.pay_change_factory_tv_agent, "请选择代理商", 0);
		assertEquals("", text(screen, R.id.pay_change_factory_tv_agent));
		assertEquals("请选择督导", text(screen, R.id.pay_change_factory_tv_guider));
		tapForToast(screen, TITLE_RIGHT, "请选择代理商");

		// With factory row 1 the agent list is requested with parentId 2, so each level is loaded
		// from the level above it.
		pickLevel(screen, R.id.pay_change_factory_tv_factory, "请选择厂家", 1);
		pickLevel(screen, R.id.pay_change_factory_tv_agent, "请选择代理商", 0);
		assertEquals("2", lastParam("parentId"));
		pickLevel(screen, R.id.pay_change_factory_tv_city, "请选择地市", 0);
		pickLevel(screen, R.id.pay_change_factory_tv_guider, "请选择督导", 0);
		assertEquals("钱督导", text(screen, R.id.pay_change_factory_tv_guider));
		// The factory screen reports result code 1, not RESULT_OK. That code and its intent are
		// passed back to refresh the edit screen's factory and supervisor.
		screen.findViewById(TITLE_RIGHT).performClick();
		assertEquals(1, shadowOf(screen).getResultCode());
		answer(edit, opened, 1, shadowOf(screen).getResultIntent());
		assertEquals("海信手机厂", text(edit, R.id.edit_info_factory_tv));
		assertEquals("钱督导", text(edit, R.id.edit_info_supervisor_tv));

		// Saving asks with pay_message_factory_update_message and leads to LoginPayActivity. The
		// server row then holds the new factory, agent, region code 0531 and supervisor.
		edit.findViewById(TITLE_RIGHT).performClick();
		tap(dialog(edit.getString(R.string.pay_message_factory_update_message)), "确定");
		assertEquals(LoginPayActivity.class.getName(), started(edit).getComponent().getClassName());
		Map<String, Object> user = server.data.first("pay_users", "loginNo", "factory01");
		assertEquals("海信手机厂", user.get("venderName"));
		assertEquals("济南海信代理", user.get("agentName"));
		assertEquals("0531", user.get("regionCode"));
		assertEquals("111", user.get("supervisorId"));
		assertEquals("钱督导", user.get("supervisorName"));
	}
}
