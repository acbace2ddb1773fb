// Stand-in for the consent SDK (User Messaging Platform), which no registry here serves: only the members the app calls, no network.
// The update always succeeds and ads may be requested.
package com.google.android.ump;

import android.app.Activity;

public class ConsentInformation {
	public interface OnConsentInfoUpdateSuccessListener {
		void onConsentInfoUpdateSuccess();
	}

	public interface OnConsentInfoUpdateFailureListener {
		void onConsentInfoUpdateFailure(FormError formError);
	}

	public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
			OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
		onSuccess.onConsentInfoUpdateSuccess();
	}

	public boolean canRequestAds() {
		return true;
	}
}
