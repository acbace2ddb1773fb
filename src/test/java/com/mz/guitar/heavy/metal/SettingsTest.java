/*
 * Opens a mode and then the settings screen, and checks that a value set through a ListPreference
 * reaches the live view. A new effect reloads solo mode's samples from another set, and a new
 * fretboard changes the rows drawn. A new chordsNumber rebuilds chords mode's buttons.
 */
package com.mz.guitar.heavy.metal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.ListPreference;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static int count(String drawn, String what) {
		// Split with limit -1 keeps trailing empty parts, so the length minus one is the number of
		// regex matches: "ab ab" split on "ab" gives three parts, count 2.
		return drawn.split(what, -1).length - 1;
	}

	@Test
	public void settingsHoldEveryPreferenceAndSoloModeFollowsAChangeAtOnce() throws Exception {
		VirtualGuitarActivity solo = Fixture.open(VirtualGuitarActivity.class, 0);
		VirtualGuitarView view = (VirtualGuitarView) Fixture.content(solo);
		Fixture.draw(view);
		android.media.SoundPool first = Fixture.loadSamples(null, () -> view.soundPool, SoundManager.getSound(0), 16);

		PreferencesActivity settings = Fixture.open(PreferencesActivity.class, 2);
		for (String key : new String[] {"fretboard", "showFretNumbers", "effect", "muteStrings", "playSelected", "arrow", "edit", "chordsNumber"})
			assertNotNull(key, settings.findPreference(key));

		((ListPreference) settings.findPreference("effect")).setValue("2");
		assertTrue(Fixture.draw(view).contains("\"Loading...\""));
		// Passing the first pool makes loadSamples wait for a new one. Effect 2 uses set r, so the
		// tap on string 2, row 3 of 6 plays r3d4.
		ShadowSoundPool pool = shadowOf(Fixture.loadSamples(first, () -> view.soundPool, SoundManager.getSound(2), 16));
		((ListPreference) settings.findPreference("fretboard")).setValue("0");
		assertEquals(6, count(Fixture.draw(view), "drawable/g[012] "));
		Fixture.tap(view, 2.5f * view.getWidth() * 0.93f / 6, 10 + 3.5f * (view.getHeight() - 10) / 6);
		assertTrue(pool.wasResourcePlayed(R.raw.r3d4));
	}

	@Test
	public void chordsModeRebuildsItsButtonsForANewChordsNumber() throws Exception {
		ChordsActivity chords = Fixture.open(ChordsActivity.class, 1);
		ChordsView view = (ChordsView) ((ViewGroup) Fixture.content(chords)).getChildAt(1);
		Fixture.draw(view);
		Fixture.loadSamples(null, () -> view.soundPool, SoundManager.getSound(0), 5);
		PreferencesActivity settings = Fixture.open(PreferencesActivity.class, 2);

		((ListPreference) settings.findPreference("chordsNumber")).setValue("25");
		String drawn = Fixture.draw(view);
		// Each count is the chord number plus two more button drawables; 25 chords reach A#m.
		assertEquals(25 + 2, count(drawn, "drawable/button_"));
		assertTrue(drawn.contains("\"A#m\""));
		((ListPreference) settings.findPreference("chordsNumber")).setValue("16");
		assertEquals(16 + 2, count(Fixture.draw(view), "drawable/button_"));
	}
}
