package com.mz.guitar.heavy.metal;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Both modes listen to the default shared preferences and follow a change at once.
 */
public class PreferencesActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
