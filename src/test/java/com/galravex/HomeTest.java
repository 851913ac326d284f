/*
 * Checks the app's entry screens: the splash's shortcut broadcast and hand-off to home, the home
 * tiles, the quit dialog on back, and the version texts of the more and about screens.
 */
package com.galravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.galravex.jn.pay.immediately.login.activity.LoginPayActivity;
import com.galravex.jnkcxt.R;
import com.galravex.jnkcxt.login.LoginActivity;
import com.galravex.more.AboutActivity;
import com.galravex.more.MoreActivity;

/** Launch, home, more (version check) and about. */
public class HomeTest extends AppTestBase {

	@Test
	public void launchInstallsTheShortcutOnceThenOpensHome() {
		SplashActivity splash = launch(SplashActivity.class);
		// The first launch sends one INSTALL_SHORTCUT broadcast.
		assertEquals(1, shortcutBroadcasts());
		// Idling one second of looper time lets the splash's delayed step run, which starts home
		// and finishes the splash.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// A second launch in the same test adds no broadcast, so the count stays 1.
		launch(SplashActivity.class);
		assertEquals(1, shortcutBroadcasts());
	}

	/**
	 * Counts the broadcasts with the launcher's install-shortcut action among all the application
	 * sent.
	 */
	private int shortcutBroadcasts() {
		int count = 0;
		for (android.content.Intent intent : broadcasts()) {
			if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void homeTilesOpenPayRechargeAndMore() {
		MainActivity home = launch(MainActivity.class);
		assertOpens(home, R.id.ll_channel_assistant_main_pay_immediately, LoginPayActivity.class);
		assertOpens(home, R.id.ll_channel_assistant_main_pay_recharge, LoginActivity.class);
		assertOpens(home, com.galravex.frame.R.id.tv_public_title_right, MoreActivity.class);
	}

	@Test
	public void backOnHomeAsksBeforeQuitting() {
		MainActivity home = launch(MainActivity.class);
		// Back goes straight to onKeyDown. The test passes only if a dialog asks for confirmation
		// and home is not finishing.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(texts(ShadowDialog.getLatestDialog()).contains(home.getString(R.string.common_quit_ensure)));
		assertTrue(!home.isFinishing());
	}

	@Test
	public void moreShowsTheVersionChecksForUpdatesAndOpensAbout() throws Exception {
		MoreActivity more = launch(MoreActivity.class);
		TextView version = more.findViewById(R.id.tv_current_version_name);
		assertTrue(version.getText().toString().endsWith("1.0"));
		tap(more, R.id.tv_version_update);
		// dialog waits here for the server's answer to the update check.
		dialog("您当前已是最新版本。");
		tap(more, R.id.tv_version_about);
		AboutActivity about = (AboutActivity) follow(started(more));
		assertEquals("1.0", ((TextView) about.findViewById(R.id.current_version_name)).getText().toString());
	}
}
