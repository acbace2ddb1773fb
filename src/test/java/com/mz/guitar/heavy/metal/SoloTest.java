/*
 * Opens solo mode from Main's row 0, marks frets 0 to 15 of each string loaded, and touches cell
 * centres worked out from the view's size. The tests check the loading state, which samples taps
 * and slides play, and how the arrows shift the frets. They also check the showFretNumbers
 * preference and the menu button.
 */
package com.mz.guitar.heavy.metal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SoloTest {

	private VirtualGuitarActivity solo;
	private VirtualGuitarView view;

	@Before
	public void openSoloMode() {
		solo = Fixture.open(VirtualGuitarActivity.class, 0);
		view = (VirtualGuitarView) Fixture.content(solo);
	}

	private ShadowSoundPool load() throws Exception {
		return shadowOf(Fixture.loadSamples(null, () -> view.soundPool, SoundManager.getSound(0), 16));
	}

	/** The middle of a string's cell in a fretboard row, with the given number of frets shown. */
	private float x(int string) {
		// Strings share 93% of the width in six columns: on a 600 px view x(2) is 2.5 * 558 / 6 =
		// 232.5.
		return (string + 0.5f) * view.getWidth() * 0.93f / 6;
	}

	private float y(int row, int frets) {
		// Below a 10 px top, rows split the rest evenly: at 910 px tall with 9 frets, y(3, 9) is
		// 10 + 3.5 * 100 = 360.
		return 10 + (row + 0.5f) * (view.getHeight() - 10) / frets;
	}

	private static int rows(String drawn) {
		return drawn.split("drawable/g[012] ", -1).length - 1;
	}

	@Test
	public void showsLoadingUntilAllSamplesLoadThenATapPlaysThatStringAndFret() throws Exception {
		String drawn = Fixture.draw(view);
		assertTrue(drawn.contains("\"Loading...\""));
		assertEquals(0, rows(drawn));
		ShadowSoundPool pool = load();
		drawn = Fixture.draw(view);
		assertFalse(drawn.contains("Loading..."));
		assertEquals(9, rows(drawn));
		// String 2 is d4 and row 3 is fret 3 before any shift, so the sample is d3d4.
		Fixture.tap(view, x(2), y(3, 9));
		assertTrue(pool.wasResourcePlayed(R.raw.d3d4));
	}

	@Test
	public void theSameStringAndFretSoundAgainOnlyAfterALiftAndASecondFingerPlays() throws Exception {
		Fixture.draw(view);
		ShadowSoundPool pool = load();
		Fixture.touch(view, MotionEvent.ACTION_DOWN, x(1), y(2, 9));
		// A 3 px move inside the same cell does not replay the sample.
		Fixture.touch(view, MotionEvent.ACTION_MOVE, x(1) + 3, y(2, 9) + 3);
		assertEquals(1, pool.getResourcePlaybacks(R.raw.d2a5).size());
		// Leaving for fret 3 and coming back plays fret 2 a second time.
		Fixture.touch(view, MotionEvent.ACTION_MOVE, x(1), y(3, 9));
		Fixture.touch(view, MotionEvent.ACTION_MOVE, x(1), y(2, 9));
		assertEquals(2, pool.getResourcePlaybacks(R.raw.d2a5).size());
		assertEquals(1, pool.getResourcePlaybacks(R.raw.d3a5).size());
		// A second finger plays its own cell, but a following move to string 5, row 5 plays
		// nothing there. After a lift, a fresh tap plays fret 2 on a5 a third time.
		Fixture.secondFinger(view, x(1), y(2, 9), x(4), y(0, 9));
		assertTrue(pool.wasResourcePlayed(R.raw.d0b2));
		Fixture.touch(view, MotionEvent.ACTION_MOVE, x(5), y(5, 9));
		assertFalse(pool.wasResourcePlayed(R.raw.d5e1));
		Fixture.touch(view, MotionEvent.ACTION_UP, x(1), y(2, 9));
		Fixture.tap(view, x(1), y(2, 9));
		assertEquals(3, pool.getResourcePlaybacks(R.raw.d2a5).size());
	}

	@Test
	public void arrowsShiftTheFretsWithinTheFretboard() throws Exception {
		Fixture.draw(view);
		ShadowSoundPool pool = load();
		String drawn = Fixture.draw(view);
		assertTrue(drawn.contains("drawable/down"));
		assertFalse(drawn.contains("drawable/up"));
		assertTrue(drawn.contains("\"9\""));

		// A tap at 97% width and 80% height shifts the frets by one, so row 0 now plays fret 1.
		Fixture.tap(view, view.getWidth() * 0.97f, view.getHeight() * 0.8f);
		Fixture.tap(view, x(0), y(0, 9));
		assertTrue(pool.wasResourcePlayed(R.raw.d1e6));
		drawn = Fixture.draw(view);
		assertTrue(drawn.contains("drawable/up") && drawn.contains("\"10\"") && !drawn.contains("\"0\""));

		// These ten taps move only six frets more, leaving row 8 on fret 15 with the down arrow
		// gone. The tap at 20% height then moves back to 14.
		for (int i = 0; i < 10; i++)
			Fixture.tap(view, view.getWidth() * 0.97f, view.getHeight() * 0.8f);
		Fixture.tap(view, x(0), y(8, 9));
		assertTrue(pool.wasResourcePlayed(R.raw.d15e6));
		assertFalse(Fixture.draw(view).contains("drawable/down"));
		Fixture.tap(view, view.getWidth() * 0.97f, view.getHeight() * 0.2f);
		Fixture.tap(view, x(0), y(8, 9));
		assertTrue(pool.wasResourcePlayed(R.raw.d14e6));

		// The committed preference reaches the open view, so fret numbers vanish on the next draw.
		PreferenceManager.getDefaultSharedPreferences(solo).edit().putBoolean("showFretNumbers", false).commit();
		assertFalse(Fixture.draw(view).contains("\"14\""));
	}

	@Test
	public void menuButtonOpensTheOptionsMenuWhoseSettingsItemOpensSettings() throws Exception {
		Fixture.draw(view);
		load();
		Fixture.draw(view);
		assertFalse(Fixture.optionsMenuOpen(solo));
		Fixture.tap(view, view.getWidth() * 0.97f, view.getHeight() * 0.55f);
		assertTrue(Fixture.optionsMenuOpen(solo));
		solo.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, Menu.FIRST, 0);
		assertEquals(PreferencesActivity.class.getName(), shadowOf(solo).getNextStartedActivity().getComponent().getClassName());
	}
}
