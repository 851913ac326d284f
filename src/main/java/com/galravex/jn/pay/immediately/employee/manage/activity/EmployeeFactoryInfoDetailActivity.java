/*
 * Shows the details of one franchise-store member, read from a Serializable extra under "bean1" or
 * "bean2", next to the store, agent, region and supervisor names of the logged-in account. It also
 * offers two action buttons chosen by the member's status. onCreate runs initViews before
 * initData: initViews reads the extra, sets tag and mState and wires the buttons, and initData
 * fills the store fields. Each button either sends a status change at once or first asks for
 * confirmation in a PublicDialog. A bean1 member goes through EmployeeCheckFactoryRequest and a
 * bean2 member through EmployeeDisposeFactoryRequest, and either callback hands the result back
 * with code 1 and closes the screen.
 */
package com.galravex.jn.pay.immediately.employee.manage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoFactoryBean;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoNewFactoryBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.EmployeeCheckFactoryRequest;
import com.galravex.jn.pay.immediately.employee.manage.logic.EmployeeDisposeFactoryRequest;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

public class EmployeeFactoryInfoDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.employee_factory_detail_left_button)
	private Button btnLeft;
	@ViewInject(id = R.id.employee_factory_detail_right_button)
	private Button btnRight;
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.pay_personal_info_detail_agent)
	private TextView tvAgent;
	@ViewInject(id = R.id.pay_personal_info_detail_city)
	private TextView tvCity;
	@ViewInject(id = R.id.pay_personal_info_factory_email)
	private TextView tvEmail;
	@ViewInject(id = R.id.pay_personal_info_factory_tv)
	private TextView tvFactory;
	@ViewInject(id = R.id.pay_personal_info_factory_idcard)
	private TextView tvIdcard;
	@ViewInject(id = R.id.pay_personal_info_factory_phonenumber)
	private TextView tvPhonenumber;
	@ViewInject(id = R.id.pay_personal_info_factory_realname)
	private TextView tvRealname;
	@ViewInject(id = R.id.pay_personal_info_detail_supervisor)
	private TextView tvSupervisor;
	@ViewInject(id = R.id.pay_personal_info_factory_username)
	private TextView tvUsername;
	@ViewInject(id = R.id.pay_personal_info_factory_wechat)
	private TextView tvWechat;

	/** 状态值 */
	private int mState;
	/** 1:来自bean1, 2:来自bean2 */
	private int tag;
	
	private LinearLayout layout;
	/**
	 * 得到加盟店信息bean
	 */
	EmployeeInfoFactoryBean bean1 = null;
	/**
	 * 查询加盟店成员信息bean
	 */
	EmployeeInfoNewFactoryBean bean2 = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because initViews looks up
		// layout_factory_manager_detail by id on it.
		setContentView(R.layout.pay_personal_information_factory_layout);
		initViews();
		initData();
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		// The store, agent, region and supervisor names come from the logged-in account held by
		// MyApplication, not from the member bean.
		LoginPayBean loginPayBean = MyApplication.getLoginPayBean();

		tvFactory.setText(loginPayBean.venderName);
		tvAgent.setText(loginPayBean.agentName);
		tvCity.setText(loginPayBean.regionName);
		tvSupervisor.setText(loginPayBean.supervisorName);
	}
	
	private void initViews() {
		layout = (LinearLayout) findViewById(R.id.layout_factory_manager_detail);
		layout.setVisibility(View.VISIBLE);
		setTitle(R.string.pay_employee_info_detail_title);
		// Swaps the image back arrow for the text back button, whose clicks are handled in onClick
		// at the end of the class.
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);

		// "bean1" is checked first, so if both extras are present the bean1 path wins.
		Bundle bundle = getIntent().getExtras();
		if (bundle.getSerializable("bean1") != null) {
			tag = 1;
			bean1 = (EmployeeInfoFactoryBean) bundle.getSerializable("bean1");
			// Status arrives as a string; Integer.parseInt throws NumberFormatException if it is
			// null or not numeric.
			mState = Integer.parseInt(bean1.status);
			tvUsername.setText(bean1.userName);
			tvRealname.setText(bean1.realName);
			tvPhonenumber.setText(bean1.phone);
			tvIdcard.setText(bean1.cardId);
			tvEmail.setText(bean1.email);
			tvWechat.setText(bean1.weixin);
		} else if (bundle.getSerializable("bean2") != null) {
			tag = 2;
			bean2 = (EmployeeInfoNewFactoryBean) bundle.getSerializable("bean2");
			mState = Integer.parseInt(bean2.status);
			tvUsername.setText(bean2.userName);
			tvRealname.setText(bean2.realName);
			tvPhonenumber.setText(bean2.phone);
			tvIdcard.setText(bean2.cardId);
			tvEmail.setText(bean2.email);
			tvWechat.setText(bean2.weixin);
		}

		MyLog.i("state------------" + mState);
		// Status 1 gives pause and unbind, 3 gives recover and unbind, 5 gives reject and agree;
		// any other value leaves both buttons as the layout defines them, with no listener set
		// here.
		if (mState == 1) {// 1有效
			setButtonShow(
					btnLeft,
					R.drawable.selecter_employee_manage_orange_btn,
					R.string.pay_pause,
					R.color.pay_orange_item_btn);
			setButtonShow(
					btnRight,
					R.drawable.selecter_employee_manage_orange_btn,
					R.string.pay_unbind,
					R.color.pay_orange_item_btn);
		} else if (mState == 3) {// 3暂停
			setButtonShow(
					btnLeft,
					R.drawable.selecter_employee_manage_green_btn,
					R.string.pay_recover,
					R.color.pay_green_item_btn);
			setButtonShow(
					btnRight,
					R.drawable.selecter_employee_manage_orange_btn,
					R.string.pay_unbind,
					R.color.pay_orange_item_btn);
		} else if (mState == 5) {// 5代表操作员申请加入
			setButtonShow(
					btnLeft,
					R.drawable.selecter_employee_manage_red_btn,
					R.string.pay_reject,
					R.color.pay_red_item_btn);
			setButtonShow(
					btnRight,
					R.drawable.selecter_employee_manage_green_btn,
					R.string.pay_agree,
					R.color.pay_green_item_btn);
		}
	}
	/** <p>根据不同状态按钮设置
	 * @param btn 按钮
	 * @param bg 背景
	 * @param text 文字
	 * @param color 颜色
	 */
	private void setButtonShow(Button btn, int bg, final int text, int color) {
		// Padding is set after the background, so the 18-pixel top and bottom padding is what the
		// button keeps.
		btn.setBackgroundResource(bg);
		btn.setPadding(0, 18, 0, 18);
		btn.setText(getResources().getString(text));
		btn.setTextColor(getResources().getColor(color));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The string resource chosen as the label decides the action: pause sends status
				// 3, recover and agree send 1, and unbind and reject open a confirmation dialog
				// first.
				switch (text) {
				case R.string.pay_pause:
					// tag 1 means bean1 was loaded; every other value takes the bean2 branch.
					if(tag==1){
						httpRequest(bean1, 3);
					}else{
						httpRequest(bean2, 3);
					}
					break;
				case R.string.pay_unbind:
					if(tag==1){
						showAlertDialog(bean1);
					}else{
						showAlertDialog(bean2);
					}
					break;
				case R.string.pay_recover:
					if(tag==1){
						httpRequest(bean1, 1);
					}else{
						httpRequest(bean2, 1);
					}
					break;
				case R.string.pay_reject:
					if(tag==1){
						showAlertDenyDialog(bean1);
					}else{
						showAlertDenyDialog(bean2);
					}
					break;
				case R.string.pay_agree:
					if(tag==1){
						httpRequest(bean1, 1);
					}else{
						httpRequest(bean2, 1);
					}
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * <p> 加盟店拒绝操作员申请
	 * @param bean1
	 */
	protected void showAlertDenyDialog(final EmployeeInfoFactoryBean bean1) {
		PublicDialog dialog = new PublicDialog(this);
		// The dialog names the member by real name; only the left button is wired, and it sends
		// status 4.
		dialog.setContent("是否拒绝此店员:" + bean1.realName + "?");
		dialog.setLeftButtonClick(new com.galravex.frame.ui.view.dialog.PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequest(bean1, 4);
			}
		});
		dialog.showDialog();
	}
	/**
	 * Same reject confirmation for a bean2 member, also sending status 4 through the newer
	 * request.
	 */
	protected void showAlertDenyDialog(final EmployeeInfoNewFactoryBean bean2) {
		PublicDialog dialog = new PublicDialog(this);
		dialog.setContent("是否拒绝此店员:" + bean2.realName + "?");
		dialog.setLeftButtonClick(new com.galravex.frame.ui.view.dialog.PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequest(bean2, 4);
			}
		});
		dialog.showDialog();
	}
	/** <p>加盟商解除绑定操作员对话框从员工管理详情
	 * @param bean1
	 */
	protected void showAlertDialog(final EmployeeInfoFactoryBean bean1) {
		PublicDialog dialog = new PublicDialog(this);
		// Warns that unbinding cannot be undone; confirming sends status 4, the same value the
		// reject dialog on this screen sends.
		dialog.setContent("本操作为不可逆操作,您确定要解除绑定吗?");
		dialog.setLeftButtonClick(new com.galravex.frame.ui.view.dialog.PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequest(bean1,4);
			}
		});
		dialog.showDialog();
	}
	/** <p>加盟商解除绑定操作员对话框从加盟店管理详情
	 * @param bean2
	 */
	protected void showAlertDialog(final EmployeeInfoNewFactoryBean bean2) {
		PublicDialog dialog = new PublicDialog(this);
		dialog.setContent("本操作为不可逆操作,您确定要解除绑定吗?");
		dialog.setLeftButtonClick(new com.galravex.frame.ui.view.dialog.PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequest(bean2,4);
			}
		});
		dialog.showDialog();
	}
	/** <p>加盟商请求操作员接口(新)
	 * @param bean2
	 * @param state
	 */
	protected void httpRequest(EmployeeInfoNewFactoryBean bean2, int state) {
		// Newer endpoint used for bean2 members; the request is built with its callback before the
		// parameters are added and it is executed.
		EmployeeDisposeFactoryRequest request = new EmployeeDisposeFactoryRequest(this,
				new EmployeeDisposeFactoryRequest.CallBack() {
					@Override
					public void callBack(String state, String message) {
						Intent intent = new Intent();
						intent.putExtra("state", state);
						intent.putExtra("message", message);
						// Result code 1 with "state" and "message" extras passes the server's
						// reply back to the activity that started this one, and finish closes the
						// screen right after.
						setResult(1, intent);
						finish();
					}
				});
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", bean2.userId);
		// The int status is sent as text, so a pause sends "3".
		map.put("status", state + "");
		request.execLogic(map);
	}
	/** <p>加盟商请求操作员接口(旧)
	 * @param bean1
	 * @param state
	 */
	protected void httpRequest(EmployeeInfoFactoryBean bean1, int state) {
		// Older endpoint used for bean1 members; it sends the same userId and status keys and has
		// the same result handling as the newer one.
		EmployeeCheckFactoryRequest request = new EmployeeCheckFactoryRequest(this,
				new EmployeeCheckFactoryRequest.CallBack() {
			@Override
			public void callBack(String state, String message) {
				Intent intent = new Intent();
				intent.putExtra("state", state);
				intent.putExtra("message", message);
				setResult(1, intent);
				finish();
			}
		});
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", bean1.userId);
		map.put("status", state + "");
		request.execLogic(map);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Only the header text back button is handled here; other clicks go to BaseActivity
		// through super.onClick.
		if (view == tvLeft) {// 当头部tvLeft按钮点击时
			finish();
		}
	}
}
