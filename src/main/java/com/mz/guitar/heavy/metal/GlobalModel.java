/*
 * Holds ad state that activities share through the Application object: one interstitial ad and the
 * user-consent information. initializeInterstitial starts an asynchronous load whose callback sets
 * or clears mInterstitial. canShowInterstitial is true only while a loaded ad exists that has not
 * been shown yet, and showInterstitial marks it shown. Callers check canShowInterstitial first,
 * since showInterstitial uses the ad directly.
 */
package com.mz.guitar.heavy.metal;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;

public class GlobalModel extends Application
{
	/* BEGIN SECTION: Variables for Interstitial */
	private InterstitialAd mInterstitial;
	/**
	 * Reset to false on every initializeInterstitial call, so each new load allows one more show.
	 */
	private boolean interstitialShown;

	public void initializeInterstitial(){
		interstitialShown = false;

		AdRequest request = new AdRequest.Builder().build();
		// The callback runs later; until onAdLoaded fires, mInterstitial keeps its previous value,
		// which is null at first.
		InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", request,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						mInterstitial = interstitialAd;
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						mInterstitial = null;
					}
				});
	}

	public boolean canShowInterstitial(){
		boolean canShow = false;
		try{
			if (mInterstitial != null && !interstitialShown) {
				canShow = true;
			}
		}catch (Exception e){}

		return canShow;
	}

	public void showInterstitial(Activity act){
		mInterstitial.show(act);
		interstitialShown = true;
	}
	/* END SECTION: Variables for Interstitial */

	/* BEGIN SECTION: Variables for User consent */
	private ConsentInformation consentInformation;

	public ConsentInformation getConsentInformation() {
		return consentInformation;
	}

	public void setConsentInformation(ConsentInformation consentInformation){
		this.consentInformation = consentInformation;
	}
	/* END SECTION: Variables for User consent */
}
