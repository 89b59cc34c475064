/*
 * Lists the marketplaces available to this build and switches the current marketplace when the
 * user picks a different one. The adapter is created in onActivityCreated and refilled in every
 * onResume from getAllMarketplaces. A click on a row with a new code saves that code, rebuilds the
 * AuthenticationManager instance and finishes the host activity with RESULT_OK. A click on the
 * current marketplace leaves everything unchanged.
 */
package com.amazon.ember.android.merchant.localization;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.amazon.ember.android.merchant.utils.AuthenticationManager;

/**
 * Change country list fragment
 */
public class ChangeCountryListFragment extends ListFragment {
    private ChangeCountryListAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onResume dereferences this adapter, so it must be created here, before the first resume.
        adapter = new ChangeCountryListAdapter(getActivity());
        setListAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.addAllMarketplaces(MarketplaceManager.INSTANCE.getAllMarketplaces(getActivity()));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        Marketplace selectedMarketplace = adapter.getItem(position);
        Context context = getActivity();
        // getActivity returns null once the fragment is detached, in which case the click is
        // ignored.
        if (context != null) {
            String currentMarketplaceCode = MarketplaceManager.INSTANCE.getCurrentMarketplace(context).marketplaceCode;
            boolean isSelectedSameAsCurrentMarketplace = selectedMarketplace.marketplaceCode.equals(currentMarketplaceCode);
            if (!isSelectedSameAsCurrentMarketplace) {
                MarketplaceManager.INSTANCE.updateCurrentMarketplace(context, selectedMarketplace.marketplaceCode);
                // Need to recreate AuthenticationManager instance for setting new values
                AuthenticationManager.getNewInstance(context.getApplicationContext());
                // RESULT_OK is set only after a real change, so the caller can tell that the
                // marketplace differs; picking the current one keeps the screen open.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }
    }
}
