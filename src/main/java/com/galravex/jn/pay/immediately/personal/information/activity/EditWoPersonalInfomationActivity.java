/*
 * Lets a logged-in user edit their phone, WeChat, email and channel code, and, when spStatus is
 * "0", re-upload both ID card photos and resubmit for review. onCreate fills the fields from the
 * login bean held by MyApplication and loads both card images from the server by userId. Tapping a
 * card sets whichSide and opens a chooser. The camera or album result goes to ClipImageActivity,
 * and the cropped file is recompressed and kept as filePicFront or filePicReverseSide, which
 * httpUpdateWoInfo requires before sending. callBack then either updates the stored bean and
 * closes, or forces the user back to login.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.libraries.http.AjaxParams;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jn.pay.immediately.personal.information.bean.ChannelInfoBean;
import com.galravex.jn.pay.immediately.personal.information.bean.UpdateBean;
import com.galravex.jn.pay.immediately.personal.information.logic.WoPersonalInfoSaveLogic;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.tools.picture.ClipImageActivity;
import com.galravex.tools.picture.PictureManager;
import com.galravex.tools.picture.ShowPic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 编辑个人信息页面
 */
public class EditWoPersonalInfomationActivity extends BaseActivity {

	/**
	 * 正面
	 */
	public static final String TMP_PATH_FRONT = "jn_pay_wo_register_id_card_front.jpeg";
	/**
	 * 反面
	 */
	public static final String TMP_PATH_REVERSE_SIDE = "jn_pay_wo_register_id_card_reverse_side.jpeg";
	/**
	 * 关闭界面图标
	 */
	@ViewInject(id = R.id.my_iv_public_title_left)
	private ImageView ivLeft;
	/**
	 * 标题右侧图标
	 */
	@ViewInject(id = R.id.my_iv_public_title_right)
	private ImageView ivRight;
	/**
	 * 关闭界面
	 */
	@ViewInject(click = "onClick", id = R.id.my_tv_public_title_left)
	private TextView tvLeft;
	/**
	 * 编辑界面标题
	 */
	@ViewInject(id = R.id.my_tv_public_title)
	private TextView tvTitle;

	/**
	 * 渠道编号
	 */
	@ViewInject(id = R.id.edit_info_web_number_tv)
	private TextView tvWebsiteNumber;
	/**
	 * 渠道名称
	 */
	@ViewInject(id = R.id.edit_info_web_name_tv)
	private TextView tvWebsite;
	/**
	 * 手机号码
	 */
	@ViewInject(id = R.id.edit_info_phone_number_et)
	private EditText etPhonenumber;
	/**
	 * 微信号
	 */
	@ViewInject(id = R.id.edit_info_wechat_et)
	private EditText etWechat;
	/**
	 * 邮箱
	 */
	@ViewInject(id = R.id.edit_info_email_et)
	private EditText etEmail;

	/**
	 * 修改渠道号
	 */
	@ViewInject(click = "onClick", id = R.id.update_info_web_number_btn)
	private Button btnUpdate;

	/**
	 * 保存编辑后信息
	 */
	@ViewInject(click = "onClick", id = R.id.my_tv_public_title_right)
	private TextView tvRight;
	/**
	 * 渠道信息对象
	 */
	private ChannelInfoBean bean;
	/**
	 * 信息提示提示对话框
	 */
	private PublicDialog publicDialog;
 
	/**
	 * 身份证正面
	 */
	@ViewInject(click = "onClick" , id = R.id.pay_register_wo_id_card_front)
	private ImageView ivFront;
	/**
	 *  身份证反面
	 */
	@ViewInject(click = "onClick" , id = R.id.pay_register_wo_id_card_reverse_side)
	private ImageView ivReverseSide;

	/**
	 * 上传身份证 linearlayout
	 */
	@ViewInject(id = R.id.layout_id_card)
	private LinearLayout layoutIdCard;
	/**
	 * 登录获取的用户个人信息对象
	 */
	private LoginPayBean payBean;
	/**
	 * 身份证的路径（正面）
	 */
	public String imgPathFront = "";

	/**
	 * 身份证路径（反面）
	 */
	public String imgPathReverseSide = "";
	
	/**
	 * Request codes for onActivityResult. Code 0 is already used for UpdateCodeActivity, so these
	 * must stay different from 0 and from each other.
	 */
	private  final  int   START_ALBUM = 1;
	private  final  int   START_CAMERA = 2;
	private PictureManager picManager = null;
	private  final  int START_CROP = 3;
	/**
	 * 1是正面  0是反面
	 */
	private int whichSide = 1;
	

	/**
	 * Photo chooser dialog, built on first use and then reused. It is separate from publicDialog
	 * and from the dialogs made by showLoginOutDialog.
	 */
	private PublicDialog dialog;

	/**
	 * 身份证反面图片文件
	 */
	private File filePicReverseSide;


	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_edit_wo_personal_infomation);
		picManager = new PictureManager(this);
		// Must be set before initViews and initData, which read payBean's fields directly.
		payBean = MyApplication.getLoginPayBean();
		initViews();
		initData();
		// Loading sets both image paths to server URLs and clears both file fields, so in spStatus
		// "0" nothing can be submitted until both sides are cropped again.
		loadFrontImageView(); //加载身份证正面图片
		loadReverseSideImageView();//加载身份证反面图片
	}

	
	/**
	 * 设置身份证反面
	 */
	private void loadReverseSideImageView() {
		String base_url = getString(R.string.pay_base_url);
		String para_url = getString(R.string.pay_wo_id_card_view_images);
		String reverseSideUrl = base_url + para_url;
		// Example: userId 1001 gives base + path + "?userId=1001&type=2". This method uses type 2
		// and the front loader uses type 1.
		reverseSideUrl = reverseSideUrl+"?userId="+payBean.userId+"&type=2";
		// Until a crop replaces it with a local file path, this URL is what the "look big" option
		// passes to ShowPic.
		imgPathReverseSide = reverseSideUrl;
		// A null file means no new photo was chosen for this side.
		filePicReverseSide = null;
		// Memory and disk caching are both off, so each load fetches the image from the server
		// instead of reusing a copy.
		Glide.with(this).load(reverseSideUrl).skipMemoryCache(true).error(R.drawable.photo_load_error).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivReverseSide); //不使用内存和磁盘缓存
		
	}
	/**
	 * 身份证正面图片文件
	 */
	private File filePicFront;
	/**
	 * 加载身份证正面图片
	 */
	private void loadFrontImageView() {
		String base_url = getString(R.string.pay_base_url);
		String para_url = getString(R.string.pay_wo_id_card_view_images);
		String frontUrl = base_url + para_url;
		frontUrl = frontUrl+"?userId="+payBean.userId+"&type=1";
		imgPathFront = frontUrl;
		filePicFront = null;
		Glide.with(this).load(frontUrl).skipMemoryCache(true).error(R.drawable.photo_load_error).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivFront); //不使用内存和磁盘缓存
	

	}


	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		setHeadViewVisible(false);
		tvTitle.setText(getString(R.string.pay_main_edit_person_info));
		ivLeft.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.VISIBLE);
		// Status "4" labels the button as rebind. The spStatus "0" check below runs later, so its
		// "提交审核" text overrides either label.
		if ("4".equals(payBean.status)) {
			tvRight.setText(getResources().getString(R.string.pay_message_rebind));
		} else {
			tvRight.setText(getResources().getString(R.string.pay_message_save));
		}

		if ("0".equals(payBean.spStatus)) {
			layoutIdCard.setVisibility(View.VISIBLE);
			tvRight.setText("提交审核");
		}
	}

	private void initData() {
		etEmail.setText(payBean.email);
		etPhonenumber.setText(payBean.phone);
		tvWebsite.setText(payBean.orgName);
		tvWebsiteNumber.setText(payBean.channelCode);
		etWechat.setText(payBean.wechatNo);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Clicks are matched by identity against the injected views.
		if (v == tvLeft) {
			finish();
		} else if (v == tvRight) {
			if (checkInfo()) {
				httpUpdateWoInfo();
			}
		} else if (v == btnUpdate) {// 启动修改渠道号的界面
			// The result comes back as request code 0 and is handled in case 0 of
			// onActivityResult.
			Intent intent = new Intent(this, UpdateCodeActivity.class);
			intent.putExtra("channelCode", payBean.channelCode);
			startActivityForResult(intent, 0);
		} else if (v == ivFront) {
			// whichSide must stay unchanged through chooser, camera, crop and result handling,
			// since each of those steps reads it to pick the side.
			whichSide = 1;//1正面
			showChoiceType();
		} else if (v == ivReverseSide) {
			whichSide = 0;//0反面
			showChoiceType();
		}
	}

	/**
	 * 进行信息更新
	 */
	private void httpUpdateWoInfo() {
		AjaxParams params = new AjaxParams();
		params.put("userId", payBean.userId);
		params.put("channelCodeOld", payBean.channelCode);
		// Sends the code currently displayed, which UpdateCodeActivity may have replaced,
		// alongside the stored code as channelCodeOld.
		params.put("channelCode", tvWebsiteNumber.getText().toString());
		params.put("phone", etPhonenumber.getText().toString());
		params.put("wechatNo", etWechat.getText().toString());
		params.put("email", etEmail.getText().toString());
		params.put("userStatus", payBean.status);
		params.put("spStatus", payBean.spStatus);
		// Photos are attached only in the resubmit-for-review state. Both files must come from a
		// crop made on this screen, otherwise the request is not sent.
		if ("0".equals(payBean.spStatus)) {
			try {
				if(filePicFront == null || filePicReverseSide == null){
					TipsTool.showToastTips(this, "请上传身份证照片");
					return;
				}
				params.put("userImg1", filePicFront);
				params.put("userImg2", filePicReverseSide);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				TipsTool.showToastTips(this, "请上传身份证照片");
				return;
			}
		}
		// Hands the built params to WoPersonalInfoSaveLogic, which is given this activity.
		WoPersonalInfoSaveLogic logic = new WoPersonalInfoSaveLogic(this);
		logic.execLogic(params);
	}

	/**
	 * 保存服务器信息之前，先对信息进行检验
	 */
	private boolean checkInfo() {
		// The phone number must be exactly 11 characters, so "1380013800" (10 characters) fails.
		// An empty email passes, and a non-empty one must satisfy StringUtil.isEmail. Only the
		// first failing check shows a toast.
		boolean correctFlag = false;
		String email = etEmail.getText().toString();
		if (etPhonenumber.getText().toString().length() != 11) {
			TipsTool.showToastTips(this, "手机号码格式不正确！");
		} else if (!TextUtils.isEmpty(email) && !StringUtil.isEmail(email)) {
			TipsTool.showToastTips(this, "邮箱格式不正确！");
		} else {
			correctFlag = true;
		}
		return correctFlag;
	}

	/**
	 * 提示信息
	 * @param prompt 显示文字
	 */
	private void showPublicDialog(String prompt) {
		// The dialog is created lazily and shown only when it is not already on screen.
		if (publicDialog == null) {
			publicDialog = new PublicDialog(this);
			publicDialog.setContent(prompt);
			publicDialog.setRightButtonVisible(false);
		}
		if (!publicDialog.isShowing()) {
			publicDialog.showDialog();
		}
	}

	/**
	 * 通过网络访问之后，获得的服务器端返回的数据
	 * @param bean 更新信息时网络返回数据对象
	 */
	public void callBack(UpdateBean bean) {
		// State "1" means success. Status "4" or spStatus "0" leads to the re-login dialog.
		// Otherwise an unchanged channel code updates the stored bean and closes the screen, while
		// a changed code forces re-login.
		if ("1".equals(bean.getState())) {
			if ("4".equals(payBean.status)) {
				showLoginOutDialog(getString(R.string.pay_message_rebind_message));
			} else if ("0".equals(payBean.spStatus)) {
				// In the review branch the message is chosen by the stored bean's isShopowner. In
				// the changed-code branch below, it is chosen by the response's isShopowner.
				if ("1".equals(payBean.isShopowner)) {
					showLoginOutDialog("恭喜你！帐号重新提交审核成功，等待地市渠道管理员审核通过后方可登录。");
				} else {
					showLoginOutDialog("恭喜你！帐号重新提交审核成功，等待你的店长审核通过后方可登录。");
				}
			} else {
				// This compares the displayed code with the stored one, so the branch runs only
				// when the channel code was not changed.
				if (tvWebsiteNumber.getText().toString().equals(payBean.channelCode)) {
					payBean.channelCode = tvWebsiteNumber.getText().toString();
					payBean.phone = etPhonenumber.getText().toString();
					payBean.wechatNo = etWechat.getText().toString();
					payBean.email = etEmail.getText().toString();
					// Writes the edited values back so other screens that read MyApplication's
					// bean see them.
					MyApplication.setLoginPayBean(payBean);
					finish();
				} else {
					if ("1".equals(bean.isShopowner)) {
						showLoginOutDialog(getString(R.string.pay_message_update_message));
					} else {
						showLoginOutDialog(getString(R.string.pay_message_rebind_message));
					}
					// Returns early so the success toast below is skipped only in this branch.
					return;
				} 
			}
			// Reached after the re-login dialogs of the first two branches and after finish() in
			// the unchanged-code branch.
			TipsTool.showToastTips(this, bean.getMessage());
			
		} else {
			showPublicDialog(bean.getMessage());
		}
	}

	/**
	 * 用于点击确认按钮跳转到登录界面
	 * @param prompt
	 */
	private void showLoginOutDialog(String prompt) {
		PublicDialog dialog = new PublicDialog(this);
		dialog.setContent(prompt);
		dialog.setRightButtonVisible(false);
		// The dialog cannot be cancelled, so the user has to press the button, which closes the
		// listed activities and opens LoginPayActivity.
		dialog.setDialogCancel(false);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityManagerUtil.getInstance().finishActivity(PayMainActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(PersonalInfoListActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(WoPersonalInformationActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(EditWoPersonalInfomationActivity.class);
				Intent intent = new Intent(EditWoPersonalInfomationActivity.this, LoginPayActivity.class);
				startActivity(intent);
			}
		});
		dialog.showDialog();
	}
	
	/**
	 * 展示上传图片的方式，从本地选择图片，或拍照
	 */
	private void showChoiceType() {
		
		
		// These locals are assigned only while the dialog is being built. On later calls they stay
		// null, so the listeners set up the first time are kept, and they read whichSide when
		// clicked.
		TextView photo = null;
		TextView fromLocal = null;
		TextView cancel = null;
		TextView lookBig = null;
		if (dialog == null) {
			dialog = new PublicDialog(this);
			dialog.setBottomVisible(false);
			dialog.setTitle("用户提示");
			View layout = LayoutInflater.from(this)
					.inflate(R.layout.pay_register_photo_way_choice, null);
			photo = (TextView) layout.findViewById(R.id.jn_tv_photo_choice);
			fromLocal = (TextView) layout.findViewById(R.id.jn_tv_photo_from_local);
			lookBig = (TextView) layout.findViewById(R.id.jn_tv_photo_look_big);
			cancel = (TextView) layout.findViewById(R.id.jn_tv_photo_cancel);
			dialog.setContentView(layout);
		}
		if (photo != null) {
			photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startCapture(whichSide);
					if (dialog != null) {
						dialog.dismiss();
					}

				}
			});
		}
		
		if (fromLocal != null) {
			fromLocal.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startAlbum(whichSide);
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}

		if (lookBig != null) {
			lookBig.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(EditWoPersonalInfomationActivity.this,ShowPic.class);
					// The picUrl is either the server URL set at load time or the local path of
					// the last crop.
					intent.putExtra("from_register_image", 0);
					if (whichSide == 1) {
						intent.putExtra("picUrl", imgPathFront);
					} else if (whichSide == 0){
						intent.putExtra("picUrl", imgPathReverseSide);
					}
					startActivity(intent);
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
		if (cancel != null) {
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (dialog != null) {
						dialog.dismiss();
					}
				}
			});
		}
		if (dialog != null) {
			dialog.showDialog();
		}
		
		
	}
	
	
	/**
	 * Side 1 writes to TMP_PATH_FRONT and side 0 to TMP_PATH_REVERSE_SIDE in the external storage
	 * root. The file is deleted and recreated empty, and the camera fills it through EXTRA_OUTPUT.
	 */
	private void startCapture(int side) {
		File outputImage = null;
		if (side == 1) {
			outputImage = new File(Environment.getExternalStorageDirectory(),TMP_PATH_FRONT);
		} else if (side == 0) {
			outputImage = new File(Environment.getExternalStorageDirectory(),TMP_PATH_REVERSE_SIDE);
		}
		try {
			if (outputImage.exists()) {
				outputImage.delete();
			}
			outputImage.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent intent = new  Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(outputImage));  
		startActivityForResult(intent,START_CAMERA);
	}

	
	private void startAlbum(int side){
		
		try {
			// If starting the ACTION_PICK intent throws, ACTION_GET_CONTENT is tried instead. If
			// that has no handler too, the exception is only printed.
			Intent intent = new Intent(Intent.ACTION_PICK, null);  
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");  
			startActivityForResult(intent,START_ALBUM);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);  
				intent.setType("image/*");  
				startActivityForResult(intent,START_ALBUM);
			} catch (ActivityNotFoundException e2) {
				e2.printStackTrace();
			}
			
		}
 
	}

	@Override
	protected void onActivityResult (int requestCode ,int resultCode ,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Only a result code of 1 with data is accepted. The selected code and name only
			// change what is displayed; they are sent when the user saves.
			if (resultCode == 1 && data != null) {
				bean = (ChannelInfoBean) data.getExtras().getSerializable(
						"bean");
				tvWebsiteNumber.setText(bean.getChannelCode());
				tvWebsite.setText(bean.getChannelName());
			}
			break;
		case START_ALBUM:
			// The result code is not checked; a cancelled pick returns null data and is skipped.
			// getFilePath may return null for an unresolvable Uri.
			if (data != null) {
				startCropImageActivity(getFilePath(data.getData()));
			}
			break;
		case START_CAMERA:
			if (resultCode != RESULT_OK) {
				break;
			}
			// The camera puts no path in data when EXTRA_OUTPUT is used, so the path is rebuilt
			// from whichSide and must match the one startCapture used.
			if (whichSide == 1) {
				startCropImageActivity(
						Environment.getExternalStorageDirectory() + "/" + TMP_PATH_FRONT);
			} else if (whichSide == 0){
				startCropImageActivity(
						Environment.getExternalStorageDirectory() + "/" + TMP_PATH_REVERSE_SIDE);
			}
			break;
		case START_CROP:
			if (data != null) {
				showResizeImage(data);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Reads the "crop_image" path for the current side, shows the decoded bitmap, and overwrites
	 * the same file with picManager.comp's bitmap as JPEG quality 50. The path field is assigned
	 * before the check, so an empty extra also clears it.
	 */
	private void showResizeImage(Intent data) {

		if (whichSide == 1) {
			imgPathFront = data.getStringExtra("crop_image");
			if (imgPathFront != null && !"".equals(imgPathFront)) {
				Bitmap photo = BitmapFactory.decodeFile(imgPathFront);
				ivFront.setImageBitmap(photo);
				try {
					// Opening this stream truncates the cropped file, which is safe only because
					// it was already decoded above.
					FileOutputStream b = new FileOutputStream(imgPathFront);
					picManager.comp(photo).compress(Bitmap.CompressFormat.JPEG,50, b);
					filePicFront = new File(imgPathFront);
					// Logs the size in KB with integer division, so 150000 bytes logs as 146.
					Log.e("filelength", "" + filePicFront.length() / 1024);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		}else if (whichSide == 0){
			imgPathReverseSide = data.getStringExtra("crop_image");
			if (imgPathReverseSide != null && !"".equals(imgPathReverseSide)) {
				Bitmap photo = BitmapFactory.decodeFile(imgPathReverseSide);
				ivReverseSide.setImageBitmap(photo);
				try {
					FileOutputStream b = new FileOutputStream(imgPathReverseSide);
					picManager.comp(photo).compress(Bitmap.CompressFormat.JPEG,50, b);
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
		// ClipImageActivity also receives the side, and its result returns as START_CROP.
		intent.putExtra("side", whichSide);
		startActivityForResult(intent, START_CROP);
	}

	
	
	
	 /** 
     * 依据Uri获取路径
     *  
     * @param mUri 图片的Uri 
     * @return 路径 
     */  
	public String getFilePath(Uri mUri) {
		String mPath = null;
		try {
			// A "file" Uri yields its path directly. Other schemes are resolved through the
			// content resolver, and a FileNotFoundException from that lookup gives null.
			mPath = mUri.getScheme().equals("file") ? mUri.getPath()
					: getFilePathByUri(mUri);
		} catch (FileNotFoundException e) {
			
		}
		return mPath;
	}
	private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
		String mPath = null;
		Cursor mCursor = getContentResolver().query(mUri, null, null, null,
				null);
		mCursor.moveToFirst();
		// Reads the data column of the first row as the file path.
		int dataIndex = mCursor.getColumnIndex(MediaStore.Images.Media.DATA);
		// getColumnIndex returns -1 when the DATA column is missing, which gives null here.
		mPath = dataIndex >= 0 ? mCursor.getString(dataIndex) : null; // 图片文件路径
		return mPath;
	}
	
}
