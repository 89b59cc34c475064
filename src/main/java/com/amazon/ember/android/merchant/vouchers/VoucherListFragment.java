/*
 * Loads the vouchers matching a query and lists them inside VoucherListActivity. updateVoucherList
 * reads the query from the arguments set by newInstance and has RequestExecutorService call the
 * merchant vouchers endpoint; the onLoading, onResult and failure overrides handle the outcome.
 * Zero matches show the host's error view, exactly one opens the details screen directly, and more
 * fill the adapter. Each completed or failed request ends the metrics operation tagged from
 * VoucherListActivity.type and resets that shared field to SCAN. The chosen voucher reaches
 * VoucherDetailsActivity through the CacheManager SelectedVoucher slot, not through the intent.
 */
package com.amazon.ember.android.merchant.vouchers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.amazon.ember.android.merchant.alerts.ClientErrorAlert;
import com.amazon.ember.android.merchant.alerts.MetaForceQuitAlert;
import com.amazon.ember.android.merchant.alerts.MetaNotForceQuitAlert;
import com.amazon.ember.android.merchant.alerts.NoInternetAlert;
import com.amazon.ember.android.merchant.alerts.ServiceErrorAlert;
import com.amazon.ember.android.merchant.alerts.TimeoutErrorAlert;
import com.amazon.ember.android.merchant.client.EmberObjectMapper;
import com.amazon.ember.android.merchant.metrics.MetricsCollector;
import com.amazon.ember.android.merchant.restClient.RequestExecutorService;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.CacheManager;
import com.amazon.ember.android.merchant.utils.EmberListFragment;
import com.amazon.ember.mobile.merchant.ExtendedVoucher;
import com.amazon.ember.mobile.merchant.MerchantVouchersExtendedOutput;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * Fragment for Voucher Results List, a list of cards describing vouchers.
 * It allows the merchant to click on a card and have the top level activity
 * navigate to a Voucher Details screen for that voucher.
 *
 */
public class VoucherListFragment extends EmberListFragment {

    /**
     * Created in onActivityCreated, so it is null before that; every branch that fills the list
     * goes through it.
     */
    private VoucherListAdapter adapter;
    private String query;

    /**
     * An empty or null query leaves the fragment without arguments. updateVoucherList treats that
     * as an empty query and answers with the error view.
     */
    static VoucherListFragment newInstance(String query) {
        VoucherListFragment voucherList = new VoucherListFragment();

        // Supply query input as an argument.
        if (!TextUtils.isEmpty(query)) {
            Bundle args = new Bundle();
            args.putString(VoucherListActivity.QUERY_KEY, query);
            voucherList.setArguments(args);
        }

        return voucherList;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter starts empty and is filled only by successfulVoucherResult when more than
        // one voucher comes back. The request is sent right after the adapter is attached.
        adapter = new VoucherListAdapter(getActivity(), new ArrayList<ExtendedVoucher>());
        setListAdapter(adapter);
        updateVoucherList();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The voucher is written to the SelectedVoucher cache slot for the details screen to read.
        // If the save reports failure, nothing is opened, and any exception is only logged.
        try {
            ExtendedVoucher voucher = adapter.getItem(position);
            boolean success = CacheManager.save(getActivity(), voucher, CacheManager.CacheKey.SelectedVoucher);

            if(success) {
                Intent intent = new Intent(getActivity(), VoucherDetailsActivity.class);
                startActivityForResult(intent, VoucherDetailsActivity.VOUCHER_EDITED_REQUEST_CODE);
            }
        } catch(Exception e) {
            ALog.error(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A refresh runs only when the details screen launched from a click returns RESULT_OK; the
        // same query is then re-run so edits made there appear.
        if (requestCode == VoucherDetailsActivity.VOUCHER_EDITED_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            updateVoucherList();
        }
    }

    @Override
    public void onLoading(int request, String result) {
        // Callbacks can arrive after the fragment's view is gone, and setListShown needs the view,
        // hence this check here and in each callback below.
        if(getView() != null) {
            setListShown(false);
        }
    }

    @Override
    public void onResult(int request, String result, int status) {
        // Only HTTP 200 is parsed. Any other status, or a body that fails to parse, ends the
        // metrics operation as failed and shows an alert. A parsed response settles its own
        // metrics outcome in successfulVoucherResult.
        if (status == HttpURLConnection.HTTP_OK) {

            try {
                MerchantVouchersExtendedOutput merchantVoucherResponse = EmberObjectMapper.getInstance().readValue(result, MerchantVouchersExtendedOutput.class);
                successfulVoucherResult(result, merchantVoucherResponse, query, VoucherListActivity.type);

            } catch (Exception e) {
                MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(VoucherListActivity.type), true);
                ClientErrorAlert.showDialog(getActivity());
            }
        } else {
            MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(VoucherListActivity.type), true);
            ServiceErrorAlert.showDialog(getActivity());
        }

        // Reset after every outcome, so the next request is tagged as a scan unless the caller
        // sets the type again.
        VoucherListActivity.type = VoucherListActivity.VoucherListContext.SCAN;

        if(getView() != null) {
            setListShown(true);
        }
    }

    @Override
    public void onError(int request, String message) {
        // Each failure override keeps this order: end the metrics operation with the current
        // type's tag, then reset the type. Resetting first would file a search failure under the
        // scan tag.
        MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(VoucherListActivity.type), true);
        VoucherListActivity.type = VoucherListActivity.VoucherListContext.SCAN;
        ServiceErrorAlert.showDialog(getActivity());

        if(getView() != null) {
            setListShown(true);
        }
    }


    @Override
    public void onNoNetwork(int request, String message) {
        MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(VoucherListActivity.type), true);
        VoucherListActivity.type = VoucherListActivity.VoucherListContext.SCAN;
        NoInternetAlert.showDialog(getActivity());

        if(getView() != null) {
            setListShown(true);
        }
    }


    @Override
    public void onTimeout(int request, String message) {
        MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(VoucherListActivity.type), true);
        VoucherListActivity.type = VoucherListActivity.VoucherListContext.SCAN;
        TimeoutErrorAlert.showDialog(getActivity());

        if(getView() != null) {
            setListShown(true);
        }
    }

    @Override
    public void onClientError(int request, String message) {
        MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(VoucherListActivity.type), true);
        VoucherListActivity.type = VoucherListActivity.VoucherListContext.SCAN;
        ClientErrorAlert.showDialog(getActivity());

        if(getView() != null) {
            setListShown(true);
        }
    }

    /**
     * Also called from onActivityResult, so it re-reads the query from the arguments each time.
     */
    void updateVoucherList() {

        // Arguments are only set by newInstance when the query is non-empty.
        query = getArguments() != null ? getArguments().getString(VoucherListActivity.QUERY_KEY) : null;

        if(TextUtils.isEmpty(query)) {
            setListShown(true);
            ((VoucherListActivity) getActivity()).showErrorView(query, true);
        } else {
            setListShown(false);

            final Bundle extras = new Bundle();
            // The query is sent as parameter q to the /merchant/vouchers path of the endpoint
            // AuthenticationManager returns. The metrics operation is started under the same tag
            // the callbacks later end.
            extras.putString("q", query);

            MetricsCollector.getInstance().addMetricsForOperation(getCorrectMetricsTag(VoucherListActivity.type));
            Intent intent = new Intent(getActivity(), RequestExecutorService.class);
            intent.setData(Uri.parse(AuthenticationManager.getEndpoint(getActivity()) + "/merchant/vouchers"));
            intent.putExtra(RequestExecutorService.PARAMS_EXTRA, extras);
            intent.putExtra(RequestExecutorService.RECEIVER_EXTRA, getResultReceiver());
            intent.putExtra(RequestExecutorService.AUTHENTICATION_EXTRA, RequestExecutorService.REQUIRES);
            getActivity().startService(intent);
        }
    }

    void successfulVoucherResult(String result, MerchantVouchersExtendedOutput merchantVoucherResponse, String query, VoucherListActivity.VoucherListContext type) {

        VoucherListActivity activity = (VoucherListActivity) getActivity();

        // A null response or a null voucher collection counts as no match, giving the error view
        // and failed metrics. Otherwise metrics end as successful before any metadata alert is
        // shown.
        if (merchantVoucherResponse != null && merchantVoucherResponse.getExtendedVouchers() != null) {

            MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(type), false);

            if (merchantVoucherResponse.getMetadata() != null) {
                // A force-quit metadata flag shows its alert and stops here, so no vouchers are
                // displayed. A non-force-quit message is shown and processing continues.
                if(merchantVoucherResponse.getMetadata().isForceQuit()) {
                    MetaForceQuitAlert.showDialog(activity,
                            merchantVoucherResponse.getMetadata().getForcedMessageTitle(),
                            merchantVoucherResponse.getMetadata().getForcedMessageText(),
                            merchantVoucherResponse.getMetadata().getForcedMessageURL());
                    return;
                } else {
                    MetaNotForceQuitAlert.showDialog(activity,
                            merchantVoucherResponse.getMetadata().getForcedMessageTitle(),
                            merchantVoucherResponse.getMetadata().getForcedMessageText(),
                            merchantVoucherResponse.getMetadata().getForcedMessageURL());
                }
            }

            int voucherSize = merchantVoucherResponse.getExtendedVouchers().size();

            // Example: one voucher is cached, and the host is finished before the details screen
            // starts, so back from details skips the list. Three vouchers reveal the results block
            // and fill the adapter.
            switch (voucherSize) {
                case 0: // Failed to find any vouchers matching search.
                    try {
                        activity.showErrorView(query, true);

                    } catch (Exception e){
                        ALog.error(e);
                    }
                    break;
                case 1: // Successfully found a voucher matching search.
                    try {
                        ExtendedVoucher voucher = merchantVoucherResponse.getExtendedVouchers().iterator().next();
                        boolean success = CacheManager.save(getActivity(), voucher, CacheManager.CacheKey.SelectedVoucher);

                        if(success) {
                            getActivity().finish();
                            Intent intent = new Intent(getActivity(), VoucherDetailsActivity.class);
                            startActivity(intent);
                        }

                    } catch(Exception e){
                        ALog.error(e);
                    }
                    break;
                default: // Successfully found more than one voucher matching search.
                    try {
                        activity.showResultsView(true);
                        adapter.addNewList(merchantVoucherResponse.getExtendedVouchers());

                    } catch ( Exception e) {
                        ALog.error(e);
                    }
            }
        } else {
            activity.showErrorView(query, true);
            MetricsCollector.getInstance().endOperation(getCorrectMetricsTag(type), true);
        }
    }

    /**
     * Any type other than SCAN, including null, maps to the search tag.
     */
    static String getCorrectMetricsTag(VoucherListActivity.VoucherListContext type) {
        return type == VoucherListActivity.VoucherListContext.SCAN
                ? "/merchant/vouchers/scan"
                : "/merchant/vouchers/search";
    }
}
