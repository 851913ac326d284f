/*
 * Reaches the registration menu through the pay login, fills fields, checks toasts and drives
 * wheel pickers for the registration tests. refused and steps check toasts that the screen gives
 * at once after a tap. smsCode, roll and login work with the server and dialogs that the parent
 * base provides. Most helpers return the next screen or dialog, so the caller chooses how to go
 * on.
 */
package com.galravex.jn.pay.immediately.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.robolectric.shadows.ShadowToast;

import com.galravex.TableTestBase;
import com.galravex.frame.ui.view.wheel.WheelView;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jnkcxt.R;

/** What the registration and factory sales tests share: the way in, typing, toasts and pickers. */
public abstract class RegisterTestBase extends TableTestBase {

	/** Home, pay tile, then the pay login's title button: the registration menu. */
	protected static RegisterEntranceActivity registration() throws Exception {
		// Empty account and password with user type 0: the login screen is opened only to reach
		// its title button.
		LoginPayActivity login = openPayLogin("", "", 0);
		return (RegisterEntranceActivity) open(login, R.id.btn_public_title_right);
	}

	/** Types the texts into the fields, one after the other. */
	protected static void type(Activity activity, int[] ids, String... texts) {
		// Loops over ids, so texts needs at least as many entries, and extra texts are ignored.
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(texts[i]);
		}
	}

	/** Taps the view and checks the toast that it shows at once (a check of the screen, nothing sent). */
	protected static void refused(Activity activity, int viewId, String toast) {
		// Clearing first keeps a toast from an earlier tap from passing the check.
		ShadowToast.reset();
		tap(activity, viewId);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Runs the screen's checks: each step types a value into a field (none for field 0), taps the button and
	 * finds the toast it gives at once. Steps: field, value, toast, field, value, toast ...
	 */
	protected static void steps(Activity activity, int buttonId, Object... steps) {
		// Steps are read in threes, so a length that is not a multiple of three fails on the last
		// triple. For example, (0, "", "请输入账号") taps with nothing typed and expects that toast.
		for (int i = 0; i < steps.length; i += 3) {
			// The field must be an Integer; 0 means tap without typing, and the value beside it is
			// ignored.
			if ((Integer) steps[i] != 0) {
				type(activity, (Integer) steps[i], (String) steps[i + 1]);
			}
			refused(activity, buttonId, (String) steps[i + 2]);
		}
	}

	protected static void tick(Activity activity, int checkBoxId) {
		((CheckBox) activity.findViewById(checkBoxId)).setChecked(true);
	}

	/** Asks for the SMS code with the button and returns the code the server sent. */
	protected static String smsCode(Activity activity, int buttonId, String phone) throws Exception {
		// Dropping the old code makes the returned value the one sent by this tap.
		server.smsCodes.remove(phone);
		tapForToast(activity, buttonId, "验证码已发送");
		// The button must be disabled once a code has been sent.
		assertTrue(!activity.findViewById(buttonId).isEnabled());
		return server.smsCodes.get(phone);
	}

	protected static void confirmRight(Dialog dialog) {
		// performClick is true only when a click listener ran, so a right button without one fails
		// here.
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
		// The cast fails if the login does not lead to the pay menu.
		return (PayMainActivity) open(openPayLogin(account, password, userType), R.id.btn_pay_login);
	}

	/** The screen that the activity started last, which no test took yet. */
	protected static Class<?> launched(Activity from) throws Exception {
		Intent intent = started(from);
		// Returns null when nothing was started; otherwise returns the class named by the intent's
		// component.
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}
}
