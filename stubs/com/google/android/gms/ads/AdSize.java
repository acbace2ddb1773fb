// Stand-in for the ads SDK, which no registry here serves: only the members the app calls, no network.
// An anchored banner is as wide as asked and 50 dp tall.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
	final int width;
	final int height = 50;

	private AdSize(int width) {
		this.width = width;
	}

	public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
		return new AdSize(width);
	}
}
