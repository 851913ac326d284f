/*
 * Runs the social-channel and Wo registrations end to end: outlet code lookup, the form with its
 * SMS code, ID photos for Wo, the success screen, and a login with the new account. Validation is
 * walked with steps, which receives (field, value, expected message) triples in the order the form
 * checks them. Results are checked in the server's pay_users and core_idcards rows. The success
 * screen's QR bitmap is decoded back to the address it opens.
 */
package com.galravex.jn.pay.immediately.register;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialActivity;
import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialDataActivity;
import com.galravex.jn.pay.immediately.register.social.activity.RegisterSocialSuccessedActivity;
import com.galravex.jn.pay.immediately.register.social.bean.RegisterSocialBean;
import com.galravex.jn.pay.immediately.register.social.bean.RegisterSocialDataBean;
import com.galravex.jn.pay.immediately.register.wo.activity.RegisterWoActivity;
import com.galravex.jn.pay.immediately.register.wo.activity.RegisterWoDataActivity;
import com.galravex.jn.pay.immediately.register.wo.bean.RegisterWoDataBean;
import com.galravex.jnkcxt.R;

/** Social channel, wo with both ID photos, the success screen's wallet account and QR code. */
public class ChannelRegisterTest extends RegisterTestBase {

	/**
	 * Social form fields in the order type fills them: account, name, ID number, email, WeChat,
	 * phone.
	 */
	private static final int[] SOCIAL = { R.id.et_pay_register_social_user_name, R.id.et_pay_register_social_name,
			R.id.et_pay_register_social_id_num, R.id.et_pay_register_social_email, R.id.et_pay_register_social_weixin,
			R.id.et_pay_register_social_phone };

	@Test
	public void socialChannelRegistersAtItsOutletSeesItsWalletAndLogsIn() throws Exception {
		// SD0003 is looked up first, and the form then shows its outlet name. smsCode requests a
		// code for the phone and returns it for typing.
		Activity data = open(registration(), R.id.pay_register_entrance_social);
		type(data, R.id.et_pay_register_social_data_channel_code, "SD0003");
		Activity form = open(data, R.id.btn_pay_register_social_data_next);
		assertEquals("渠道名称：市中区经七路合作网点", text(form, R.id.tv_pay_register_social_point_info));
		type(form, SOCIAL, "sd_qian", "钱网点", "370103199203043019", "qian@example.com", "qian_wx", "13011110003");
		String code = smsCode(form, R.id.btn_pay_register_social_validate_get, "13011110003");
		type(form, new int[] { R.id.et_pay_register_social_sms_validate_code, R.id.et_pay_register_social_pwd,
				R.id.et_pay_register_social_ensure_pwd }, code, "abc12345", "abc12345");
		tick(form, R.id.cb_pay_register_social_contract);
		Activity done = open(form, R.id.btn_pay_register_social_register);

		// The row holds userType 1 and the typed outlet, ID, email and WeChat values.
		Map<String, Object> user = server.data.first("pay_users", "loginNo", "sd_qian");
		assertEquals(Arrays.asList("1", "SD0003", "370103199203043019", "qian@example.com", "qian_wx"), Arrays.asList(
				user.get("userType"), user.get("channelCode"), user.get("cardId"), user.get("email"), user.get("wechatNo")));
		// The success screen shows the develop code and the phone as wallet account. The initial
		// password equals the last six ID digits (370103199203043019 gives 043019), and the
		// no-shop-owner note appears.
		assertTrue(texts(done).containsAll(Arrays.asList("发展码：" + user.get("developCode"),
				"联通数字钱包账户：13011110003", "初始密码：043019", "您所在的门店暂无店长，请联系店长注册后再进行业绩登记。")));
		// Both earlier screens are finished once registration succeeds.
		assertTrue(form.isFinishing() && data.isFinishing());
		// The title-right button closes the success screen, and login must then succeed with the
		// chosen password.
		tap(done, com.galravex.frame.R.id.tv_public_title_right);
		assertTrue(done.isFinishing());
		login("sd_qian", "abc12345", 1);
	}

	@Test
	public void socialRegistrationChecksItsFieldsTheCodeAndTheAccount() throws Exception {
		// The outlet step is launched directly: an empty code is refused, and the unknown SD9999
		// gives 网点编码不存在.
		Activity data = launch(RegisterSocialDataActivity.class);
		refused(data, R.id.btn_pay_register_social_data_next, "请输入渠道编码");
		type(data, R.id.et_pay_register_social_data_channel_code, "SD9999");
		tapForToast(data, R.id.btn_pay_register_social_data_next, "网点编码不存在");

		// The form is launched with a hand-built outlet bean, skipping the lookup.
		RegisterSocialDataBean outlet = new RegisterSocialDataBean();
		outlet.channelCode = "SD0001";
		outlet.channelId = "201";
		outlet.channelName = "历下区泉城路合作网点";
		Activity form = launch(RegisterSocialActivity.class, new Intent().putExtra("social_data_bean", outlet));
		int name = R.id.et_pay_register_social_user_name;
		// Each triple names the next message. A 33-character account exceeds 32, ab is under 3,
		// and sd a has an inner space. The two ID numbers differ only in their last digit, and
		// only the one ending in 9 passes. 138 fails the carrier check while 130 passes.
		steps(form, R.id.btn_pay_register_social_register, name, "", "请输入账号",
				name, "abcdefghijklmnopqrstuvwxyz1234567", "账号长度不能超过32位", name, "ab", "请输入至少3位长度账号",
				name, "sd a", "请删除账号中间的空白", name, "shehui01", "请输入姓名", R.id.et_pay_register_social_name, "李四",
				"请输入身份证号码", R.id.et_pay_register_social_id_num, "370103199203043018", "请输入有效的身份证号码",
				R.id.et_pay_register_social_id_num, "370103199203043019", "请输入手机号码",
				R.id.et_pay_register_social_email, "li@", "请输入正确的邮箱地址",
				R.id.et_pay_register_social_email, "li@example.com", "请输入手机号码",
				R.id.et_pay_register_social_phone, "13811110004", "请输入正确联通手机号码",
				R.id.et_pay_register_social_phone, "13011110004", "请输入验证码",
				R.id.et_pay_register_social_sms_validate_code, "x", "请输入密码",
				R.id.et_pay_register_social_pwd, "abcdefgh", form.getString(R.string.pay_register_pwd_length_remind),
				R.id.et_pay_register_social_pwd, "abc12345", "请输入确认密码",
				R.id.et_pay_register_social_ensure_pwd, "abc123456", "两次输入的密码不一致",
				R.id.et_pay_register_social_ensure_pwd, "abc12345", "请阅读并同意注册条款");
		// With every field valid, the typed x fails at the server as a wrong code. With a real
		// code the existing shehui01 is refused, and still only one such row exists.
		tick(form, R.id.cb_pay_register_social_contract);
		tap(form, R.id.btn_pay_register_social_register);
		confirm(dialog("验证码错误"));
		type(form, R.id.et_pay_register_social_sms_validate_code,
				smsCode(form, R.id.btn_pay_register_social_validate_get, "13011110004"));
		tap(form, R.id.btn_pay_register_social_register);
		confirm(dialog("该账号已存在，请更换账号"));
		assertEquals(1, server.data.where("pay_users", "loginNo", "shehui01").size());
	}

	@Test
	public void successScreenShowsTheWalletQrCodeThatReadsBackAsTheLink() throws Exception {
		RegisterSocialBean bean = new RegisterSocialBean();
		bean.wPhone = "13011110003";
		bean.isShopowner = "1";
		// register_type 1 with a shop-owner bean, so the no-owner note is GONE.
		Activity done = launch(RegisterSocialSuccessedActivity.class,
				new Intent().putExtra("register_type", 1).putExtra("register_social_bean", bean));
		ImageView qr = (ImageView) done.findViewById(R.id.iv_qr_wo_payment);
		// The QR bitmap is produced asynchronously. Decoding it must give the same address that a
		// long press then opens.
		waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
		Bitmap picture = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		assertEquals("http://epay.10010.com/client?channel=a210", QRCodeDecoder.syncDecodeQRCode(picture));
		assertEquals(View.GONE, done.findViewById(R.id.tv_pay_register_social_successed_remind_no_owner).getVisibility());
		assertTrue(qr.performLongClick());
		waitFor(() -> hasStarted(done));
		Intent read = started(done);
		assertEquals(Intent.ACTION_VIEW, read.getAction());
		assertEquals("http://epay.10010.com/client?channel=a210", read.getDataString());

		// The download button opens the address without its query parameter.
		tap(done, R.id.wo_register_btn);
		Intent download = started(done);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://epay.10010.com/client", download.getDataString());
	}

	/**
	 * Wo form fields in the same order as SOCIAL.
	 */
	private static final int[] WO = { R.id.et_pay_register_wo_user_name, R.id.et_pay_register_wo_name,
			R.id.et_pay_register_wo_id_num, R.id.et_pay_register_wo_email, R.id.et_pay_register_wo_weixin,
			R.id.et_pay_register_wo_phone };

	@Test
	public void woRegistersWithBothIdPhotosAndLogsIn() throws Exception {
		Activity data = open(registration(), R.id.pay_register_entrance_wo);
		// The Wo data screen reuses the social data screen's code field id, and it finishes when
		// the form opens.
		assertEquals(RegisterWoDataActivity.class, data.getClass());
		type(data, R.id.et_pay_register_social_data_channel_code, "WO0001");
		Activity form = open(data, R.id.btn_pay_register_social_data_next);
		assertTrue(data.isFinishing());
		assertEquals("渠道名称：沃易付和平路店", text(form, R.id.tv_pay_register_wo_point_info));
		// Both photos are taken before the fields are filled. Email and WeChat are left empty.
		byte[] front = photo(form, R.id.pay_register_wo_id_card_front, RegisterWoActivity.TMP_PATH_FRONT);
		byte[] back = photo(form, R.id.pay_register_wo_id_card_reverse_side, RegisterWoActivity.TMP_PATH_REVERSE_SIDE);
		type(form, WO, "wo_zhou", "周沃店", "37010419950607402X", "", "", "13011110005");
		String code = smsCode(form, R.id.btn_pay_register_wo_validate_get, "13011110005");
		type(form, new int[] { R.id.et_pay_register_wo_sms_validate_code, R.id.et_pay_register_wo_pwd,
				R.id.et_pay_register_wo_ensure_pwd }, code, "abc12345", "abc12345");
		tick(form, R.id.cb_pay_register_wo_contract);
		Activity done = open(form, R.id.btn_pay_register_wo_register);

		Map<String, Object> user = server.data.first("pay_users", "loginNo", "wo_zhou");
		assertEquals("3", user.get("userType"));
		// Each core_idcards row, keyed by the new userId and side 1 or 2, must hold exactly the
		// cropped bytes of that side.
		assertArrayEquals(front, (byte[]) server.data.first("core_idcards", "userId", (String) user.get("userId"), "side", "1").get("image"));
		assertArrayEquals(back, (byte[]) server.data.first("core_idcards", "userId", (String) user.get("userId"), "side", "2").get("image"));
		assertTrue(texts(done).contains("联通数字钱包账户：13011110005"));
		assertEquals(View.GONE, done.findViewById(R.id.tv_pay_register_social_successed_remind_no_owner).getVisibility());
		login("wo_zhou", "abc12345", 3);
	}

	/**
	 * Takes the ID photo of a side as the user does: the photo dialog's "拍照", the camera (a device: the test
	 * writes its picture where the screen asked), then the cropper's "确定". Returns the bytes the screen keeps.
	 */
	private static byte[] photo(Activity form, int sideId, String cameraFile) throws Exception {
		// Camera output goes to the fixed cameraFile under external storage. The test writes an
		// 856 x 540 JPEG with a filled rectangle there, so the cropper has real content.
		tap(form, sideId);
		assertTrue(dialog().findViewById(R.id.jn_tv_photo_choice).performClick());
		Intent camera = started(form);
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		BufferedImage picture = new BufferedImage(856, 540, BufferedImage.TYPE_INT_RGB);
		picture.createGraphics().fillRect(40, 40, 200, 260);
		ImageIO.write(picture, "jpeg", new File(Environment.getExternalStorageDirectory(), cameraFile));
		// Results are delivered against the intents the form started, so they match its request
		// codes.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = started(form);
		Activity cropper = follow(crop);
		assertTrue(view(cropper, "确定").performClick());
		shadowOf(form).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		File kept = new File(shadowOf(cropper).getResultIntent().getStringExtra("crop_image"));
		assertTrue(kept.length() > 0);
		return java.nio.file.Files.readAllBytes(kept.toPath());
	}

	@Test
	public void woRegistrationChecksItsFieldsAndPhotos() throws Exception {
		// The Wo lookup refuses an SD code with 渠道编码不存在.
		Activity data = launch(RegisterWoDataActivity.class);
		type(data, R.id.et_pay_register_social_data_channel_code, "SD0001");
		tapForToast(data, R.id.btn_pay_register_social_data_next, "渠道编码不存在");

		RegisterWoDataBean outlet = new RegisterWoDataBean();
		outlet.channelCode = "WO0003";
		outlet.channelName = "沃易付历城店";
		Activity form = launch(RegisterWoActivity.class, new Intent().putExtra("wo_data_bean", outlet));
		// The SMS request without a phone is refused before any field is filled.
		refused(form, R.id.btn_pay_register_wo_validate_get, "请输入手机号码");
		type(form, WO, "wo_wu", "吴沃店", "370105198708095031", "", "", "13011110006");
		// Photos are required after the SMS code and before the passwords. Each photo call clears
		// the next error.
		steps(form, R.id.btn_pay_register_wo_register, 0, "", "请输入验证码",
				R.id.et_pay_register_wo_sms_validate_code, "x", "请上传正面照片");
		photo(form, R.id.pay_register_wo_id_card_front, RegisterWoActivity.TMP_PATH_FRONT);
		steps(form, R.id.btn_pay_register_wo_register, 0, "", "请上传反面照片");
		photo(form, R.id.pay_register_wo_id_card_reverse_side, RegisterWoActivity.TMP_PATH_REVERSE_SIDE);
		// A three-character password moves on to the next check on this form.
		steps(form, R.id.btn_pay_register_wo_register, 0, "", "请输入密码", R.id.et_pay_register_wo_pwd, "123", "请输入确认密码",
				R.id.et_pay_register_wo_ensure_pwd, "123", "请阅读并同意注册条款");
		tick(form, R.id.cb_pay_register_wo_contract);
		// The server refuses the code x, so no wo_wu row is created.
		tapForToast(form, R.id.btn_pay_register_wo_register, "验证码错误");
		assertEquals(null, server.data.first("pay_users", "loginNo", "wo_wu"));
	}
}
