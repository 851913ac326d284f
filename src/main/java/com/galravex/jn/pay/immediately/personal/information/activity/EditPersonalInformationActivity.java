/*
 * Lets a logged-in user edit the phone, WeChat and email on their session record. It can also
 * change the channel code and, for user type "6", the factory. onCreate reads the LoginPayBean
 * from MyApplication, fills the form, and then the title-bar buttons drive everything. Save runs
 * checkInfo and then sends an agent request for user types "5" and "6" or a personal request for
 * all others. The public callBack and setChangeMessage take the two result beans and either write
 * the edits back into the session bean or force a fresh login. The channel code changes only
 * through UpdateCodeActivity's result, and the factory only through the wheel dialog, which shares
 * selectId and selectValue with the save path.
 */
package com.galravex.jn.pay.immediately.personal.information.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.frame.ui.view.wheel.OnWheelChangedListener;
import com.galravex.frame.ui.view.wheel.WheelView;
import com.galravex.frame.ui.view.wheel.adapters.ArrayWheelAdapter;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jn.pay.immediately.personal.information.bean.AgentUpdateInfoBean;
import com.galravex.jn.pay.immediately.personal.information.bean.ChannelInfoBean;
import com.galravex.jn.pay.immediately.personal.information.bean.UpdateBean;
import com.galravex.jn.pay.immediately.personal.information.logic.AgentInfoSaveRequest;
import com.galravex.jn.pay.immediately.personal.information.logic.PersonalInfoSaveRequest;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentFactoryListBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/**
 * 修改代理商信息
 */
public class EditPersonalInformationActivity extends BaseActivity {

	@ViewInject(id = R.id.my_iv_public_title_left)
	private ImageView ivLeft;
	
	@ViewInject(id = R.id.my_iv_public_title_right)
	private ImageView ivRight;
	
	@ViewInject(id = R.id.my_tv_public_title)
	private TextView tvTitle;
	
	@ViewInject(click = "onClick", id = R.id.my_tv_public_title_left)
	private TextView tvLeft;
	
	@ViewInject(click = "onClick", id = R.id.my_tv_public_title_right)
	private TextView tvRight;
	
	@ViewInject(id = R.id.edit_info_phone_number_et)
	private EditText etPhonenumber;

	@ViewInject(id = R.id.edit_info_wechat_et)
	private EditText etWechat;

	@ViewInject(id = R.id.edit_info_email_et)
	private EditText etEmail;

	@ViewInject(id = R.id.edit_info_web_name_tv)
	private TextView tvWebsite;

	@ViewInject(id = R.id.edit_info_web_number_tv)
	private TextView tvWebsiteNumber;
	
	@ViewInject(click = "onClick", id = R.id.update_info_web_number_btn)
	private Button btnUpdate;
	
	@ViewInject(id = R.id.pay_personal_info_agent_factory_choose)
	private LinearLayout layoutFactoryChoose;
	
	@ViewInject(click = "onClick", id = R.id.pay_personal_info_agent_factory_tv_factory)
	private TextView tvFactoryName;

	/**
	 * Set only in onActivityResult. httpUpdateInfo reads it only when the shown channel code
	 * differs from originalChannelCode, and that text changes only in onActivityResult, so it is
	 * filled on that path.
	 */
	private ChannelInfoBean bean;
	
	@ViewInject(id = R.id.pay_personal_info_agent_channel_name)
	private TextView tvChannelName;
	@ViewInject(id = R.id.pay_personal_info_agent_channel_code)
	private TextView tvChannelCode;
	@ViewInject(id = R.id.pay_personal_info_agent_layout_channel_name1)
	private LinearLayout layoutChannelName1;
	@ViewInject(id = R.id.edit_info_agent_channel_name1_tv)
	private TextView tvChannelName1;

	/**
	 * Snapshot of the channel code at start, used by the save and result handlers to tell whether
	 * the channel was changed.
	 */
	private String originalChannelCode;
	/**
	 * 登录成功后的实体类
	 */
	private LoginPayBean payBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_edit_personal_information_layout);
		// payBean is read by every later step, so a login bean must already be stored in
		// MyApplication before this activity starts.
		payBean = MyApplication.getLoginPayBean();
		
		// For factory users, selectId is seeded with the stored id so it holds a real value before
		// any wheel pick. Integer.parseInt throws NumberFormatException if factoryId is not a
		// decimal integer.
		if("6".equals(payBean.userType)){
			selectId = Integer.parseInt(payBean.factoryId);
		}
		// initViews must run first because it captures originalChannelCode, which initData's
		// display values are compared against later.
		initViews();
		initData();
	}

	private void initViews() {
		setHeadViewVisible(false);
		tvTitle.setText(getString(R.string.pay_main_edit_person_info));
		originalChannelCode = payBean.channelCode;
		ivLeft.setVisibility(View.GONE);
		ivRight.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		// Status "4" labels the save button as rebind, and a successful save in that status always
		// ends in the logout dialog.
		if ("4".equals(payBean.status)) {
			tvRight.setText(getResources().getString(R.string.pay_message_rebind));
		}else{
			tvRight.setText(getResources().getString(R.string.pay_message_save));
		}
		tvRight.setVisibility(View.VISIBLE);
		
		// Type "5" shows the second channel-name row, while type "6" below shows the factory
		// chooser instead. Both relabel the channel fields.
		if("5".equals(payBean.userType)){
			tvChannelCode.setText("渠道编码:");
			tvChannelName.setText("渠道名称:");
			layoutChannelName1.setVisibility(View.VISIBLE);
			tvChannelName1.setText(payBean.channelName1);
		}
		
		if("6".equals(payBean.userType)){
			tvChannelCode.setText("渠道编码:");
			tvChannelName.setText("渠道名称:");
			layoutFactoryChoose.setVisibility(View.VISIBLE);
			tvFactoryName.setText(payBean.factoryName);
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
		// tvLeft closes the screen; tvRight validates and then picks the request by user type;
		// btnUpdate opens the channel picker; tvFactoryName fetches the factory list.
		if (v == tvLeft) {
			finish();
		} else if (v == tvRight) {
			if (checkInfo()) {
				if("5".equals(payBean.userType) || "6".equals(payBean.userType)){
					httpUpdateAgentInfo();
				}else{
					httpUpdateInfo();
				}
				
			}
		} else if (v == btnUpdate) {
			Intent intent = new Intent(EditPersonalInformationActivity.this, UpdateCodeActivity.class);
			intent.putExtra("channelCode", payBean.channelCode);
			// The picked channel comes back in onActivityResult, which tests resultCode 1 rather
			// than this request code.
			startActivityForResult(intent, 1);
		}
		else if (v == tvFactoryName) {
			loadFactoryListData();
		}
	}

	/**
	 * 请求工厂信息
	 */
	private void loadFactoryListData() {
		// The endpoint is the base URL resource with the factory-list path resource appended.
		String url = getString(R.string.pay_base_url) + getString(R.string.pay_register_agent_factory_list);

		// The request is sent with an empty parameter map. Failures only show a toast, and a state
		// other than "1" is ignored silently.
		new BaseNetLogic(this, url, RegisterAgentFactoryListBean.class) {
			@Override
			public void onLogicStart() {
				mLoadView.startLoad();
			}

			@Override
			public void onLogicSuccess(Object object) {
				mLoadView.stopLoad();
				if (object != null && object instanceof RegisterAgentFactoryListBean) {
					RegisterAgentFactoryListBean bean = (RegisterAgentFactoryListBean) object;
					if ("1".equals(bean.getState())) {
						String[] factoryName = handleData(bean);
						int[] factoryId = handleId(bean);
						// Both helpers return null for a missing or empty list, so no dialog opens
						// when there are no factories.
						if (factoryName != null && factoryId != null) {
							showFactoryListDialog(factoryName, factoryId);
						}
					}
				}
			}

			@Override
			public void onLogicFailure(String errorMessage) {
				mLoadView.stopLoad();
				TipsTool.showToastTips(EditPersonalInformationActivity.this, "网络异常");
			}
		}.execLogic(new HashMap<String, String>());
	}
	
	/**
	 * Builds the id array in the same order as handleData's names, so index i in one array matches
	 * index i in the other.
	 */
	private int[] handleId(RegisterAgentFactoryListBean bean) {
		int[] factoryId = null;
		if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
			factoryId = new int[bean.getList().size()];
			for (int i = 0; i < bean.getList().size(); i++) {
				RegisterAgentFactoryListBean.ListBean listBean = bean.getList().get(i);
				factoryId[i] = listBean.getFactoryId();
			}
		}
		return factoryId;
	}

	private String[] handleData(RegisterAgentFactoryListBean bean) {
		String[] factoryName = null;
		if (bean != null && bean.getList() != null && !bean.getList().isEmpty()) {
			factoryName = new String[bean.getList().size()];
			for (int i = 0; i < bean.getList().size(); i++) {
				RegisterAgentFactoryListBean.ListBean listBean = bean.getList().get(i);
				factoryName[i] = listBean.getFactoryName();
			}
		}
		return factoryName;
	}

	private void httpUpdateAgentInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", payBean.userId);
		params.put("channelCodeOld", payBean.channelCode);
		// Both branches put the value that is shown on screen, so channelCode always matches the
		// current code, while channelCodeOld keeps the login value.
		if (payBean.channelCode.equals(tvWebsiteNumber.getText().toString())) {
			params.put("channelCode", payBean.channelCode);
		} else {
			params.put("channelCode", tvWebsiteNumber.getText().toString());
		}
		if("6".equals(payBean.userType)){
			// The factory is judged by its shown name, not its id. If the name still matches the
			// login name, the stored id is sent whatever selectId holds.
			if(payBean.factoryName.equals(tvFactoryName.getText().toString())){
				params.put("factoryId", payBean.factoryId);
			}else{
				params.put("factoryId", selectId + "");
			}
		}
		// factoryIdOld and the status and type fields are sent for both agent types, including
		// type "5", which has no factoryId entry.
		params.put("factoryIdOld", payBean.factoryId);
		params.put("userStatus", payBean.status);
		params.put("type", payBean.userType);
		
		params.put("email", etEmail.getText().toString());
		params.put("wechatNo", etWechat.getText().toString());
		params.put("phone", etPhonenumber.getText().toString());
		AgentInfoSaveRequest logic = new AgentInfoSaveRequest(this);
		logic.execLogic(params);
	}

	/**
	 * 修改信息
	 */
	private void httpUpdateInfo() {
		// The body is built from session ids plus the three edited fields, and a successful save
		// is handled by callBack.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", payBean.userId);
		params.put("orgId", payBean.orgId);
		params.put("userStatus", payBean.status);
		// If the channel is unchanged, channelId reuses orgId and no channelCode is sent.
		// Otherwise the id, yytUserId and code all come from the bean returned by
		// UpdateCodeActivity.
		if (tvWebsiteNumber.getText().toString().equals(originalChannelCode)) {
			params.put("channelId", payBean.orgId);
		} else {
			params.put("channelId", bean.getChannelId());
			params.put("yytUserId", bean.yytUserId);
			params.put("channelCode", bean.getChannelCode());
			
		}
		params.put("phone", etPhonenumber.getText().toString());
		params.put("wechatNo", etWechat.getText().toString());
		params.put("email", etEmail.getText().toString());
		PersonalInfoSaveRequest logic = new PersonalInfoSaveRequest(this);
		logic.execLogic(params);
	}

	/**
	 * 验证信息
	 */
	private boolean checkInfo() {
		// Checks the phone first, so at most one toast shows per attempt. The phone must be
		// exactly 11 characters after trimming, so "12345" fails. Email may be empty, but if it is
		// filled in, StringUtil.isEmail must accept it.
		boolean flag = false;
		String email = etEmail.getText().toString();
		if (getTrim(etPhonenumber).length() != 11) {
			TipsTool.showToastTips(EditPersonalInformationActivity.this,
					"手机号码格式不正确！");
		}
		else if (!TextUtils.isEmpty(email) && !StringUtil.isEmail(email)) {
			TipsTool.showToastTips(EditPersonalInformationActivity.this,
					"邮箱格式不正确！");
		} else {
			flag = true;
		}
		return flag;
	}
	
	private String getTrim(EditText view) {
		String string = view.getText().toString();
		return string.trim();
	}

	/**
	 * On state "1" there are three outcomes. Status "4" shows the logout dialog and a toast. A
	 * changed channel shows the logout dialog, with its message chosen by isShopowner, and returns
	 * without a toast. An unchanged channel writes the edits into the session bean and finishes
	 * before the toast is shown.
	 */
	public void callBack(UpdateBean bean) {
		if ("1".equals(bean.getState())) {
			if ("4".equals(payBean.status)) {
				showLoginOutDialog(getString(R.string.pay_message_rebind_message));
			}else {
				if (!tvWebsiteNumber.getText().toString().equals(originalChannelCode)) {
					if ("1".equals(bean.isShopowner)) {
						showLoginOutDialog(getString(R.string.pay_message_update_message));
					} else {
						showLoginOutDialog(getString(R.string.pay_message_rebind_message));
					}
					return;
				} else {
					payBean.channelCode = tvWebsiteNumber.getText().toString();
					payBean.phone = etPhonenumber.getText().toString();
					payBean.wechatNo = etWechat.getText().toString();
					payBean.email = etEmail.getText().toString();
					MyApplication.setLoginPayBean(payBean);
					finish();
				}
			}
			TipsTool.showToastTips(EditPersonalInformationActivity.this,bean.getMessage());
		} else {
			// Any state other than "1" reuses the single error dialog, and nothing in the session
			// is changed.
			showPublicDialog(bean.getMessage());
		}
	}

	/**
	 * Created lazily and kept, so repeated failures update one dialog's text instead of stacking
	 * new dialogs.
	 */
	private PublicDialog publicDialog;

	private void showPublicDialog(String message) {
		if (publicDialog == null) {
			publicDialog = new PublicDialog(this);
			publicDialog.setRightButtonVisible(false);
		}
		publicDialog.setContent(message);
		if (!publicDialog.isShowing()) {
			publicDialog.showDialog();
		}
	}

	/**
	 * A new dialog is built on each call. It cannot be cancelled and has only the left button, so
	 * the user has to accept it. Accepting closes the four profile-related activity classes and
	 * opens LoginPayActivity.
	 */
	private void showLoginOutDialog(String message) {
		PublicDialog dialog = new PublicDialog(this);
		dialog.setContent(message);
		dialog.setRightButtonVisible(false);
		dialog.setDialogCancel(false);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivityManagerUtil.getInstance().finishActivity(PayMainActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(PersonalInfoListActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(PersonalInformationActivity.class);
				ActivityManagerUtil.getInstance().finishActivity(EditPersonalInformationActivity.class);

				Intent intent = new Intent(EditPersonalInformationActivity.this, LoginPayActivity.class);
				startActivity(intent);
			}
		});

		dialog.showDialog();
	}
	
	/**
	 * 修改后的渠道信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 with data is handled. The "bean" extra replaces the shown name and
		// code, which makes the next save treat the channel as changed. channelName1 is updated
		// only when it is non-null, so an older value stays otherwise.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1 && data != null) {
			bean = (ChannelInfoBean) data.getExtras().getSerializable(
					"bean");
			tvWebsite.setText(bean.getChannelName());
			tvWebsiteNumber.setText(bean.getChannelCode());
			if(bean.channelName1 != null){
				tvChannelName1.setText(bean.channelName1);
			}
		}
	}

	/**
	 * Follows the same branches as callBack. For type "6", the factory is also written back when
	 * the shown name differs from the session name, using the id last picked on the wheel.
	 */
	public void setChangeMessage(AgentUpdateInfoBean bean) {
		if ("1".equals(bean.getState())) {
			if ("4".equals(payBean.status)) {
				showLoginOutDialog(getString(R.string.pay_message_rebind_message));
			}else {
				if (!tvWebsiteNumber.getText().toString().equals(originalChannelCode)) {
					if ("1".equals(bean.isShopowner)) {
						showLoginOutDialog(getString(R.string.pay_message_update_message));
					} else {
						showLoginOutDialog(getString(R.string.pay_message_rebind_message));
					}
					return;
				} else {
					payBean.channelCode = tvWebsiteNumber.getText().toString();
					payBean.phone = etPhonenumber.getText().toString();
					payBean.wechatNo = etWechat.getText().toString();
					payBean.email = etEmail.getText().toString();
					if("6".equals(payBean.userType)){
						if(!payBean.factoryName.equals(tvFactoryName.getText().toString())){
							payBean.factoryId = String.valueOf(selectId);
							payBean.factoryName = tvFactoryName.getText().toString();
						}
					}
					MyApplication.setLoginPayBean(payBean);
					finish();
				}
			}
			TipsTool.showToastTips(EditPersonalInformationActivity.this,bean.getMessage());
		} else {
			showPublicDialog(bean.getMessage());
		}
	}

	/**
	 * Shared between the wheel dialog and the save path. selectId stays 0 unless onCreate seeds it
	 * or a wheel is opened.
	 */
	private String selectValue = "";
	private int selectId = 0;
	private PublicDialog factoryListDialog;

	/**
	 * A new, non-cancellable dialog is built on each fetch. Here the left button confirms the pick
	 * and the right button cancels it.
	 */
	private void showFactoryListDialog(final String[] factoryName,final int[] factoryId) {
		if (factoryListDialog != null) {
			factoryListDialog = null;
		}
		factoryListDialog = new PublicDialog(this);
		factoryListDialog.setDialogCancel(false);

		WheelView view = new WheelView(this);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		factoryListDialog.setContentView(view);
		factoryListDialog.setTitle("请选择厂家");

		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, factoryName);
		adapter.setTextSize(18);
		// 设置WheelView适配器
		view.setViewAdapter(adapter);
		view.setCurrentItem(0);
		// Opening the wheel resets the selection to the first entry; the right button restores the
		// previous selection. Names and ids are parallel arrays, so index i in one matches index i
		// in the other.
		final String confirmedValue = selectValue;
		final int confirmedId = selectId;
		selectValue = factoryName[0];
		selectId = factoryId[0];
		// Each scroll copies the matching name and id. For example, with ids {7, 9}, moving to
		// index 1 sets selectId to 9.
		view.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				selectValue = factoryName[newValue];
				selectId = factoryId[newValue];
			}
		});
		
		factoryListDialog.setRightButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectValue = confirmedValue;
				selectId = confirmedId;
				factoryListDialog.dismiss();
			}
		});
		
		factoryListDialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the confirm path updates the label. Save later compares this label with the
				// login name to decide whether selectId is sent.
				tvFactoryName.setText(selectValue);
				factoryListDialog.dismiss();
			}
		});

		if (!factoryListDialog.isShowing()) {
			factoryListDialog.showDialog();
		}
	}
}
