/*
 * Shows two groups of staff, chain-franchise and factory-promoter, across four swipeable tabs,
 * each group split into a full list and a pending-audit list. onCreate reads the login bean, wires
 * the search box, builds the tab indicator and pager, then sends one YytEmployeeManageLogic
 * request per group, tagged with type "5" (franchise) or "6" (factory). setJoinData and
 * setFactoryData are the public entry points for reply data: they refill the list objects shared
 * with the pager adapter, update the pending-count badge and notify the adapter. The search action
 * and a callBack with state "1" resend both requests and return to the page recorded in
 * pagePosition.
 */
package com.galravex.jn.pay.immediately.employee.manage.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.employee.manage.bean.YytEmployeeManageBean;
import com.galravex.jn.pay.immediately.employee.manage.fragment.adapter.MyFragmentStatePagerAdapter;
import com.galravex.jn.pay.immediately.employee.manage.logic.YytEmployeeManageLogic;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * 我的员工页面
 */
public class YytEmployeeInfoManageActivity extends BaseActivity {

	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView imgLeft;
	/**
	 * Bound to the same view id as imgLeft, so both fields refer to one ImageView.
	 */
	@ViewInject(id = R.id.iv_public_title_left)
	private ImageView ivLeft;
	@ViewInject(id = R.id.search_et_input)
	private EditText etSearchContent;
	@ViewInject(id = R.id.indicator)
	private MagicIndicator indicator;
	@ViewInject(id = R.id.view_pager)
	private ViewPager viewPager;
	@ViewInject(click = "onClick", id = com.galravex.frame.R.id.tv_public_title_left)
	private TextView tvLeft;
	@ViewInject(click = "onClick", id = R.id.iv_search_delete)
	private ImageView ivSearchDelete;

	/**
	 * Tab order fixes the data layout: index 0 and 1 are franchise all and pending, 2 and 3 are
	 * factory all and pending; the badge code in getTitleView relies on indices 1 and 3.
	 */
	private String[] mDatas = {"连锁加盟（全部）", "连锁加盟（待审核）", "厂促人员（全部）", "厂促人员（待审核）"};
	private MyFragmentStatePagerAdapter myAdapter;
	/**
	 * These four list objects are handed to the pager adapter once in initIndicatorData; the
	 * setters below refill them in place with clear and addAll and never replace them.
	 */
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> factoryEmployeeList = new ArrayList<>();
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> factoryAuditList = new ArrayList<>();
	private int factoryStayCheckStaffCount = 0;//当前需要审核的厂促员工总数
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> joinEmployeeList = new ArrayList<>();
	private List<YytEmployeeManageBean.StayCheckStaffNewBean> joinAuditList = new ArrayList<>();
	private int joinStayCheckStaffCount = 0;//当前需要审核的连锁加盟员工总数
	public static final int STATE_OUT = 0;        //离职
	public static final int STATE_OK = 1;            //正常
	public static final int STATE_BLOCKING = 2;    //尚未释放
	public static final int STATE_PAUSE = 3;        //扎点暂停
	public static final int STATE_UNBIND = 4;        //解绑中
	public static final int STATE_CHECK = 5;        //需要审核
	public static final int STATE_INVALID = 6;        //无效员工
	/**
	 * Overwritten on every getTitleView call, so it only ever holds the most recently built title.
	 */
	private BadgePagerTitleView badgePagerTitleView;
	private TextView factoryBadgeView;
	private TextView joinBadgeView;
	private CommonNavigatorAdapter navigatorAdapter;
	private LoginPayBean payBean;
	/**
	 * Written by onPageSelected and used to put the pager back on the same tab after a reload.
	 */
	private int pagePosition = 0;//记录当前页面Position

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yyt_employee_info_manage);

		// Must be read before either load method runs, since both dereference payBean for userId
		// and channelCode.
		payBean = MyApplication.getLoginPayBean();
		initViews();
		// Builds myAdapter and the badge views that setJoinData and setFactoryData later
		// dereference, so it runs before the requests are sent.
		initIndicatorData();
		loadJoinData();
		loadFactoryData();
	}

	/**
	 * 请求工厂员工
	 */
	private void loadFactoryData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", payBean.userId);
		params.put("channelCode", payBean.channelCode);
		params.put("type", "6");
		// Either branch stores the current search text, empty when nothing is typed, so userName
		// is always present in the request.
		if (!"".equals(etSearchContent.getText().toString())) {
			params.put("userName", etSearchContent.getText().toString());
		} else {
			params.put("userName", "");
		}
		// The type passed here matches the "type" parameter, "6" for factory promoters; a new
		// logic object is created for each request.
		YytEmployeeManageLogic logic = new YytEmployeeManageLogic(this, "6");
		logic.execLogic(params);
	}

	/**
	 * 请求连锁员工
	 */
	private void loadJoinData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", payBean.userId);
		params.put("channelCode", payBean.channelCode);
		params.put("type", "5");
		if (!"".equals(etSearchContent.getText().toString())) {
			params.put("userName", etSearchContent.getText().toString());
		} else {
			params.put("userName", "");
		}
		// Same request as loadFactoryData but with type "5" for franchise staff.
		YytEmployeeManageLogic logic = new YytEmployeeManageLogic(this, "5");
		logic.execLogic(params);
	}

	private void initViews() {
		setTitle("员工管理");

		imgLeft.setVisibility(View.INVISIBLE);
		// Because imgLeft is the same view, this GONE replaces the INVISIBLE set on the line
		// before.
		ivLeft.setVisibility(View.GONE);
		tvLeft.setVisibility(View.VISIBLE);
		indicator.setBackgroundColor(Color.WHITE);

		etSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action reloads; returning true marks every editor
				// action as handled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					loadJoinData();
					loadFactoryData();
					// Keeps the user on the tab they were viewing when the search was sent.
					viewPager.setCurrentItem(pagePosition);
				}
				return true;
			}
		});
		etSearchContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon is shown only while the box holds text, e.g. typing "a" shows it
				// and deleting back to "" hides it.
				if (!"".equals(s.toString())) {
					ivSearchDelete.setVisibility(View.VISIBLE);
				} else {
					ivSearchDelete.setVisibility(View.GONE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void initIndicatorData() {
		CommonNavigator commonNavigator = new CommonNavigator(this);
		// Places the selected title about a third of the way across when the navigator scrolls to
		// it.
		commonNavigator.setScrollPivotX(0.35f);
		navigatorAdapter = new CommonNavigatorAdapter() {
			@Override
			public int getCount() {
				return mDatas == null ? 0 : mDatas.length;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int i) {

				// A fresh badge wrapper is built for each of the four titles; only indices 1 and 3
				// get a badge view.
				badgePagerTitleView = new BadgePagerTitleView(context);
				SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
				simplePagerTitleView.setNormalColor(getResources().getColor(com.galravex.frame.R.color.orangelight));
				simplePagerTitleView.setSelectedColor(Color.WHITE);
				simplePagerTitleView.setText(mDatas[i]);
				simplePagerTitleView.setTextColor(Color.parseColor("#f2c4c4"));
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Uses the captured index i, so tapping the third title selects page 2.
						viewPager.setCurrentItem(i);
					}
				});

				badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
				// Index 1 gets joinBadgeView, filled from the join pending count; index 3 gets
				// factoryBadgeView, filled from the factory pending count.
				if (i == 1) {
					joinBadgeView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout2, null);
					joinBadgeView.setVisibility(View.INVISIBLE);
					badgePagerTitleView.setBadgeView(joinBadgeView);
					// Anchors the badge to the right edge of the title text, pulled 3dp back over
					// it, and level with the text top.
					badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 3)));
					badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
				} else if (i == 3) {
					factoryBadgeView = (TextView) LayoutInflater.from(context).inflate(R.layout.simple_count_badge_layout, null);
					factoryBadgeView.setVisibility(View.INVISIBLE);
					badgePagerTitleView.setBadgeView(factoryBadgeView);
					badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 3)));
					badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
				}
				// Keeps the badge visible after its tab is selected, so it changes only through
				// the setters.
				badgePagerTitleView.setAutoCancelBadge(false);
				return badgePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				WrapPagerIndicator indicator = new WrapPagerIndicator(context);
				indicator.setFillColor(getResources().getColor(com.galravex.frame.R.color.orangelight));
				return indicator;
			}
		};
		commonNavigator.setAdapter(navigatorAdapter);
		indicator.setNavigator(commonNavigator);

		// The adapter receives the titles plus the four shared lists in factory-all,
		// factory-pending, join-all, join-pending order.
		myAdapter = new MyFragmentStatePagerAdapter(getSupportFragmentManager(), mDatas, factoryEmployeeList, factoryAuditList, joinEmployeeList, joinAuditList);
		viewPager.setAdapter(myAdapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Forwarding all three pager events keeps the indicator in step with swipes as
				// well as taps.
				indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				pagePosition = position;
				indicator.onPageSelected(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				indicator.onPageScrollStateChanged(state);
			}
		});
		viewPager.setCurrentItem(0);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then this class checks its own two views.
		super.onClick(v);
		if (v == tvLeft) {
			finish();
		} else if (v == ivSearchDelete) {
			// Clearing the box only resets the text and icon; no new request is sent until the
			// user searches again.
			etSearchContent.setText("");
			ivSearchDelete.setVisibility(View.GONE);
		}

	}

	/**
	 * 连锁加盟相关数据
	 */
	public void setJoinData(YytEmployeeManageBean joinData) {
		// Refilling in place keeps the adapter's references valid; the old contents are dropped
		// before the reply's lists are added.
		joinEmployeeList.clear();
		joinEmployeeList.addAll(joinData.getStayCheckStaff());
		joinAuditList.clear();
		joinAuditList.addAll(joinData.getStayCheckStaffNew());

		// The badge shows the count as text only when it is positive, e.g. 3 shows "3" and 0 hides
		// the badge without removing it from layout.
		joinStayCheckStaffCount = joinData.getStayCheckStaffCount();
		if (joinStayCheckStaffCount > 0) {
			// joinBadgeView is assigned only when the navigator builds the title at index 1.
			joinBadgeView.setVisibility(View.VISIBLE);
			joinBadgeView.setText("" + joinStayCheckStaffCount);
		} else {
			joinBadgeView.setVisibility(View.INVISIBLE);
		}
		// Tells the pager to rebuild its pages from the refilled lists.
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * 厂促人员相关数据
	 */
	public void setFactoryData(YytEmployeeManageBean factoryData) {
		factoryEmployeeList.clear();
		factoryEmployeeList.addAll(factoryData.getStayCheckStaff());

		factoryAuditList.clear();
		factoryAuditList.addAll(factoryData.getStayCheckStaffNew());

		// Same badge rule as the franchise count: a value of 2 shows "2", zero or less hides it.
		factoryStayCheckStaffCount = factoryData.getStayCheckStaffCount();

		if (factoryStayCheckStaffCount > 0) {
			// factoryBadgeView is assigned only when the navigator builds the title at index 3.
			factoryBadgeView.setVisibility(View.VISIBLE);
			factoryBadgeView.setText("" + factoryStayCheckStaffCount);
		} else {
			factoryBadgeView.setVisibility(View.INVISIBLE);
		}
		myAdapter.notifyDataSetChanged();
	}

	/**
	 * State "1" reloads both groups and restores the current tab; any other state just stops the
	 * base class loading view. The message is shown as a toast in both cases.
	 */
	public void callBack(String state, String message) {
		if ("1".equals(state)) {
			loadJoinData();
			loadFactoryData();
			viewPager.setCurrentItem(pagePosition);
		} else {
			mLoadView.stopLoad();
		}
		TipsTool.showToastTips(this, message);
	}
}
