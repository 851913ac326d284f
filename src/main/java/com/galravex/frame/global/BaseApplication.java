/*
 * Application entry that stores the application Context in a static field on create. It also holds
 * the static style value that BaseActivity reads when it builds each screen's shell layout. The
 * style starts as STYLE_RED, and a change affects only screens built afterwards.
 */
package com.galravex.frame.global;

import android.content.Context;

import com.baidu.frontia.FrontiaApplication;
import com.galravex.frame.tools.log.CrashExceptionHandler;

public class BaseApplication extends FrontiaApplication {

	public static final int STYLE_NO_TITLE = 0;
	public static final int STYLE_RED = 1;
	public static final int STYLE_ORANGE = 2;
	public static final int STYLE_WHITE = 3;
	public static final int STYLE_WOMENG = 4;
	public static final int STYLE_RECHARGE = 5 ;
	public static int STYLE_APP = STYLE_RED;
	
	public static Context context = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}
	
	private void initCrashException(){
		CrashExceptionHandler crashExceptionHandler = CrashExceptionHandler.getInstance();
		crashExceptionHandler.init(getApplicationContext());
	}
	
	public static int getAppStyle() {
		return STYLE_APP;
	}
	
	public static void setAppStyle(int style) {
		STYLE_APP = style;
	}
	
}
