/*
 * Hosts the main screen as three action-bar tabs (redeem, your offers and help), each a fragment
 * managed by its own EmberActionBarTabListener. onCreate builds the tabs and picks the starting
 * one from the launch intent, a first-run preference or the saved state. onSaveInstanceState
 * stores the selected index so the next onCreate can restore it. Non-cancelled activity results
 * for request code 100 are announced by broadcast and passed on to the fragment in the content
 * container.
 */
package com.amazon.ember.android.merchant.tabs;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.amazon.ember.android.merchant.utils.EmberTextView;
import com.amazon.ember.android.merchant.utils.SharedPreferenceManager;
import com.amazon.ember.merchant.android.R;

public class ParentTabActivity extends SherlockFragmentActivity {

    public ActionBar bar;

    public static final String ACTION_EXIT = "exit";

    public static final String ACTION_CHANGE_DEAL = "changeDeal";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getIntent() != null){
            // An intent whose exit extra is true asks the activity to close as soon as it is
            // created.
            if(getIntent().getBooleanExtra(ACTION_EXIT, false)){
                finish();
            }
        }

        bar = getSupportActionBar();

        // Add action bar tabs.
        bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        // A value of 0 with the DISPLAY_SHOW_TITLE mask clears only the title flag, so just the
        // logo shows beside the tabs.
        bar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        bar.setLogo(R.drawable.logo);
        bar.setDisplayShowTitleEnabled(false);
        bar.setHomeButtonEnabled(false);

        // Tab order matters. Index 0 is redeem, 1 is your offers and 2 is help, and both the
        // index-based selection below and the saved "tab" value rely on that order.
        bar.addTab(bar.newTab().setCustomView(makeTab(getString(R.string.tab_redeem_text))).setTabListener(
                new EmberActionBarTabListener<RedeemFragment>(this, "Redeem", RedeemFragment.class)));
        bar.addTab(bar.newTab().setCustomView(makeTab(getString(R.string.tab_deals_text))).setTabListener(
                new EmberActionBarTabListener<YourDealsFragment>(this, "Your Offers", YourDealsFragment.class)));
        bar.addTab(bar.newTab().setCustomView(makeTab(getString(R.string.tab_help_text))).setTabListener(
                new EmberActionBarTabListener<HelpFragment>(this, "Help", HelpFragment.class)));

        // Select default tab
        if (getIntent() != null && getIntent().getBooleanExtra(ACTION_CHANGE_DEAL, false)) {
            bar.selectTab(bar.getTabAt(1)); // We want to select the deals tab
        } else if (SharedPreferenceManager.getBooleanPreference(this, "isFirstTime", true)) {
            bar.selectTab(bar.getTabAt(1)); // We want to select the deals tab
            SharedPreferenceManager.setBooleanPreference(this, "isFirstTime", false);
        } else {
            bar.selectTab(bar.getTabAt(0));
        }

        // A saved index overrides the choice above, so a recreated activity, for example after
        // rotation, keeps the tab that was open. A missing key falls back to 0.
        if (savedInstanceState != null) {
            bar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
        }

    }

    /**
     * Builds the bold, centred label used as each tab's custom view. The colour state list lets
     * the text colour follow the tab's selected state, and MATCH_PARENT height makes the label
     * fill the tab.
     */
    private TextView makeTab(final String title) {

        final EmberTextView tv = new EmberTextView(this);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setText(title);
        tv.setTextColor(getResources().getColorStateList(R.drawable.tab_text_color_selector));
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Cancelled results are ignored for every request code.
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        switch (requestCode) {

        // For request code 100, this sends a broadcast whose action is the R.string.signedIn
        // string. It then passes the result to the fragment in android.R.id.content, if one is
        // present.
        case 100: {
            sendBroadcast(new Intent(this.getString(R.string.signedIn)));
            Fragment f = this.getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
        }
    }

    /** Saves the selected tab so it can be restored */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
    }
}
