/*
 * Hosts a ChordsView beneath an optional adaptive banner, with both stacked in a vertical
 * LinearLayout. The banner is created and loaded only when the shared GlobalModel holds consent
 * information that allows ad requests. Otherwise the layout holds the view alone and mAdView stays
 * null, which the lifecycle methods check before touching it. The options menu toggles the view's
 * edit mode or opens PreferencesActivity, and Back may first show the interstitial kept by
 * GlobalModel. onDestroy tears down the view's preference listener and sound pool before the
 * activity goes.
 */
package com.mz.guitar.heavy.metal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class ChordsActivity extends Activity {

	private ChordsView view;
	private AdView mAdView;
	/**
	 * Application-wide object cast from getApplication(); Main fills in its consent and
	 * interstitial state, which this activity reads.
	 */
	public GlobalModel globalModel;
	/**
	 * Kept from onCreateOptionsMenu and stays null until the menu is first built.
	 */
	private Menu menu=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
        getWindow().getDecorView();
        
		super.onCreate(savedInstanceState);
		
		globalModel = (GlobalModel) getApplication();

		view = new ChordsView(this);

		LinearLayout lay = new LinearLayout(this);
		lay.setOrientation(LinearLayout.VERTICAL);


		// The consent information is null when Main has not stored any, and then no ad view is
		// created.
		if(globalModel.getConsentInformation()!=null){
			if(globalModel.getConsentInformation().canRequestAds()) {
				//create and insert the ad view
				mAdView = new AdView(this);
				mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				mAdView.setAdSize(getAdSize());
				// Added before the chords view, so the banner sits at the top of the vertical
				// layout.
				lay.addView(mAdView);
			}
		}

		lay.addView(view);
		
		setContentView(lay);

		// Loads the banner created above; mAdView is null when no banner was made, hence the extra
		// check.
		if(globalModel.getConsentInformation()!=null) {
			if (globalModel.getConsentInformation().canRequestAds()) {
				//load the ad
				AdRequest.Builder adRequest = new AdRequest.Builder();
				if (mAdView != null) {
					mAdView.loadAd(adRequest.build());
				}
			}
		}
		
		// Lets the view take key focus; onResume asks for focus again each time the activity
		// returns.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
	}

	/**
	 * Converts the screen width from pixels to density-independent units for the adaptive banner.
	 * For example, 1080 px at density 2.625 gives 411.43, which the int cast truncates to 411.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		int adWidth = (int) (widthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * ****************************************************************
	 * **** Method to create Options Menu
	 * ****************************************************************
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		this.menu=menu;
		menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.edit_label);
		menu.add(Menu.FIRST, Menu.FIRST + 1, Menu.FIRST + 1,
				R.string.settings_label);
		return true;
	}

	/**
	 * ****************************************************************
	 * **** Method to handle Options Menu events
	 * ****************************************************************
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids follow onCreateOptionsMenu: Menu.FIRST (1) toggles edit mode and Menu.FIRST + 1 (2)
		// opens settings. Any other id is ignored but still reported as handled.
		switch (item.getItemId()) {
		case Menu.FIRST:
			view.turnEditMode();
			break;
		case Menu.FIRST + 1:
			settings();
			break;
		}
		return true;
	}

	private void settings() {
		Intent i = new Intent(this, PreferencesActivity.class);
		startActivity(i);
	}

	/**
	 * ****************************************************************
	 * **** Lifecycle Methods: onResume, onPause, onDestroy
	 * ****************************************************************
	 */

	@Override
	protected void onResume() {
		super.onResume();
		if(mAdView!=null) mAdView.resume();
		view.requestFocus();
	}

	@Override
	protected void onPause(){
		if (mAdView!=null) mAdView.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy(){

		// Unhooks the view's preference listener first, then releases the view and its sound pool;
		// the ad view is destroyed only if one was created.
		view.sp.unregisterOnSharedPreferenceChangeListener(view.listener);
		view.release();
		view.soundPool.release();
		view.soundPool=null;
		if(mAdView!=null) mAdView.destroy();
		super.onDestroy();
	}

	// InterstitialsLifecycle
	public void onBackPressed() {
		// The interstitial shows at most once per load; super.onBackPressed still runs right
		// after, so default back handling continues behind the ad.
		if (globalModel.canShowInterstitial()) {
			globalModel.showInterstitial(this);
		}
		super.onBackPressed();
	}

	/**
	 * ******************************************************************* **** This method drops the screen size to large while the menu opens
	 * ********************************************************************
	 */

	// A screen size above 3 means an extra large screen.
	@Override
	public void openOptionsMenu() {
		int originalScreenLayout;

		Configuration config = getResources().getConfiguration();
		// Masked size values above SCREENLAYOUT_SIZE_LARGE take this branch. screenLayout is set
		// to LARGE only for the super call and restored right after, so the rest of the app still
		// sees the real configuration.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
			originalScreenLayout = config.screenLayout;
			config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
			super.openOptionsMenu();
			config.screenLayout = originalScreenLayout;
		} else {
			super.openOptionsMenu();
		}
	}

}
