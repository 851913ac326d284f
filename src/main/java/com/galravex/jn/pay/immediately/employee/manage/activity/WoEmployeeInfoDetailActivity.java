/*
 * Shows one employee's details from a WoEmployeeStaffBean passed in the launching Intent under
 * "bean", and loads both ID-card images from the server. It offers two action buttons whose labels
 * and actions depend on the employee's numeric status. Each action ends in httpRequest, which
 * posts userId, a target status and a review message through WoEmployeeCheckLogic. Its callback
 * hands state and message back to the caller with result code 1 and closes the screen. Unbind and
 * reject first ask for confirmation in a PublicDialog, and reject also collects a message in its
 * own dialog beforehand.
 */
package com.galravex.jn.pay.immediately.employee.manage.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.immediately.employee.manage.bean.WoEmployeeStaffBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.WoEmployeeCheckLogic;
import com.galravex.jnkcxt.R;
import com.galravex.tools.picture.ShowPic;

import java.util.HashMap;

/**
 * 职能:员工信息详情页面
 *
 */
public class WoEmployeeInfoDetailActivity extends BaseActivity {
    // //////////////////////
    // UI 控件
    // //////////////////////
    @ViewInject(id = R.id.tvChannelName)
    private TextView tvChannelName; //渠道名称标签

    @ViewInject(id = R.id.pay_employee_info_detail_identitynumber_tv)
    private TextView tvIdentitynumber;                              //身份证

    @ViewInject(id = R.id.pay_employee_info_detail_phonenumber_tv)
    private TextView tvPhonenumber;                                 //手机号

    @ViewInject(id = R.id.pay_employee_info_detail_realname_tv)
    private TextView tvRealname;                                    //真实姓名

    @ViewInject(id = R.id.pay_employee_info_detail_email_tv)
    private TextView tvEmail;                                       //邮箱地址

    /**
     * Despite its name, initData fills this view with the channel name.
     */
    @ViewInject(id = R.id.pay_employee_info_detail_website_tv)
    private TextView tvWebsite;                                     //渠道名称

    @ViewInject(id = R.id.pay_employee_info_detail_wechat_tv)
    private TextView tvWechat;                                      //微信账号

    @ViewInject(id = R.id.pay_employee_info_detail_username_tv)
    private TextView tvUsername;                                    //用户名

    @ViewInject(id = R.id.iv_public_title_left)
    private ImageView ivLeft;                            //返回图标对应的ImageView

    /**
     * Uses the frame library's id for the shared title bar; its clicks reach onClick, which
     * finishes the screen.
     */
    @ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
    private TextView tvLeft;                                            //提示可返回的TextView

    @ViewInject(id = R.id.employee_info_detail_left_button)
    private Button btnLeft;                                  //左边按钮

    @ViewInject(id = R.id.employee_info_detail_right_button)
    private Button btnRight;                                 //右边按钮
    
    /**
     * Tapping opens ShowPic with imageType 1; the reverse-side view below uses 2.
     */
    @ViewInject(id = R.id.pay_personal_wo_id_card_front, click = "onClick")
    private ImageView ivFront;                               //身份证正面的ImageView
    
    @ViewInject(id = R.id.pay_personal_wo_id_card_reverse_side, click = "onClick")
	private ImageView ivReverseSide;                         //身份证背面的ImageView
    
    /**
     * Null until the reject dialog is first opened, and httpRequest then sends an empty message.
     * Once set, it keeps the last typed text for any later request from this screen.
     */
    private EditText etInput = null;

    private WoEmployeeStaffBean bean;                        //单个员工信息对应的bean


    // //////////////////////
    // 界面控件初始化
    // //////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.employee_info_detail_layout);
        // initViews must run first, because it is where bean is read from the Intent; initData and
        // both image loads dereference it.
        initViews();
        initData();
        loadFrontImageView();
        loadReverseSideImageView();
    }
    
    //=========================显示身份证背面图像
    private void loadReverseSideImageView() {
    	// URL is base string + image path + query. For example, userId 42 gives
    	// "...?userId=42&type=2".
    	String imageUrl = getString(R.string.pay_base_url) + getString(R.string.pay_wo_id_card_view_images);
		String url = imageUrl +"?userId="+ bean.getUserId() + "&type=2";   //类型2是背面
		// Memory and disk caches are both skipped, so every opening fetches the image afresh; a
		// failed load shows photo_load_error.
		Glide.with(this).load(url).skipMemoryCache(true).error(R.drawable.photo_load_error).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivReverseSide);
	}

	//=========================显示身份证正面图像
	private void loadFrontImageView() {
		String imageUrl = getString(R.string.pay_base_url) + getString(R.string.pay_wo_id_card_view_images);
		// Type 1 is requested here, matching the imageType 1 that a tap on ivFront passes to
		// ShowPic.
		String url = imageUrl + "?userId="+ bean.getUserId() + "&type=1";
		Glide.with(this).load(url).skipMemoryCache(true).error(R.drawable.photo_load_error).diskCacheStrategy(DiskCacheStrategy.NONE).into(ivFront);
	}

	/**
     * 显示View的数据
     */
    private void initData() {
        // The label text is set in code rather than taken from the layout.
        tvChannelName.setText("\u6e20\u9053\u540d\u79f0:");
        tvEmail.setText(bean.getEmail());
        tvIdentitynumber.setText(bean.getCardId());
        tvPhonenumber.setText(bean.getPhoneNo());
        tvRealname.setText(bean.getName());
        tvUsername.setText(bean.getLoginNo());
        tvWebsite.setText(bean.getChannelName());// 渠道名称
        tvWechat.setText(bean.getWechatNo()); //微信号
    }


    private void initViews() {

        // 设置标题
        setTitle(R.string.pay_employee_info_detail_title);

        // The image arrow is hidden and the text back control is shown instead.
        ivLeft.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);

        // 获取传过来的bundle数据
        bean = (WoEmployeeStaffBean) this.getIntent().getExtras().getSerializable("bean");

        // 转为int类型
        int mState = Integer.parseInt(bean.getStatus());

        MyLog.i("state------------" + mState);
        // 根据不同的值显示不同的内容
        if (mState == 1 || mState == 2) {//如果是在职或者审核中
            setButtonShow(btnLeft, R.drawable.selecter_employee_manage_orange_btn, R.string.pay_pause, R.color.pay_orange_item_btn);
            setButtonShow(btnRight, R.drawable.selecter_employee_manage_orange_btn, R.string.pay_unbind, R.color.pay_orange_item_btn);
        } else if (mState == 3) {//如果是暂停
            setButtonShow(btnLeft, R.drawable.selecter_employee_manage_green_btn, R.string.pay_recover, R.color.pay_green_item_btn);
            setButtonShow(btnRight, R.drawable.selecter_employee_manage_orange_btn, R.string.pay_unbind, R.color.pay_orange_item_btn);
        }else if (mState == 5) {//如果是待审核
            setButtonShow(btnLeft, R.drawable.selecter_employee_manage_red_btn, R.string.pay_reject, R.color.pay_red_item_btn);
            setButtonShow(btnRight, R.drawable.selecter_employee_manage_green_btn, R.string.pay_agree, R.color.pay_green_item_btn);
        }
    }

    /**
     * 根据不同的状态值生成不同的按钮(补充说明下:按钮在如下几种状态下显示)
     * 正常(在职)        =====>(显示暂停和解绑按钮)
     * 审核中(审核中)    =====>(显示暂停和解绑)
     * 暂停(暂停状态)    =====>(显示恢复和解绑)
     * 待审核(待审核)    =====>(显示拒绝按钮和同意按钮)
     * @param button 生成按钮
     * @param res 背景资源
     * @param text 按钮上的文字
     * @param color 按钮上文字的颜色
     */
    private void setButtonShow(Button button, int res, final int text, int color) {
        button.setBackgroundResource(res);
        // Padding is set after the background because setBackgroundResource replaces the view's
        // padding with the drawable's own.
        button.setPadding(0, 18, 0, 18);
        button.setText(getResources().getString(text));
        button.setTextColor(getResources().getColor(color));

        // 按钮监听
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is on the label's string resource, so one listener shape serves every
                // button; text is final so the anonymous class can capture it.
                switch (text) {
                    case R.string.pay_pause:
                    	httpRequest(bean, "3");  //3为暂停
                    	break;
                    case R.string.pay_unbind:
                    	// Unbind asks for confirmation first; showAlertDialog then sends status
                    	// "4".
                    	showAlertDialog(bean);
                    	break;
                    case R.string.pay_recover:
                    	httpRequest(bean, "1");  //这里请求后台修改后台对应状态1为正常状态
                    	break;
                    case R.string.pay_reject:
                    	// Reject first collects a review message; confirming then leads to
                    	// showAlertDialog, which sends status "6".
                    	showAlertDenyDialog(bean);
                    	break;
                    case R.string.pay_agree:
                    	httpRequest(bean, "1");  //1为在职
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * 拒绝时输入审核意见的弹出框
     *
     * @param bean 要拒绝的员工
     */
    protected void showAlertDenyDialog(final WoEmployeeStaffBean bean) {
    	View layout = LayoutInflater.from(this).inflate(R.layout.pay_wo_employee_reject_dialog, null);
        // The dialog is built with a transparent theme and the custom layout as its content.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent));
        builder.setView(layout);
        final AlertDialog dialog = builder.create();
        // The following lookups search the inflated layout, not the dialog, so showing the dialog
        // first does not affect them.
        dialog.show();
        
        // Stored in the field so that httpRequest, called later from showAlertDialog, can read the
        // typed message.
        etInput = (EditText) layout.findViewById(R.id.pay_message_content_et);
        //设置弹出框的标题
        TextView title = (TextView) layout.findViewById(R.id.public_dialog_title);
        title.setText("\u7528\u6237\u63d0\u793a");
        
        View leftBt = layout.findViewById(R.id.public_dialog_left_bt);
        View rightBt = layout.findViewById(R.id.public_dialog_right_bt);

        // 确定按钮
        leftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// The check is exact, not trimmed: "" shows a toast and closes the dialog, so the
            	// user must tap reject again, while " " passes.
            	if(etInput.getText().toString().equals("")){
                    TipsTool.showToastTips(WoEmployeeInfoDetailActivity.this, "\u8bf7\u8f93\u5165\u5ba1\u8bc4\u610f\u89c1\uff01");
                    
                    dialog.dismiss();  //调用Dialog的消失方法
                }else{
                	// The dialog is dismissed after showAlertDialog opens, but etInput still holds
                	// the text for httpRequest.
                	showAlertDialog(bean);
                    dialog.dismiss();  //调用Dialog的消失方法
                }
            }
        });

        // 取消按钮
        rightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
	}

	/**
     * 弹出框的设置
     * @param bean
     */
    protected void showAlertDialog(final WoEmployeeStaffBean bean) {
    	PublicDialog dialog = new PublicDialog(this);
    	//判断如果是待审核的状态走拒绝通过模式 如果不是走解除绑定逻辑
    	if("5".equals(bean.getStatus())){
    		dialog.setContent("\u662f\u5426\u62d2\u7edd\u6b64\u5e97\u5458\uff1a"+bean.getName());
    	} else {
    		dialog.setContent("\u672c\u64cd\u4f5c\u4e3a\u4e0d\u53ef\u9006\u64cd\u4f5c,\u60a8\u786e\u5b9a\u8981\u89e3\u9664\u7ed1\u5b9a\u5417?");
		}
        dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// Re-reads the status when confirmed: pending becomes "6", everything else becomes
            	// "4".
            	if("5".equals(bean.getStatus())){
            		httpRequest(bean, "6");
            	} else {
            		httpRequest(bean, "4");
            	}
            }
        });
        dialog.showDialog();
    }
    
    /**
     * 服务器请求
     * @param bean
     * @param state
     *            员工状态
     */
    protected void httpRequest(WoEmployeeStaffBean bean, String state) {
        // The callback's state parameter shadows the method's own and carries the server's result.
        // It is returned with result code 1 as "state" and "message" extras, the shape
        // EmployeeInfoManageActivity.onActivityResult reads.
        WoEmployeeCheckLogic request = new WoEmployeeCheckLogic(this,new WoEmployeeCheckLogic.CallBack() {
            @Override
            public void callBack(String state, String message) {
                Intent it = new Intent();
                it.putExtra("state", state);
                it.putExtra("message", message);
                setResult(1, it);
                finish();
            }
        });
        
       
        HashMap<String, String> params = new HashMap<String, String>();
        // Appending "" turns userId into a String whatever type the getter returns.
        params.put("userId", bean.getUserId() + ""); 
        // A null etInput means the reject dialog was never opened, for example for pause, recover,
        // agree or unbind.
        if(etInput==null){  //未弹出过拒绝意见输入框时
        	params.put("message", "");
        }else{   //其它行为时
        	params.put("message", etInput.getText().toString());
        }
        // Target status: "1" restore or agree, "3" pause, "4" unbind, "6" reject.
        params.put("status", state);  //状态
        
        request.execLogic(params);
    }
    
    /**
	 * 界面事件回调
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);

		if(v==tvLeft) {
			finish(); 
		} else if (v==ivFront) {
			// Front image, type 1, matching the URL built in loadFrontImageView.
			toShowPicActivity(1);
		}else if (v==ivReverseSide) {
			toShowPicActivity(2);
		}
	}
	
	/**
	 * 跳转到图片查看界面
	 * @param imageType 图片的类型
	 */
	private void toShowPicActivity(int imageType) {
		// ShowPic receives a Bundle nested under the "bundle" extra, not as top-level extras.
		Intent intent = new Intent(this, ShowPic.class);
        Bundle bundle = new Bundle();
        bundle.putInt("imageType", imageType);
        // The whole bean goes with imageType, so the viewer has userId alongside the side to show.
        bundle.putSerializable("woEmployeeStaffBean", bean);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
	}

}
