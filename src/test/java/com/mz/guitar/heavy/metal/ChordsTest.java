/*
 * Opens chords mode from Main's row 1 and marks frets 0 to 4 of each string loaded. The tests then
 * tap grid buttons and sweep a finger across the six strings. They check the chord names drawn and
 * which samples a strum plays under the muteStrings and playSelected preferences. They also check
 * an edit through two dialogs whose choice persists in the activity's private preferences when the
 * activity is opened again.
 */
package com.mz.guitar.heavy.metal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class ChordsTest {

	private ChordsActivity chords;
	private ChordsView view;
	private ShadowSoundPool pool;

	private void openChordsMode() throws Exception {
		chords = Fixture.open(ChordsActivity.class, 1);
		view = (ChordsView) ((android.view.ViewGroup) Fixture.content(chords)).getChildAt(1);
		Fixture.draw(view);
		pool = shadowOf(Fixture.loadSamples(null, () -> view.soundPool, SoundManager.getSound(0), 5));
		Fixture.draw(view);
	}

	private void tapButton(int i, int columns) {
		// Button i sits at column i % columns and row i / columns. On a 480 px view with 4 columns
		// a cell is 100 wide and 80 tall, so button 4 is tapped at x 70, y 20 + 90 + 80 = 190.
		int width = (view.getWidth() - 80) / columns;
		int height = (int) (width * 0.8);
		Fixture.tap(view, 20 + (i % columns) * (width + 10) + width / 2f, 20 + (i / columns) * (height + 10) + height);
	}

	/** Taps the button below the last row: the edit button on the left, the next-chord arrow on the right. */
	private void tapBelowTheChords(boolean arrow) {
		int width = (view.getWidth() - 80) / 4;
		int height = (int) (width * 0.8);
		// On that 480 px view y is 384, and x is 70 for the edit button or 400 for the arrow.
		Fixture.tap(view, arrow ? 20 + 3 * (width + 10) + width / 2f : 20 + width / 2f, 20 + 2 * (height + 10) + height * 2.3f);
	}

	private float string(int s) {
		return (s + 0.5f) * view.getWidth() / 6;
	}

	private void strum() {
		// Goes down on string 0, 10 px above the bottom, moves across strings 1 to 5 and lifts on
		// string 5.
		float y = view.getHeight() - 10;
		Fixture.touch(view, MotionEvent.ACTION_DOWN, string(0), y);
		for (int s = 1; s < 6; s++)
			Fixture.touch(view, MotionEvent.ACTION_MOVE, string(s), y);
		Fixture.touch(view, MotionEvent.ACTION_UP, string(5), y);
	}

	@Test
	public void aSelectedChordIsStrummedStringByStringAtItsFrets() throws Exception {
		openChordsMode();
		String drawn = Fixture.draw(view);
		for (String name : new String[] {"C", "Cm", "D", "Dm", "E", "Em", "F", "Fm", "G", "Gm", "A", "Am"})
			assertTrue(name, drawn.contains("\"" + name + "\" in default"));
		// Taps the fifth button; its strum plays frets 0, 2, 2, 1, 0, 0 from the e6 string to the
		// e1 string.
		tapButton(4, 4);
		strum();
		for (int raw : new int[] {R.raw.d0e6, R.raw.d2a5, R.raw.d2d4, R.raw.d1g3, R.raw.d0b2, R.raw.d0e1})
			assertTrue(pool.wasResourcePlayed(raw));
	}

	@Test
	public void mutedStringsPlayOpenUnlessMutedAndTheArrowWraps() throws Exception {
		openChordsMode();
		tapButton(11, 4);
		// From the last button the arrow wraps round, and that chord plays open e6 and fret 3 on
		// a5. Once muteStrings is committed, open e6 stops sounding while fret 3 on a5 still
		// plays.
		tapBelowTheChords(true);
		strum();
		assertTrue(pool.wasResourcePlayed(R.raw.d0e6));
		assertTrue(pool.wasResourcePlayed(R.raw.d3a5));
		PreferenceManager.getDefaultSharedPreferences(chords).edit().putBoolean("muteStrings", true).commit();
		pool.clearPlayed();
		strum();
		assertFalse(pool.wasResourcePlayed(R.raw.d0e6));
		assertTrue(pool.wasResourcePlayed(R.raw.d3a5));
	}

	@Test
	public void playSelectedStrumsTheChordWhenItIsSelected() throws Exception {
		openChordsMode();
		PreferenceManager.getDefaultSharedPreferences(chords).edit().putBoolean("playSelected", true).commit();
		tapButton(2, 4);
		// The chord is checked only after the main looper's clock moves 200 ms on; open e6 and
		// open a5 stay silent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		for (int raw : new int[] {R.raw.d0d4, R.raw.d2g3, R.raw.d3b2, R.raw.d2e1})
			assertTrue(pool.wasResourcePlayed(raw));
		assertFalse(pool.wasResourcePlayed(R.raw.d0e6));
		assertFalse(pool.wasResourcePlayed(R.raw.d0a5));
	}

	@Test
	public void anEditThroughBothDialogsIsShownSavedAndKeptAfterARestart() throws Exception {
		openChordsMode();
		tapBelowTheChords(false);
		assertTrue(Fixture.optionsMenuOpen(chords));
		chords.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, Menu.FIRST, 0);
		assertTrue(Fixture.draw(view).contains("\"Tap a chord to change it\""));

		tapButton(0, 4);
		AlertDialog roots = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(13, roots.getListView().getAdapter().getCount());
		// Item 6 of the 13 roots, then item 1 of the next dialog, give F#m, stored as "6.1" under
		// chord0.
		shadowOf(roots).clickOnItem(6);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(Fixture.draw(view).contains("\"F#m\""));
		assertEquals("6.1", chords.getPreferences(Context.MODE_PRIVATE).getString("chord0", null));

		tapButton(1, 4);
		// Item 12 stores "Open" with no second dialog; after leaving edit mode the strum plays
		// open a5 instead of fret 3.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(12);
		assertEquals("Open", chords.getPreferences(Context.MODE_PRIVATE).getString("chord1", null));
		tapBelowTheChords(false);
		assertFalse(Fixture.draw(view).contains("Tap a chord"));
		strum();
		assertTrue(pool.wasResourcePlayed(R.raw.d0a5));
		assertFalse(pool.wasResourcePlayed(R.raw.d3a5));

		openChordsMode();
		String drawn = Fixture.draw(view);
		assertTrue(drawn.contains("\"F#m\"") && drawn.contains("\"Open\""));
		tapButton(0, 4);
		strum();
		assertTrue(pool.wasResourcePlayed(R.raw.d2e6));

		shadowOf(chords).clickMenuItem(Menu.FIRST + 1);
		assertEquals(PreferencesActivity.class.getName(), shadowOf(chords).getNextStartedActivity().getComponent().getClassName());
	}
}
