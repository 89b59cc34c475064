/*
 * Lists the merchant's deals from a content provider and keeps the list in step with a background
 * sync. onCreate builds the cursor adapter and starts YourDealsIntentService with a result
 * receiver. The service reports through onReceiveResult, which switches between the loading, empty
 * and list views, times the operation for metrics, and, when deals exist, queries the provider and
 * gives the cursor to the adapter. The refresh menu item repeats the same sync, tapping a row
 * opens that deal's performance page, and YourDealsViewBinder formats each row's dates and offer
 * type.
 */
package com.amazon.ember.android.merchant.tabs;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.ember.android.merchant.alerts.MetaForceQuitAlert;
import com.amazon.ember.android.merchant.alerts.MetaNotForceQuitAlert;
import com.amazon.ember.android.merchant.alerts.NoInternetAlert;
import com.amazon.ember.android.merchant.alerts.ServiceErrorAlert;
import com.amazon.ember.android.merchant.deals.DealPerformanceActivity;
import com.amazon.ember.android.merchant.deals.YourDealsIntentService;
import com.amazon.ember.android.merchant.deals.YourDealsProvider;
import com.amazon.ember.android.merchant.deals.YourDealsReceiver;
import com.amazon.ember.android.merchant.metrics.MetricsCollector;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.ConnectionStatus;
import com.amazon.ember.android.merchant.utils.DateHelper;
import com.amazon.ember.merchant.android.R;

public class YourDealsFragment extends SherlockFragment implements YourDealsReceiver.Receiver {
    private SimpleCursorAdapter adapter;
    /**
     * FROM and TO are parallel arrays. The provider column at each index fills the view at the
     * same index, so "start" goes to R.id.dateStart, and the two lengths must stay equal.
     */
    private static final String[] FROM = {"title", "offer_type", "start", "end"};
    private static final int[] TO = {R.id.scanVoucherLabel, R.id.offerType, R.id.dateStart, R.id.dateEnd};
    /**
     * The receiver handed to the sync service. It is replaced on each refresh and pointed at this
     * fragment again on resume.
     */
    private YourDealsReceiver mReceiver;

    /**
     * The root view is cached across onCreateView calls, so the list and its adapter survive when
     * the tab's view is rebuilt.
     */
    private View view;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // On later calls the cached view is first detached from its old parent, because a view can
        // have only one parent and the container will add it again.
        if (view == null) {
            view = inflater.inflate(R.layout.your_deals_view, container, false);
        } else {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter starts with no cursor and receives one only once a sync reports deals.
        // FLAG_REGISTER_CONTENT_OBSERVER registers a content observer on each cursor it is given.
        adapter = new SimpleCursorAdapter(getActivity(), R.layout.your_deals_item, null, FROM, TO, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        adapter.setViewBinder(new YourDealsViewBinder(getActivity().getApplicationContext()));

        // The Handler is created on the thread running onCreate, the main thread, so results are
        // delivered there and onReceiveResult can change views directly.
        mReceiver = new YourDealsReceiver(new Handler());
        mReceiver.setReceiver(this);

        // The sync starts as soon as the fragment is created, before its view exists.
        // onReceiveResult drops any result that arrives while view is still null.
        Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), YourDealsIntentService.class);
        intent.putExtra("receiver", mReceiver);
        getActivity().startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Makes sure results that arrive after a resume are delivered to this fragment instance.
        mReceiver.setReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null makes changeCursor close the current cursor, so the provider query is not
        // left open after the fragment is destroyed.
        adapter.changeCursor(null);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        if (view != null) {
            ListView list = (ListView) view.findViewById(R.id.deals);
            list.setAdapter(adapter);
            list.setOnItemClickListener(dealSelected());
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds a single refresh item in group 1 with the id Menu.FIRST, which
        // onOptionsItemSelected matches on.
        menu.add(1, Menu.FIRST, 1, getString(R.string.menu_refresh));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        if (item.getItemId() == Menu.FIRST) {
            // Each refresh gets a fresh receiver, so the new sync reports through its own object.
            // The rest of the flow is the same as in onCreate.
            mReceiver = new YourDealsReceiver(new Handler());
            mReceiver.setReceiver(this);

            Intent intent = new Intent(Intent.ACTION_SYNC, null, getActivity(), YourDealsIntentService.class);
            intent.putExtra("receiver", mReceiver);
            getActivity().startService(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onReceiveResult(final int resultCode, final Bundle resultData) {

        // Results can arrive after the fragment is detached, when getActivity() is null. Those are
        // dropped, as are results that come before the view or adapter exists.
        Context context = getActivity() != null ? getActivity().getApplicationContext() : null;

        if (view == null || adapter == null || context == null)
            return;

        switch (resultCode) {
        case 0: // running
            // Show the loading indicator
            MetricsCollector.getInstance().addMetricsForOperation("/merchant/deals");
            view.findViewById(R.id.loadingDeals).setVisibility(View.VISIBLE);
            view.findViewById(R.id.emptyDeals).setVisibility(View.GONE);
            view.findViewById(R.id.deals).setVisibility(View.GONE);
            break;
        case 1: // finished
            MetricsCollector.getInstance().endOperation("/merchant/deals", false);
            // Hide the progress bar and show the list
            if (resultData.getBoolean("hasDeals")) {
                // All rows of the provider are shown. changeCursor replaces the adapter's cursor and
                // closes the old one.
                Cursor cursor = context.getContentResolver().query(YourDealsProvider.CONTENT_URI, null, null, null, null);
                view.findViewById(R.id.loadingDeals).setVisibility(View.GONE);
                view.findViewById(R.id.emptyDeals).setVisibility(View.GONE);
                view.findViewById(R.id.deals).setVisibility(View.VISIBLE);
                adapter.changeCursor(cursor);
                adapter.notifyDataSetChanged();
            } else {
                view.findViewById(R.id.loadingDeals).setVisibility(View.GONE);
                view.findViewById(R.id.emptyDeals).setVisibility(View.VISIBLE);
                view.findViewById(R.id.deals).setVisibility(View.GONE);
            }
            break;
        case 3: // error
            // Hide the progress bar and show the list
            MetricsCollector.getInstance().endOperation("/merchant/deals", true);
            // Both branches show the list rather than the empty state, so rows from an earlier
            // successful load stay visible behind the alert.
            if (ConnectionStatus.isOnline(getActivity())) {
                ServiceErrorAlert.showDialog(getActivity());
                if (view != null) {
                    view.findViewById(R.id.loadingDeals).setVisibility(View.GONE);
                    view.findViewById(R.id.emptyDeals).setVisibility(View.GONE);
                    view.findViewById(R.id.deals).setVisibility(View.VISIBLE);
                }
            } else {
                NoInternetAlert.showDialog(getActivity());
                if (view != null) {
                    view.findViewById(R.id.loadingDeals).setVisibility(View.GONE);
                    view.findViewById(R.id.emptyDeals).setVisibility(View.GONE);
                    view.findViewById(R.id.deals).setVisibility(View.VISIBLE);
                }
            }
            break;
        case 4: // meta error
            MetricsCollector.getInstance().endOperation("/merchant/deals", true);
            // The alert's title, message and uri all come from the result bundle, and isForceQuit
            // chooses which alert class shows them. This case leaves the loading, empty and list
            // views as they were.
            if (resultData.getBoolean("isForceQuit")) {
                MetaForceQuitAlert.showDialog(getSherlockActivity(), resultData.getString("title"), resultData.getString("msg"),
                        resultData.getString("uri"));
            } else {
                MetaNotForceQuitAlert.showDialog(getSherlockActivity(), resultData.getString("title"), resultData.getString("msg"),
                        resultData.getString("uri"));
            }
            break;
        }
    }

    private AdapterView.OnItemClickListener dealSelected() {
        return new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> arg, final View view, final int position, final long id) {

                try {
                    // The row position indexes the adapter's current cursor directly. A null
                    // cursor or a position past its end does nothing, and any other failure is
                    // logged.
                    Cursor cursor = adapter.getCursor();
                    if (cursor != null && cursor.moveToPosition(position)) {
                        String dealPerformanceUrl = cursor.getString(cursor.getColumnIndex("deal_performance_url"));
                        Intent intent = new Intent(getActivity(), DealPerformanceActivity.class);
                        intent.putExtra(DealPerformanceActivity.DEAL_PERFORMANCE_URL, dealPerformanceUrl);
                        startActivity(intent);
                    }
                } catch (Exception ex) {
                    ALog.error(ex);
                }
            }
        };
    }

    static class YourDealsViewBinder implements SimpleCursorAdapter.ViewBinder {

        private Context context;

        YourDealsViewBinder(Context context) {
            this.context = context;
        }

        @Override
        public boolean setViewValue(final View view, final Cursor cursor, final int columnIndex) {
            // Every bound column is first read as a string. The checks below rewrite it only for
            // the date and offer-type views. Returning true tells the adapter this view is already
            // set, so its default binding is skipped.
            String value = cursor.getString(columnIndex);

            // format the date field from db to display
            if (view.getId() == R.id.dateStart) {
                if (!TextUtils.isEmpty(value)) {
                    value = DateHelper.toSimpleFormat(context, value);
                }
            } else if (view.getId() == R.id.dateEnd) {
                // The end-date column also updates sibling views in the same row. With an end date
                // the dash shows and the label reads "Run date:", and without one the dash is
                // hidden and the label reads "Start date:". Both branches set these views because
                // list rows are recycled.
                if (!TextUtils.isEmpty(value)) {
                    value = DateHelper.toSimpleFormat(context, value);
                    ((ViewGroup) view.getParent()).findViewById(R.id.dateDash).setVisibility(View.VISIBLE);
                    ((TextView) ((ViewGroup) view.getParent()).findViewById(R.id.dateLabel)).setText("Run date:");
                } else {
                    ((ViewGroup) view.getParent()).findViewById(R.id.dateDash).setVisibility(View.GONE);
                    ((TextView) ((ViewGroup) view.getParent()).findViewById(R.id.dateLabel)).setText("Start date:");
                }
            }

            // format the offer type string to be just first letter capitalized
            if (view.getId() == R.id.offerType) {
                // For example, "FLASH_SALE" becomes "Flash_sale". An empty or null type shows
                // "Deal" instead.
                if (!TextUtils.isEmpty(value)) {
                    value = value.substring(0, 1).toUpperCase() + value.substring(1).toLowerCase();
                } else {
                    value = "Deal";
                }
            }

            ((TextView) view).setText(value);

            return true;
        }
    }
}
