/*
 * Base screen class that wraps each layout set through setContentView in a shell chosen by
 * BaseApplication.STYLE_APP, which carries the title bar, a load-status view and a content slot.
 * After setContentView has run, title helpers, exit handling and the tint setup work through
 * rootView. Each activity is registered with ActivityManagerUtil on create and removed on destroy.
 * Static fields shared by all instances drive an inactivity timer and a one-shot desk message:
 * onResume, onUserInteraction and the Handler set through the static setters post to them. Touches
 * outside a focused EditText hide the keyboard.
 */
package com.galravex.frame.global;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.galravex.frame.R;
import com.galravex.frame.libraries.JNSmartActivity;
import com.galravex.frame.libraries.JNSmartBitmap;
import com.galravex.frame.tools.log.MyLog;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.tools.system.SystemBarTintManager;
import com.galravex.frame.ui.anim.TVOffAnimation;
import com.galravex.frame.ui.view.LoadView;
import com.galravex.frame.ui.view.dialog.PublicDialog;

import java.io.Serializable;

/**
 * Implements the common click and item listeners with empty or false-returning bodies, so
 * subclasses can pass this as a listener and override only what they need.
 */
public class BaseActivity extends JNSmartActivity implements View.OnClickListener,
		View.OnLongClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * Simple name of the runtime subclass, not of BaseActivity.
	 */
	protected final String TAG = getClass().getSimpleName();

	/**
	 * Slot inside rootView that receives the caller's layout; null until setContentView(View,
	 * LayoutParams) runs with a non-null view.
	 */
	protected ViewGroup contentView;

	public Context mContext;

	private LayoutInflater mInflater = null;

	private ViewGroup rootView = null;

	private ViewGroup headView = null;

	/**
	 * Taken from the shell layout, so it is null before setContentView.
	 */
	public LoadView mLoadView;

	public JNSmartBitmap smartBitmap = null;

	/**
	 * what value of the message sent to the desk Handler in onResume.
	 */
	public static final int FROME_GRID_DESK = 1;

	/**
	 * Static and shared by every activity: the next BaseActivity to resume consumes it and resets
	 * it to false, whether or not a Handler is set.
	 */
	public static boolean isIGridOAFromDesk = false;

	private static Handler IGridFromHandler = null;
	
	public ViewGroup getRootView() {
		return rootView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and any setContentView, because window features cannot
		// be requested once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		mContext = this;
		mInflater = getLayoutInflater();
		hideSoftInputMode(this);
		// Paired with finishActivity in onDestroy and finishAllActivity in exitApp.
		ActivityManagerUtil.getInstance().addActivity(this);
		StatService.start(this);
	}
	
	/**
	 * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes; called only when the SDK is
	 * 19 or higher.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}


	/**
	 * Looks the title bar up through the activity, so it needs setContentView to have run first.
	 */
	public void setHeadViewVisible(boolean flag){
		headView = (ViewGroup) findViewById(R.id.public_title_layout_id);
		if(flag){
			headView.setVisibility(View.VISIBLE);
		}else {
			headView.setVisibility(View.GONE);
		}
	}
	
	/** 
     * 接收广播 
     */  
	public void registerReceiver(String action){
		 // Registers the shared receiver field; every action registered this way is delivered to
		 // onReceived.
		 IntentFilter filter = new IntentFilter(action);
		 registerReceiver(receiver,filter);
	}
	
	/**
	 * Single instance that forwards each broadcast to the overridable onReceived hook.
	 */
	protected BroadcastReceiver receiver = new BroadcastReceiver(){  
        @Override  
        public void onReceive(Context context, Intent intent) {  
        	BaseActivity.this.onReceived(context, intent);
        }  
	}; 
	
	public void onReceived(Context context, Intent intent) {
		
	}

	protected void httpPostForData() {

	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the root's own layout params are dropped and replaced by
		// MATCH_PARENT in the next overload.
		setContentView(mInflater.inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		// A null view does nothing: rootView, contentView and mLoadView keep their earlier values.
		if (view != null) {
			if(BaseApplication.STYLE_APP == BaseApplication.STYLE_RED){
				boolean isStatusBar = false;
				// On SDK 19 and above the status bar goes translucent and the shell's status
				// placeholder is shown to fill that space; below 19 the placeholder is hidden.
				if (Build.VERSION.SDK_INT >= 19) {
					isStatusBar = true;
					setTranslucentStatus(true);
				}
				SystemBarTintManager tintManager = new SystemBarTintManager(this); 
				tintManager.setStatusBarTintEnabled(true); 
				tintManager.setStatusBarTintColor(Color.parseColor("#DCA96C")); 
				tintManager.setNavigationBarTintEnabled(true);  
				tintManager.setTintColor(Color.parseColor("#DCA96C"));  
				
				rootView = (ViewGroup) mInflater.inflate(
						R.layout.main_content_layout, null);
				
				View statusView = rootView.findViewById(R.id.public_status_layout_id);
				if(isStatusBar){
					statusView.setVisibility(View.VISIBLE);
				}else {
					statusView.setVisibility(View.GONE);
				}
			}else if (BaseApplication.STYLE_APP == BaseApplication.STYLE_ORANGE) {
				rootView = (ViewGroup) mInflater.inflate(
						R.layout.main_content_orange_layout, null);
			}else if (BaseApplication.STYLE_APP == BaseApplication.STYLE_RECHARGE) {
				rootView = (ViewGroup) mInflater.inflate(
						R.layout.main_content_recharge_layout, null);
			}else if (BaseApplication.STYLE_APP == BaseApplication.STYLE_WOMENG) {
				rootView = (ViewGroup) mInflater.inflate(
						R.layout.main_womeng_layout, null);
			}else {
				// Styles with no branch of their own, such as STYLE_NO_TITLE or STYLE_WHITE, use
				// the orange shell with its title bar hidden.
				rootView = (ViewGroup) mInflater.inflate(
						R.layout.main_content_orange_layout, null);
				headView = (ViewGroup) rootView.findViewById(R.id.public_title_layout_id);
				headView.setVisibility(View.GONE);
			}
			// Each shell layout must contain public_content_layout and downLoadStatusBox, or the
			// lines below fail on a null or a wrong cast.
			contentView = (ViewGroup) rootView
					.findViewById(R.id.public_content_layout);
			mLoadView = (LoadView) rootView.findViewById(R.id.downLoadStatusBox);
			contentView.addView(view, params);
			// The whole shell, not the caller's view, becomes the window content.
			super.setContentView(rootView);
			// Runs last because it reads views from the rootView just built.
			initTitle();
		}
	}

	private int getInternalDimensionSize(Resources res, String key) {
		int result = 0;
		int resourceId = res.getIdentifier(key, "dimen", "android");
		if (resourceId > 0) {
			result = res.getDimensionPixelSize(resourceId);
		}
		return result;
	}

	
	/**
	 * Keeps the keyboard from opening on its own, pans instead of resizing when it shows, and
	 * closes it if a view already has focus.
	 */
	public void hideSoftInputMode(Activity activity) {

		// 设置软键盘不自动弹出
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 隐藏软键盘
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checks every touch before normal dispatch; the event is still passed on, so the touched
		// view gets it either way.
		View v = getCurrentFocus();

		if (isShouldHideInput(v, ev)) {

			hideSoftInput(v.getWindowToken());
		}
		return super.dispatchTouchEvent(ev);
	}

	 /**
	  * Returns true only when the focused view is an EditText and the touch falls outside its
	  * bounds in window coordinates. Any other focused view, or none, gives false.
	  */
	 public static boolean isShouldHideInput(View v, MotionEvent event) {
	        if (v != null && (v instanceof EditText)) {
	            int[] leftTop = {0, 0};
	            //获取输入框当前的location位置
	            v.getLocationInWindow(leftTop);
	            int left = leftTop[0];
	            int top = leftTop[1];
	            int bottom = top + v.getHeight();
	            int right = left + v.getWidth();
	            // Strict comparisons: for an EditText at left 100, top 200, 300 wide and 50 high,
	            // a touch at (150, 220) lies inside and returns false; one at (150, 300), or
	            // exactly at x = 100, returns true.
	            if (event.getX() > left && event.getX() < right
	                    && event.getY() > top && event.getY() < bottom) {
	                // 点击的是输入框区域，保留点击EditText的事件
	                return false;
	            } else {
	                return true;
	            }
	        }
	        return false;
	    }

	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * The left title icon always closes the screen; the recharge style swaps in a different arrow
	 * image.
	 */
	private void initTitle() {
		ImageView ivTitleLeft = (ImageView) rootView
				.findViewById(R.id.iv_public_title_left);
		ivTitleLeft.setImageResource(R.drawable.icon_title_back_white);
		if (BaseApplication.STYLE_APP== BaseApplication.STYLE_RECHARGE) {
			ivTitleLeft.setImageResource(R.drawable.back_arrow);
		} 
		ivTitleLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Full-width, wrap-content params with weight 1 and the same margin on all four sides;
	 * getLayoutParams(10) gives 10 px margins on every side.
	 */
	protected LinearLayout.LayoutParams getLayoutParams(int margin) {
		LinearLayout.LayoutParams mLLP = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		mLLP.topMargin = margin;
		mLLP.leftMargin = margin;
		mLLP.rightMargin = margin;
		mLLP.bottomMargin = margin;
		return mLLP;
	}

	public View getTitleLayout() {
		return rootView.findViewById(R.id.public_title_layout_id);
	}

	/**
	 * Shows the right title icon and routes its clicks to onTitleRightButtonClick; like the other
	 * title helpers, it needs rootView from setContentView.
	 */
	public void initRightButton(int resid) {
		ImageView imgRight = (ImageView) rootView
				.findViewById(R.id.iv_public_title_right);
		imgRight.setVisibility(View.VISIBLE);
		imgRight.setImageResource(resid);
		imgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleRightButtonClick(v);
			}
		});
	}

	public void initSecondRightButton(int resid) {
		Button btnRight = (Button) rootView
				.findViewById(R.id.btn_public_title_right);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setBackgroundResource(resid);
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleSecondRightButtonClick(v);
			}
		});
	}

	protected void onTitleRightButtonClick(View v) {

	}

	protected void onTitleSecondRightButtonClick(View v) {

	}

	/**
	 * Writes into the shell's title text instead of the window title that Activity.setTitle would
	 * change.
	 */
	@Override
	public void setTitle(int resourceId) {
		TextView tv = (TextView) rootView.findViewById(R.id.tv_public_title);
		tv.setText(resourceId);
	}

	public void setTitle(String title) {
		TextView tv = (TextView) rootView.findViewById(R.id.tv_public_title);
		tv.setText(title);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this activity from the manager's list.
		ActivityManagerUtil.getInstance().finishActivity(this);
		mContext = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
		// One-shot: the flag is cleared before sending, so only the first activity resumed after
		// it is set sends FROME_GRID_DESK.
		if (isIGridOAFromDesk) {
			isIGridOAFromDesk = false;
			if (IGridFromHandler != null) {
				MyLog.e("send message FROME_GRID_DESK");
				Message msg = new Message();
				msg.what = FROME_GRID_DESK;
				IGridFromHandler.sendMessage(msg);
			}
		}
		// Each resume posts the in-activity message once a timer Handler is set.
		sendInActivityMessage();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition must follow finish to take effect, so each close slides right.
		finishAnimation();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is = false;
		// In sliding-menu activities, MENU toggles the menu, and BACK closes an open menu or asks
		// to exit. In other activities, BACK just finishes the screen and returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU: {
			if (this instanceof BaseSlidingFragmentActivity) {
				BaseSlidingFragmentActivity activity = (BaseSlidingFragmentActivity) this;
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.toggle();
				} else {
					activity.showMenu();
				}
			}
			is = super.onKeyDown(keyCode, event);
			break;
		}
		case KeyEvent.KEYCODE_BACK: {
			if (this instanceof BaseSlidingFragmentActivity) {
				BaseSlidingFragmentActivity activity = (BaseSlidingFragmentActivity) this;
				if (activity.getSlidingMenu().isMenuShowing()) {
					activity.toggle();
				} else {
					showExitDialog();
					is = true;
				}
			} else
				finish();
			break;
		}
		default:
			is = super.onKeyDown(keyCode, event);
			break;
		}
		return is;
	}

	/**
	 * Uses the caller's animations in place of the default push-left pair.
	 */
	public void startActivity(Intent intent, int in, int out) {
		super.startActivity(intent);
		overridePendingTransition(in, out);
	}

	@Override
	public void startActivity(Intent intent) {
		// Each launch through these overrides gets the push-left transition.
		super.startActivity(intent);
		startAnimation();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		startAnimation();
	}

	public void startAnimation() {
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void finishAnimation() {
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	protected void showExitDialog() {
		PublicDialog dialog = new PublicDialog(this);
		dialog.setContent(R.string.exitTip);
		dialog.setLeftButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitApp();
			}
		});
		dialog.setRightButtonClick(new PublicDialog.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.showDialog();
	}

	public void exitApp() {
		Animation anim = new TVOffAnimation();
		// fillAfter keeps the screen at the animation's final frame until the process ends.
		anim.setFillAfter(true);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Finishes every tracked activity, then ends the process once the animation
				// completes.
				ActivityManagerUtil.getInstance().finishAllActivity();
				System.exit(0);
			}
		});
		rootView.startAnimation(anim);
		rootView.setBackgroundColor(0x00000000);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public boolean onLongClick(View view) {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Stores obj under its simple class name, so a second object of the same class overwrites the
	 * first; null or non-Serializable objects, or a null bundle, are ignored.
	 */
	public synchronized void saveInstanceState(Bundle savedInstanceState,
			Object obj) {
		if (savedInstanceState != null) {
			if (obj != null && (obj instanceof Serializable)) {
				MyLog.d("-------------saveInstanceState--------------");
				MyLog.d("-----------init-------------");
				MyLog.d(obj.toString());
				MyLog.d("-----------end--------------");
				savedInstanceState
						.putSerializable(obj.getClass().getSimpleName(),
								(Serializable) obj);
			}
		}
	}

	public synchronized <T> T restoreInstanceState(Bundle savedInstanceState,
			T obj) {

		T res = null;
		if (savedInstanceState != null) {
			// obj is used only for its class name to find the key; a null obj fails this check,
			// and the method then returns null.
			if (obj instanceof Serializable) {
				res = (T) savedInstanceState.getSerializable(obj.getClass()
						.getSimpleName());

				MyLog.d("-------------restoreInstanceState--------------");
				MyLog.d("-----------init-------------");
				MyLog.d(String.valueOf(res));
				MyLog.d("-----------end--------------");
			}
		}
		return res;
	}

	public static void setIGridHandler(Handler handler) {
		IGridFromHandler = handler;
	}
	
	/**
	 * Every touch or key restarts the countdown: the pending timer message is removed and posted
	 * again mTimerPeriod ms later, so it fires only after that long without input.
	 */
	@Override
	public void onUserInteraction() {
		if (mTimerHandler != null) {
			mTimerHandler.removeMessages(mTimerMessageType);
			sendTimeUpMessage();
		}
		super.onUserInteraction();
	}

	/**
	 * Static timer state shared by all activities; until initTimerInfo sets a Handler, the timer
	 * code does nothing.
	 */
	private static Handler mTimerHandler = null;

	private static int mTimerMessageType = 0;

	private static int mInActivityMessageType = 0;

	private static int mTimerPeriod = 0;

	/**
	 * Call before activities that need the inactivity timer resume; period is the delay in
	 * milliseconds passed to sendMessageDelayed.
	 */
	public static void initTimerInfo(Handler handler, int messageType,
			int inActivityMessageType, int period) {
		mTimerHandler = handler;
		mTimerMessageType = messageType;
		mTimerPeriod = period;
		mInActivityMessageType = inActivityMessageType;
	}

	/**
	 * Callers must check mTimerHandler for null first, as onUserInteraction does.
	 */
	private void sendTimeUpMessage() {
		Message msg = mTimerHandler.obtainMessage(mTimerMessageType);
		mTimerHandler.sendMessageDelayed(msg, mTimerPeriod);
	}

	private void sendInActivityMessage() {
		if (mTimerHandler != null) {
			mTimerHandler.sendEmptyMessage(mInActivityMessageType);
		}
	}
}
