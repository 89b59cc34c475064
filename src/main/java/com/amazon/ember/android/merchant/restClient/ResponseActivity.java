package com.amazon.ember.android.merchant.restClient;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Base activity that receives the responses of RequestExecutorService through a ResultReceiver
 * and dispatches them to the abstract callbacks below.
 */
public abstract class ResponseActivity extends SherlockFragmentActivity {

    /**
     * Built in onCreate(). getResultReceiver() returns null before that.
     */
    private ResultReceiver mReceiver;
    
    /**
     * Initializes the ResultReceiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is a new instance and builds a new receiver. Results sent to a
        // receiver taken from the old instance go to the old instance.
        if (mReceiver == null) {
            // This is the Receiver the will handle all the processing of the response.
            mReceiver = new ResultReceiver(new Handler()) {
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    switch (resultCode) {
                        case RequestExecutorService.LOADING:
                            // A missing request code reads as 0.
                            onLoading(resultData.getInt(RequestExecutorService.REQUEST_CODE_EXTRA, 0), null);
                            break;
                        case RequestExecutorService.FINISHED:
                            // The service sends FINISHED without a body when the response had no
                            // entity. The status code is still passed, so onResult gets a null
                            // result with the real status.
                            if (resultData == null || !resultData.containsKey(RequestExecutorService.RESULT_EXTRA)
                                    || !resultData.containsKey(RequestExecutorService.STATUS_CODE_EXTRA)) {
                                // getInt without a default returns 0 when the status is absent.
                                onResult(resultData.getInt(RequestExecutorService.REQUEST_CODE_EXTRA, 0), null, resultData.getInt(RequestExecutorService.STATUS_CODE_EXTRA));
                            } else {
                                onResult(resultData.getInt(RequestExecutorService.REQUEST_CODE_EXTRA, 0), resultData.getString(RequestExecutorService.RESULT_EXTRA),
                                        resultData.getInt(RequestExecutorService.STATUS_CODE_EXTRA));
                            }
                            break;
                        case RequestExecutorService.ERROR:
                            onError(resultData.getInt(RequestExecutorService.REQUEST_CODE_EXTRA, 0), null);
                            break;
                        case RequestExecutorService.TIMEOUT:
                            onTimeout(resultData.getInt(RequestExecutorService.REQUEST_CODE_EXTRA, 0), null);
                            break;
                        case RequestExecutorService.NETWORK:
                            onNoNetwork(resultData.getInt(RequestExecutorService.REQUEST_CODE_EXTRA, 0), null);
                            break;
                        case RequestExecutorService.AUTHENTICATION:
                            onAuthenticationRequired(resultData.getInt(RequestExecutorService.REQUEST_CODE_EXTRA, 0), null);
                            break;
                        case RequestExecutorService.CLIENT_ERROR:
                            onClientError(resultData.getInt(RequestExecutorService.REQUEST_CODE_EXTRA, 0), null);
                            break;
                    }
                }
            };
        }
    }

    /**
     * Returns the same ResultReceiver that was initialized in onCreate(). This is needed to pass in
     * the ResultReceiver to RequestExecutorService.
     *
     * @return The Receiver in charge of handling the response when the response is passed back
     */
    public ResultReceiver getResultReceiver() {
        // Hand this to RequestExecutorService as RECEIVER_EXTRA so its results come back here.
        return mReceiver;
    }

    /**
     * When the user needs to be authenticated to make the request.
     *
     * @param requestCode   The code that was passed in to know which request is succeeding
     * @param errorResult   This will be null
     */
    public abstract void onAuthenticationRequired(int requestCode, String errorResult);
    /**
     * When an unknown API error has occurred
     *
     * @param requestCode   The code that was passed in to know which request is succeeding
     * @param errorResult   This will be null
     */
    public abstract void onClientError(int requestCode, String errorResult);
    /**
     * Called whenever a well-formed request was made but an unknown error has occurred during the request
     *
     * @param requestCode   The code that was passed in to know which request is succeeding
     * @param result        This will be null
     */
    public abstract void onError(int requestCode, String result);
    /**
     * Called when the request has been sent out to be processed already
     *
     * @param requestCode   The code that was passed in to know which request is succeeding
     * @param result        This will be null
     */
    public abstract void onLoading(int requestCode, String result);
    /**
     * Called when no network is available to connect with the server
     *
     * @param requestCode   The code that was passed in to know which request is succeeding
     * @param result        This will be null
     */
    public abstract void onNoNetwork(int requestCode, String result);
    /**
     * Called when the request has succeeded and the results have been returned back
     *
     * @param requestCode   The code that was passed in to know which request is succeeding
     * @param result        The result of the request encoded as a String
     * @param statusCode    The HTTP code of the response of the request
     */
    public abstract void onResult(int requestCode, String result, int statusCode);
    /**
     * Called when the reading time has timed out or when the connection time has timed out.
     *
     * @param requestCode   The code that was passed in to know which request is succeeding
     * @param result        This will be null
     */
    public abstract void onTimeout(int requestCode, String result);
}
