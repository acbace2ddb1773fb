/*
 * Checks that SoundManager.getSound gives six strings of 21 frets per effect. Each entry is the
 * raw resource named by set letter, fret and string, such as r3d4 for effect 2, fret 3, string 2.
 * Effects 3, 4 and -1 share set c.
 */
package com.mz.guitar.heavy.metal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundSetsTest {

	@Test
	public void everyEntryOfEverySetIsTheSampleOfItsOwnStringAndFret() throws Exception {
		String[] strings = {"e6", "a5", "d4", "g3", "b2", "e1"};
		int[] effects = {0, 1, 2, 3, 4, -1};
		String sets = "dmrccc";
		for (int l = 0; l < effects.length; l++) {
			int[][] sounds = SoundManager.getSound(effects[l]);
			assertEquals(6, sounds.length);
			for (int s = 0; s < 6; s++) {
				assertEquals(21, sounds[s].length);
				for (int fret = 0; fret <= 20; fret++) {
					String name = sets.charAt(l) + "" + fret + strings[s];
					assertEquals("effect " + effects[l] + ": " + name, R.raw.class.getField(name).getInt(null), sounds[s][fret]);
				}
			}
		}
	}
}
