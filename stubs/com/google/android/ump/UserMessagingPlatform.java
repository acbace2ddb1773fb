// Stand-in for the consent SDK (User Messaging Platform), which no registry here serves: only the members the app calls, no network.
// No consent form is ever required, so the dismissed listener is called at once with no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
	private static final ConsentInformation consentInformation = new ConsentInformation();

	public static ConsentInformation getConsentInformation(Context context) {
		return consentInformation;
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}
}
