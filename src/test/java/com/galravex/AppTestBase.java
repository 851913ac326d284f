/*
 * Shared harness for the app's Robolectric tests. One server runs per test class, on the port in
 * the server.port system property (18080 if unset). Each test starts from a blank session because
 * the static preferences and login beans are cleared before it. Helpers drive screens as a user
 * does: launch, tap, type, and follow the intent a screen started, while waitFor idles the main
 * looper as the server answers on other threads. The login helpers build on one another:
 * openPayLogin fills the form, loginPay submits it and waits for the next screen and the login
 * counter's post, and fromMenu then opens a tile.
 */
package com.galravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.galravex.frame.global.BaseActivity;
import com.galravex.frame.tools.system.ActivityManagerUtil;
import com.galravex.frame.ui.view.datepick.DatePickLayout;
import com.galravex.frame.ui.view.datepick.WheelView;
import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jn.pay.immediately.main.PayMainActivity;
import com.galravex.jnkcxt.MyApplication;
import com.galravex.tools.ColumnUtil;
import com.galravex.jnkcxt.R;

import stubserver.StandInServer;

/** Runs the app under Robolectric with the stand-in server of stubs/server on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/**
	 * Static, so every test of a class talks to the same server and sees changes other tests made
	 * to its data unless they put them back.
	 */
	protected static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(Integer.getInteger("server.port", 18080));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** The app keeps its session in static fields, which outlive one test's application. */
	@Before
	public void forgetSession() throws Exception {
		// Cleared first so that lastParam and loginPosts see only this test's requests.
		server.received.clear();
		// Every static SharedPreferences field of these two classes is nulled by reflection,
		// whatever its name, so none keeps the preferences object of an earlier test's
		// application.
		for (Class<?> type : new Class<?>[] { LoginPayActivity.class, ColumnUtil.class }) {
			for (java.lang.reflect.Field field : type.getDeclaredFields()) {
				if (field.getType() == SharedPreferences.class && java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		MyApplication.loginPayBean = null;
		MyApplication.loginBean = null;
		MyApplication.sharedPay = null;
		MyApplication.shared = null;
		MyApplication.sharedDeviceInfo = null;
		MyApplication.loginShared = null;
	}

	@After
	public void closeActivities() {
		// Finishes every activity the app's manager tracks, so the screens of one test do not
		// linger into the next.
		ActivityManagerUtil.getInstance().finishAllActivity();
	}

	/** Starts an activity as the app does, with the given intent, and shows it. */
	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// and are attached when launch returns.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return launch(type, null);
	}

	/** Runs the main looper until the condition holds (the server's answer came back), for five seconds at most. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is checked only after the condition comes back false, so a condition that
		// already holds returns at once without idling. A timeout throws AssertionError, which
		// fails the test.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs the main looper's queued tasks, where the app's callbacks land, and the
			// short sleep gives the server's and the app's other threads time to answer.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/** The next activity that the given one started, taken off its list. */
	protected static Intent started(Activity activity) {
		// Takes the intent off the activity's queue, so a second call returns the next one or
		// null; hasStarted only peeks and leaves it there.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Whether the activity has started another one that no test took yet. */
	protected static boolean hasStarted(Activity activity) {
		return shadowOf(activity).peekNextStartedActivity() != null;
	}

	/** The named field of the latest request to the server that carried it. */
	protected static String lastParam(String name) {
		// The list is locked because server threads add to it while the test reads. Walking from
		// the end finds the newest request first, and null means no request of this test carried
		// the field, which tests use to show nothing was sent.
		synchronized (server.received) {
			for (int i = server.received.size() - 1; i >= 0; i--) {
				if (server.received.get(i).params.containsKey(name)) {
					return server.received.get(i).get(name);
				}
			}
		}
		return null;
	}

	/** Starts the activity that an intent names, as the system would. */
	protected static Activity follow(Intent intent) throws Exception {
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return launch(type, intent);
	}

	/** The texts that the activity shows, in layout order. */
	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts that a dialog shows. */
	protected static List<String> texts(Dialog dialog) {
		return texts(dialog.getWindow().getDecorView());
	}

	/** Taps the view of the dialog that shows this text. */
	protected static void tap(Dialog dialog, String text) {
		View view = find(dialog.getWindow().getDecorView(), text);
		// Fails both when no view shows the text and when the view has no click listener, because
		// performClick returns false then.
		assertTrue("no " + text, view != null && view.performClick());
	}

	/** The view of the activity that shows this text. */
	protected static View view(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first, with a parent before its children, so the first match in layout order wins.
	 * Unlike collect, it also searches hidden views. contentEquals compares characters, so a
	 * TextView's CharSequence of any type matches.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of the type in the tree under the view, or null. */
	@SuppressWarnings("unchecked")
	protected static <T> T find(View view, Class<T> type) {
		// The view itself is checked first, so a root of the type is returned.
		if (type.isInstance(view)) {
			return (T) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> into) {
		// A view that is not VISIBLE drops its whole subtree, so gone or invisible parts of a
		// layout give no texts.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out. Buttons and edit fields are TextViews too, so their labels and
		// contents are listed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			into.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), into);
			}
		}
	}

	/** The role buttons of the pay login's role menu, by userType. */
	protected static final int[] ROLE_BUTTONS = { R.id.pay_login_role_admin, R.id.pay_login_role_shehui,
			R.id.pay_login_role_yingye, R.id.pay_login_role_woyun, R.id.pay_login_role_factory,
			R.id.pay_login_role_yingye_join, R.id.pay_login_role_yingye_factory };

	/** Home, pay tile, then the pay login with the account, password and role typed and picked. */
	protected static LoginPayActivity openPayLogin(String account, String password, int userType) throws Exception {
		// Each step goes through the real screens: the home tile starts the pay login, which is
		// then followed, and tapping the role text opens the role popup.
		MainActivity home = launch(MainActivity.class);
		home.findViewById(R.id.ll_channel_assistant_main_pay_immediately).performClick();
		LoginPayActivity login = (LoginPayActivity) follow(started(home));
		((EditText) login.findViewById(R.id.et_login_account)).setText(account);
		((EditText) login.findViewById(R.id.et_login_pwd)).setText(password);
		login.findViewById(R.id.pay_login_select_role_tv).performClick();
		// userType indexes ROLE_BUTTONS, so 0 picks admin and 4 the factory role.
		pick(ROLE_BUTTONS[userType]);
		return login;
	}

	/** Taps a view of the popup window shown last. */
	protected static void pick(int viewId) {
		// Only the popup shown last is searched, and the assert fails if the view has no click
		// listener.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.getContentView().findViewById(viewId).performClick());
	}

	/** Logs in to the pay module as a user reaches it and returns the pay menu. Passwords of the seed users: 123456. */
	protected static PayMainActivity loginPay(String account, int userType) throws Exception {
		LoginPayActivity login = openPayLogin(account, "123456", userType);
		// Counted before the tap, so the wait below sees this login's post and not an earlier one.
		int posts = loginPosts();
		login.findViewById(R.id.btn_pay_login).performClick();
		// A one-slot array lets the lambda keep the intent it takes. started consumes the intent,
		// so it must be stored the moment it is non-null.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = started(login)) != null);
		waitFor(() -> loginPosts() > posts);
		return (PayMainActivity) follow(next[0]);
	}

	/**
	 * The login counter's posts so far. Each login sends one from a thread of its own, so a test waits
	 * for it before it counts the requests that its screens send.
	 */
	protected static int loginPosts() {
		synchronized (server.received) {
			// Counted under the same lock as lastParam, since server threads append to the list
			// while the stream runs over it.
			return (int) server.received.stream()
					.filter(request -> request.params.containsKey("loginStatistics")).count();
		}
	}

	protected static List<Intent> broadcasts() {
		// Every broadcast the application has sent so far, in order.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	/** Logs in as the user of that role and opens the menu tile with this id. */
	protected static Activity fromMenu(String account, int userType, int tile) throws Exception {
		return open(loginPay(account, userType), tile);
	}

	/** Taps the view and follows the screen it opens, once the server has answered if it asks first. */
	protected static Activity open(Activity from, int viewId) throws Exception {
		tap(from, viewId);
		// Peeking first gives screens that ask the server before starting the next one time to
		// finish; started then takes the intent.
		waitFor(() -> hasStarted(from));
		return follow(started(from));
	}

	/** Taps the view and checks that it starts the screen of this class. */
	protected static void assertOpens(Activity from, int viewId, Class<?> target) {
		tap(from, viewId);
		// There is no wait, so this suits only taps that start the screen at once. Each call takes
		// one intent off the queue, so repeated calls on one activity each check their own tap.
		assertEquals(target.getName(), started(from).getComponent().getClassName());
	}

	protected static void tap(Activity activity, int viewId) {
		// Fails when the view has no click listener.
		assertTrue(activity.findViewById(viewId).performClick());
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Whether the screen's loader is off: its requests have been answered. */
	protected static boolean loaded(BaseActivity screen) {
		// Any state other than VISIBLE counts, so INVISIBLE and GONE both mean loaded.
		return screen.mLoadView.getVisibility() != View.VISIBLE;
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the view, then waits for this toast. */
	protected static void tapForToast(Activity activity, int viewId, String toast) throws Exception {
		// Reset first, so a toast with the same text from before the tap cannot end the wait at
		// once.
		ShadowToast.reset();
		tap(activity, viewId);
		waitFor(() -> toast.equals(toast()));
	}

	/** The dialog shown last, if it still shows, else null. */
	protected static Dialog shownDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// If the latest dialog was dismissed, the result is null even when an earlier dialog still
		// shows.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** Waits for a dialog to show and returns it. */
	protected static Dialog dialog() throws Exception {
		waitFor(() -> shownDialog() != null);
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for a dialog that says the text. */
	protected static Dialog dialog(String text) throws Exception {
		// Both the showing and the text are checked on every pass, so a dialog that shows before
		// its text is filled in is still waited for.
		waitFor(() -> shownDialog() != null && texts(ShadowDialog.getLatestDialog()).contains(text));
		return ShadowDialog.getLatestDialog();
	}

	/** Confirms a public dialog (its left button). */
	protected static void confirm(Dialog dialog) {
		// Works only for dialogs built on the public dialog layout that has this left button id.
		assertTrue(dialog.findViewById(R.id.public_dialog_left_bt).performClick());
	}

	/** Opens a date button's picker, sets its date layout to the day and confirms. */
	protected static void pickDate(Activity activity, int buttonId, int year, int month, int day) {
		Calendar date = Calendar.getInstance();
		// Calendar months start at 0, so month 3 is set as 2. The time-of-day fields keep the
		// current time.
		date.set(year, month - 1, day);
		pickDate(activity, buttonId, date);
	}

	protected static void pickDate(Activity activity, int buttonId, Calendar date) {
		// There is no wait: the click is expected to show the picker at once, and the latest
		// dialog is used. setDate moves its date layout, then the left button confirms.
		activity.findViewById(buttonId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		find(dialog.getWindow().getDecorView(), DatePickLayout.class).setDate(date);
		dialog.findViewById(R.id.public_dialog_left_bt).performClick();
	}

	/** Opens the date button's picker, rolls the year, month and (unless 0) day wheels and confirms. */
	protected static void rollDate(Activity activity, int buttonId, int year, int month, int day) throws Exception {
		tap(activity, buttonId);
		// Waits for the picker, then sets the wheel positions. The year item is year minus 1990,
		// month 3 is item 2 and day 15 is item 14.
		Dialog picker = dialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(year - 1990);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(month - 1);
		// Day 0 leaves the day wheel as it is.
		if (day > 0) {
			((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day - 1);
		}
		confirm(picker);
	}

	protected static void rollDate(Activity activity, int buttonId, String yyyyMMdd) throws Exception {
		// Characters 0 to 3 are the year, 4 and 5 the month, and the rest the day. The string must
		// have all eight digits, or substring or parseInt throws.
		rollDate(activity, buttonId, Integer.parseInt(yyyyMMdd.substring(0, 4)), Integer.parseInt(yyyyMMdd.substring(4, 6)),
				Integer.parseInt(yyyyMMdd.substring(6)));
	}

	/** Hands the result that the started screen set back to the screen that started it. */
	protected static void returnResult(Activity caller, Intent request, Activity callee) {
		// The request must be the intent the caller started, so the caller's onActivityResult gets
		// its request code along with the result code and data the callee set.
		shadowOf(caller).receiveResult(request, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}
}
