package com.galravex.jn.pay.immediately.main;

import android.app.Notification;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.StringUtil;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.frame.ui.view.dialog.PublicDialog;
import com.galravex.jn.pay.factory.activity.AchievementFactoryEntranceActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.AchievementEnsureEntranceActivity;
import com.galravex.jn.pay.immediately.achievement.ensure.activity.YytAchievementEnsureEntranceActivity;
import com.galravex.jn.pay.immediately.business.analysis.activity.SalesEntranceActivity;
import com.galravex.jn.pay.immediately.business.analysis.admin.activity.AdminEntranceActivity;
import com.galravex.jn.pay.immediately.business.analysis.agent.activity.AgentEntranceActivity;
import com.galravex.jn.pay.immediately.business.analysis.shopassistant.activity.AppTreminalEntranceActivity;
import com.galravex.jn.pay.immediately.business.analysis.wo.activity.WoSalesEntranceActivity;
import com.galravex.jn.pay.immediately.employee.manage.activity.EmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.activity.WoEmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.employee.manage.activity.YytEmployeeInfoManageActivity;
import com.galravex.jn.pay.immediately.incentive.manage.activity.SecondaryAllocationManageActivity;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jn.pay.immediately.main.logic.NoticeNumberRequest;
import com.galravex.jn.pay.immediately.message.board.activity.MessageBoardActivity;
import com.galravex.jn.pay.immediately.message.board.activity.MessageListActivity;
import com.galravex.jn.pay.immediately.msg.notice.activity.MessageNoticeActivity;
import com.galravex.jn.pay.immediately.order.review.activity.OrderListActivity;
import com.galravex.jn.pay.immediately.personal.information.activity.PersonalInfoListActivity;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.adapter.ImagePagerAdapter;
import com.galravex.jnkcxt.view.autoscrollview.AutoScrollViewPager;
import com.galravex.tools.PushUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Home screen of the pay module. Six tile slots (one..six) get their icon, label, visibility and
 * click target from payBean.userType. A three-image banner carousel with indicator dots sits above
 * them.
 */
public class PayMainActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView imgLeft;
	@ViewInject(id = com.galravex.frame.R.id.tv_public_title_left, click = "onClick")
	private TextView tvLeft;
	@ViewInject(id = R.id.pay_view_pager)
	private AutoScrollViewPager viewPager;
	@ViewInject(id = R.id.pay_view_group)
	private LinearLayout group;

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;

	@ViewInject(id = R.id.pay_main_achievement_ensure, click = "onClick")
	private LinearLayout one;// 第一个点击项

	@ViewInject(id = R.id.pay_main_person_info, click = "onClick")
	private RelativeLayout four;// 第四个点击项
	@ViewInject(id = R.id.pay_main_message, click = "onClick")
	private RelativeLayout three;// 第三个点击项
	@ViewInject(id = R.id.pay_main_employee_manage, click = "onClick")
	private LinearLayout five;// 第五个点击项

	@ViewInject(id = R.id.pay_main_business_analysis, click = "onClick")
	private LinearLayout two;// 第二个点击项

	@ViewInject(id = R.id.pay_main_message_board, click = "onClick")
	private LinearLayout six;//第六个点击项


	@ViewInject(id = R.id.iv_one)
	private ImageView ivOne;
	@ViewInject(id = R.id.tv_one)
	private TextView tvOne;

	@ViewInject(id = R.id.iv_two)
	private ImageView ivTwo;
	@ViewInject(id = R.id.tv_two)
	private TextView tvTwo;

	@ViewInject(id = R.id.iv_three)
	private ImageView ivThree;
	@ViewInject(id = R.id.tv_three)
	private TextView tvThree;

	@ViewInject(id = R.id.iv_four)
	private ImageView ivFour;
	@ViewInject(id = R.id.tv_four)
	private TextView tvFour;

	@ViewInject(id = R.id.iv_five)
	private ImageView ivFive;
	@ViewInject(id = R.id.tv_five)
	private TextView tvFive;

	@ViewInject(id = R.id.iv_six)
	private ImageView ivSix;
	@ViewInject(id = R.id.tv_six)
	private TextView tvSix;

	@ViewInject(id = R.id.tv_number_four)
	private TextView tvNumFour;
	@ViewInject(id = R.id.tv_number_three)
	private TextView tvNumThree;

	private PublicDialog publicDialog;
	private String userType;

	private List<Integer> imageIdList;
	private ImagePagerAdapter imageAdapter;
	private ImageView[] tips;
	private ImageView[] mImageViews;
	private LoginPayBean payBean;
	public String num = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_main);

		// payBean is read without a null check here, in every layout method and in every click
		// handler. It must be loaded before this screen starts.
		payBean = MyApplication.getLoginPayBean();
		initView();

		loadNoticeNum();

		checkRole();

		initPushInfo();

		// Device push info is sent only when both the push userId and channelId are non-empty.
		if (MyApplication.getPayDeviceInfoBean() != null && !StringUtil.isEmpty(MyApplication.getPayDeviceInfoBean().userId) && !StringUtil.isEmpty(MyApplication.getPayDeviceInfoBean().channelId)) {
			PushUtils.sendPushInfo(this, payBean, MyApplication.getPayDeviceInfoBean().userId, MyApplication.getPayDeviceInfoBean().channelId, false);
		}

		// spStatus "0" warns once at launch. onWoyunClick blocks on any value other than "1", so
		// other values block silently until a tile is tapped.
		if ("0".equals(payBean.spStatus)) {
			TipsTool.showDialogTips(this, "用户提示", "用户激活失败，原因：" + payBean.spMessage + "\n" + "请点击\"个人中心\"-\"个人信息\"-\"编辑\"-提交审核！");
		}

	}

	/**
	 * Sends the logged-in user's userId, userType and orgCode. It runs again from onActivityResult
	 * when a screen returns RESULT_OK.
	 */
	private void loadNoticeNum() {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", payBean.userId);
		params.put("userType", payBean.userType);
		params.put("orgCode", payBean.orgCode);
		NoticeNumberRequest request = new NoticeNumberRequest(this);
		request.execLogic(params);
	}

	/**
	 * The badge shows only for a non-empty count other than "0", and its text is the raw string.
	 * For example, "3" shows "3", while "0" or "" hides it. GONE rather than INVISIBLE, so the
	 * badge takes no space.
	 */
	private void setNum(TextView textView) {
		if (num != "" && !"0".equals(num)) {
			textView.setVisibility(View.VISIBLE);
			textView.setText(num);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * 百度推送
	 */
	private void initPushInfo() {
		// Push: 无账号初始化，用api key绑定
		PushManager.startWork(getApplicationContext(), 0, PushUtils.getMetaValue(this, "api_key"));

		// 设置自定义推送通知样式
		Resources resource = this.getResources();
		String pkgName = this.getPackageName();

		// The layout and view ids are looked up by name at runtime. Renaming any of these
		// resources yields id 0 without a build error.
		CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(this.getApplicationContext(), resource.getIdentifier("notification_custom_builder", "layout", pkgName), resource.getIdentifier("notification_icon", "id", pkgName), resource.getIdentifier("notification_title", "id", pkgName), resource.getIdentifier("notification_text", "id", pkgName));
		// Tapping dismisses the notification, and it plays the default sound and vibration.
		cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
		cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
		cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
		cBuilder.setLayoutDrawable(resource.getIdentifier("simple_notification_icon", "drawable", pkgName));
		// The builder is registered under id 1.
		PushManager.setNotificationBuilder(this, 1, cBuilder);
	}

	/**
	 * userType must be a decimal integer string, since parseInt throws on null or non-numeric
	 * values. Types outside 0..6 leave every tile as the layout defines it. The switch in onClick
	 * uses the same mapping, so a tile's target must stay in step with what its role layout puts
	 * there.
	 */
	public void checkRole() {
		this.userType = payBean.userType;
		switch (Integer.parseInt(this.userType)) {
		case 0:
			setAdminView();
			break;
		case 1:
			setShehuiView();
			break;
		case 2:
			setYingyeView();
			break;
		case 3:
			setWoyunView();
			break;
		case 4:
			setFactoryView();
			break;
		// Types 5 and 6 both end with the new-agent layout.
		case 5:
			setNewAgentView();
		case 6:
			setNewAgentView();
			break;
		}
	}

	/**
	 * 沃云
	 */
	private void setWoyunView() {
		one.setVisibility(View.VISIBLE);
		ivOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_business_analysis));
		tvOne.setText(getResources().getString(R.string.pay_main_business_baobiao));

		if ("1".equals(payBean.isShopowner)) {
			two.setVisibility(View.VISIBLE);
			ivTwo.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_employee_manage));
			tvTwo.setText(getResources().getString(R.string.pay_main_employee_manage));

			three.setVisibility(View.VISIBLE);
			ivThree.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_person_info));
			tvThree.setText(getResources().getString(R.string.pay_main_person_info));

			// INVISIBLE rather than GONE keeps the hidden slots' space, so the visible tiles stay
			// in their grid positions.
			five.setVisibility(View.INVISIBLE);
			four.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
		} else {
			two.setVisibility(View.VISIBLE);
			ivTwo.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_person_info));
			tvTwo.setText(getResources().getString(R.string.pay_main_person_info));

			three.setVisibility(View.INVISIBLE);
			five.setVisibility(View.INVISIBLE);
			four.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 新增代理商
	 */
	private void setNewAgentView() {
		one.setVisibility(View.VISIBLE);
		ivOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_achievement_ensure));
		tvOne.setText(getResources().getString(R.string.pay_main_achievement_ensure));

		two.setVisibility(View.VISIBLE);
		ivTwo.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_business_analysis));
		tvTwo.setText(getResources().getString(R.string.pay_main_business_baobiao));

		three.setVisibility(View.VISIBLE);
		ivThree.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_person_info));
		tvThree.setText(getResources().getString(R.string.pay_main_person_info));

		four.setVisibility(View.INVISIBLE);
		five.setVisibility(View.INVISIBLE);
		six.setVisibility(View.INVISIBLE);
	}

	/**
	 * 工厂，督导额外显示员工管理
	 */
	private void setFactoryView() {
		// A null isSupervisor shows a toast and leaves every tile untouched.
		if (payBean.isSupervisor != null) {
			one.setVisibility(View.VISIBLE);
			ivOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_achievement_ensure));
			tvOne.setText(getResources().getString(R.string.pay_main_achievement_ensure));

			two.setVisibility(View.VISIBLE);
			ivTwo.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_business_analysis));
			tvTwo.setText(getResources().getString(R.string.pay_main_business_baobiao));

			// A supervisor gets employee management at three, which pushes personal info to four.
			// Otherwise personal info sits at three.
			if ("1".equals(payBean.isSupervisor.toString())) {
				three.setVisibility(View.VISIBLE);
				ivThree.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_employee_manage));
				tvThree.setText(getResources().getString(R.string.pay_main_employee_manage));

				four.setVisibility(View.VISIBLE);
				ivFour.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_person_info));
				tvFour.setText(getResources().getString(R.string.pay_main_person_info));

				five.setVisibility(View.INVISIBLE);
				six.setVisibility(View.INVISIBLE);
			} else {
				three.setVisibility(View.VISIBLE);
				ivThree.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_person_info));
				tvThree.setText(getResources().getString(R.string.pay_main_person_info));

				four.setVisibility(View.INVISIBLE);
				five.setVisibility(View.INVISIBLE);
				six.setVisibility(View.INVISIBLE);

			}
		} else {
			TipsTool.showToastTips(this, "获取服务器数据失败!");
		}

	}

	/**
	 * 营业厅，店长额外显示员工管理和奖励分配
	 */
	private void setYingyeView() {
		one.setVisibility(View.VISIBLE);
		ivOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_business_analysis));
		tvOne.setText(getResources().getString(R.string.pay_main_business_baobiao));

		two.setVisibility(View.VISIBLE);
		ivTwo.setImageDrawable(getResources().getDrawable(R.drawable.icon_main_message_board));
		tvTwo.setText(getResources().getString(R.string.pay_main_message_board));

		three.setVisibility(View.VISIBLE);
		ivThree.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_message));
		tvThree.setText(getResources().getString(R.string.pay_main_message));

		// This role has the message tile at slot three, so its badge is tvNumThree. The
		// social-agent layout puts messages at four and uses tvNumFour.
		setNum(tvNumThree);

		four.setVisibility(View.VISIBLE);
		ivFour.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_person_info));
		tvFour.setText(getResources().getString(R.string.pay_main_person_info));

		// This role tests isShopowner2 against "2", while the other roles test isShopowner against
		// "1".
		if ("2".equals(payBean.isShopowner2)) {
			five.setVisibility(View.VISIBLE);
			ivFive.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_employee_manage));
			tvFive.setText(getResources().getString(R.string.pay_main_employee_manage));

			six.setVisibility(View.VISIBLE);
			ivSix.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_allotcation_reward));
			tvSix.setText("奖励分配");

		} else {

			five.setVisibility(View.INVISIBLE);
			six.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 社会代理商：若是店长，则显示员工管理，否则显示个人信息
	 */
	private void setShehuiView() {
		one.setVisibility(View.VISIBLE);
		ivOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_achievement_ensure));
		tvOne.setText(getResources().getString(R.string.pay_main_achievement_ensure));

		two.setVisibility(View.VISIBLE);
		ivTwo.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_business_analysis));
		tvTwo.setText(getResources().getString(R.string.pay_main_business_baobiao));

		three.setVisibility(View.VISIBLE);
		ivThree.setImageDrawable(getResources().getDrawable(R.drawable.icon_main_message_board));
		tvThree.setText(getResources().getString(R.string.pay_main_message_board));

		four.setVisibility(View.VISIBLE);
		ivFour.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_message));
		tvFour.setText(getResources().getString(R.string.pay_main_message));

		setNum(tvNumFour);

		if ("1".equals(payBean.isShopowner)) {

			five.setVisibility(View.VISIBLE);
			ivFive.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_employee_manage));
			tvFive.setText(getResources().getString(R.string.pay_main_employee_manage));

			six.setVisibility(View.VISIBLE);
			ivSix.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_person_info));
			tvSix.setText(getResources().getString(R.string.pay_main_person_info));

		} else {
			five.setVisibility(View.VISIBLE);
			ivFive.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_person_info));
			tvFive.setText(getResources().getString(R.string.pay_main_person_info));

			six.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 管理员界面
	 */
	private void setAdminView() {
		one.setVisibility(View.VISIBLE);
		ivOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_business_analysis));
		tvOne.setText(getResources().getString(R.string.pay_main_business_analysis));

		two.setVisibility(View.VISIBLE);
		ivTwo.setImageDrawable(getResources().getDrawable(R.drawable.icon_main_message_board));// 留言板
		tvTwo.setText(getResources().getString(R.string.pay_main_message_board));

		three.setVisibility(View.VISIBLE);
		ivThree.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_message));
		tvThree.setText(getResources().getString(R.string.pay_main_message));
		setNum(tvNumThree);

		four.setVisibility(View.VISIBLE);
		ivFour.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_person_info));
		tvFour.setText(getResources().getString(R.string.pay_main_person_info));

		five.setVisibility(View.VISIBLE);
		ivFive.setImageDrawable(getResources().getDrawable(R.drawable.icon_pay_main_order_review));
		tvFive.setText(getResources().getString(R.string.pay_main_order_review));

		six.setVisibility(View.INVISIBLE);

	}

	public void initView() {
		this.setTitle(R.string.pay_main_title);
		// imgLeft and ivLeft are bound to the same view id. The back action is the text view
		// tvLeft.
		this.imgLeft.setVisibility(View.INVISIBLE);
		this.ivLeft.setVisibility(View.GONE);
		this.tvLeft.setVisibility(View.VISIBLE);


		// The list order is the carousel page order. The dot count and image count are both sized
		// from this list.
		imageIdList = new ArrayList<Integer>();
		// 轮播图片的本地资源
		imageIdList.add(R.drawable.img_pay_main_advertisement);
		imageIdList.add(R.drawable.img_pay_main_advertisement_two);
		imageIdList.add(R.drawable.img_pay_main_advertisement_last);

		// 初始化轮播图指示点
		tips = new ImageView[imageIdList.size()];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(this);
			// Dots are 10x10 pixels with 10 pixels on each side, since LayoutParams values are in
			// pixels.
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(10, 10);
			layout.setMargins(10, 0, 10, 0);
			imageView.setLayoutParams(layout);
			tips[i] = imageView;
			// The first dot starts focused to match page 0.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
			group.addView(imageView);
		}

		mImageViews = new ImageView[imageIdList.size()];
		for (int i = 0; i < mImageViews.length; i++) {
			ImageView imageView = new ImageView(this);
			mImageViews[i] = imageView;
			int resId = imageIdList.get(i);
			imageView.setBackgroundResource(resId);
		}

		imageAdapter = new ImagePagerAdapter(this, imageIdList);
		//设置图片适配器
		viewPager.setAdapter(imageAdapter);
		//设置页面切换监听器
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * selectItems must be in 0..tips.length-1. Any other value leaves every dot unfocused.
	 */
	private void setImageBackground(int selectItems) {
		for (int i = 0; i < tips.length; i++) {
			if (i == selectItems) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The title's left text closes this screen whatever the user's role.
		if (v == tvLeft) {
			finish();
		} else {
			// Same userType-to-role mapping as checkRole. The tile names one..six are slots, not
			// features, and each role reuses a slot for a different screen.
			switch (Integer.parseInt(this.userType)) {
			case 0:
				onAdminClick(v);
				break;
			case 1:
				onShehuiClick(v);
				break;
			case 2:
				onZiyouClick(v);
				break;
			case 3:
				onWoyunClick(v);
				break;
			case 4:
				onFactoryClick(v);
				break;
			case 5:
				onNewAgentClick(v);
				break;
			case 6:
				onNewAgentClick(v);
				break;
			}

		}
	}

	/**
	 * 沃云
	 * 
	 * @param v
	 */
	private void onWoyunClick(View v) {
		// The activation check comes before the unbound check. In either case slots two and three
		// still open personal info, and any other slot shows the message.
		if (!"1".equals(payBean.spStatus)) {
			checkIsShopowner(v, "您的帐号激活失败，暂不能进行该项操作,请点击\"个人中心\"-\"个人信息\"-\"编辑\"-提交审核！");
		} else if ("4".equals(payBean.status)) {
			checkIsShopowner(v, "您的帐号已经被店长解除绑定，暂不能进行该项操作,请点击\"个人中心\"-\"个人信息\"-\"编辑\"-重新绑定网点！");
		} else {
			if (v == one) {
				toActivity(WoSalesEntranceActivity.class);
			} else if (v == two) {
				if ("1".equals(payBean.isShopowner)) {
					toActivity(WoEmployeeInfoManageActivity.class);
				} else {
					toActivity(PersonalInfoListActivity.class);
				}
			} else if (v == three) {
				toActivity(PersonalInfoListActivity.class);
			}
		}
	}

	private void checkIsShopowner(View v, String message) {
		if ("1".equals(payBean.isShopowner)) {
			checkStatus(v, message);
		} else {
			checkStatus(v, message);
		}
	}

	private void checkStatus(View v, String message) {
		// Two and three stay usable so the user can reach the personal info screen that the
		// message asks them to edit.
		if (v == two || v == three) {
			toActivity(PersonalInfoListActivity.class);
		} else {
			showPublicDialog(message);
		}
	}

	/**
	 * 新增代理商
	 * 
	 * @param v
	 */
	private void onNewAgentClick(View v) {
		// An unbound ("4") new agent can only open personal info, which is slot three in
		// setNewAgentView.
		if ("4".equals(payBean.status)) {
			if (v == three) {
				// 个人信息
				toActivity(PersonalInfoListActivity.class);
			} else {
				showPublicDialog("您的帐号已经被店长解除绑定，暂不能进行该项操作,请点击\"个人中心\"-\"个人信息\"-\"编辑\"-重新绑定网点！");
			}
		} else {

			if (v == one) {
				toActivity(YytAchievementEnsureEntranceActivity.class);
			} else if (v == two) {
				toActivity(AgentEntranceActivity.class);
			} else if (v == three) {// 个人信息
				toActivity(PersonalInfoListActivity.class);
			}
		}

	}

	/**
	 * 工厂
	 * 
	 * @param v
	 */
	private void onFactoryClick(View v) {

		if (v == one) {
			// For factory users only slot one is blocked by status "4". The other slots work for
			// unbound accounts too.
			if ("4".equals(payBean.status)) {
				showPublicDialog("您的帐号已经被督导解除绑定，暂不能进行该项操作,请点击\"个人中心\"-\"个人信息\"-\"编辑\"-重新绑定！");
			} else {
				toActivity(AchievementFactoryEntranceActivity.class);
			}
		} else if (v == two) {
			toActivity(SalesEntranceActivity.class);
		} else if (v == three) {// 员工管理
			if ("1".equals(payBean.isSupervisor.toString())) {
				toActivity(EmployeeInfoManageActivity.class);
			} else {
				toActivity(PersonalInfoListActivity.class);
			}
		} else if (v == four) {
			toActivity(PersonalInfoListActivity.class);
		}
	}

	/**
	 * 自有营业厅
	 * 
	 * @param v
	 */
	private void onZiyouClick(View v) {
		if (v == one) {
			toActivity(AppTreminalEntranceActivity.class);
		} else if (v == two) {
			// 留言板
			toActivity(MessageBoardActivity.class);
		} else if (v == three) {
			// 消息
			Intent intent = new Intent(this, MessageNoticeActivity.class);
			// Started for a result so that returning from the message screen can refresh the
			// unread count.
			startActivityForResult(intent, 1);
		} else if (v == four) {
			// 个人信息
			toActivity(PersonalInfoListActivity.class);
		} else if (v == five) {
			// Five and six only act under the same isShopowner2 == "2" condition that makes them
			// visible in setYingyeView.
			if ("2".equals(payBean.isShopowner2)) {
				// 员工管理
				toActivity(YytEmployeeInfoManageActivity.class);
			}
		} else if (v == six) {
			if ("2".equals(payBean.isShopowner2)) {
				// 奖励分配
				toActivity(SecondaryAllocationManageActivity.class);
			}
		}
	}

	private void showPublicDialog(String content) {

		if (publicDialog == null) {
			publicDialog = new PublicDialog(this);
			publicDialog.setContent(content);
			publicDialog.setRightButtonVisible(false);
		}
		// Keeps a repeated tap from showing the same dialog again while it is already open.
		if (!publicDialog.isShowing()) {
			publicDialog.showDialog();
		}
	}

	/**
	 * 社会厅
	 * 
	 * @param v
	 */
	private void onShehuiClick(View v) {
		// An unbound social agent can only use slot five, which opens personal info here. Every
		// other slot shows the dialog.
		if ("4".equals(payBean.status)) {
			if (v == five) {
				// 个人信息
				toActivity(PersonalInfoListActivity.class);
			} else {
				showPublicDialog("您的帐号已经被店长解除绑定，暂不能进行该项操作,请点击\"个人中心\"-\"个人信息\"-\"编辑\"-重新绑定网点！");
			}
		} else {

			if (v == one) {
				// 业绩确认
				if (payBean.hasAchievementAuthority()) {
					toActivity(AchievementEnsureEntranceActivity.class);
				} else {
					showPublicDialog("此功能暂未开放,敬请期待...");
				}

			} else if (v == two) {
				// 经营分析
				toActivity(SalesEntranceActivity.class);
			} else if (v == three) {
				// 留言板
				toActivity(MessageBoardActivity.class);
			} else if (v == four) {
				// 消息
				Intent intent = new Intent(this, MessageNoticeActivity.class);
				startActivityForResult(intent, 1);
			} else if (v == five) {
				// 员工管理
				if ("1".equals(payBean.isShopowner)) {
					// 跳转员工列表
					toActivity(EmployeeInfoManageActivity.class);
				} else {
					// 跳转个人信息
					toActivity(PersonalInfoListActivity.class);
				}
			} else if (v == six) {
				// 个人信息
				toActivity(PersonalInfoListActivity.class);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any launched screen returning RESULT_OK triggers a reload
		// of the count.
		if (resultCode == RESULT_OK) {
			loadNoticeNum();
		}
	}

	/**
	 * 管理员
	 * 
	 * @param v
	 */
	private void onAdminClick(View v) {
		if (v == one) {
			toActivity(AdminEntranceActivity.class);
		} else if (v == two) {
			toActivity(MessageListActivity.class);
		} else if (v == three) {
			Intent intent = new Intent(this, MessageNoticeActivity.class);
			startActivityForResult(intent, 1);
		} else if (v == four) {
			toActivity(PersonalInfoListActivity.class);
		} else if (v == five) {
			// 订单评审
			toActivity(OrderListActivity.class);
		}

	}

	private void toActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		this.startActivity(intent);
	}

	@Override
	public void onResume() {
		// Scrolling runs only while the screen is in the foreground, and onPause stops it.
		viewPager.startAutoScroll();
		super.onResume();
	}

	@Override
	public void onPause() {
		viewPager.stopAutoScroll();
		super.onPause();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// The modulo maps any adapter position onto a dot. For example, position 7 with 3
			// images focuses dot 1.
			setImageBackground(position % mImageViews.length);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
