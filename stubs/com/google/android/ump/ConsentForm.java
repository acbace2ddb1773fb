// Stand-in for the consent SDK (User Messaging Platform), which no registry here serves: only the members the app calls, no network.
package com.google.android.ump;

public class ConsentForm {
	public interface OnConsentFormDismissedListener {
		void onConsentFormDismissed(FormError formError);
	}
}
