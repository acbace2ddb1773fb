/*
 * Checks the ads flow. Starting Main leaves an interstitial ready. Opening chords mode from row 1
 * puts a banner of nonzero height directly above the ChordsView and leaves none ready.
 */
package com.mz.guitar.heavy.metal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	@Test
	public void chordsModeHasABannerAboveTheChordsAndShowsTheInterstitialOnceALoad() {
		Main main = Fixture.startMain();
		GlobalModel model = (GlobalModel) main.getApplication();
		assertTrue(model.canShowInterstitial());

		ActivityController<ChordsActivity> controller =
				Robolectric.buildActivity(ChordsActivity.class, Fixture.chooseRow(main, 1)).setup();
		ViewGroup layout = (ViewGroup) Fixture.content(controller.get());
		View banner = layout.getChildAt(0);
		assertTrue(banner instanceof AdView);
		assertTrue(banner.getHeight() > 0);
		assertTrue(layout.getChildAt(1) instanceof ChordsView);
		// The banner's bottom edge equals the chords view's top, so the two touch with no gap.
		assertEquals(banner.getBottom(), layout.getChildAt(1).getTop());
		assertFalse(model.canShowInterstitial());

		// A fresh load gives Back an interstitial to show; afterwards none is ready and the
		// activity is finishing.
		model.initializeInterstitial();
		controller.get().onBackPressed();
		assertFalse(model.canShowInterstitial());
		assertTrue(controller.get().isFinishing());
	}
}
