/*
 * Hosts the voucher search results. On first creation it puts a VoucherListFragment, built from
 * the intent's query extra, into the voucherResults container. The fragment then calls
 * showResultsView and showErrorView to switch between the results block and the error block. The
 * static type field is shared with the fragment, which reads it to pick a metrics tag and resets
 * it to SCAN after each response. The up button and the error block's try-again button both just
 * finish the activity.
 */
package com.amazon.ember.android.merchant.vouchers;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.ember.android.merchant.utils.EmberTextView;
import com.amazon.ember.merchant.android.R;

/**
 * Activity that holds the fragment that displays the list of vouchers
 * matching a search.
 *
 */
public class VoucherListActivity extends SherlockFragmentActivity {

    private LinearLayout errorBlock;
    private LinearLayout resultsBlock;
    public static final String QUERY_KEY = "query";
    public static final String TAG = "Ember";
    /**
     * This is shared by all instances, not held per activity. Whoever starts a search must set it
     * before the fragment sends its request, because the fragment sets it back to SCAN once that
     * request completes or fails.
     */
    public static VoucherListContext type = VoucherListContext.SCAN;

    public static enum VoucherListContext { SCAN, SEARCH }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_list_view);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        actionBar.setLogo(R.drawable.logo_left_padded);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        errorBlock = (LinearLayout) findViewById(R.id.errorCaseBlock);
        resultsBlock = (LinearLayout) findViewById(R.id.resultsBlock);

        startVoucherListFragment(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The action bar's home/up item closes this screen; the super call still runs for every
        // item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * This runs each time an error is shown, so the button's listener is replaced rather than
     * stacked. Try again just leaves this screen so a new query can be entered.
     */
    private void setupErrorUI() {
        View.OnClickListener tryAgainButtonListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };

        findViewById(R.id.tryAgainButton).setOnClickListener(tryAgainButtonListener);
    }

    /**
     * Uses replace rather than add, so at most one list fragment occupies voucherResults. A
     * recreated activity keeps the fragment it restores, which sends the query again itself.
     */
    private void startVoucherListFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return;
        }
        // Insert the VoucherListFragment
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.voucherResults, VoucherListFragment.newInstance(getIntent().getExtras().getString(QUERY_KEY)));
        ft.commit();
    }

    void showResultsView(boolean show){
       if (!show){
           resultsBlock.setVisibility(View.GONE);
       } else {
           resultsBlock.setVisibility(View.VISIBLE);
       }
    }

    /**
     * With error true, it fills the error title and formats the query into the didn't-match body,
     * then shows the error block in place of the results. With false, it restores the results
     * block and hides the error block.
     */
    void showErrorView(String query, boolean error){
        if (error) {
            setupErrorUI();
            EmberTextView errorTitle = (EmberTextView) findViewById(R.id.errorTitle);
            errorTitle.setText(getString(R.string.search_results_voucher_not_found));

            EmberTextView errorBody = (EmberTextView) findViewById(R.id.errorBody);
            errorBody.setText(String.format(getString(R.string.search_results_didnt_match), query));

            errorBlock.setVisibility(View.VISIBLE);
            resultsBlock.setVisibility(View.GONE);
        } else {
            resultsBlock.setVisibility(View.VISIBLE);
            errorBlock.setVisibility(View.GONE);
        }
    }
}
