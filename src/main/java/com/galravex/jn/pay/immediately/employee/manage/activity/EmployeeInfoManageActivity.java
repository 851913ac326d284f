/*
 * Shows a merchant's employees in two lists, regular staff and staff awaiting review, and switches
 * between them with two title tabs. The login bean's userType picks the request family: "4" sends
 * two factory requests, one for regular staff and one for pending staff, while "1" sends one
 * EmployeeManageRequest. Any other userType sends nothing. The search button reuses the same
 * requests with an added name parameter, and tapping a row opens a detail screen with request code
 * 1. That screen's result comes back through onActivityResult into callBack, which reloads on
 * success. The public setData, setNewData, showLeftEmpty and showRightEmpty methods fill each list
 * or replace it with hint text.
 */
package com.galravex.jn.pay.immediately.employee.manage.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.global.BaseNetLogic;
import com.galravex.frame.libraries.annotation.view.ViewInject;
import com.galravex.frame.tools.system.TipsTool;
import com.galravex.jn.pay.immediately.employee.manage.adapter.AuthstrEmployeeAdapter;
import com.galravex.jn.pay.immediately.employee.manage.adapter.AuthstrEmployeeFactoryAdapter;
import com.galravex.jn.pay.immediately.employee.manage.adapter.RegularEmployeeAdapter;
import com.galravex.jn.pay.immediately.employee.manage.adapter.RegularEmployeeFactoryAdapter;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoBean;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoFactoryBean;
import com.galravex.jn.pay.immediately.employee.manage.bean.EmployeeInfoNewFactoryBean;
import com.galravex.jn.pay.immediately.employee.manage.logic.EmployeeManageFactoryRequest;
import com.galravex.jn.pay.immediately.employee.manage.logic.EmployeeManageNewFactoryRequest;
import com.galravex.jn.pay.immediately.employee.manage.logic.EmployeeManageRequest;
import com.galravex.jn.pay.immediately.login.bean.LoginPayBean;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.jnkcxt.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 职能:POS合和员工管理
 * 
 */
public class EmployeeInfoManageActivity extends BaseActivity {
	
	/**
	 * Active tab: "1" for regular staff, "0" for pending staff. Only the search button reads it,
	 * to choose which search to run; the start value "1" matches the left tab being selected by
	 * default.
	 */
	private String tag = "1";
	
	/**
	 * Every request method reads userType, userId and orgCode from this bean, so it must be
	 * non-null before initData runs.
	 */
	private LoginPayBean payBean;   //登录保存的bean
	
	/**
	 * Pending-staff count: the three-argument setData writes the server's count, setNewData writes
	 * the list size, and showRightEmpty writes "0".
	 */
	@ViewInject(id = R.id.pay_authstr_employee_number_tv) private TextView tvNumber;
	
	/**
	 * Both lists send item clicks to onItemClick, which tells them apart by comparing its parent
	 * argument with these two fields.
	 */
	@ViewInject(id = R.id.regular_employee_lv, itemClick = "onItemClick") private ListView lvRegularEmployee;  		// 正式店员列表
	@ViewInject(id = R.id.authstr_employee_lv, itemClick = "onItemClick") private ListView lvAuthstrEmployee; 		// 待审核列表
	/**
	 * Each tab makes itself unclickable while selected, so tapping the active tab again does not
	 * trigger a reload.
	 */
	@ViewInject(id = R.id.btn_pay_employee_title_left, click = "onClick") private RelativeLayout btnTitleLeft; 		// 正式店员
	@ViewInject(id = R.id.btn_pay_employee_title_right, click = "onClick") private RelativeLayout btnTitleRight; 		// 审核员工
	/**
	 * btnLeft and btnRight are the tab labels whose text colours swap on selection; rlLeft and
	 * rlRight are the panels shown or hidden with them.
	 */
	@ViewInject(id = R.id.btn_left) private Button btnLeft;
	@ViewInject(id = R.id.rl_left) private RelativeLayout rlLeft;
	@ViewInject(id = R.id.btn_right) private Button btnRight;
	@ViewInject(id = R.id.rl_right) private RelativeLayout rlRight;
	
	@ViewInject(id = R.id.layout_pay_report_form_title) private View layoutTilte; 							   // 标题布局
	@ViewInject(id = R.id.tv_pay_report_form_title_left, click="onClick") private TextView tvLeft; 							   // 左返回箭头
	
	@ViewInject(id = R.id.pay_employee_search) private EditText searchContent; 								   // 要搜索的内容

	@ViewInject(id = R.id.pay_employee_search_btn) private ImageButton searchBtn; 							   // 查找按钮
	
	/**
	 * Hint texts that take a list's place when showLeftEmpty or showRightEmpty is called, and are
	 * hidden again when data arrives.
	 */
	@ViewInject(id = R.id.leftHiden) private TextView tvLeftHiden;  // 正式店员的字段  
	@ViewInject(id = R.id.rightHiden) private TextView tvRightHiden; // 审核员工的字段
	
	// POS合和商家员工的类型常量
	public static final int STATE_OK = 1;
	public static final int STATE_BLOCKING = 2;  // 审核中
	public static final int STATE_PAUSE = 3;
	public static final int STATE_UNBIND = 4;  // 解除绑定
	public static final int STATE_CHECK  = 5;  // 待审核
	public static final int STATE_INVALID = 6; // 未通过
	public static final int STATE_OUT = 0;
	
	/*******************POS普通POS商家员工需要的bean及相应的adapter************************/
	private RegularEmployeeAdapter 		 regularEmployeeAdapter;
	/**
	 * Adapters for userType "1". They are rebuilt on every three-argument setData, and onItemClick
	 * reads them for any userType other than "4".
	 */
	private AuthstrEmployeeAdapter 		 authstrEmployeeAdapter;
	/*******************POS合和商家员工需要的bean及相应的adapter************************/
	private AuthstrEmployeeFactoryAdapter	factoryAutherAdapter;
	/**
	 * Adapters for userType "4". They are replaced on each
	 * setData(ArrayList<EmployeeInfoFactoryBean>) or setNewData call.
	 */
	private RegularEmployeeFactoryAdapter	regularfactoryAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_employee_manage_layout);
		// Must come before initViews and initData, because both read payBean.userType.
		payBean = MyApplication.getLoginPayBean();  //获取登录保存的bean
		initViews();    //初始化控件
		initData(); //初始化数据(网络获取员工)
	}

	/**
	 * 初始化数据(网络获取员工) 
	 */
	private void initData() {
		//登录保存了用户的类型 为4的话是合和商家的 如果是1的话就是普通代理的员工的信息 二者请求不一样
		if("4".equals(payBean.userType)){
			/** ==================获取数据 正式店员================= */
			//请求的逻辑
			EmployeeManageFactoryRequest request = new EmployeeManageFactoryRequest(this);
			// One map holding only userId is shared by both factory requests, so both lists load
			// unfiltered.
			HashMap<String, String> params = new HashMap<String,String>();
			params.put("userId", payBean.userId);  
			request.execLogic(params);   //添加参数并提交
			
			/** ==================获取数据2 待审核员工================= */
			EmployeeManageNewFactoryRequest newFactoryRequest = new EmployeeManageNewFactoryRequest(this);
			// The pending list loads independently of the regular one, so either may arrive and
			// render first.
			newFactoryRequest.execLogic(params);
		}
		else if("1".equals(payBean.userType)){   //普通的POS机员工
			EmployeeManageRequest request = new EmployeeManageRequest(this);
			// The type "1" path sends a single request; this matches the three-argument setData,
			// which fills both lists at once.
			loadData(request);
		}
	}
	
	/**
	 * 初始化View
	 */
	private void initViews() {
		// The base header is hidden and this screen's own title layout is shown in its place.
		setHeadViewVisible(false);
		
		layoutTilte.setVisibility(View.VISIBLE);  
		
		btnTitleLeft.setOnClickListener(this);
		// The left tab is the default selection, so it starts unclickable while the right tab
		// stays clickable.
		btnTitleLeft.setClickable(false);//默认是左边,所以左边按钮是不可以点击的
		btnTitleRight.setOnClickListener(this);
		tvNumber.setVisibility(View.VISIBLE);
		
		tvLeft.setVisibility(View.VISIBLE);
		searchBtn.setOnClickListener(this);
		
		//哪个类型就显示哪个类型的店员情况
		if("4".equalsIgnoreCase(payBean.userType))
			btnLeft.setText("\u5168\u90e8\u5458\u5de5");
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// 调用父类得方法
		super.onClick(v);

		// Back arrow. The following checks are separate ifs, but one view can match only one of
		// them.
		if (v == tvLeft) {
			finish();
		}

		// Switching to regular staff hides the keyboard, shows the left panel, sets tag to "1",
		// flips which tab is clickable, swaps backgrounds and text colours, clears the search box
		// and reloads.
		if (v == btnTitleLeft) {//正式店员
			hideSoftInputMode(this);
            rlRight.setVisibility(View.GONE);
            rlLeft.setVisibility(View.VISIBLE);
			
			tag = "1";
			btnTitleLeft.setClickable(false);
			btnTitleRight.setClickable(true);
			
			btnTitleLeft.setBackgroundResource(R.drawable.pay_admin_report_form_left_pressed);
			btnLeft.setTextColor(Color.parseColor("#000000"));
			btnRight.setTextColor(Color.parseColor("#FFFFFF"));
			btnTitleRight.setBackgroundResource(R.drawable.pay_admin_report_form_right);
			//当我们切换页面的时候 搜索框也应该清空掉
			searchContent.setText("");
			// initData reloads both lists, not only the one now visible.
			initData(); //初始化数据(网络获取员工)
		}

		if (v == btnTitleRight) {//审核员工
			hideSoftInputMode(this);   //隐藏软键盘
			rlLeft.setVisibility(View.GONE);
            rlRight.setVisibility(View.VISIBLE);
			
			// "0" sends later searches to the pending-staff request.
			tag = "0";
			btnTitleLeft.setClickable(true);
			btnTitleRight.setClickable(false);
			
			btnTitleRight.setBackgroundResource(R.drawable.pay_admin_report_form_right_pressed);
			btnRight.setTextColor(Color.parseColor("#000000"));
			btnLeft.setTextColor(Color.parseColor("#FFFFFF"));
			btnTitleLeft.setBackgroundResource(R.drawable.pay_admin_report_form_left);
			searchContent.setText("");
			// Clearing the search box before reloading keeps the box consistent with the
			// unfiltered lists being fetched.
			initData();
		}

		if (v == searchBtn) {  //查询按钮
			// Trimming makes whitespace-only input count as empty: "  " becomes "", which reloads
			// the full lists instead of searching.
			String  employeeName = searchContent.getText().toString().trim();  //获取EditText里面内容
			// Any tag other than "1" is treated as the pending tab.
			if ("1".equals(tag)) { //正式店员查询
				if(!"".equals(employeeName)){   //内容不为空
					loadSearchRegularEmployeeData(employeeName); //查询正式店员名称 搜索框输入了内容
				}else{    
					initData();	//如果没有输入姓名直接获取初始化员工数据
				}
			}else { // 待审核查询
				if(!"".equals(employeeName)){
					loadSearchAuthstrEmployeeData(employeeName); //查询未审核店员名称 搜索框输入了内容
				}else{
					initData(); //如果没有输入姓名直接获取初始化员工数据
				}
			}
		}
	}

		
	/**
	 * 根据用户类型(1普通POS用户,4合和POS用户)查询未审核员工
	 * @param authstrEmployeeName  员工姓名
	 */
	private void loadSearchAuthstrEmployeeData(String authstrEmployeeName) {
		//合和用户
		if("4".equals(payBean.userType)){  
			EmployeeManageNewFactoryRequest newFactoryRequest = new EmployeeManageNewFactoryRequest(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", payBean.userId);
			// Factory requests take the name under "userName" and need no orgCode.
			params.put("userName", authstrEmployeeName);
			newFactoryRequest.execLogic(params);
		} else if("1".equals(payBean.userType)){    //普通POS用户
			EmployeeManageRequest request = new EmployeeManageRequest(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", payBean.userId);
			params.put("orgCode", payBean.orgCode);
			// Same userId and orgCode as loadData plus one name key, so the response still comes
			// back through the three-argument setData.
			params.put("userName1", authstrEmployeeName);
			request.execLogic(params);
		}
	}

	/**
	 * 根据用户类型(1普通POS用户,4合和POS用户)查询正式店员
	 * @param regularEmployeeName   正式店员姓名
	 */
	private void loadSearchRegularEmployeeData(String regularEmployeeName) {
		if("4".equals(payBean.userType)){   //如果是合和用户就走合和的请求和参数
			EmployeeManageFactoryRequest request = new EmployeeManageFactoryRequest(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", payBean.userId);
			params.put("userName", regularEmployeeName);
			// The same factory request as initData, so results land in the same regular-staff
			// adapter slot.
			request.execLogic(params);
		} else if("1".equals(payBean.userType)){  //普通代理用户的数据和请求
			EmployeeManageRequest request = new EmployeeManageRequest(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("userId", payBean.userId);
			params.put("orgCode", payBean.orgCode);   //登录用户的组织机构码
			params.put("userName2", regularEmployeeName);  //正式员工用userName2,未审核员工用userName1
			request.execLogic(params);
		}
	}

	/**
	 * 详情页返回后的回调(用来数据刷新)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 matches every startActivityForResult call here. Any other result code,
		// such as back-pressing with RESULT_CANCELED (0), skips the refresh. A result of 1 must
		// carry an Intent, since data is read without a null check.
		if(requestCode==1 && resultCode==1){ // 详情页操作完成返回
			String state = data.getStringExtra("state");
			String message = data.getStringExtra("message");
			callBack(state, message);    //按返回的状态刷新或停止加载
		    // The search box is cleared because callBack's reload fetches unfiltered lists.
		    searchContent.setText("");  //清空搜索框
		}
	}
	
	/**
	 * 列表项点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		
		// Stays null if the clicked parent is neither list, in which case null is put into the
		// bundle.
		EmployeeInfoBean bean = null;
		
		// Only userType "4" opens the factory detail screen; every other value, including unknown
		// ones, goes to EmployeeInfoDetailActivity.
		if("4".equalsIgnoreCase(payBean.userType)) {  //合和POS类的判断一下
			Intent intent = new Intent(this, EmployeeFactoryInfoDetailActivity.class);//跳转到员工详情页面
			Bundle bundle = new Bundle();
			
			if (parent == lvRegularEmployee) {  //正式店员的点击
				// The position indexes into the adapter that the factory setData installed, whose
				// items are EmployeeInfoFactoryBean.
				EmployeeInfoFactoryBean bean1 = (EmployeeInfoFactoryBean) regularfactoryAdapter.getItem(position);
				bundle.putSerializable("bean1", bean1);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);    //startActivityForResult跳转
			}else if (parent == lvAuthstrEmployee) { //待审核店员的点击
				// Pending factory beans go under "bean2" and regular ones under "bean1", so the
				// detail screen can tell which list the item came from by its key.
				EmployeeInfoNewFactoryBean bean2 = (EmployeeInfoNewFactoryBean) factoryAutherAdapter.getItem(position);
				bundle.putSerializable("bean2", bean2);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
			}
		}else{
			// POS员工类的判断方式
			if (parent == lvRegularEmployee) {
				// For non-"4" users, both lists put the item under the same "bean" key.
				bean = (EmployeeInfoBean) regularEmployeeAdapter.getItem(position);
			}else if (parent == lvAuthstrEmployee) {
				bean = (EmployeeInfoBean) authstrEmployeeAdapter.getItem(position);
			}
			
			Intent intent = new Intent(this, EmployeeInfoDetailActivity.class);
			Bundle bundle = new Bundle();
			// 将Bean里面的值传到EmployeeInfoDetailActivity界面
			bundle.putSerializable("bean", bean);
			bundle.putString("flag", "1");
			intent.putExtras(bundle);
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * 普通POS用户的员工数据请求
	 * @param request
	 */
	private void loadData(BaseNetLogic request)
	{
		// Base parameters for type "1" requests; the search methods build the same map plus a name
		// key.
		HashMap<String, String> params = new HashMap<String,String>();
		params.put("userId", payBean.userId);  // 用户ID
		params.put("orgCode", payBean.orgCode); // 组织机构码
		request.execLogic(params);   //添加参数并提交
	}


	/**
	 * 设置数据(普通员工管理)
	 * 			
	 * @param regularStaff  正式店员      
	 * @param stayCheckStaff 待审核员工 
	 * @param stayCheckStaffCount  未审核店员人数
	 */
	public void setData(ArrayList<EmployeeInfoBean> regularStaff,
			ArrayList<EmployeeInfoBean> stayCheckStaff,int stayCheckStaffCount) {
		// A null list leaves the previous adapter and visibility untouched. An empty but non-null
		// list still replaces the adapter and shows the list.
		if(regularStaff != null){
			tvLeftHiden.setVisibility(View.GONE);
			lvRegularEmployee.setVisibility(View.VISIBLE);
			regularEmployeeAdapter = new RegularEmployeeAdapter(this,regularStaff);
			lvRegularEmployee.setAdapter(regularEmployeeAdapter);
		}
		
		if(stayCheckStaff != null){
			tvRightHiden.setVisibility(View.GONE);
			lvAuthstrEmployee.setVisibility(View.VISIBLE);
			// Uses the server-supplied count rather than stayCheckStaff.size(); "" + int turns it
			// into text.
			tvNumber.setText("" + stayCheckStaffCount);  //显示未审核店员人数
			authstrEmployeeAdapter = new AuthstrEmployeeAdapter(this, stayCheckStaff);
			lvAuthstrEmployee.setAdapter(authstrEmployeeAdapter);
		}
	}
	
	/**
	 * 合和商家的正式店员
	 * @param regularEmployee  正式店员的集合
	 */
	public void setData(ArrayList<EmployeeInfoFactoryBean> regularEmployee) {
		// Unlike the three-argument setData there is no null check, so the list must be non-null.
		tvLeftHiden.setVisibility(View.GONE);
		lvRegularEmployee.setVisibility(View.VISIBLE);
		regularfactoryAdapter = new RegularEmployeeFactoryAdapter(this,regularEmployee);
		lvRegularEmployee.setAdapter(regularfactoryAdapter);
	}
	
	/**
	 * 设置数据2(合和员工管理)
	 * @param stayCheckEmployee 待审核员工的集合   
	 */
	public void setNewData(ArrayList<EmployeeInfoNewFactoryBean> stayCheckEmployee) {
		tvRightHiden.setVisibility(View.GONE);
		lvAuthstrEmployee.setVisibility(View.VISIBLE);
		// The count is the list size, so after a name search it counts only the matching pending
		// employees.
		tvNumber.setText("" + stayCheckEmployee.size());  //符合条件的未处理店员个数
		factoryAutherAdapter = new AuthstrEmployeeFactoryAdapter(this, stayCheckEmployee);
		lvAuthstrEmployee.setAdapter(factoryAutherAdapter);
	}
	
	/**
	 * 回调函数 处理操作结果
	 * @param stateTip  状态值 ("1"表示成功)
	 * @param message   提示  ---->显示文字
	 */
	public void callBack(String stateTip, String message) {
		// Only "1" reloads the lists. Any other value, including null, stops the inherited loading
		// view mLoadView.
		if("1".equals(stateTip)) {  //如果是1
			// 刷新页面
			initData();
		}else {  //如果不是1
			mLoadView.stopLoad();
		}

		// The toast appears in both branches, after the reload request has been sent.
		TipsTool.showToastTips(this, message);
	}

	// 正式店员没有内容的提示
	public void showLeftEmpty(String tip) {
		tvLeftHiden.setText(tip);
		tvLeftHiden.setVisibility(View.VISIBLE);
		// Hides the list so the hint is not shown alongside stale rows.
		lvRegularEmployee.setVisibility(View.GONE);
	}
	
	// 待审核员工没有内容的提示
	public void showRightEmpty(String tip) {
		tvRightHiden.setText(tip);
		tvRightHiden.setVisibility(View.VISIBLE);
		lvAuthstrEmployee.setVisibility(View.GONE);
		// Resets the badge so an earlier count does not remain next to an empty list.
		tvNumber.setText("0");
	}

}
