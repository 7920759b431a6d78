/*
 * Launches the app the way Android would and prints what ends up on screen. It starts the
 * manifest's launcher activity and steps the main looper so timers and network work can run. It
 * follows each activity that screen starts, for up to five hand-overs. It then prints the last
 * screen's visible view tree. On a TabActivity it also starts and prints each tab's activity, with
 * the tab screen as its parent. All looper stepping goes through step, which advances the looper's
 * clock and also sleeps in real time so background threads can answer.
 */
package com.rp.repai;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;
import backend.ShopTestRunner;

/**
 * The start command (README), not a test (surefire's name patterns do not match it):
 *   mvn -B -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
 * ShopTestRunner starts the backend replacement; Robolectric creates the manifest's application; this starts
 * the manifest's launcher activity as Android would, follows the activities it starts (the splash hands
 * over), and prints what the screen shows, each tab of a tab screen in turn: every visible view with a
 * resource id or a text.
 */
@RunWith(ShopTestRunner.class)
public class LaunchApp {

	/**
	 * The method name keeps it out of normal test runs, so it only runs when selected by name.
	 */
	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("backend: " + System.getProperty("repai.base") + ", application: " + app.getClass().getName());
		// If the package has no launcher activity this is null: the loop never runs, screen stays
		// null and nothing is printed.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = null;
		// At most five hand-overs, so two screens that keep starting each other cannot loop
		// forever.
		for (int hops = 0; intent != null && hops < 5; hops++) {
			Activity next = start(app, intent, null);
			// A screen that cannot be started ends the chain; the last screen that did start is
			// the one printed.
			if (next == null) {
				break;
			}
			screen = next;
			// Waits up to 20 s of the looper's clock (4 s of real time) for the screen to start the next one.
			intent = null;
			// If no activity is started in time, intent stays null and the outer loop ends on this
			// screen.
			for (int i = 0; i < 100 && intent == null; i++) {
				step();
				// Each call takes one intent off the started queue, so only the first activity
				// started per hop is followed.
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
		if (screen == null) {
			return;
		}
		print(screen, screen.getWindow().getDecorView());
		if (screen instanceof TabActivity) {
			// Robolectric's TabHost only records its tabs: start each tab's activity, with the tab screen
			// as its parent, as the TabHost would on a device.
			TabHost tabs = ((TabActivity) screen).getTabHost();
			// Reads the shadow's private tabSpecs field by reflection, so this depends on that
			// field's name inside Robolectric.
			List<TabHost.TabSpec> specs = ReflectionHelpers.getField(shadowOf(tabs), "tabSpecs");
			for (TabHost.TabSpec spec : specs) {
				System.out.println("== tab " + spec.getTag());
				Activity tab = start(app, shadowOf(spec).getContentAsIntent(), screen);
				if (tab != null) {
					// Fifteen steps give the tab 3 s of looper time (0.6 s real) to load before it
					// is printed.
					settle();
					print(tab, tab.getWindow().getDecorView());
				}
			}
		}
	}

	/**
	 * Returns the started and resumed activity, or null after printing why it could not start.
	 */
	private static Activity start(Application app, Intent intent, Activity parent) {
		ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
		// The manifest's resolution comes first, then an explicit component. Otherwise the
		// intent's string is used, which Class.forName then fails on, giving the not-in-build
		// message.
		String name = info != null ? info.activityInfo.name : intent.getComponent() != null ? intent.getComponent().getClassName() : String.valueOf(intent);
		System.out.println("starting " + name);
		try {
			Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			// The parent must be set before setup so that getParent already answers during
			// onCreate.
			shadowOf(controller.get()).setParent(parent);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			System.out.println("  " + name + " is named in the manifest but is not in the build yet");
		} catch (RuntimeException | LinkageError e) {
			stopped(name, e);
		}
		return null;
	}

	/**
	 * Prints the whole cause chain, because the useful error is often wrapped several levels deep.
	 */
	private static void stopped(String name, Throwable e) {
		System.out.println("  " + name + " stopped: " + e);
		for (Throwable t = e.getCause(); t != null; t = t.getCause()) {
			System.out.println("    caused by " + t);
		}
	}

	/** Lets timers, posted work and network tasks run: 200 ms of the main looper's clock, 40 ms of real time. */
	private static void step() throws InterruptedException {
		// Runs every task that falls due in the next 200 ms of looper time; the sleep then gives
		// real threads time to post their results.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Thread.sleep(40);
	}

	private static void settle() throws InterruptedException {
		for (int i = 0; i < 15; i++) {
			step();
		}
	}

	private static void print(Activity screen, View root) {
		System.out.println("== " + screen.getClass().getSimpleName());
		print(root, screen.getResources(), "  ");
	}

	/**
	 * Skips INVISIBLE and GONE views together with their whole subtree.
	 */
	private static void print(View v, Resources res, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String name = null;
		if (v.getId() != View.NO_ID) {
			try {
				// Ids with no resource entry throw here; those are printed as hex, e.g.
				// "#7f0a0012".
				name = res.getResourceEntryName(v.getId());
			} catch (Resources.NotFoundException e) {
				name = "#" + Integer.toHexString(v.getId());
			}
		}
		CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
		// A view is printed only if it has an id or non-empty text, so an unnamed empty layout is
		// not printed.
		boolean shown = name != null || text != null && text.length() > 0;
		if (shown) {
			System.out.println(indent + (name == null ? "-" : name) + " (" + v.getClass().getSimpleName() + ")" + (text == null ? "" : " \"" + text + "\""));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				// Children go one level deeper only under a printed view, so unprinted containers
				// add no indentation.
				print(((ViewGroup) v).getChildAt(i), res, shown ? indent + "  " : indent);
			}
		}
	}
}
