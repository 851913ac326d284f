/*
 * Activity form that records a phone number in either "移网" mode (phone only) or "终端" mode (brand,
 * model, IMEI and phone), as a new entry or as an edit of an existing one. It starts in "移网" mode,
 * and a ResultBean passed in the launching intent switches it to modify mode with the fields
 * prefilled. Brand and model are picked in YytJoinAchievementEnsureQueryActivity and returned
 * through onActivityResult. Submit runs checkInfo and hasChange, asks for confirmation when
 * modifying, then hands a parameter map to YytJoinAchievementEnsureLogic. The public methods
 * setSubmitting, endActivityWithResult and remindRecordMembers let outside code block repeat
 * submits, reset or close the form, and list who already registered the number.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytAchievementEnsureListBean;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.YytFactoryAchievementEnsureBean;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.YytJoinAchievementEnsureLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.List;

/**
 * 描述:移网、终端入网页面
 */
public class YytJoinAchievementEnsureActivity extends BaseActivity {
 
	/**重要信息实体类*/
	private LoginPayBean payBean;
	
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left,click = "onClick")
	private TextView tvLeft;
	
	@ViewInject(id = R.id.tv_pay_yyt_join_achievement_ensure_type,click = "onClick")
	private TextView tvEnsureType; //加入业绩方式
	
	@ViewInject(id = R.id.pay_yyt_join_achievement_ensure_brand_layout)
	private LinearLayout layoutBrand;
	@ViewInject(id = R.id.pay_yyt_join_achievement_ensure_imei_layout)
	private LinearLayout layoutImei;
	@ViewInject(id = R.id.pay_yyt_join_achievement_ensure_version_layout)
	private LinearLayout layoutVersion;
	
	@ViewInject(id = R.id.pay_yyt_join_achievement_ensure_brand_tv,click = "onClick")
	private TextView tvBrand; //品牌
	@ViewInject(id = R.id.pay_yyt_join_achievement_ensure_version_tv,click = "onClick")
	private TextView tvVersion; //机型
	@ViewInject(id = R.id.et_pay_yyt_join_achievement_phone)
	private EditText etPhone; //业务号码
	@ViewInject(id = R.id.et_pay_yyt_join_achievement_ensure_imei)
	private EditText etImei; //串号
	
	@ViewInject(id = R.id.btn_achievement_factory_submit,click = "onClick")
	private Button btnSubmit;//提交
	/**
	 * Set from initData only when the intent carries a ResultBean; it selects the "1" submit type,
	 * the confirmation dialog and finishing instead of resetting.
	 */
	private boolean isModify;//是否为修改
	private YytAchievementEnsureListBean.ResultBean bean = null;//修改的实体类
	/**
	 * Only read in onClick; it changes solely through setSubmitting, and submit clicks are ignored
	 * while it is true.
	 */
	private boolean submitting = false;//是否正在提交

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_activity_yyt_join_achievemet_ensure);
		// initViews writes the default mode and placeholders first, so initData can overwrite them
		// for an edit.
		payBean = MyApplication.getLoginPayBean();
		isModify = false;
		initViews();
		initData();
	}
	
	private void initData() {
		// The extra must be present and of the ResultBean type; any other value leaves the form in
		// new-entry mode.
		if(getIntent().getExtras() != null && getIntent().getExtras().get("yyt_achievement_ensure_bean") != null
				&& getIntent().getExtras().get("yyt_achievement_ensure_bean") instanceof YytAchievementEnsureListBean.ResultBean) {
			bean = (YytAchievementEnsureListBean.ResultBean) getIntent().getExtras().get("yyt_achievement_ensure_bean");
	    	// Only the "terminal" marker fills the brand, model and IMEI fields; "mobile_web"
	    	// fills just the phone, and any other marker fills nothing but still sets modify mode.
	    	if(getIntent().getExtras().get("yyt_join_terminal") != null &&  getIntent().getExtras().get("yyt_join_terminal").equals("terminal")) {
	    		layoutBrand.setVisibility(View.VISIBLE);
				layoutVersion.setVisibility(View.VISIBLE);
				layoutImei.setVisibility(View.VISIBLE);
				tvEnsureType.setText("终端");
				tvBrand.setText(bean.getBrandId());
				tvVersion.setText(bean.getVersionId());
				etPhone.setText(bean.getPhone());
				etImei.setText(bean.getImei());
	    	}else if(getIntent().getExtras().get("yyt_join_mobile_web") != null && getIntent().getExtras().get("yyt_join_mobile_web").equals("mobile_web")){	
				etPhone.setText(bean.getPhone());
			}
			isModify = true;
		}
	}

	private void initViews() {
		setTitle(R.string.pay_achievement_ensure_entrance);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		// "选择品牌" and "选择机型" act as sentinels: checkInfo, the model click and endActivityWithResult
		// compare against these exact strings to mean "nothing chosen".
		tvEnsureType.setText("移网");
		tvBrand.setText("选择品牌");
		tvVersion.setText("选择机型");
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v == tvLeft) {
			finish();
		}else if(v == tvEnsureType) {
			getPopUpWindowInstance();
		}else if(v == btnSubmit) {
			// A modify submit goes through the confirmation dialog, whose left button calls
			// httpSubmitInfo; a new entry submits at once.
			if(!submitting) {
 				if(checkInfo()) {
					if(isModify) {
						showEnsureDialog();
					}else {
						httpSubmitInfo();
					}
				}
			}
		}else if(v == tvBrand) {
			Intent intent = new Intent(YytJoinAchievementEnsureActivity.this,YytJoinAchievementEnsureQueryActivity.class);
			intent.putExtra("from_brand", "brand");
			// Both pickers use request code 1; the result code (1 for brand, 2 for model) tells
			// onActivityResult which field to fill.
			startActivityForResult(intent,1);
		}else if(v == tvVersion) {
			// A model list needs a brand, so the picker opens only after a brand replaces the
			// placeholder, and it receives that brand name.
			if("选择品牌".equals(tvBrand.getText().toString())) {
				TipsTool.showToastTips(this, "请先选择品牌！");
			}else {
				Intent intent = new Intent(YytJoinAchievementEnsureActivity.this,YytJoinAchievementEnsureQueryActivity.class);
				intent.putExtra("from_version", "version");
				intent.putExtra("select_brand_name", tvBrand.getText().toString());
				startActivityForResult(intent,1);
			}
		}
	}

	private void httpSubmitInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", payBean.userId);
		params.put("channelCode", payBean.channelCode);
		params.put("userType", payBean.userType);
		params.put("developCode", payBean.developCode);
		params.put("phone", etPhone.getText().toString());
		params.put("imei", etImei.getText().toString());
		// The mode is read back from the label text: "移网" sends flag "2" with empty brand and
		// model, and any other label sends "3" with the displayed brand and model text. The IMEI
		// is sent as typed in both modes.
		if("移网".equals(tvEnsureType.getText().toString())) {
			params.put("flag", "2");
			params.put("brandId", "");
			params.put("versionId", "");
		}else {
			params.put("flag", "3");
			params.put("brandId", tvBrand.getText().toString());
			params.put("versionId", tvVersion.getText().toString());
		}
		// Type "1" marks an edit and must carry the id of the bean being edited; type "0" creates
		// a new entry.
		if(isModify) {
			params.put("type", "1");
			params.put("id", bean.getId());
		}else {
			params.put("type", "0");
		}
		YytJoinAchievementEnsureLogic logic = new YytJoinAchievementEnsureLogic(this);
		logic.execLogic(params);
	}
	
	private boolean checkInfo() {
		boolean b = false;
		// "终端" needs a chosen brand, a chosen model and a non-empty IMEI but not a phone; the
		// other mode needs only a phone. Both then require hasChange, which always passes for a
		// new entry because bean is null.
		if("终端".equals(tvEnsureType.getText().toString())) {
			if(tvBrand.getText().toString().equals("选择品牌")) {
				TipsTool.showToastTips(this, "请选择品牌！");
			}else if(tvVersion.getText().toString().equals("选择机型")) {
				TipsTool.showToastTips(this, "请选择机型！");
			}else if("".equals(etImei.getText().toString())) {
				TipsTool.showToastTips(this, "串号不能为空！");
			}else {
				if(hasChange()) {
					b = true;
				}else {
					TipsTool.showToastTips(this, "请修改后再提交");
				}
			}
		}else {
			if("".equals(etPhone.getText().toString())) {
				TipsTool.showToastTips(this, "业务号码不能为空！");
			}else {
				if(hasChange()) {
					b = true;
				}else {
					TipsTool.showToastTips(this, "请修改后再提交");
				}
			}
		}
		return b;
	}

	private PopupWindow mPopupWindow; 
	private void getPopUpWindowInstance() {
		// Tapping the type label while the menu is open closes it; otherwise a fresh menu is
		// inflated each time.
		if(mPopupWindow!=null && mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}else {
			LayoutInflater inflater = LayoutInflater.from(this);
			View popupWindow = inflater.inflate(R.layout.pay_order_menu_select_factory, null);
			rgYytJoin = (RadioGroup) popupWindow.findViewById(R.id.pay_factory_type_rg);
			rgBtn1 = (RadioButton) popupWindow.findViewById(R.id.pay_factory_bind);
			rgBtn2 = (RadioButton) popupWindow.findViewById(R.id.pay_factory_oldchange);
			rgBtn1.setText("移网");
			rgBtn2.setText("终端");
			// The radio button is checked before the listener is attached, so presetting the
			// current mode does not fire onCheckedChanged.
			if("移网".equals(tvEnsureType.getText().toString())){
				rgBtn1.setChecked(true);
			}else {
				rgBtn2.setChecked(true);
			}
			rgYytJoin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					// Picking a mode closes the menu and only toggles which layouts show; the
					// values already entered stay in their fields.
					dismissPopupWindow();
					switch (checkedId) {
					case R.id.pay_factory_bind:	
						tvEnsureType.setText("移网");
						layoutBrand.setVisibility(View.GONE);
						layoutVersion.setVisibility(View.GONE);
						layoutImei.setVisibility(View.GONE);
						break;
					case R.id.pay_factory_oldchange:
						tvEnsureType.setText("终端");
						layoutBrand.setVisibility(View.VISIBLE);
						layoutVersion.setVisibility(View.VISIBLE);
						layoutImei.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
			});
			mPopupWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			LinearLayout outer = (LinearLayout) popupWindow.findViewById(R.id.popupwindow1);
			outer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissPopupWindow();
				}
			});
			// A transparent background with focus lets the full-screen window take outside
			// touches, and a tap on the outer layout closes it.
			ColorDrawable dw = new ColorDrawable(0x00000000);
			mPopupWindow.setBackgroundDrawable(dw);
			mPopupWindow.setFocusable(true);
			mPopupWindow.showAtLocation((View) findViewById(R.id.layout_achievement_join), Gravity.CENTER, 0, 0);
		}    
		
	}
	
	private void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		// Cleared even if already dismissed, so the next tap on the type label builds a new menu.
		mPopupWindow = null;
	}
	
	private RadioGroup rgYytJoin;
	private RadioButton rgBtn1;
	private RadioButton rgBtn2;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			switch (resultCode) {
			case 1:
				if(data != null) {
					// A different brand invalidates the chosen model, so the model resets to its
					// placeholder; picking the same brand again keeps it.
					if(!tvBrand.getText().toString().equals(data.getStringExtra("selectBrandName"))){
						tvVersion.setText("选择机型");
					}
					tvBrand.setText(data.getStringExtra("selectBrandName"));
				}
				break;
			case 2:
				if(data != null) {
					tvVersion.setText(data.getStringExtra("selectVersionName"));
				}
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	public void setSubmitting(boolean submitting) {
		this.submitting = submitting;
	}

	public void endActivityWithResult() {
		// After an edit the caller gets RESULT_OK and the screen closes; after a new entry the
		// form stays open and clears. "移网" clears only the phone, and "终端" also clears the IMEI
		// and restores both placeholders.
		if(isModify) {
			setResult(RESULT_OK, new Intent());
			finish();
		}else {
			if("移网".equals(tvEnsureType.getText().toString())) {
				etPhone.setText("");
			}else {
				etPhone.setText("");
				etImei.setText("");
				tvBrand.setText("选择品牌");
				tvVersion.setText("选择机型");
			}
		}
	}


	private PublicDialog recordMenberDialog;
	public void remindRecordMembers(List<YytFactoryAchievementEnsureBean.DataListBean> dataList) {
		// Built once and reused; only its text changes per call, and its single button runs
		// endActivityWithResult, so closing it also resets or finishes the form.
		if(recordMenberDialog == null) {
			recordMenberDialog = new PublicDialog(this);
			recordMenberDialog.setRightButtonVisible(false);
			recordMenberDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					endActivityWithResult();
				}
			});
		}
		StringBuffer sb = new StringBuffer();
		sb.append("此号码已被：");
		// Up to five names are joined with commas, and longer lists show the first five plus "等人".
		// With seven names A to G the text is "此号码已被：A,B,C,D,E等人登记". An empty list falls into the
		// second branch and gives "此号码已被：登记".
		if(dataList.size() == 1) {
			sb.append(dataList.get(0).getName());
		}else if(dataList.size() < 6){
			for (int i = 0; i < dataList.size(); i++) {
				if(i != dataList.size() - 1) {
					sb.append(dataList.get(i).getName()).append(",");
				}else {
					sb.append(dataList.get(i).getName());
				}
			}
		}else {
			for (int i = 0; i < 5; i++) {
				if(i != 4) {
					sb.append(dataList.get(i).getName()).append(",");
				}else {
					sb.append(dataList.get(i).getName()).append("等人");
				}
			}
		}
		sb.append("登记");
		recordMenberDialog.setContent(sb.toString());
		if(!recordMenberDialog.isShowing()) {
			recordMenberDialog.showDialog();	
		}
	}
	
	private PublicDialog submitEnsureDialog;
	private void showEnsureDialog() {
		if(submitEnsureDialog == null) {
			// Built once and not cancellable, so the user must answer it; its left button performs
			// the actual submit.
			submitEnsureDialog = new PublicDialog(this);
			submitEnsureDialog.setDialogCancel(false);
			submitEnsureDialog.setContent("确定修改？");
			submitEnsureDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					httpSubmitInfo();
				}
			});
		}
		if(!submitEnsureDialog.isShowing()) {
			submitEnsureDialog.showDialog();
		}
	}
	
	private boolean hasChange() {
		boolean isChange = false;
		// With no edited bean every submit counts as changed. In "移网" mode only the phone is
		// compared.
		if(bean != null) {
			if("移网".equals(tvEnsureType.getText().toString())){
				if(etPhone.getText().toString().equals(bean.getPhone())) {
					isChange = false;
				}else {
					isChange = true; 
				}
			}else if("终端".equals(tvEnsureType.getText().toString())) {
				// A null phone is shown as an empty field, so an empty phone counts as unchanged
				// in that case. Otherwise brand, model, IMEI and phone must all match the bean to
				// count as unchanged.
				if(bean.getPhone() == null) {
					if(tvBrand.getText().toString().equals(bean.getBrandId())
							&& tvVersion.getText().toString().equals(bean.getVersionId())
							&& etImei.getText().toString().equals(bean.getImei())
							&& etPhone.getText().toString().equals("")) {
						isChange = false;
					}else {
						isChange = true;
					}
				}else {
					if(tvBrand.getText().toString().equals(bean.getBrandId())
							&& tvVersion.getText().toString().equals(bean.getVersionId())
							&& etImei.getText().toString().equals(bean.getImei())
							&& etPhone.getText().toString().equals(bean.getPhone())) {
						isChange = false;
					}else {
						isChange = true;
					}
				}
			}
		}else {
			isChange = true;
		}
		return isChange;
	}
}
