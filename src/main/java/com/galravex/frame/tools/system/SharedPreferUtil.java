/*
 * Reads and writes string and boolean values in one named SharedPreferences file. The context and
 * file name are static, so the latest constructor call decides the context and file for every
 * instance. The one-argument constructor keeps whatever name is current, starting as "SalesOA".
 * Each method fetches the preferences again, and writes go through commit(), which saves
 * synchronously.
 */
package com.galravex.frame.tools.system;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferUtil {
	private SharedPreferences helpShareOA;
	private static Context context;
	private static String SHARENAME="SalesOA";

	public SharedPreferUtil(Context con, String sharePreferName) {
		context = con;
		// This replaces the name for all existing instances as well.
		SHARENAME=sharePreferName;
	}

	public SharedPreferUtil(Context con) {
		context = con;
	}

	public void writeData(String key, String value) {
		helpShareOA = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=helpShareOA.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public String readData(String key, String defaultValue) {
		helpShareOA = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE);
		return helpShareOA.getString(key, defaultValue);
	}

	public void setBooleanData(String name, boolean value) {
		helpShareOA = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = helpShareOA.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}

	public boolean getBooleanData(String key, boolean defaultValue) {
		helpShareOA = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE);
		return helpShareOA.getBoolean(key, defaultValue);
	}

	public void clearData() {
		helpShareOA = context.getSharedPreferences(SHARENAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = helpShareOA.edit();
		// Removes every key in the current file, not only those written through this class.
		editor.clear();
		editor.commit();
	}

}
