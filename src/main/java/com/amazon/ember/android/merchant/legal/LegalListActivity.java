/*
 * Hosts the legal topics list in an activity whose action bar shows a padded logo with an up arrow
 * instead of a title. Creation inflates the layout, configures the bar, and adds the list fragment
 * only when none is present; tapping the logo closes the activity.
 */
package com.amazon.ember.android.merchant.legal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.ember.merchant.android.R;

/**
 * The {@link LegalListActivity} is responsible for providing a compatible Activity to host the
 * {@link LegalListFragment}.
 */
public class LegalListActivity extends SherlockFragmentActivity
{
	private static final String LEGAL_TAG = "legalTag";

	/**
	 *
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.legal_activity);

		final ActionBar actionBar = getSupportActionBar(); 
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
		actionBar.setLogo(R.drawable.logo_left_padded);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// After a restart such as a rotation, the fragment manager has already restored the
		// fragment into this container, so the null check keeps a second copy from being added on
		// top.
		final Fragment frag = getSupportFragmentManager().findFragmentById(R.id.legalFragment);

		if (frag == null)
		{
			final LegalListFragment legalFragment = new LegalListFragment();
			final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.legalFragment, legalFragment, LEGAL_TAG);
			fragmentTransaction.commit();
		}
	}
	
	@Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The home id is what the logo sends because home-as-up is enabled above; finishing
        // returns to the previous activity, and the item still goes to the superclass for its
        // result.
        if (item.getItemId() == android.R.id.home)
        {
        	finish();
        }	
		return super.onOptionsItemSelected(item);
    }
}
