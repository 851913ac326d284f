/*
 * Collects a social-channel registrant's account, identity, contact and password details, checks
 * them in a fixed order, and submits them together with the channel data handed over by the
 * previous screen. The channel bean arrives as the "social_data_bean" intent extra. Without it, a
 * blocking dialog offers only closing the screen, and registration is refused. A separate SMS path
 * checks just the phone number and asks SmsValidateSocialLogic to send a code. When smsCallBack is
 * called, a Handler-driven 60-second countdown keeps the request button disabled until it reaches
 * zero. Both server calls run through logic objects that are given this activity.
 */
package com.galravex.jn.pay.immediately.register.social.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.register.RegisterContractActivity;
import com.galravex.jn.pay.immediately.register.social.bean.RegisterSocialDataBean;
import com.galravex.jn.pay.immediately.register.social.logic.RegisterSocialLogic;
import com.galravex.jn.pay.immediately.sms.validate.logic.SmsValidateSocialLogic;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.tools.MD5Tools;

import java.util.HashMap;

/****************************************
 * 功能说明：注册社会化渠道
 */
public class RegisterSocialActivity extends BaseActivity
{

	// title
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;

	@ViewInject(id = R.id.tv_pay_register_social_point_info)
	private TextView tvPointInfo;

	@ViewInject(id = R.id.et_pay_register_social_id_num)
	private EditText etIdNum;
	@ViewInject(id = R.id.et_pay_register_social_name)
	private EditText etName;
	@ViewInject(id = R.id.et_pay_register_social_phone)
	private EditText etPhone;
	@ViewInject(id = R.id.et_pay_register_social_sms_validate_code)
	private EditText etValidateCode;
	@ViewInject(id = R.id.et_pay_register_social_user_name)
	private EditText etUserName;
	@ViewInject(id = R.id.et_pay_register_social_pwd)
	private EditText etPwd;
	@ViewInject(id = R.id.et_pay_register_social_ensure_pwd)
	private EditText etEnsurePwd;
	@ViewInject(id = R.id.et_pay_register_social_weixin)
	private EditText etWeixin;
	@ViewInject(id = R.id.et_pay_register_social_email)
	private EditText etEmail;
	@ViewInject(id = R.id.cb_pay_register_social_contract)
	private CheckBox cbContract;

	@ViewInject(click = "onClick", id = R.id.tv_pay_register_social_contract)
	private TextView tvContract;
	@ViewInject(click = "onClick", id = R.id.btn_pay_register_social_register)
	private Button btnRegister;

	@ViewInject(click = "onClick", id = R.id.btn_pay_register_social_validate_get)
	private Button btnRequest;

	/**
	 * Channel data taken from the intent. It stays null when the extra is absent or of another
	 * type, and then both initData and httpRegisterSocial show the no-data dialog instead of
	 * proceeding.
	 */
	private RegisterSocialDataBean bean;

	/**
	 * Created lazily and reused, so repeated calls to showNoDataDialog never stack several
	 * dialogs.
	 */
	private PublicDialog noDataDialog;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.pay_register_social );
		initViews();
		initData();
	}

	/**
	 * Values sent to the server pass through this, so leading and trailing spaces are dropped. The
	 * checks in checkInof read the untrimmed text instead.
	 */
	private String getTrim( EditText view )
	{
		String string = view.getText().toString();
		return string.trim();
	}

	private void initViews()
	{
		tvTitle.setText( R.string.pay_register_social_title );
		ivLeft.setVisibility( View.GONE );
		tvLeft.setVisibility( View.VISIBLE );
	}

	private void initData()
	{
		// Presence and type are checked before the cast, so a missing or foreign extra leaves bean
		// null rather than throwing ClassCastException.
		if ( getIntent().getExtras() != null && getIntent().getExtras().get( "social_data_bean" ) != null && getIntent().getExtras().get( "social_data_bean" ) instanceof RegisterSocialDataBean )
		{
			bean = (RegisterSocialDataBean) getIntent().getExtras().get( "social_data_bean" );
		}
		if ( bean == null )
		{
			showNoDataDialog();
		}
		else
		{
			if ( !StringUtil.isEmpty( bean.channelName ) )
			{
				// Appends rather than replaces, so the channel name follows whatever text the
				// layout already puts in this view.
				tvPointInfo.append( bean.channelName );
			}
		}
	}

	/**
	 * Single-button dialog showing the given message. It is public so code outside this class can
	 * report failures through it.
	 */
	public void showFailDialog( String message )
	{
		PublicDialog dialog = new PublicDialog( this );
		dialog.setContent( message );
		dialog.setRightButtonVisible( false );
		dialog.showDialog();
	}

	private void httpRegisterSocial()
	{
		if ( bean != null )
		{
			HashMap<String, String> params = new HashMap<>();
			params.put( "channelId", bean.channelId );
			params.put( "channelCode", bean.channelCode );
			params.put( "cardId", getTrim( etIdNum ) );
			params.put( "name", getTrim( etName ) );
			params.put( "loginNo", getTrim( etUserName ) );
			// The trimmed password gets a fixed suffix before MD5 hashing, so only the digest goes
			// into the request. The confirmation field is never sent.
			params.put( "password", MD5Tools.getMd5( getTrim( etPwd ) + "{用户信息}" ) );
			params.put( "phone", getTrim( etPhone ) );
			params.put( "captcha", getTrim( etValidateCode ) );

			// The optional WeChat and email fields are always present in the request, as an empty
			// string when blank. Unlike the required fields, they are not trimmed.
			if ( !StringUtil.isEmpty( etWeixin.getText().toString() ) )
			{
				params.put( "wechatNo", etWeixin.getText().toString() );
			}
			else
			{
				params.put( "wechatNo", "" );
			}
			if ( !StringUtil.isEmpty( etEmail.getText().toString() ) )
			{
				params.put( "email", etEmail.getText().toString() );
			}
			else
			{
				params.put( "email", "" );
			}

			// Fixed request type; the channel-data screen sends the same "1" when fetching the
			// bean.
			params.put( "type", "1" );
			params.put( "yytUserId", bean.yytUserId );

			// A new logic object is built for each submit. What happens with the response is up to
			// RegisterSocialLogic, which receives this activity.
			RegisterSocialLogic logic = new RegisterSocialLogic( this );
			logic.execLogic( params );
		}
		else
		{
			showNoDataDialog();
		}
	}

	private void showNoDataDialog()
	{
		if ( noDataDialog == null )
		{
			noDataDialog = new PublicDialog( this );
			noDataDialog.setContent( "暂无注册验证信息，请您重新获取注册验证信息" );
			noDataDialog.setLeftButtonVisible( false );
			// The only visible button closes the activity, so the user has to go back and fetch
			// channel data again.
			noDataDialog.setRightButtonClick( new PublicDialog.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					RegisterSocialActivity.this.finish();
				}
			} );
		}

		// Guards against showing the same dialog twice when this is called again while it is open.
		if ( !noDataDialog.isShowing() )
		{
			noDataDialog.showDialog();
		}
	}

	/**
	 * Checks fields from top to bottom and stops at the first failure with a single toast, so the
	 * user fixes one problem at a time. Returns true only when every rule passes. Example: an
	 * account of "ab" passes the empty and 32-character checks but fails the 3-character minimum.
	 */
	private boolean checkInof()
	{
		boolean result = false;
		if ( StringUtil.isEmpty( etUserName.getText().toString() ) )
		{
			TipsTool.showToastTips( this, R.string.pay_register_no_user_name );
		}
		else if ( etUserName.getText().toString().length() > 32 )
		{
			TipsTool.showToastTips( this, R.string.pay_register_no_user_name_remind );
		}
		else if ( etUserName.getText().toString().length() < 3 )
		{
			TipsTool.showToastTips( this, "请输入至少3位长度账号" );
		}
		else if ( StringUtil.isSpaceMiddle( etUserName.getText() ) )
		{
			TipsTool.showToastTips( this, "请删除账号中间的空白" );
		}
		else if ( StringUtil.isEmpty( etName.getText().toString() ) )
		{
			TipsTool.showToastTips( this, R.string.pay_register_no_name );
		}
		else if ( StringUtil.isEmpty( etIdNum.getText().toString() ) )
		{
			TipsTool.showToastTips( this, R.string.pay_register_no_id_num );
		}
		else if ( !StringUtil.isValidatedIDCard( etIdNum.getText().toString() ) )
		{
			TipsTool.showToastTips( this, "请输入有效的身份证号码" );
		}
		else if ( !StringUtil.isEmpty( etEmail.getText().toString() ) && !StringUtil.isEmail( etEmail.getText().toString() ) )
		{
			TipsTool.showToastTips( this, R.string.pay_register_no_regular_email );
		}
		else if ( StringUtil.isEmpty( etPhone.getText().toString() ) )
		{
			TipsTool.showToastTips( this, "请输入手机号码" );
		}
		else if ( !StringUtil.isMobileNO( etPhone.getText().toString() ) )
		{
			TipsTool.showToastTips( this, "请输入11位有效手机号码" );
		}
		else if ( !StringUtil.isUniconPhone( etPhone.getText().toString() ) )
		{
			TipsTool.showToastTips( this, "请输入正确联通手机号码" );
		}
		else if ( StringUtil.isEmpty( etValidateCode.getText().toString() ) )
		{
			TipsTool.showToastTips( this, "请输入验证码" );
		}
		else if ( StringUtil.isEmpty( etPwd.getText().toString() ) )
		{
			TipsTool.showToastTips( this, R.string.pay_register_no_pwd );
		}
		else if ( etPwd.getText().toString().length() < 8 || etPwd.getText().toString().length() > 20 )
		{
			TipsTool.showToastTips( this, R.string.pay_register_pwd_length_remind );
		}
		else if ( !StringUtil.isValidatedPassWord( etPwd.getText().toString() ) )
		{
			TipsTool.showToastTips( this, R.string.pay_register_pwd_length_remind );
		}
		else if ( StringUtil.isEmpty( etEnsurePwd.getText().toString() ) )
		{
			TipsTool.showToastTips( this, R.string.pay_register_no_ensure_pwd );
		}
		else if ( !etPwd.getText().toString().equals( etEnsurePwd.getText().toString() ) )
		{
			TipsTool.showToastTips( this, R.string.pay_register_no_pwd_same );
		}
		else if ( !cbContract.isChecked() )
		{
			TipsTool.showToastTips( this, R.string.pay_register_no_contract );
		}
		else
		{
			result = true;
		}
		return result;
	}

	/**
	 * REQUEST_TYPE is the message code for countdown ticks, and REQUEST_PEROID is the number of
	 * seconds the SMS button stays disabled.
	 */
	private final int REQUEST_TYPE = 1;
	private final int REQUEST_PEROID = 60;
	/**
	 * Seconds left in the current countdown. It is reset to REQUEST_PEROID when it hits zero, so
	 * the next request counts down from 60 again.
	 */
	private int waitTime = REQUEST_PEROID;

	@SuppressLint( "HandlerLeak")
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage( Message msg )
		{
			super.handleMessage( msg );
			// Each tick takes one second off. Starting at 60, the first tick leaves 59 and posts
			// the next. After 60 ticks the value reaches 0, so no further message is posted, the
			// button is re-enabled and its label restored.
			if ( msg.what == REQUEST_TYPE )
			{
				waitTime--;
				if ( waitTime > 0 )
				{
					handler.sendEmptyMessageDelayed( REQUEST_TYPE, 1000 );
					btnRequest.setText( getString( R.string.pay_find_pwd_request_remind, waitTime ) );
				}
				if ( waitTime == 0 )
				{
					btnRequest.setEnabled( true );
					waitTime = REQUEST_PEROID;
					btnRequest.setText( getString( R.string.sms_validate_request ) );
				}
			}
		}
	};

	/**
	 * Starts the countdown one second from now and disables the request button while it runs.
	 */
	public void smsCallBack()
	{
		handler.sendEmptyMessageDelayed( REQUEST_TYPE, 1000 );
		btnRequest.setEnabled( false );
	}

	/**
	 * Sends only the trimmed phone number. What happens with the response is up to
	 * SmsValidateSocialLogic, which receives this activity.
	 */
	private void httpRequestValidateCode()
	{
		HashMap<String, String> params = new HashMap<>();
		params.put( "phone", getTrim( etPhone ) );
		SmsValidateSocialLogic logic = new SmsValidateSocialLogic( this );
		logic.execLogic( params );
	}

	/**
	 * Applies the phone rules on their own, so a code can be requested before the rest of the form
	 * is filled. Returns true only when all three checks pass.
	 */
	private boolean checkPhoneNum()
	{
		boolean result = false;
		if ( StringUtil.isEmpty( etPhone.getText().toString() ) )
		{
			TipsTool.showToastTips( this, "请输入手机号码" );
		}
		else if ( !StringUtil.isMobileNO( etPhone.getText().toString() ) )
		{
			TipsTool.showToastTips( this, "请输入有效手机的号码" );
		}
		else if ( !StringUtil.isUniconPhone( etPhone.getText().toString() ) )
		{
			TipsTool.showToastTips( this, "请输入正确联通手机号码" );
		}
		else
		{
			result = true;
		}
		return result;
	}

	/**
	 * Handles the clicks wired by the ViewInject click attribute, after the base class handler has
	 * run.
	 */
	@Override
	public void onClick( View v )
	{
		super.onClick( v );
		if ( v == tvLeft )
		{
			finish();
		}
		else if ( v == btnRegister )
		{
			// Submission happens only when every field check passes.
			if ( checkInof() )
			{
				httpRegisterSocial();
			}
		}
		else if ( v == btnRequest )
		{
			if ( checkPhoneNum() )
			{
				httpRequestValidateCode();
			}
		}
		else if ( v == tvContract )
		{
			Intent intent = new Intent( this, RegisterContractActivity.class );
			startActivity( intent );
		}
	}

}
