package com.galravex.jn.pay.immediately.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galravex.AppTestBase;
import com.galravex.frame.ui.view.wheel.WheelView;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jnkcxt.R;

/** What the registration and factory sales tests share: the way in, typing, tapping, toasts and dialogs. */
public abstract class RegisterTestBase extends AppTestBase {

	/** Home, pay tile, then the pay login's title button: the registration menu. */
	protected static RegisterEntranceActivity registration() throws Exception {
		LoginPayActivity login = openPayLogin("", "", 0);
		return (RegisterEntranceActivity) open(login, R.id.btn_public_title_right);
	}

	/** Taps the view and follows the screen it opens, once the server has answered if it asks first. */
	protected static Activity open(Activity from, int viewId) throws Exception {
		tap(from, viewId);
		waitFor(() -> hasStarted(from));
		return follow(started(from));
	}

	protected static void tap(Activity activity, int viewId) {
		assertTrue(activity.findViewById(viewId).performClick());
	}

	/** Types the texts into the fields, one after the other. */
	protected static void type(Activity activity, int[] ids, String... texts) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(texts[i]);
		}
	}

	protected static void type(Activity activity, int id, String text) {
		type(activity, new int[] { id }, text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps the view and checks the toast that it shows at once (a check of the screen, nothing sent). */
	protected static void refused(Activity activity, int viewId, String toast) {
		ShadowToast.reset();
		tap(activity, viewId);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Runs the screen's checks: each step types a value into a field (none for field 0), taps the button and
	 * finds the toast it gives at once. Steps: field, value, toast, field, value, toast ...
	 */
	protected static void steps(Activity activity, int buttonId, Object... steps) {
		for (int i = 0; i < steps.length; i += 3) {
			if ((Integer) steps[i] != 0) {
				type(activity, (Integer) steps[i], (String) steps[i + 1]);
			}
			refused(activity, buttonId, (String) steps[i + 2]);
		}
	}

	/** The view of the activity that shows this text. */
	protected static View view(Activity activity, String text) {
		return view(activity.getWindow().getDecorView(), text);
	}

	private static View view(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = view(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static void tick(Activity activity, int checkBoxId) {
		((CheckBox) activity.findViewById(checkBoxId)).setChecked(true);
	}

	/** Taps the view and waits for the toast that the server's answer brings. */
	protected static void answered(Activity activity, int viewId, String toast) throws Exception {
		ShadowToast.reset();
		tap(activity, viewId);
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Asks for the SMS code with the button and returns the code the server sent. */
	protected static String smsCode(Activity activity, int buttonId, String phone) throws Exception {
		server.smsCodes.remove(phone);
		answered(activity, buttonId, "验证码已发送");
		assertTrue(!activity.findViewById(buttonId).isEnabled());
		return server.smsCodes.get(phone);
	}

	protected static Dialog dialog() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for a dialog that says the text. */
	protected static Dialog dialog(String text) throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& texts(ShadowDialog.getLatestDialog()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	protected static void confirm(Dialog dialog) {
		assertTrue(dialog.findViewById(R.id.public_dialog_left_bt).performClick());
	}

	protected static void confirmRight(Dialog dialog) {
		assertTrue(dialog.findViewById(R.id.public_dialog_right_bt).performClick());
	}

	/** Taps the picker's view, waits for its wheel dialog of that title and rolls the wheel to the row. */
	protected static Dialog roll(Activity activity, int viewId, String title, int row) throws Exception {
		tap(activity, viewId);
		Dialog picker = dialog(title);
		((WheelView) ((ViewGroup) picker.findViewById(R.id.public_dialog_content_layout)).getChildAt(0)).setCurrentItem(row);
		return picker;
	}

	/** Logs in at the pay login as a user would, and returns the pay menu. */
	protected static PayMainActivity login(String account, String password, int userType) throws Exception {
		return (PayMainActivity) open(openPayLogin(account, password, userType), R.id.btn_pay_login);
	}

	/** The screen that the activity started last, which no test took yet. */
	protected static Class<?> launched(Activity from) throws Exception {
		Intent intent = started(from);
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}
}
