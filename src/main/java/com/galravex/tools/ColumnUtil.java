/*
 * Stores per-key flags and string lists in one private preferences file. The isFirst methods
 * return true the first time a key is checked and write false at once, so every later call returns
 * false. saveColumns serialises an ArrayList with Java object streams, Base64-encodes the bytes
 * and stores them as a string; queryColumns reverses those steps and falls back to an empty list.
 * Every public method first calls initSharedPrenerence, which opens the file only once and keeps
 * it in the static field.
 */
package com.galravex.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class ColumnUtil {
	private static final String COLUMNS_KEY_SHARED = "columns_key_shared";
	public static SharedPreferences shared;
	private static final String IS_FIRST_INCOME = "first_in_income";
	private static final String IS_FIRST_DEVELOP = "first_in_develop";
	public static final String IS_FIRST_TARGET_COMPARISON = "is_first_target_comparison";
	public static final String INCOME_COLUMNS_KEY = "income_columns_key";
	public static final String DEVELOP_COLUMNS_KEY = "develop_columns_key";
	public static final String TARGET_COMPARISON_KEY = "target_comparison_key";
	

	public static boolean isFirstIncome(Context context) {
		initSharedPrenerence(context);
		boolean isFirst = shared.getBoolean(IS_FIRST_INCOME, true);
		Editor editor = shared.edit();
		editor.putBoolean(IS_FIRST_INCOME, false);
		editor.commit();
		return isFirst;
	}
	public static boolean isFirstDevelop(Context context) {
		initSharedPrenerence(context);
		boolean isFirst = shared.getBoolean(IS_FIRST_DEVELOP, true);
		Editor editor = shared.edit();
		editor.putBoolean(IS_FIRST_DEVELOP, false);
		editor.commit();
		return isFirst;
	}
	/**
	 * This is the same one-shot flag as the two methods above, but for a key chosen by the caller,
	 * such as IS_FIRST_TARGET_COMPARISON.
	 */
	public static boolean isFirstIn(Context context, String key) {
		initSharedPrenerence(context);
		boolean isFirst = shared.getBoolean(key, true);
		Editor editor = shared.edit();
		editor.putBoolean(key, false);
		editor.commit();
		return isFirst;
	}

	/**
	 * 获取栏目列表
	 * 
	 * @param context
	 * @param columnsKey
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static ArrayList<String> queryColumns(Context context, String columnsKey) {
		initSharedPrenerence(context);
		ArrayList<String> columns = new ArrayList<String>();
		try {
			// A missing key yields an empty string, which decodes to zero bytes. The
			// ObjectInputStream header read then fails with an EOFException, which is caught as an
			// IOException, so the empty list is returned.
			String wordBase64 = shared.getString(columnsKey, "");
			byte[] base64Bytes = Base64.decode(wordBase64.getBytes(),
					Base64.DEFAULT);
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois = new ObjectInputStream(bais);
			Object object = ois.readObject();
			if (object != null) {
				columns = (ArrayList<String>) object;
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return columns;
	}

	
	/**
	 * 保存栏目列表
	 * @param context
	 * @param columns
	 * @param columnsKey
	 */
	public static void saveColumns(Context context, ArrayList<String> columns, String columnsKey) {
		initSharedPrenerence(context);
		try {
			// 3000 is only the initial buffer size; the stream grows if the serialised list is
			// larger.
			ByteArrayOutputStream baos = new ByteArrayOutputStream(3000);
			try {
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(columns);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Base64.DEFAULT inserts line breaks into long output, and queryColumns decodes with
			// the same flag, which accepts them.
			String newWord = new String(Base64.encode(baos.toByteArray(),
					Base64.DEFAULT));
			Editor editor = shared.edit();
			editor.putString(columnsKey, newWord);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("", "保存obj失败");
		}
	}
	/**
	 * 初始化SharedPrenerence
	 * @param context
	 */
	private static void initSharedPrenerence(Context context) {
		if (shared == null) {

			shared = context.getSharedPreferences(COLUMNS_KEY_SHARED,
					Context.MODE_PRIVATE);
		}
	}
}
