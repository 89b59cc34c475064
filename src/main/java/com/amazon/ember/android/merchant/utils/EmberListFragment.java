/*
 * Turns the status codes that RequestExecutorService sends through a ResultReceiver into calls on
 * one method per outcome. onCreate builds the receiver once and retains the fragment, and a
 * subclass passes getResultReceiver() with its requests. Each reply is routed by its result code
 * and carries the request code, so one fragment can tell several requests apart. Only a finished
 * reply carries the body and HTTP status; the other outcomes pass a null result.
 */
package com.amazon.ember.android.merchant.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.ListFragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.amazon.ember.android.merchant.alerts.Status403Alert;
import com.amazon.ember.android.merchant.restClient.RequestExecutorService;

/**
 * A list fragment that receives the responses of RequestExecutorService the way ResponseFragment
 * does. It handles onAuthenticationRequired itself; subclasses implement the other callbacks.
 */
public abstract class EmberListFragment extends ListFragment {

    /**
     * Built once in onCreate; because the instance is retained, the same receiver outlives
     * activity recreation and replies still reach this fragment.
     */
    private ResultReceiver mReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mReceiver == null) {
            // The Handler binds to the looper of the thread running onCreate, the main thread, so
            // every callback below runs there and may touch views.
            mReceiver = new ResultReceiver(new Handler()) {
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    // A reply without the extra counts as request code 0; result codes not listed
                    // below are dropped.
                    int requestCode = resultData.getInt(RequestExecutorService.REQUEST_CODE_EXTRA, 0);
                    switch (resultCode) {
                        case RequestExecutorService.LOADING:
                            onLoading(requestCode, null);
                            break;
                        case RequestExecutorService.FINISHED:
                            onResult(requestCode, resultData.getString(RequestExecutorService.RESULT_EXTRA),
                                    resultData.getInt(RequestExecutorService.STATUS_CODE_EXTRA));
                            break;
                        case RequestExecutorService.ERROR:
                            onError(requestCode, null);
                            break;
                        case RequestExecutorService.TIMEOUT:
                            onTimeout(requestCode, null);
                            break;
                        case RequestExecutorService.NETWORK:
                            onNoNetwork(requestCode, null);
                            break;
                        case RequestExecutorService.AUTHENTICATION:
                            onAuthenticationRequired(requestCode, null);
                            break;
                        case RequestExecutorService.CLIENT_ERROR:
                            onClientError(requestCode, null);
                            break;
                    }
                }
            };
        }
        setRetainInstance(true);
    }

    /**
     * The receiver to hand to RequestExecutorService as RECEIVER_EXTRA. Null until onCreate() has
     * run.
     */
    public ResultReceiver getResultReceiver() {
        return mReceiver;
    }

    /**
     * The account's session is no longer valid: the list stops loading and the 403 alert is shown.
     */
    public void onAuthenticationRequired(int requestCode, String result) {
        // setListShown throws while the fragment has no view, so the progress indicator is cleared
        // only when a view exists.
        if (getView() != null) {
            setListShown(true);
        }
        // The host activity must be a SherlockFragmentActivity or this cast fails.
        Status403Alert.showDialog((SherlockFragmentActivity) getActivity());
    }

    public abstract void onClientError(int requestCode, String result);

    public abstract void onError(int requestCode, String result);

    public abstract void onLoading(int requestCode, String result);

    public abstract void onNoNetwork(int requestCode, String result);

    public abstract void onResult(int requestCode, String result, int statusCode);

    public abstract void onTimeout(int requestCode, String result);
}
