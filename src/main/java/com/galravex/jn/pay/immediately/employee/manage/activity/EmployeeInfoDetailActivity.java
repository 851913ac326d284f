/*
 * Shows one employee's details, read from a Serializable EmployeeInfoBean passed as the extra
 * "bean", and offers two buttons whose labels and actions depend on the employee's status.
 * onCreate runs initViews before initData, because initViews stores the bean in the field that
 * initData then reads. Pause, recover and agree send a status change directly, while unbind and
 * reject first ask for confirmation in a PublicDialog. Every change goes through
 * EmployeeCheckRequest, whose callback returns the server's state and message with result code 1
 * and closes the screen.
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
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.EmployeeCheckRequest;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

public class EmployeeInfoDetailActivity extends BaseActivity {
	@ViewInject(id = R.id.employee_info_detail_left_button)
	private Button btnLeft;
	@ViewInject(id = R.id.employee_info_detail_right_button)
	private Button btnRight;
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(id = R.id.pay_employee_info_detail_email_tv)
	private TextView tvEmail;
	@ViewInject(id = R.id.pay_employee_info_detail_identitynumber_tv)
	private TextView tvIdentitynumber;
	@ViewInject(id = R.id.pay_employee_info_detail_phonenumber_tv)
	private TextView tvPhonenumber;
	@ViewInject(id = R.id.pay_employee_info_detail_realname_tv)
	private TextView tvRealname;
	@ViewInject(id = R.id.pay_employee_info_detail_username_tv)
	private TextView tvUsername;
	@ViewInject(id = R.id.pay_employee_info_detail_website_tv)
	private TextView tvWebsite;
	@ViewInject(id = R.id.pay_employee_info_detail_wechat_tv)
	private TextView tvWechat;
	@ViewInject(id=R.id.layout_image_cardId)
	private LinearLayout layoutCardId;
	
	/**
	 * Null until initViews assigns it from the extras; initData and every button and dialog
	 * listener read it afterwards.
	 */
	private EmployeeInfoBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.employee_info_detail_layout);
		initViews();
		// Must follow initViews, since it dereferences bean.
		initData();
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		
		tvEmail.setText(bean.getEmail());//邮箱
		tvIdentitynumber.setText(bean.getCardId());//身份证号
		tvPhonenumber.setText(bean.getPhoneNo());//手机号
		tvRealname.setText(bean.getName());//真实姓名
		tvUsername.setText(bean.getLoginNo());//用户名
		tvWebsite.setText(bean.getOrgName());//所属站点
		tvWechat.setText(bean.getWechatNo());//微信号
		
	}
	/**
	 * 初始化views
	 */
	private void initViews() {
		setTitle(R.string.pay_employee_info_detail_title);
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		int mState = 0;
		//flag为1时隐藏身份证
		Bundle bundle = getIntent().getExtras();
		// The caller must supply a "flag" string, because equals is called on it directly; "1"
		// hides the ID-card row.
		if (bundle.getString("flag").equals("1")) {
			layoutCardId.setVisibility(View.GONE);
		}
		
		bean = (EmployeeInfoBean) bundle.getSerializable("bean");
		// Status is already an int here; 1 gives pause and unbind, 3 gives recover and unbind, 5
		// gives reject and agree, and other values set no buttons.
		mState = bean.getStatus();
		MyLog.i("state------------" + mState);
		if (mState ==1) {// 1有效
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
		} else if (mState ==3) {// 3暂停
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
		} else if (mState ==5) {// 5代表操作员申请加入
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
		btn.setBackgroundResource(bg);
		btn.setPadding(0, 18, 0, 18);
		btn.setText(getResources().getString(text));
		btn.setTextColor(getResources().getColor(color));
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label's string resource picks the action: pause sends 3, recover and agree
				// send 1, and unbind and reject confirm first.
				switch (text) {
				case R.string.pay_pause:
					httpRequest(bean, 3);
					break;
				case R.string.pay_unbind:
					showAlertDialog(bean);
					break;
				case R.string.pay_recover:
					httpRequest(bean, 1);
					break;
				case R.string.pay_reject:
					showAlertDenyDialog(bean);
					break;
				case R.string.pay_agree:
					httpRequest(bean, 1);
					break;
				default:
					break;
				}
			}
		});
	}
	
	/**
	 * <p> 加盟店拒绝操作员申请
	 * @param bean
	 */
	protected void showAlertDenyDialog(final EmployeeInfoBean bean) {
		PublicDialog dialog = new PublicDialog(this);
		// Confirming a rejection sends status 6 on this screen, unlike the unbind dialog, which
		// sends 4.
		dialog.setContent("是否拒绝此店员:" + bean.getName() + "?");
		dialog.setLeftButtonClick(new com.galravex.frame.ui.view.dialog.PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequest(bean, 6);
			}
		});
		dialog.showDialog();
	}
	/** <p>加盟商解除绑定操作员对话框
	 * @param bean
	 */
	protected void showAlertDialog(final EmployeeInfoBean bean) {
		PublicDialog dialog = new PublicDialog(this);
		// Warns that unbinding cannot be undone; only the left button is wired, and it sends
		// status 4.
		dialog.setContent("本操作为不可逆操作,您确定要解除绑定吗?");
		dialog.setLeftButtonClick(new com.galravex.frame.ui.view.dialog.PublicDialog.OnClickListener() {

			@Override
			public void onClick(View v) {
				httpRequest(bean,4);
			}
		});
		dialog.showDialog();
	}
	/** <p>加盟商请求操作员接口
	 * @param bean
	 * @param state
	 */
	protected void httpRequest(EmployeeInfoBean bean, int state) {
		EmployeeCheckRequest request = new EmployeeCheckRequest(this, new EmployeeCheckRequest.CallBack() {
			@Override
			public void callBack(String state, String message) {
				Intent intent = new Intent();
				intent.putExtra("state", state);
				intent.putExtra("message", message);
				setResult(1, intent);
				finish();
			}
		});
		// Besides userId and the status as text, this request also carries the employee's
		// userOrgId.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", bean.getUserId());
		map.put("userOrgId", bean.userOrgId);
		map.put("status", state + "");
		request.execLogic(map);
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);

		// Only the header text back button closes the screen here; other clicks are left to
		// BaseActivity.
		if (view == tvLeft) {// 当头部tvLeft按钮点击时
			finish();
		}
	}
}
