/*
 * Launches the splash with no extras and lets its delayed step run. It then follows each screen
 * started until one starts nothing, and prints that screen's class and visible texts.
 */
package com.galravex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

/**
 * The app's start (README), not part of the test run: launches SplashActivity under Robolectric with the
 * stand-in server running, follows the screens it opens, and prints the screen reached and its texts.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity screen = launch(SplashActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		// started consumes each intent, so the loop ends at the first screen that started none.
		for (Intent next; (next = started(screen)) != null;) {
			screen = follow(next);
		}
		System.out.println("Screen: " + screen.getClass().getName());
		for (String text : texts(screen)) {
			System.out.println("  " + text);
		}
	}
}
