/*
 * Registers a new performance record, or edits one, that ties a number to one of two types: a
 * virtual-number type sent as registerType "2" and a broadband type sent as "1". onCreate takes
 * the logged-in user from the application, sets up the form, and switches to edit mode when the
 * intent carries an AchievementEnsureBean. On submit, checkInfo validates first; a new record is
 * posted at once, while an edit asks for confirmation before httpSubmitInfo hands a parameter map
 * to AchievementWoEnsureLogic. The text of tvType is the shared state that validation, change
 * detection and the request all read, and only the type popup changes it. Public methods outside
 * the click flow let results be reported back into the screen.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementEnsureBean;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementEnsureSubmitBean;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.AchievementWoEnsureLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;
import java.util.List;

public class AchievementWoEnsureActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(click = "onClick", id = R.id.btn_achievement_factory_submit)
	private Button btnSubmit;
	@ViewInject(click = "onClick", id = R.id.tv_pay_achievement_ensure_type)
	private TextView tvType;

	@ViewInject(id = R.id.et_pay_achievement_ensure_wonum)
	private EditText etWo;

	@ViewInject(id = R.id.lay_pay_achievement_ensure_wo)
	private LinearLayout layWo;

	@ViewInject(id = R.id.lay_imei)
	private LinearLayout layImei;

	@ViewInject(id = R.id.lay_imei2)
	private LinearLayout layImei2;

	@ViewInject(id = R.id.lay_number)
	private LinearLayout layNum;

	@ViewInject(id = R.id.img_view)
	private View img_view;
	@ViewInject(id = R.id.img_view1)
	private View img_view1;
	@ViewInject(id = R.id.img_view2)
	private View img_view2;

	private RadioGroup rgFactory;
	private RadioButton rgBtn1;
	private RadioButton rgBtn2;
	/**
	 * Type-choice popup; showTypeMenu builds a new one on each open, and dismissPopupWindow sets
	 * it back to null.
	 */
	private PopupWindow TypeWindows;

	private PublicDialog submitEnsureDialog;
	private PublicDialog recordMenberDialog;
	private PublicDialog cannotSubmitDialog;

	/**
	 * Record being edited; null means a new registration, which is what isNew tests and what
	 * selects request type "0" or "1".
	 */
	private AchievementEnsureBean bean = null;

	/**
	 * Read once in onCreate; httpSubmitInfo takes its user and org codes from it, so it must be
	 * set before any submit.
	 */
	LoginPayBean payBean;

	/** 是否提交中，防止重复提交 */
	private boolean isSubmitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_achievement_factory_ensure);
		payBean = MyApplication.getLoginPayBean();
		// initViews sets the defaults for a new record, and initData runs after it so a passed-in
		// record can overwrite them.
		initViews();
		initData();
	}

	private void initViews() {
		setTitle(R.string.pay_wo_achievement_ensure_register_entrance);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		tvType.setText("智慧沃家");
		// Only the number row stays visible; the IMEI, count and image rows are hidden.
		layImei.setVisibility(View.GONE);
		layImei2.setVisibility(View.GONE);
		layNum.setVisibility(View.GONE);
		img_view.setVisibility(View.GONE);
		img_view1.setVisibility(View.GONE);
		img_view2.setVisibility(View.GONE);
		layWo.setVisibility(View.VISIBLE);
		etWo.setHint("请输入虚拟号码");
		etWo.setHintTextColor(getResources().getColor(com.galravex.frame.R.color.Gray_02));
		// Inflated here so rgBtn1 and rgBtn2 exist when initData checks them; showTypeMenu later
		// points these fields at a freshly inflated copy.
		View menuView = LayoutInflater.from(this).inflate(
				R.layout.pay_order_menu_select_factory, null);
		rgFactory = (RadioGroup) menuView.findViewById(R.id.pay_factory_type_rg);
		rgBtn1 = (RadioButton) menuView.findViewById(R.id.pay_factory_bind);
		rgBtn2 = (RadioButton) menuView.findViewById(R.id.pay_factory_oldchange);
		rgBtn1.setText("智慧沃家");
		rgBtn2.setText("单宽");
	}

	public void endActivityWithResult() {
		// An edit closes the screen with RESULT_OK and an empty intent; a new record keeps the
		// screen open and clears the number for the next entry.
		if (!isNew()) {
			setResult(RESULT_OK, new Intent());
			finish();
		} else {
			etWo.setText("");
		}
	}

	/**
	 * 展示记录人员名称
	 * @param list
	 */
	public void remindRecordMembers(List<AchievementEnsureSubmitBean> list) {
		// Built once and reused; it has only the left button, which leads to
		// endActivityWithResult.
		if (recordMenberDialog == null) {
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
		// One name stands alone, two to five are comma-joined, and six or more show the first five
		// plus the "and others" suffix. With seven names the text reads "A,B,C,D,E等人" before "登记".
		// An empty list takes the middle branch with no loop passes, leaving just the prefix and
		// suffix.
		if (list.size() == 1) {
			sb.append(list.get(0).name);
		} else if (list.size() < 6) {
			for (int i = 0; i < list.size(); i++) {
				if (i != list.size() - 1) {
					sb.append(list.get(i).name).append(",");
				} else {
					sb.append(list.get(i).name);
				}
			}
		} else {
			for (int i = 0; i < 5; i++) {
				if (i != 4) {
					sb.append(list.get(i).name).append(",");
				} else {
					sb.append(list.get(i).name).append("等人");
				}
			}
		}
		sb.append("登记");
		recordMenberDialog.setContent(sb.toString());
		if (!recordMenberDialog.isShowing()) {
			recordMenberDialog.showDialog();
		}
	}

	private void initData() {
		// The extra is checked for presence and type before the cast; otherwise bean stays null
		// and the screen treats the entry as new.
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().get("achievement_ensure_bean") != null
				&& getIntent().getExtras().get("achievement_ensure_bean") instanceof AchievementEnsureBean) {
			bean = (AchievementEnsureBean) getIntent().getExtras()
					.getSerializable("achievement_ensure_bean");
			etWo.setText(bean.registerNumber);
			// A registerType other than "1" or "2" keeps the defaults from initViews.
			if ("1".equals(bean.registerType)) {
				tvType.setText("单宽");
				rgBtn1.setChecked(true);
				etWo.setHint("请输入宽带号码");
			} else if ("2".equals(bean.registerType)) {
				tvType.setText("智慧沃家");
				rgBtn2.setChecked(true);
				etWo.setHint("请输入虚拟号码");
			}
		}
	}

	private boolean isNew() {
		return bean == null;
	}

	private boolean checkInfo() {
		// Checks run in order: empty number, then an unchanged edit, then the virtual-number type,
		// which needs "XN" anywhere in the text ("abXN12" passes, "12345" fails). Broadband
		// numbers get no format check.
		if (StringUtil.isEmpty(etWo.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_achievement_ensure_nowo_num);
			return false;
		} else if (!hasChange()) {
			TipsTool.showToastTips(this, "您未做任何修改，请修改后再提交！");
			return false;

		} else if ("智慧沃家".equals(tvType.getText())
				&& !etWo.getText().toString().contains("XN")) {
			TipsTool.showToastTips(this, "请输入正确的虚拟号码！");
			return false;
		}
		return true;
	}

	/**
	 * 有修改返回true，无修改返回false
	 */
	private boolean hasChange() {

		// A new record always counts as changed. An edit is unchanged only when the text exactly
		// equals registerNumber and the label matches the stored type. Stored "XN1" with type "2",
		// label virtual and text "XN1" gives false; switching only the label gives true.
		return bean == null
				|| !(etWo.getText().toString().equals(bean.registerNumber) &&
				("智慧沃家".equals(tvType.getText()) && "2".equals(bean.registerType) ||
						"单宽".equals(tvType.getText()) && "1".equals(bean.registerType)));
	}

	/**
	 * 提交注册信息
	 */
	private void httpSubmitInfo() {
		HashMap<String, String> param = new HashMap<>();
		param.put("userId", payBean.userId);
		param.put("registerNumber", etWo.getText().toString());
		param.put("developCode", payBean.developCode);
		param.put("orgCode", payBean.orgCode);
		param.put("channelCode", payBean.channelCode);

		// Any label other than the virtual-number one is sent as type "1".
		if ("智慧沃家".equals(tvType.getText())) {
			param.put("registerType", "2");
		} else {
			param.put("registerType", "1");
		}

		// Type "0" with an empty id creates a record; type "1" with bean.id updates the stored
		// one.
		if (isNew()) {
			param.put("type", "0");
			param.put("id", "");
		} else {
			param.put("type", "1");
			param.put("id", bean.id);
		}

		// A new logic object is made for each submit.
		AchievementWoEnsureLogic logic = new AchievementWoEnsureLogic(this);
		logic.execLogic(param);
	}

	/**
	 * 是否再次 提交注册信息
	 */
	private void showEnsureDialog() {
		if (submitEnsureDialog == null) {
			submitEnsureDialog = new PublicDialog(this);
			submitEnsureDialog.setContent("确定修改业绩登记？");
			submitEnsureDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

				@Override
				public void onClick(View v) {
					httpSubmitInfo();
				}
			});
		}
		if (!submitEnsureDialog.isShowing()) {
			submitEnsureDialog.showDialog();
		}
	}

	public void showCanNotSubmitDialog() {
		if (cannotSubmitDialog == null) {
			cannotSubmitDialog = new PublicDialog(this);
			// Cannot be cancelled; its only button closes both the dialog and the screen.
			cannotSubmitDialog.setDialogCancel(false);
			cannotSubmitDialog.setRightButtonVisible(false);
			cannotSubmitDialog.setContent("网络异常，暂时不能进行业绩登记！");
			cannotSubmitDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
				@Override
				public void onClick(View v) {
					cannotSubmitDialog.dismiss();
					finish();
				}
			});
		}
		if (!cannotSubmitDialog.isShowing()) {
			cannotSubmitDialog.showDialog();
		}
	}

	/**
	 * 菜单选择类型
	 */
	@SuppressLint("InflateParams")
	private void showTypeMenu() {
		View menuView = LayoutInflater.from(this).inflate(
				R.layout.pay_order_menu_select_factory, null);
		rgFactory = (RadioGroup) menuView.findViewById(R.id.pay_factory_type_rg);
		rgBtn1 = (RadioButton) menuView.findViewById(R.id.pay_factory_bind);
		rgBtn2 = (RadioButton) menuView.findViewById(R.id.pay_factory_oldchange);
		rgBtn1.setText("智慧沃家");
		rgBtn2.setText("单宽");
		// The radio is checked before the listener is attached, so this initial check does not
		// fire the listener while TypeWindows still holds the previous popup or null.
		if ("智慧沃家".equals(tvType.getText())) {
			rgBtn1.setChecked(true);
		} else {
			rgBtn2.setChecked(true);
		}
		rgFactory.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The popup closes first; picking the button that is already checked fires no
				// change, so the label stays as it was.
				TypeWindows.dismiss();
				switch (checkedId) {
					case R.id.pay_factory_bind:
						tvType.setText("智慧沃家");
						etWo.setHint("请输入虚拟号码");
						break;
					case R.id.pay_factory_oldchange:
						tvType.setText("单宽");
						etWo.setHint("请输入宽带号码");
						break;
				}
			}
		});

		// Full-screen and focusable with a transparent background; a tap on the outer popupwindow1
		// layout closes it.
		TypeWindows = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout layout = (LinearLayout) menuView.findViewById(R.id.popupwindow1);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});
		ColorDrawable dw = new ColorDrawable(0x00000000);
		TypeWindows.setBackgroundDrawable(dw);
		TypeWindows.setFocusable(true);
		TypeWindows.showAtLocation((View) findViewById(R.id.layout_achievement_factory),
				Gravity.CENTER, 0, 0);
	}

	private void dismissPopupWindow() {
		// The guard lets this run when the popup is already gone; the reference is cleared
		// afterwards either way.
		if (TypeWindows != null && TypeWindows.isShowing()) {
			TypeWindows.dismiss();
		}
		TypeWindows = null;
	}

	/**
	 * The only way the flag changes in this class; while it is true, submit shows a wait toast
	 * instead of sending.
	 */
	public void setSubmitting(boolean isSubmitting) {
		this.isSubmitting = isSubmitting;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The left title text finishes without a result, submit goes through validation and then
		// the new-or-edit path, and the type label opens the menu.
		if (v == tvLeft) {
			finish();
		} else if (v == btnSubmit) {
			if (checkInfo()) {
				if (!isSubmitting) {
					if (!isNew()) {
						showEnsureDialog();
					} else {
						httpSubmitInfo();
					}
				} else {
					TipsTool.showToastTips(this, "登记信息已提交，请稍后");
				}
			}

		} else if (v == tvType) {
			showTypeMenu();
			Log.e("我执行le", "我执行了");
		}
	}
}
