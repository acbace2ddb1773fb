package com.mz.guitar.heavy.metal;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCanvas;

/** Starts the app from Main as a user does, and drives its views. */
final class Fixture {
	private Fixture() {
	}

	static Main startMain() {
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	/** The content view an activity set. */
	static View content(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** Draws the view and returns what it drew: its bitmaps, then each text as "text" in its font and colour. */
	static String draw(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		StringBuilder drawn = new StringBuilder(ShadowCanvas.visualize(canvas));
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent text = shadow.getDrawnTextEvent(i);
			drawn.append("\n\"").append(text.text).append("\" in ").append(
					text.paint.getTypeface() == null ? "default" : shadowOf(text.paint.getTypeface()).getFontDescription().familyName)
					.append(" #").append(Integer.toHexString(text.paint.getColor()));
		}
		return drawn.toString();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	static void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	/** A second finger down at (x, y) while the first stays at (x0, y0). */
	static void secondFinger(View view, float x0, float y0, float x, float y) {
		MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		fingers[1].id = 1;
		MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		at[0].x = x0;
		at[0].y = y0;
		at[1].x = x;
		at[1].y = y;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now,
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** True while the activity's options menu panel is open on screen. */
	static boolean optionsMenuOpen(Activity activity) {
		for (String window : WindowManagerGlobal.getInstance().getViewRootNames())
			if (window.startsWith("AtchDlg:") && window.contains(activity.getClass().getName() + "/"))
				return true;
		return false;
	}

	/** Lifts a finger on a start menu row (0 solo, 1 chords, 2 settings) and returns what it started. */
	static Intent chooseRow(Main main, int row) {
		View menu = content(main);
		draw(menu);
		int optionHeight = menu.getHeight() / 5;
		tap(menu, menu.getWidth() * 0.3f, optionHeight * 2 + row * optionHeight * 1.1f);
		return shadowOf(main).getNextStartedActivity();
	}

	/** Opens a mode from Main's menu, as a user does. */
	static <T extends Activity> T open(Class<T> mode, int row) {
		Intent intent = chooseRow(startMain(), row);
		assertNotNull(intent);
		return Robolectric.buildActivity(mode, intent).setup().get();
	}

	/**
	 * Waits for the view's loading thread to queue the first frets of each string on a new pool,
	 * then reports each of those samples loaded.
	 */
	static SoundPool loadSamples(SoundPool old, java.util.function.Supplier<SoundPool> pool, int[][] sounds, int frets)
			throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			SoundPool current = pool.get();
			if (current != null && current != old) {
				try {
					shadowOf(current).notifyResourceLoaded(sounds[5][frets - 1], true);
					for (int s = 0; s < 6; s++)
						for (int f = 0; f < frets; f++)
							if (s != 5 || f != frets - 1)
								shadowOf(current).notifyResourceLoaded(sounds[s][f], true);
					return current;
				} catch (IllegalArgumentException notYetQueued) {
					// the last sample is queued last
				}
			}
			if (System.currentTimeMillis() > end)
				throw new AssertionError("samples were never queued");
			Thread.sleep(5);
		}
	}
}
