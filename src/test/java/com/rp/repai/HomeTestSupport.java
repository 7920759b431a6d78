package com.rp.repai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

/** Start and home tests: waiting for the app's network tasks, and screens started as the app starts them. */
final class HomeTestSupport {

	/** Runs the main looper until done holds (the AsyncTasks answer from the backend on their own threads). */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			if (done.getAsBoolean()) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** A tab activity, with the tab screen as its parent, as TabHost starts it. */
	static <T extends Activity> T startTab(Class<T> type, Activity tabScreen) {
		ActivityController<T> controller = Robolectric.buildActivity(type);
		shadowOf(controller.get()).setParent(tabScreen);
		return controller.setup().get();
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
