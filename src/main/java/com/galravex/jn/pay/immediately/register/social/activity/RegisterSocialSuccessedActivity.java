/*
 * Shows the result of a registration: the account details passed in the intent, and a QR code
 * linking to a client page. QR encoding and decoding both run in AsyncTask background work, and
 * the UI is updated in onPostExecute. The "register_type" extra, 1 to 4, selects which bean key
 * and class are read. Any other value leaves the text views as the layout defines them.
 * Long-pressing the QR image decodes it from the view's drawing cache and opens the resulting
 * address with ACTION_VIEW.
 */
package com.galravex.jn.pay.immediately.register.social.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.jn.pay.immediately.register.agent.bean.RegisterAgentJoinAndFactoryBean;
import com.galravex.jn.pay.immediately.register.social.bean.RegisterSocialBean;
import com.galravex.jn.pay.immediately.register.wo.bean.RegisterWoBean;
import com.galravex.jnkcxt.R;

/****************************************
 * 功能说明：注册成功界面
 */
public class RegisterSocialSuccessedActivity extends BaseActivity
{

	// title
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(click = "onClick", id = R.id.iv_public_title_right)
	private ImageView ivRight;
	@ViewInject(id = R.id.tv_public_title)
	private TextView tvTitle;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_right)
	private TextView tvRight;

	@ViewInject(click = "onClick", id = R.id.wo_register_btn)
	private TextView btnDownload;

	@ViewInject(id = R.id.tv_pay_register_social_success_develop_code)
	private TextView tvDevelopCode;
	@ViewInject(id = R.id.tv_pay_register_social_success_wo_account)
	private TextView tvWoAccount;
	@ViewInject(id = R.id.tv_pay_register_social_success_wo_pwd)
	private TextView tvWoPwd;
	@ViewInject(id = R.id.tv_pay_register_social_success_explain)
	private TextView tvExplain;
	@ViewInject(id = R.id.tv_pay_register_social_successed_remind_no_owner)
	private TextView tvNoOwner;
	
	@ViewInject(id = R.id.iv_qr_wo_payment)
	private ImageView ivQR;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.pay_register_social_successed );
		tvTitle.setText( "注册成功" );
		// The left icon is made invisible, so it keeps its space. The right text becomes a login
		// action that simply closes this screen.
		ivLeft.setVisibility( View.INVISIBLE );
		tvRight.setVisibility( View.VISIBLE );
		tvRight.setText( "登陆" );
		ivRight.setVisibility( View.GONE );
		
		// Encoding starts before initData fills the text fields, but the image only appears once
		// the background task finishes.
		CreateQRCode();
		initData();
		
		ivQR.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The drawing cache gives a Bitmap of what the view currently shows, and that
				// bitmap is what gets decoded.
				ivQR.setDrawingCacheEnabled(true);
		        Bitmap bitmap = ivQR.getDrawingCache();
		        decode(bitmap, "解析二维码失败");
				// Returning true consumes the long press so no normal click follows it.
				return true;
			}
		});
	}
	/**
	 * Decodes off the main thread. An empty or null result shows msg as a toast. Otherwise the
	 * text is parsed as a URI and opened with ACTION_VIEW.
	 */
	private void decode(final Bitmap bitmap, final String msg) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return QRCodeDecoder.syncDecodeQRCode(bitmap);
            }

            @Override
            protected void onPostExecute(String result) {
                if (TextUtils.isEmpty(result)) {
                     Toast.makeText(RegisterSocialSuccessedActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else {
                	Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(result);
                    intent.setData(content_url);
                    startActivity(intent);
                }
            }
        }.execute();
    }
	/**
	 * Builds a square QR image 150 dp wide, converted to pixels for the screen density by
	 * BGAQRCodeUtil.dp2px. A null bitmap shows a failure toast instead.
	 */
	private void CreateQRCode() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return QRCodeEncoder.syncEncodeQRCode("http://epay.10010.com/client?channel=a210", BGAQRCodeUtil.dp2px(RegisterSocialSuccessedActivity.this, 150));
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                	ivQR.setImageBitmap(bitmap);
                } else {
                    Toast.makeText(RegisterSocialSuccessedActivity.this, "生成二维码失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
	private void initData()
	{
		if ( getIntent().getExtras() != null )
		{
			// Bundle.getInt returns 0 for a missing key, so none of the four branches run in that
			// case.
			if ( getIntent().getExtras().getInt( "register_type" ) == 1 )
			{
				// Type 1 carries a RegisterSocialBean. Types 2 and 3 share
				// RegisterAgentJoinAndFactoryBean under different keys, and type 4 carries a
				// RegisterWoBean.
				RegisterSocialBean bean = (RegisterSocialBean) getIntent().getExtras().get( "register_social_bean" );
				if ( !StringUtil.isEmpty( bean.developCode ) )
				{
					// Values are appended, so each one follows the label already in its view. An
					// empty value leaves only the label.
					tvDevelopCode.append( bean.developCode );
				}
				if ( !StringUtil.isEmpty( bean.wPhone ) )
				{
					tvWoAccount.append( bean.wPhone );
				}
				if ( !StringUtil.isEmpty( bean.wPwd ) )
				{
					tvWoPwd.append( bean.wPwd );
				}
				if ( !StringUtil.isEmpty( bean.wExplain ) )
				{
					tvExplain.append( bean.wExplain );
				}
				// Only an isShopowner of exactly "0" shows the no-owner reminder. Any other value,
				// including null, hides it.
				if ( "0".equals( bean.isShopowner ) )
				{
					tvNoOwner.setVisibility( View.VISIBLE );
				}
				else
				{
					tvNoOwner.setVisibility( View.GONE );
				}
			}
			if ( getIntent().getExtras().getInt( "register_type" ) == 2 )
			{
				RegisterAgentJoinAndFactoryBean bean = (RegisterAgentJoinAndFactoryBean) getIntent().getExtras().get( "register_join_bean" );
				if ( !StringUtil.isEmpty( bean.developCode ) )
				{
					tvDevelopCode.append( bean.developCode );
				}
				if ( !StringUtil.isEmpty( bean.wPhone ) )
				{
					tvWoAccount.append( bean.wPhone );
				}
				if ( !StringUtil.isEmpty( bean.wPwd ) )
				{
					tvWoPwd.append( bean.wPwd );
				}
				if ( !StringUtil.isEmpty( bean.wExplain ) )
				{
					tvExplain.append( bean.wExplain );
				}
				if ( "0".equals( bean.isShopowner ) )
				{
					tvNoOwner.setVisibility( View.VISIBLE );
				}
				else
				{
					tvNoOwner.setVisibility( View.GONE );
				}
			}
			if ( getIntent().getExtras().getInt( "register_type" ) == 3 )
			{
				RegisterAgentJoinAndFactoryBean bean = (RegisterAgentJoinAndFactoryBean) getIntent().getExtras().get( "register_factory_bean" );
				if ( !StringUtil.isEmpty( bean.developCode ) )
				{
					tvDevelopCode.append( bean.developCode );
				}
				if ( !StringUtil.isEmpty( bean.wPhone ) )
				{
					tvWoAccount.append( bean.wPhone );
				}
				if ( !StringUtil.isEmpty( bean.wPwd ) )
				{
					tvWoPwd.append( bean.wPwd );
				}
				if ( !StringUtil.isEmpty( bean.wExplain ) )
				{
					tvExplain.append( bean.wExplain );
				}
				if ( "0".equals( bean.isShopowner ) )
				{
					tvNoOwner.setVisibility( View.VISIBLE );
				}
				else
				{
					tvNoOwner.setVisibility( View.GONE );
				}
			}
			if ( getIntent().getExtras().getInt( "register_type" ) == 4 )
			{
				RegisterWoBean bean = (RegisterWoBean) getIntent().getExtras().get( "register_wo_bean" );
				if ( !StringUtil.isEmpty( bean.developCode ) )
				{
					tvDevelopCode.append( bean.developCode );
				}
				if ( !StringUtil.isEmpty( bean.wPhone ) )
				{
					tvWoAccount.append( bean.wPhone );
				}
				if ( !StringUtil.isEmpty( bean.wPwd ) )
				{
					tvWoPwd.append( bean.wPwd );
				}
				if ( !StringUtil.isEmpty( bean.wExplain ) )
				{
					tvExplain.append( bean.wExplain );
				}
				if ( "0".equals( bean.isShopowner ) )
				{
					tvNoOwner.setVisibility( View.VISIBLE );
				}
				else
				{
					tvNoOwner.setVisibility( View.GONE );
				}
			}
		}
	}

	@Override
	public void onClick( View v )
	{
		super.onClick( v );
		if ( v == tvRight )
		{
			finish();
		}
		else if ( v == btnDownload )
		{
			// The download button opens the client page in whatever app handles ACTION_VIEW for
			// that address.
			Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse("http://epay.10010.com/client");
            intent.setData(content_url);
            startActivity(intent);
		}
	}
}
