/*
 * Registers, or changes, the phone number that a sale is credited to for the logged-in user. With
 * no "achievement_ensure_bean" extra the screen creates a new entry; with one it edits that entry.
 * onCreate builds the views, prefills the phone from the bean, and then requests the user's shops.
 * The public methods initShops, setLayoutVisibity, showCanNotSubmitDialog, remindRecordMembers,
 * endActivityWithResult and setSubmitting are never called from this class, so results are fed
 * back through them. Submitting runs checkInfo, shows a confirm dialog only for edits, then calls
 * httpSubmitInfo.
 */
package com.galravex.jn.pay.immediately.achievement.ensure.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementEnsureBean;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementEnsureSubmitBean;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementOwnerShopBean;
import com.galravex.jn.pay.immediately.achievement.ensure.bean.AchievementOwnerShopListBean;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.AchievementEnsureLogic;
import com.galravex.jn.pay.immediately.achievement.ensure.logic.AchievementOwerShopsLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：<业绩认领单个认领>
 */
public class AchievementEnsureActivity extends BaseActivity {

	@ViewInject(id = R.id.ll_pay_achievement_layout)
	private LinearLayout							llLayout;
	@ViewInject(id = R.id.et_pay_achievement_ensure_phone)
	private EditText								etPhone;
	@ViewInject(id = R.id.btn_achievement_ensure_submit, click = "onClick")
	private Button									btnSubmit;
	@ViewInject(id = R.id.tv_pay_achievement_ensure_choose_shop_name, click = "onClick")
	private TextView								tvShopName;
	@ViewInject(id = R.id.ll_achievement_ensure_shops_area)
	private LinearLayout							llShopNameArea;
	@ViewInject(id = R.id.tv_achievement_ensure_shop_code_remind)
	private TextView								tvShopCodeRemind;				// 网络异常提示文本

	/** 公共组件 */
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView								ivLeft;
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView								tvLeft;

	/** 确定修改提示框 */
	private PublicDialog							submitEnsureDialog;
	/** 业绩归属店铺列表弹窗 */
	private PopupWindow								shopsWindows;
	/** 业绩登记成员提示框 */
	private PublicDialog							recordMenberDialog;
	/** 网络异常不能登记 */
	private PublicDialog							cannotSubmitDialog;

	/** 初始数据 */
	private AchievementEnsureBean					bean											= null;

	/* 业绩登记的门店列表 */
	private ArrayList<AchievementOwnerShopBean>		shops											= new ArrayList<AchievementOwnerShopBean>();
	/** 选择的店铺 */
	private AchievementOwnerShopBean				choosedShop;
	private AchievementOwnerShopsAdapter			mAdapter;
	/**
	 * Changed only through setSubmitting. While it is true, tapping submit shows a wait toast
	 * instead of sending again.
	 */
	private boolean									isSubmitting									= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_achievement_ensure);
		initViews();
		initData();
		// Runs after initData so that bean is already set when initShops compares the stored
		// orgCode.
		new AchievementOwerShopsLogic(this).execLogic("userId", MyApplication.getLoginPayBean().userId);
	}

	private void initViews() {
		setTitle(R.string.pay_mobile_achievement_ensure_entrance);// 设置title
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
	}

	/** 修改登记信息成功 */
	public void endActivityWithResult() {
		// A new entry stays open with the phone field cleared, ready for the next number. An edit
		// returns RESULT_OK to its caller and closes.
		if (isNew()) {
			etPhone.setText("");
		} else {
			setResult(RESULT_OK, new Intent());
			this.finish();
		}
	}

	/** 登记号码提示哪些人已经登记 */
	public void remindRecordMembers(final List<AchievementEnsureSubmitBean> beans) {
		// The dialog is built once and reused, and only its text changes per call. Its single left
		// button ends the screen the same way a successful save does.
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
		// At most five names are listed. For example, two names give "A,B", and seven names give
		// the first five joined by commas plus "等人". An empty list falls into the loop branch with
		// no iterations, leaving only the prefix and "登记".
		if (beans.size() == 1) {
			sb.append(beans.get(0).name);
		} else if (beans.size() < 6) {
			for (int i = 0; i < beans.size(); i++) {
				if (i != beans.size() - 1) {
					sb.append(beans.get(i).name).append(",");
				} else {
					sb.append(beans.get(i).name);
				}
			}
		} else {
			for (int i = 0; i < 5; i++) {
				if (i != 4) {
					sb.append(beans.get(i).name).append(",");
				} else {
					sb.append(beans.get(i).name).append("等人");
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
		// The extra must be present and of the right type. Otherwise bean stays null and the
		// screen works in new-entry mode.
		if (getIntent().getExtras() != null && getIntent().getExtras().get("achievement_ensure_bean") != null && getIntent().getExtras().get("achievement_ensure_bean") instanceof AchievementEnsureBean) {
			bean = (AchievementEnsureBean) getIntent().getExtras().get("achievement_ensure_bean");// 列表点击进来的
			etPhone.setText(bean.phone);
		}
	}

	private boolean isNew() {
		if (bean == null) {
			return true;
		} else {
			return false;
		}
	}

	/** 校验登记信息 */
	private boolean checkInfo() {
		if (StringUtil.isEmpty(etPhone.getText().toString())) {
			TipsTool.showToastTips(this, R.string.pay_achievement_ensure_no_num);
			return false;
		}
		// The length counts characters, not digits. Empty input and a wrong length show the same
		// toast.
		if (etPhone.getText().toString().length() != 11) {
			TipsTool.showToastTips(this, R.string.pay_achievement_ensure_no_num);
			return false;
		}
		if (!hasChange()) {
			TipsTool.showToastTips(this, "请修改号码后再提交");
			return false;
		}
		return true;
	}

	/** 号码是否被改动过 */
	private boolean hasChange() {
		// A new entry always counts as changed. An edit counts as unchanged only when the phone
		// matches the stored one and either no shop is chosen or the chosen shop's orgCode
		// matches. For example, the same phone with a different shop still returns true.
		if (bean != null) {
			if (choosedShop != null) {
				if (etPhone.getText().toString().equals(bean.phone) && bean.orgCode.equals(choosedShop.orgCode)) {
					return false;
				}
			} else {
				if (etPhone.getText().toString().equals(bean.phone)) {
					return false;
				}
			}
		}
		return true;
	}

	/** 提交登记/修改业绩信息 */
	private void httpSubmitInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		LoginPayBean payBean = MyApplication.getLoginPayBean();
		params.put("userId", payBean.userId);
		params.put("phone", etPhone.getText().toString());
		// Only shop owners ("1") send the chosen shop's orgCode. Everyone else, and a shop owner
		// with no shop chosen, sends the login orgCode.
		if ("1".equals(payBean.isShopowner)) {
			if (choosedShop != null) {
				params.put("orgCode", choosedShop.orgCode);
			} else {
				params.put("orgCode", payBean.orgCode);
			}
		} else {
			params.put("orgCode", payBean.orgCode);
		}
		params.put("developCode", payBean.developCode);
		// New entries send type "0" with an empty id. Edits send type "1" with the stored record's
		// id.
		if (isNew()) {
			params.put("type", "0");
			params.put("id", "");
		} else {
			params.put("type", "1");
			params.put("id", bean.id);
		}
		AchievementEnsureLogic logic = new AchievementEnsureLogic(this);
		logic.execLogic(params);
	}

	/** 确定修改提示框 */
	private void showEnsureDialog() {
		// Used only for edits. Its left button performs the actual submit.
		if (submitEnsureDialog == null) {
			submitEnsureDialog = new PublicDialog(this);
			submitEnsureDialog.setContent("确定修改发展号码？");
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

	/** 显示登记时要选择的门店列表 */
	public void initShops(AchievementOwnerShopListBean listBean) {
		shops.clear();
		shops.addAll(listBean.data);
		// listBean.data must hold at least one shop, because the first one is taken as the
		// default.
		choosedShop = shops.get(0);
		llLayout.setVisibility(View.VISIBLE);
		tvShopCodeRemind.setVisibility(View.GONE);
		llShopNameArea.setVisibility(View.VISIBLE);
		// For edits, the shop matching the stored orgCode replaces the default. If several shops
		// match, the last one wins.
		if (bean != null) {
			for (AchievementOwnerShopBean shop : shops) {
				if (shop.orgCode.equals(bean.orgCode)) {
					choosedShop = shop;
				}
			}
		}
		tvShopName.setText(choosedShop.orgName);
	}

	public void setLayoutVisibity() {
		llLayout.setVisibility(View.VISIBLE);
	}

	/** 业绩登记接口获取门店列表失败不能提交登记 */
	public void showCanNotSubmitDialog() {
		// The dialog cannot be cancelled, and its single button dismisses it and closes the
		// screen, so the user cannot stay on the form without a shop list.
		if (cannotSubmitDialog == null) {
			cannotSubmitDialog = new PublicDialog(this);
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

	@SuppressLint("InflateParams")
	private void showShops() {
		// The popup and its adapter are rebuilt on every tap, so the adapter always receives the
		// current choosedShop.
		View popupWindow = LayoutInflater.from(this).inflate(R.layout.pay_order_menu_select_shbz, null);
		ListView lv = (ListView) popupWindow.findViewById(R.id.lv_list);
		mAdapter = new AchievementOwnerShopsAdapter(this, shops, choosedShop);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a row closes the list and makes that row both the shown and the
				// submitted shop.
				shopsWindows.dismiss();
				Object item = mAdapter.getItem(position);
				if (item instanceof AchievementOwnerShopBean) {
					AchievementOwnerShopBean bean = (AchievementOwnerShopBean) item;
					tvShopName.setText(bean.orgName);
					choosedShop = bean;
				}
			}
		});
		shopsWindows = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		LinearLayout outer = (LinearLayout) popupWindow.findViewById(R.id.popupwindow);
		// Tapping the full-screen outer layout, outside the list, dismisses the popup.
		outer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopupWindow();
			}
		});
		ColorDrawable dw = new ColorDrawable(0);
		// 设置弹出窗体的背景
		shopsWindows.setBackgroundDrawable(dw);
		// 设置弹出窗体可点击
		shopsWindows.setFocusable(true);
		// 显示弹出窗口
		shopsWindows.showAtLocation((View) findViewById(R.id.ll_pay_achievement_layout), Gravity.CENTER, 0, 0);
	}

	private void dismissPopupWindow() {
		if (shopsWindows != null && shopsWindows.isShowing()) {
			shopsWindows.dismiss();
		}
		// The field is cleared so that showShops builds a new window next time.
		shopsWindows = null;
	}

	public void setSubmitting(boolean isSubmitting) {
		this.isSubmitting = isSubmitting;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		} else if (v == btnSubmit) {
			// Validation runs before the busy check, so invalid input still gets its own toast
			// while a submit is in flight.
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
		} else if (v == tvShopName) {
			showShops();
		}
	}

}
