/*
 * Starts Main as a user does and checks its menu. After consent the content is a MainView, with
 * consent information and a ready interstitial, and it draws the background and four rows in the
 * NewRocker font. A finger highlights the row under it, and that row's activity starts only when
 * the finger lifts on it.
 */
package com.mz.guitar.heavy.metal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void startShowsTheMenuAfterConsentAndLoadsAnInterstitial() {
		Main main = Fixture.startMain();
		GlobalModel model = (GlobalModel) main.getApplication();
		assertTrue(Fixture.content(main) instanceof MainView);
		assertTrue(model.getConsentInformation() != null);
		assertTrue(model.canShowInterstitial());
		String drawn = Fixture.draw(Fixture.content(main));
		assertTrue(drawn.contains("drawable/menu_bg800"));
		for (String row : new String[] {"Guitar Heavy Metal", "Solo mode", "Chords mode", "Settings"})
			assertTrue(row, drawn.contains("\"" + row + "\" in NewRocker-Regular.ttf"));
	}

	@Test
	public void aFingerHighlightsARowAndLiftingOnItStartsItsActivityAndOutsideStartsNone() {
		Class<?>[] modes = {VirtualGuitarActivity.class, ChordsActivity.class, PreferencesActivity.class};
		// chooseRow taps at 2/5 of the height plus 1.1/5 per row. On an 800 px tall view rows 0, 1
		// and 2 get y 320, 496 and 672, which are the 0.4 and 0.62 fractions used below.
		for (int row = 0; row < 3; row++)
			assertEquals(modes[row].getName(), Fixture.chooseRow(Fixture.startMain(), row).getComponent().getClassName());

		Main main = Fixture.startMain();
		View menu = Fixture.content(main);
		Fixture.draw(menu);
		Fixture.touch(menu, MotionEvent.ACTION_DOWN, menu.getWidth() * 0.3f, menu.getHeight() * 0.4f);
		assertTrue(Fixture.draw(menu).contains("\"Solo mode\" in NewRocker-Regular.ttf #ff888844"));
		Fixture.touch(menu, MotionEvent.ACTION_MOVE, menu.getWidth() * 0.3f, menu.getHeight() * 0.62f);
		String drawn = Fixture.draw(menu);
		assertTrue(drawn.contains("\"Chords mode\" in NewRocker-Regular.ttf #ff888844"));
		assertFalse(drawn.contains("\"Solo mode\" in NewRocker-Regular.ttf #ff888844"));
		// Lifting at 80% of the width, outside the rows, starts nothing even though a row was
		// highlighted.
		Fixture.touch(menu, MotionEvent.ACTION_UP, menu.getWidth() * 0.8f, menu.getHeight() * 0.4f);
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
