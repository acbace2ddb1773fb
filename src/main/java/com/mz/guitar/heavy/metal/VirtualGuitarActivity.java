/*
 * Runs solo mode. onCreate stores the application as GlobalModel before it builds the view. The
 * options menu holds one item, which opens the settings screen. onDestroy unregisters
 * view.listener, then releases the view and its sound pool and clears the pool field.
 */
package com.mz.guitar.heavy.metal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Solo mode: shows VirtualGuitarView, whose menu button opens this activity's options menu.
 */
public class VirtualGuitarActivity extends Activity {

	private VirtualGuitarView view;
	public GlobalModel globalModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The view's constructor reads globalModel, so it is set first.
		globalModel = (GlobalModel) getApplication();

		view = new VirtualGuitarView(this);
		setContentView(view);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Menu.FIRST serves as group, id and order alike, and onOptionsItemSelected matches that
		// id.
		menu.add(Menu.FIRST, Menu.FIRST, Menu.FIRST, R.string.settings_label);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST)
			startActivity(new Intent(this, PreferencesActivity.class));
		return true;
	}

	@Override
	protected void onDestroy() {
		view.sp.unregisterOnSharedPreferenceChangeListener(view.listener);
		view.release();
		view.soundPool.release();
		view.soundPool = null;
		super.onDestroy();
	}
}
