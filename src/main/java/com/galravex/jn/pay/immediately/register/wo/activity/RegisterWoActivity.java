/*
 * Collects a user's details and two identity-card photos, validates them, and posts them to
 * register under the channel carried in by the launching intent. Without that channel bean, the
 * screen offers only a dialog that closes it. Requesting an SMS code starts a 60-second countdown
 * on the button through a self-rescheduling Handler. Photos pass through a side-choice dialog,
 * then the camera or album, then ClipImageActivity for cropping. The whichSide field remembers the
 * side across these activity round trips, and the cropped files it fills are what checkInfo
 * requires and httpRegisterWo uploads.
 */
package com.galravex.jn.pay.immediately.register.wo.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.libraries.http.AjaxParams;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.register.RegisterContractActivity;
import com.galravex.jn.pay.immediately.register.wo.bean.RegisterWoDataBean;
import com.galravex.jn.pay.immediately.register.wo.logic.RegisterWoLogic;
import com.galravex.jn.pay.immediately.sms.validate.logic.SmsValidateWoLogic;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;
import com.galravex.tools.picture.ClipImageActivity;
import com.galravex.tools.picture.PictureManager;
import com.galravex.tools.picture.ShowPic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 页面展示：注册联动联盟
 * 
 * @Title: RegisterWoActivity.java
 */
public class RegisterWoActivity extends BaseActivity {
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;
	/**
	 * Uses the frame library's id rather than the app's R; this is the visible back control, and
	 * its click is routed to onClick.
	 */
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.tv_pay_register_wo_point_info)
	private TextView tvPointInfo;
	@ViewInject(id = R.id.et_pay_register_wo_user_name)
	private TextView etUserName;
	@ViewInject(id = R.id.et_pay_register_wo_name)
	private TextView etName;
	@ViewInject(id = R.id.et_pay_register_wo_id_num)
	private EditText etIdCard;
	@ViewInject(id = R.id.et_pay_register_wo_email)
	private EditText etEmail;
	@ViewInject(id = R.id.et_pay_register_wo_phone)
	private EditText etPhone;
	@ViewInject(id = R.id.et_pay_register_wo_sms_validate_code)
	private EditText etValidateCode;
	@ViewInject(id = R.id.et_pay_register_wo_pwd)
	private EditText etPwd;
	@ViewInject(id = R.id.et_pay_register_wo_ensure_pwd)
	private EditText etEnsurePwd;
	@ViewInject(id = R.id.et_pay_register_wo_weixin)
	private EditText etWeixin;

	@ViewInject(click = "onClick", id = R.id.tv_pay_register_wo_contract)
	private TextView tvContract;
	@ViewInject(id = R.id.cb_pay_register_wo_contract)
	private CheckBox cbContract;
	@ViewInject(click = "onClick", id = R.id.btn_pay_register_wo_validate_get)
	private Button btnValidate;
	@ViewInject(click = "onClick", id = R.id.btn_pay_register_wo_register)
	private Button btnRegister;

	/**
	 * Stays null when the intent lacks a RegisterWoDataBean; every register attempt then reopens
	 * the no-data dialog instead of sending.
	 */
	private RegisterWoDataBean bean;// 从门店扫描二维码获取的信息

	/**
	 * Photo-source dialog, built once on first use and reused for both sides.
	 */
	private PublicDialog dialog;

	/**
	 * Message code for the countdown ticks; the handler ignores messages with any other what.
	 */
	private static final int REQUEST_TYPE = 1;
	@ViewInject(id = R.id.pay_register_wo_id_card_front, click = "onClick")
	private ImageView ivFront;
	@ViewInject(id = R.id.pay_register_wo_id_card_reverse_side, click = "onClick")
	private ImageView ivReverseSide;

	/** 临时保存身份证 正 面照片 **/
	public static final String TMP_PATH_FRONT = "jn_pay_wo_register_id_card_front.jpeg";
	/** 临时保存身份证 反 面照片 **/
	public static final String TMP_PATH_REVERSE_SIDE = "jn_pay_wo_register_id_card_reverse_side.jpeg";

	/** 图片存储在本地的路径 **/
	public String imgPathFront = "";
	/**
	 * Set from the crop result's crop_image extra; stays empty until that side has been cropped,
	 * and it is what the enlarge option passes to ShowPic.
	 */
	public String imgPathReverseSide = "";
	/**
	 * Request codes for onActivityResult: an album pick or camera shot each leads on to a crop
	 * request.
	 */
	private final int START_ALBUM = 1;
	private final int START_CAMERA = 2;
	private final int START_CROP = 3;
	private PublicDialog noDataDialog;
	private PictureManager picManager = null;
	/**
	 * Non-null only after a crop of that side has completed in showResizeImage; checkInfo blocks
	 * registration until both files are set.
	 */
	private File filePicFront;
	private File filePicReverseSide;
	/** 是正面还是反面 (1为正面，0为反面) **/
	private int whichSide = 1;

	/**
	 * Seconds left before another code may be requested; reset to 60 when the countdown ends.
	 */
	private int waitTime = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pay_register_wo);
		picManager = new PictureManager(this);
		initViews();
		initData();
	}

	private void initViews() {
		// 设置标题
		tvTitle.setText(R.string.pay_register_wo_title);

		// Hides the icon back button and shows the text one, which is the view wired to onClick.
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);

	}

	private void initData() {
		// Each extras lookup is guarded, so a missing bundle or a wrongly typed extra leaves bean
		// null instead of throwing.
		if (getIntent().getExtras() != null && getIntent().getExtras().get("wo_data_bean") != null && getIntent().getExtras().get("wo_data_bean") instanceof RegisterWoDataBean) {
			bean = (RegisterWoDataBean) getIntent().getExtras().get("wo_data_bean");
		}

		if (bean == null) {
			showNoDataDialog();
		} else {
			// Uses append rather than setText, so the channel name follows whatever text the view
			// already shows.
			if (!StringUtil.isEmpty(bean.channelName))
				tvPointInfo.append(bean.channelName);
		}
	}

	/** http请求进行注册 */
	private void httpRegisterWo() {
		// Checked again here because the no-data dialog can be dismissed while the form stays
		// usable.
		if (bean != null) {
			AjaxParams params = new AjaxParams();
			params.put("cardId", etIdCard.getText().toString());
			params.put("channelCode", bean.channelCode);
			params.put("name", etName.getText().toString());
			params.put("loginNo", etUserName.getText().toString());
			// Only the MD5 of the password with a fixed suffix appended is sent; the confirm field
			// is used only for the equality check in checkInfo.
			params.put("password", MD5Tools.getMd5(etPwd.getText().toString() + "{用户信息}"));
			params.put("phone", etPhone.getText().toString());
			params.put("wechatNo", etWeixin.getText().toString());
			params.put("email", etEmail.getText().toString());
			params.put("captcha", etValidateCode.getText().toString());
			// If a photo file cannot be attached, the exception is only printed and the request
			// below is still sent.
			try {
				params.put("userImg1", filePicFront);
				params.put("userImg2", filePicReverseSide);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// A new logic object is made for each submission, with this activity as its context.
			RegisterWoLogic logic = new RegisterWoLogic(this);
			logic.execLogic(params);
		} else {
			showNoDataDialog();
		}
	}

	private void showNoDataDialog() {
		// Built lazily once; the isShowing check stops repeated calls from stacking the same
		// dialog.
		if (noDataDialog == null) {
			noDataDialog = new PublicDialog(this);
			noDataDialog.setContent("暂无注册验证信息，请您重新获取注册验证信息");
			// Only one button remains, and it finishes the activity, since the screen cannot
			// register without channel data.
			noDataDialog.setLeftButtonVisible(false);
			noDataDialog.setRightButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		if (!noDataDialog.isShowing()) {
			noDataDialog.showDialog();
		}
	}

	/** 检查用户输入的信息 */
	private boolean checkInfo() {

		// Checks run in order and stop at the first failure, so the user sees one toast at a time,
		// and the method returns true only when every check passes. For example, an account "ab"
		// passes the empty and over-32 tests, then fails the under-3 test and shows the
		// minimum-length toast. Passwords are compared as exact strings only after both fields are
		// non-empty.
		boolean result = false;

		if (StringUtil.isEmpty(etUserName.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_register_no_user_name);
		} else if (etUserName.getText().toString().length() > 32) {
			TipsTool.showToastTips(this, R.string.pay_register_no_user_name_remind);
		} else if (etUserName.getText().toString().length() < 3) {
			TipsTool.showToastTips(this, "请输入至少3位长度账号");
		} else if (StringUtil.isSpaceMiddle(etUserName.getText())) {
			TipsTool.showToastTips(this, "请删除账号中间的空白");
		} else if (StringUtil.isEmpty(etName.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_register_no_name);
		} else if (StringUtil.isEmpty(etIdCard.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_register_no_id_num);
		} else if (!StringUtil.isValidatedIDCard(etIdCard.getText().toString())) {
			TipsTool.showToastTips(this, "请输入有效的身份证号码");
		} else if (!StringUtil.isEmpty(etEmail.getText().toString()) && !StringUtil.isEmail(etEmail.getText().toString())) {
			// 邮箱非空时才校验格式
			TipsTool.showToastTips(this, R.string.pay_register_no_regular_email);
		} else if (StringUtil.isEmpty(etPhone.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_register_no_phone);
		} else if (StringUtil.isEmpty(etValidateCode.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_register_no_validate_code);
		} else if (filePicFront == null) {
			TipsTool.showToastTips(this, "请上传正面照片");
		} else if (filePicReverseSide == null) {
			TipsTool.showToastTips(this, "请上传反面照片");
		} else if (StringUtil.isEmpty(etPwd.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_register_no_pwd);
		} else if (StringUtil.isEmpty(etEnsurePwd.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_register_no_ensure_pwd);
		} else if (!etPwd.getText().toString().equals(etEnsurePwd.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_register_no_pwd_same);
		} else if (!cbContract.isChecked()) {
			TipsTool.showToastTips(this, R.string.pay_register_no_contract);
		} else {
			result = true;
		}

		return result;
	}

	/** http请求验证码 */
	private void httpRequestValidateCode() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The phone is trimmed here, whereas the empty check in onClick and the register request
		// use the untrimmed text.
		params.put("phone", etPhone.getText().toString().trim());
		SmsValidateWoLogic logic = new SmsValidateWoLogic(this);
		logic.execLogic(params);
	}

	@Override
	public void onClick(View v) {
		// Base handling runs first; the branches below match the clicked view against the injected
		// views by identity.
		super.onClick(v);
		if (v == tvLeft) {
			// 左上角返回键
			this.finish();
		} else if (v == tvContract) {
			// 查看合同协议
			Intent intent = new Intent(this, RegisterContractActivity.class);
			this.startActivity(intent);
		} else if (v == btnRegister) {
			// 进行账户注册
			if (checkInfo()) {
				httpRegisterWo();
			}
		} else if (v == btnValidate) {
			// 手机获取验证码
			if (etPhone.getText().toString().equals("")) {
				// Reached only for an exactly empty field; whitespace-only input goes on to
				// httpRequestValidateCode.
				TipsTool.showToastTips(this, "请输入手机号码");
			} else {
				httpRequestValidateCode();
			}
		} else if (v == ivFront) {
			// 正面身份证照片
			whichSide = 1;
			// whichSide is set just before this because the dialog listeners, created once, read
			// it at click time, and onActivityResult reads it again after the camera or crop
			// returns.
			showChoiceType(whichSide);
		} else if (v == ivReverseSide) {
			whichSide = 0;
			showChoiceType(whichSide);
		}
	}

	/** 发送验证码成功的回调 */
	public void smsCallBack() {
		// The first tick arrives after one second; disabling the button prevents a second request
		// while the countdown runs.
		handler.sendEmptyMessageDelayed(REQUEST_TYPE, 1000);
		btnValidate.setEnabled(false);
	}

	/**
	 * Created during activity construction with the no-argument constructor, so ticks run on that
	 * thread's looper and can update the button.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REQUEST_TYPE) {
				// Worked trace: starting from 60, the first tick gives 59 and shows it, and each
				// later tick shows one less. The tick that reaches 0 re-enables the button,
				// restores 60 and shows the resend text, with no further message scheduled.
				waitTime = waitTime - 1;
				if (waitTime > 0) {
					handler.sendEmptyMessageDelayed(REQUEST_TYPE, 1000);
					btnValidate.setText(getString(R.string.pay_find_pwd_request_remind, waitTime));
				}
				if (waitTime == 0) {
					btnValidate.setEnabled(true);
					waitTime = 60;
					btnValidate.setText("重新发送");
				}
			}
		}
	};

	/**
	 * 显示不同拍照方式对话框
	 * 
	 * @param side
	 *            1是正面 0反面
	 */
	private void showChoiceType(int side) {

		// These stay null unless the dialog is created in this call, so the listeners below are
		// attached only once.
		TextView photo = null;
		TextView fromLocal = null;
		TextView cancel = null;
		TextView look_big = null;

		if (dialog == null) {
			dialog = new PublicDialog(this);
			dialog.setBottomVisible(false);
			dialog.setTitle("用户提示");

			// Inflated with a null root, so the layout params declared on that layout's root view
			// are not applied.
			View layout = LayoutInflater.from(this).inflate(R.layout.pay_register_photo_way_choice, null);
			photo = (TextView) layout.findViewById(R.id.jn_tv_photo_choice);
			fromLocal = (TextView) layout.findViewById(R.id.jn_tv_photo_from_local);
			look_big = (TextView) layout.findViewById(R.id.jn_tv_photo_look_big);
			cancel = (TextView) layout.findViewById(R.id.jn_tv_photo_cancel);
			dialog.setContentView(layout);
		}

		// 监听只在首次创建对话框时设置，因此读取当前的 whichSide 字段
		if (photo != null) {
			photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startCapture(whichSide);
					if (dialog != null)
						dialog.dismiss();
				}
			});
		}

		if (fromLocal != null) {
			fromLocal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startAlbum(whichSide);
					if (dialog != null)
						dialog.dismiss();
				}
			});
		}

		if (look_big != null) {
			look_big.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(RegisterWoActivity.this, ShowPic.class);
					// picUrl is the cropped path for the current side, and it is still empty if
					// that side has not been cropped yet.
					intent.putExtra("from_register_image", 0);
					if (whichSide == 1)
						intent.putExtra("picUrl", imgPathFront);
					else if (whichSide == 0)
						intent.putExtra("picUrl", imgPathReverseSide);
					startActivity(intent);
					if (dialog != null)
						dialog.dismiss();
				}
			});
		}

		if (cancel != null) {
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null)
						dialog.dismiss();
				}
			});
		}

		if (dialog != null)
			dialog.showDialog();
	}

	/** 从相册获取图片 */
	private void startAlbum(int whichSide) {
		try {
			// ACTION_PICK on the external image store is tried first. If starting it throws,
			// ACTION_GET_CONTENT for any image is the fallback, and a failure there is only
			// printed.
			Intent intent = new Intent(Intent.ACTION_PICK, null);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, START_ALBUM);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				startActivityForResult(intent, START_ALBUM);
			} catch (ActivityNotFoundException e1) {
				e1.printStackTrace();
			}
		}
	}

	/** 手机拍照 */
	private void startCapture(int whichSide) {
		File outputImage = null;
		// Each side has a fixed file name in the external storage root. An old file is deleted and
		// recreated empty, so the camera writes a fresh shot to that path.
		if (whichSide == 1) {
			outputImage = new File(Environment.getExternalStorageDirectory(), TMP_PATH_FRONT);
		} else if (whichSide == 0) {
			outputImage = new File(Environment.getExternalStorageDirectory(), TMP_PATH_REVERSE_SIDE);
		}
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file URI. The result intent is not read;
		// onActivityResult rebuilds the same path from whichSide.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputImage));
		startActivityForResult(intent, START_CAMERA);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = "";
		switch (requestCode) {
		case START_ALBUM:
			// The album branch checks data rather than resultCode, and resolves the picked URI to
			// a file path before cropping.
			if (data != null) {
				path = getFilePath(data.getData());
				startCropImageActivity(path);
			}
			break;
		case START_CAMERA:
			// A cancelled camera shot skips cropping, leaving any earlier photo of that side in
			// place.
			if (resultCode != RESULT_OK) {
				break;
			}
			if (whichSide == 1) {
				// This is the same path the camera was told to write to: the external storage
				// root, then "/", then TMP_PATH_FRONT.
				path = Environment.getExternalStorageDirectory() + "/" + TMP_PATH_FRONT;
				startCropImageActivity(path);
			} else if (whichSide == 0) {
				path = Environment.getExternalStorageDirectory() + "/" + TMP_PATH_REVERSE_SIDE;
				startCropImageActivity(path);
			}
			break;
		case START_CROP:
			if (data != null) {
				// The crop activity's result intent carries the cropped file path that
				// showResizeImage reads.
				showResizeImage(data);
			}
			break;
		}
	}

	private void showResizeImage(Intent data) {
		Bitmap photo;
		FileOutputStream out;
		// whichSide still holds the side chosen before the camera or album launch, so the crop
		// result lands in that side's path, image view and File fields.
		if (whichSide == 1) {
			imgPathFront = data.getStringExtra("crop_image");
			if (imgPathFront != null && !"".equals(imgPathFront)) {
				photo = BitmapFactory.decodeFile(imgPathFront);

				ivFront.setImageBitmap(photo);
				try {
					// The compressed JPEG overwrites the cropped file at the same path, and that
					// file becomes the upload File for this side.
					out = new FileOutputStream(imgPathFront);// 需要一个地址
					// The bitmap returned by picManager.comp is written at JPEG quality 50.
					picManager.comp(photo).compress(Bitmap.CompressFormat.JPEG, 50, out);
					filePicFront = new File(imgPathFront);
					// Logs the size in whole kilobytes; for example, 204800 bytes logs 200.
					Log.e("filelength", "" + filePicFront.length() / 1024);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
		} else if (whichSide == 0) {
			imgPathReverseSide = data.getStringExtra("crop_image");
			if (imgPathReverseSide != null && !"".equals(imgPathReverseSide)) {
				photo = BitmapFactory.decodeFile(imgPathReverseSide);

				ivReverseSide.setImageBitmap(photo);
				try {
					out = new FileOutputStream(imgPathReverseSide);// 需要一个地址
					picManager.comp(photo).compress(Bitmap.CompressFormat.JPEG, 50, out);
					filePicReverseSide = new File(imgPathReverseSide);
					Log.e("filelength", "" + filePicReverseSide.length() / 1024);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
		}

	}

	private void startCropImageActivity(String path) {
		Intent intent = new Intent(this, ClipImageActivity.class);
		intent.putExtra("path", path);
		// Passes the source path and the current side to the crop screen, whose result comes back
		// under START_CROP.
		intent.putExtra("side", whichSide);
		startActivityForResult(intent, START_CROP);
	}

	public String getFilePath(Uri mUri) {
		String picPath = null;
		try {
			// A file URI already holds its path, while other schemes, such as content URIs, are
			// looked up through the content resolver. A FileNotFoundException is swallowed and
			// null is returned.
			if (mUri.getScheme().equals("file")) {
				picPath = mUri.getPath();
			} else {
				picPath = getFilePathByUri(mUri);
			}
		} catch (FileNotFoundException e) {
		}
		return picPath;
	}

	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		// Queries all columns and reads MediaStore's DATA column from the first row. A null
		// cursor, an empty result or a missing column (index -1) yields null.
		Cursor cursor = getContentResolver().query(mUri, null, null, null, null);
		if (cursor == null) {
			return null;
		}
		String path = null;
		try {
			int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst() && index >= 0) {
				path = cursor.getString(index);
			}
		} finally {
			// Closed in finally, so the cursor is released even if reading throws.
			cursor.close();
		}
		return path;

	}

}
