package com.rp.repai.utils.lib;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityOptions;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rp.repai.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SwipeBackActivityTest {
	/** A finger drag from fromX to toX, at mid height, then release; then the frames that follow. */
	private static void drag(View decor, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		float[] xs = { fromX, fromX + 30, (fromX + toX) / 2, toX, toX };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			decor.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], xs[i], 200, 0));
		}
		Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 60; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			decor.draw(canvas);
		}
	}

	/** The login screen, noting whether the window was asked to turn translucent. */
	public static class LoginScreen extends LoginActivity {
		boolean madeTranslucent;

		@Override
		public boolean convertToTranslucent(Activity.TranslucentConversionListener callback, ActivityOptions options) {
			madeTranslucent = true;
			return super.convertToTranslucent(callback, options);
		}
	}

	@Test
	public void aDragFromTheLeftEdgeTurnsTheWindowTranslucentAndFinishesTheScreen() {
		LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
		View decor = screen.getWindow().getDecorView();
		drag(decor, 150, 300);
		assertFalse(screen.isFinishing());
		drag(decor, 2, 250);
		assertTrue(screen.madeTranslucent);
		assertTrue(screen.isFinishing());
	}
}
