/*
 * Starts the Mobile Ads SDK, stores the UMP consent information in GlobalModel, and requests a
 * consent update. When the update succeeds, it shows the consent form if one is required. After
 * the form is dismissed, or when the update fails, it checks canRequestAds and, if ads are
 * allowed, initializes the SDK again and loads the interstitial. MainView becomes the content at
 * once, without waiting for these callbacks, and ChordsActivity's banner later depends on the
 * consent state stored here.
 */
package com.mz.guitar.heavy.metal;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class Main extends Activity {

	private MainView view;
	private GlobalModel globalModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {

        getWindow().getDecorView();


		super.onCreate(savedInstanceState);

		// Shared application object; the consent information stored in it here is read later by
		// ChordsActivity.
		globalModel = (GlobalModel) getApplication();

		//mobile ads initializer
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
			}
		});

		// Set tag for under age of consent. false means users are not under
		// age of consent.
		ConsentRequestParameters params = new ConsentRequestParameters
				.Builder()
				.setTagForUnderAgeOfConsent(false)
				.build();

		//variable for consent
		globalModel.setConsentInformation(UserMessagingPlatform.getConsentInformation(this));
		if(globalModel.getConsentInformation() != null) {
			// Both listeners run asynchronously. The success listener leads to the form, while the
			// failure listener goes straight to the ad check using whatever consent status is
			// already stored.
			globalModel.getConsentInformation().requestConsentInfoUpdate(this, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
				@Override
				public void onConsentInfoUpdateSuccess() {
					UserMessagingPlatform.loadAndShowConsentFormIfRequired(Main.this, new ConsentForm.OnConsentFormDismissedListener() {
						@Override
						public void onConsentFormDismissed(FormError formError) {
							// A non-null error is only logged; the flow still continues to the ad
							// check, which decides from canRequestAds.
							if(formError != null){
								// Consent gathering failed.
								Log.w("sudoku", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
							}

							if(globalModel.getConsentInformation()!=null){
								// With gathered consents, initialize the Mobile Ads SDK.
								if (globalModel.getConsentInformation().canRequestAds()) {
									MobileAds.initialize(Main.this, new OnInitializationCompleteListener() {
										@Override
										public void onInitializationComplete(InitializationStatus initializationStatus) {
										}
									});
									// Loads the interstitial that ChordsActivity may show on Back;
									// when ads may not be requested it is never loaded, so
									// canShowInterstitial stays false.
									globalModel.initializeInterstitial();
								}
							}

						}
					});
				}
			}, new ConsentInformation.OnConsentInfoUpdateFailureListener(){
				@Override
				public void onConsentInfoUpdateFailure(FormError formError) {
					if(globalModel.getConsentInformation()!=null){
						// With gathered consents, initialize the Mobile Ads SDK.
						if (globalModel.getConsentInformation().canRequestAds()) {
							MobileAds.initialize(Main.this, new OnInitializationCompleteListener() {
								@Override
								public void onInitializationComplete(InitializationStatus initializationStatus) {
								}
							});
							globalModel.initializeInterstitial();
						}
					}
				}
			});
		}

		view = new MainView(this);
		setContentView(view);
	}
}
