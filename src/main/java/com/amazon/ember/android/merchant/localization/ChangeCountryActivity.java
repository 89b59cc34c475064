/*
 * Sets up an action bar that shows the logo instead of a title and whose home button acts as up.
 * It then adds ChangeCountryListFragment to its container, unless one is already there. Home
 * finishes the activity without setting a result.
 */
package com.amazon.ember.android.merchant.localization;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.ember.merchant.android.R;

/**
 * Hosts the {@link ChangeCountryListFragment}. The fragment sets RESULT_OK and finishes this
 * activity when the user picks another marketplace.
 */
public class ChangeCountryActivity extends SherlockFragmentActivity {
    private static final String CHANGE_COUNTRY_TAG = "changeCountryTag";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_country_activity);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        // Clears the title display flag and leaves the other options as they were. The logo then
        // stands where the title would be.
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setLogo(R.drawable.logo_left_padded);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        // Home is shown as up, and onOptionsItemSelected turns a tap on it into finish.
        actionBar.setDisplayHomeAsUpEnabled(true);

        // A recreated activity gets its fragment back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.changeCountryFragment) == null) {
            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Tagged so the fragment can be looked up later, and committed at once during
            // onCreate.
            fragmentTransaction.add(R.id.changeCountryFragment, new ChangeCountryListFragment(), CHANGE_COUNTRY_TAG);
            fragmentTransaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Finishing here sets no result, so the caller sees RESULT_CANCELED unless the
            // fragment already set RESULT_OK.
            finish();
        }
        // Still passed to the superclass, which handles the other items.
        return super.onOptionsItemSelected(item);
    }
}
