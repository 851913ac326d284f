/*
 * First step of social-channel registration. The user enters a channel code, which after a
 * non-empty check is sent with type "1" through RegisterSocialDataLogic. toRegister is public so
 * the returned RegisterSocialDataBean can be handed back. It opens RegisterSocialActivity with the
 * bean under the "social_data_bean" extra that screen reads.
 */
package com.galravex.jn.pay.immediately.register.social.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.register.social.bean.RegisterSocialDataBean;
import com.galravex.jn.pay.immediately.register.social.logic.RegisterSocialDataLogic;
import com.galravex.jnkcxt.R;

import java.util.HashMap;

/****************************************
 * 功能说明：注册社会化渠道获取验证
 */
public class RegisterSocialDataActivity extends BaseActivity
{

	// title
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;

	@ViewInject(id = R.id.et_pay_register_social_data_channel_code)
	private EditText etChannelCode;
	@ViewInject(id = R.id.et_pay_register_social_data_id)
	private EditText etId;

	@ViewInject(click = "onClick", id = R.id.btn_pay_register_social_data_next)
	private Button btnNext;

	/**
	 * Request type sent with every channel-data query; the registration screen sends the same
	 * value.
	 */
	private String type = "1";

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.pay_register_social_data );
		initViews();
	}

	private void initViews()
	{
		tvTitle.setText( R.string.pay_register_social_title );
		ivLeft.setVisibility( View.GONE );
		tvLeft.setVisibility( View.VISIBLE );
	}

	public void toRegister( RegisterSocialDataBean bean )
	{
		Intent intent = new Intent( this, RegisterSocialActivity.class );
		intent.putExtra( "social_data_bean", bean );
		// Started for a result with request code 1; this class does not override onActivityResult.
		startActivityForResult( intent, 1 );
	}

	private void httpRequestSocialData()
	{
		HashMap<String, String> params = new HashMap<>();
		// The channel code is trimmed before sending, while checkInfo tests the raw text.
		params.put( "channelCode", getTrim( etChannelCode ) );
		params.put( "type", type );

		RegisterSocialDataLogic logic = new RegisterSocialDataLogic( this );
		logic.execLogic( params );
	}

	private String getTrim( EditText view )
	{
		String string = view.getText().toString();
		return string.trim();
	}

	/**
	 * Only the channel code is required. When it is empty, this shows a toast and returns false.
	 */
	private boolean checkInfo()
	{
		boolean result = false;
		if ( StringUtil.isEmpty( etChannelCode.getText().toString() ) )
		{
			TipsTool.showToastTips( this, R.string.pay_register_no_channel_code );
		}
		else
		{
			result = true;
		}
		return result;
	}

	@Override
	public void onClick( View v )
	{
		super.onClick( v );
		if ( v == btnNext )
		{
			if ( checkInfo() )
			{
				httpRequestSocialData();
			}
		}
		else if ( v == tvLeft )
		{
			finish();
		}
	}

}
