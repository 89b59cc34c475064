package com.amazon.ember.android.merchant.restClient;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.ConnectionStatus;
import com.amazon.ember.merchant.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Used to execute Network calls. Response is passed along with a ResultReceiver.
 */
public class RequestExecutorService extends IntentService {

    /**
     * Keys for the intent extras. All are read into locals before the extras are cleared. The
     * target URI comes from the intent's data, not from an extra.
     */
    public static final String AUTHENTICATION_EXTRA = "com.amazon.ember.android.AUTHENTICATION";
    public static final String VERB_EXTRA = "com.amazon.ember.android.VERB";
    public static final String PARAMS_EXTRA = "com.amazon.ember.android.PARAMS";
    public static final String PARAMS_JSON_EXTRA = "com.amazon.ember.android.PARAMS_JSON";
    public static final String REQUEST_CODE_EXTRA = "com.amazon.ember.android.REQUEST_CODE";
    public static final String RECEIVER_EXTRA = "com.amazon.ember.android.RECEIVER";
    public static final String RESULT_EXTRA = "com.amazon.ember.android.RESULT";
    public static final String STATUS_CODE_EXTRA = "com.amazon.ember.android.STATUS_CODE";
    public static final String RESOURCE_EXTRA = "com.amazon.ember.android.RESOURCE";

    /*
     * Verb constants. Must match the HTTP methods GET, POST, PUT and DELETE.
     */
    public static final int GET = 1;
    /**
     * intVerbToStringVerb reports any verb outside GET..DELETE as "GET".
     */
    public static final int POST = 2;
    public static final int PUT = 3;
    public static final int DELETE = 4;

    // Values used to identify the response being passed back to the ResultReceiver.
    public static final int FINISHED = 6;
    /**
     * These are the resultCode values for ResultReceiver#send(). ResponseActivity and
     * ResponseFragment switch on them and ignore any code they have no case for, so a new code
     * needs a case in both.
     */
    public static final int LOADING = 5;
    public static final int ERROR = 7;
    public static final int TIMEOUT = 8;
    public static final int NETWORK = 9;
    public static final int AUTHENTICATION = 10;
    public static final int CLIENT_ERROR = 16;
    
    // Definitions to help RequestExecutorService know which HTTP calls need authentication
    public static final int REQUIRES = 11;
    public static final int DESIRES = 12;
    public static final int NONE = 13;

    // The amount of time to wait for a connection to get established.
    static final int CONNECTION_ESTABLISHED_TO = 12000;
    // When waiting for data on an already established connection, timeout after 15 seconds.
    static final int WAITING_FOR_DATA_TO = 15000;

    /**
     * These are used only by the trust store client built in getClient().
     */
    static final String HTTPS = "https";
    static final int PORT = 443;

    // The name of the TrustStore. It is in the BKS format.
    static final String BKS = "BKS";
    // The password to the TrustStore. It is used for HTTPS calls.
    static final String PASSWORD = "amazon";


    /**
     * The system needs a no-args constructor to create this service.
     */
    public RequestExecutorService() {
        super("RequestExecutorService");
    }

    /**
     * This constructor is merely here for the sake of inheritance.
     */
    public RequestExecutorService(String name) {
        super(name);
    }

    /**
     * This is where all of the work is done. A RequestBuilder is used to prepare the request.
     * A variety of different response codes are relayed back to the activity via a ResultReceiver.
     *
     * @param intent The intent containing the necessary information to make the request.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on one worker thread, one intent at a time. A null intent is
        // ignored.
        if (intent != null) {
            Uri resource = intent.getData();
            Bundle extras = intent.getExtras();
            // Without a receiver nobody can be told about the failure, so it is only logged.
            if (resource == null || extras == null || !extras.containsKey(RECEIVER_EXTRA)) {
                ALog.error("The required extras were not passed into this service");
                return;
            }

            // Defaults apply when an extra is absent: GET, NONE and request code 0. Everything is
            // copied out here because the extras are cleared below.
            int verb = extras.getInt(VERB_EXTRA, GET);
            int authenticationLevel = extras.getInt(AUTHENTICATION_EXTRA, NONE);
            Bundle params = extras.getParcelable(PARAMS_EXTRA);
            String paramsJson = extras.getString(PARAMS_JSON_EXTRA);
            ResultReceiver receiver = extras.getParcelable(RECEIVER_EXTRA);
            int requestCode = extras.getInt(REQUEST_CODE_EXTRA, 0);
            // This Bundle is used to be passed into ResultReceiver#send(). It will contain the requestCode.
            Bundle options = new Bundle();
            // Every non-FINISHED result sends only this bundle, so receivers get the request code
            // and no body or status.
            options.putInt(REQUEST_CODE_EXTRA, requestCode);
            
            // Clear the extras.
            intent.replaceExtras((Bundle) null);
            
            // Inform the activity that the request has properly been made.
            receiver.send(LOADING, options);

            RequestBuilder builder = null;
            // LOADING has already been sent, so a REQUIRES call without a session reaches the
            // receiver as LOADING and then AUTHENTICATION.
            switch (authenticationLevel) {
                case NONE:
                    builder = new RequestBuilder(getApplicationContext(), RequestBuilder.Authentication.NONE, params, paramsJson);
                    break;
                case REQUIRES:
                    builder = new RequestBuilder(getApplicationContext(), RequestBuilder.Authentication.REQUIRES, params, paramsJson);
                    /*
                     * If the request requires authentication and we are not authenticated, then we bail.
                     */
                    if (!AuthenticationManager.getInstance(this).isAuthenticated()) {
                        ALog.error("This call requires authentication. Aborting the request.");
                        receiver.send(AUTHENTICATION, options);
                        return;
                    }
                    break;
                case DESIRES:
                    builder = new RequestBuilder(getApplicationContext(), RequestBuilder.Authentication.DESIRES, params, paramsJson);
                    break;
            }

            HttpRequestBase request = null;
            switch (verb) {
                case GET:
                    request = builder.get(getApplicationContext(), resource);
                    break;
                case POST:
                    request = builder.post(getApplicationContext(), resource);
                    break;
                case PUT:
                    request = builder.put(getApplicationContext(), resource);
                    break;
                case DELETE:
                    request = builder.delete(getApplicationContext(), resource);
                    break;
            }

            // A new client is built for every intent, with the timeouts applied.
            HttpClient client = getClient(getApplicationContext());

            ALog.debug(String.format("Making a [%s] request with the URI [%s]", intVerbToStringVerb(verb), request.getURI().toString()));
            
            // These values are to be passed into ResultReceiver#send().
            HttpResponse response;
            int errorCode = 0;
            String responseString;
            try {
                // Mapping: a protocol error gives ERROR and either timeout gives TIMEOUT. Any
                // other I/O failure gives NETWORK when offline and CLIENT_ERROR when online. All
                // four are IOExceptions, so the plain IOException catch has to stay last.
                response = client.execute(request);
            } catch (ClientProtocolException e) {
                // This does something when there is a HTTP mal formed request.
                ALog.error(e);
                receiver.send(ERROR, options);
                return;
            } catch (SocketTimeoutException e) {
                /*
                 * This does something when the request times out. My guess is that
                 * this is when the maximum timeout time is reached for reading.
                 */
                ALog.error(e);
                receiver.send(TIMEOUT, options);
                return;
            } catch (ConnectTimeoutException e) {
                /*
                 * This deals when the CONNECTION_ESTABLISHED_TO is reached. This value
                 * deals with a timeout when trying to establish a connection.
                 */
                ALog.error(e);
                receiver.send(TIMEOUT, options);
                return;
            } catch (IOException e) {
                // I can't tell the difference between no network and lag network errors.
                if (!ConnectionStatus.isOnline(getApplicationContext())) {
                    ALog.error(e);
                    receiver.send(NETWORK, options);
                } else {
                    ALog.error(e);
                    receiver.send(CLIENT_ERROR, options);
                }
                return;
            }
            HttpEntity entity = response.getEntity();
            StatusLine statusLine = response.getStatusLine();
            if (statusLine != null) {
                // Without a status line the code stays 0, and FINISHED then reports status 0.
                errorCode = statusLine.getStatusCode();
            }

            // forbidden
            if (errorCode == 403) {
                // Only 403 is turned into AUTHENTICATION, with no body. Every other status, 4xx
                // and 5xx included, arrives as FINISHED, so callers must check the status code.
                ALog.error("User needs to be authenticated to make this request");
                receiver.send(AUTHENTICATION, options);
            } else {
                Bundle data = new Bundle();
                data.putInt(REQUEST_CODE_EXTRA, requestCode);
                if (entity != null) {
                    try {
                        // Reads the whole body into memory. UTF-8 is used only when the entity
                        // declares no charset.
                        responseString = EntityUtils.toString(entity, "UTF-8");
                        data.putString(RESULT_EXTRA, responseString);
                    } catch (ParseException e) {
                        ALog.error(e);
                        // A failed body read sends ERROR with the request code only, even though
                        // the server answered.
                        receiver.send(ERROR, options);
                        return;
                    } catch (IOException e) {
                        ALog.error(e);
                        receiver.send(ERROR, options);
                        return;
                    }
                    data.putInt(STATUS_CODE_EXTRA, errorCode);
                    receiver.send(FINISHED, data);
                } else {
                    // With no entity, FINISHED carries the status but no RESULT_EXTRA, so the
                    // receivers pass a null result.
                    data.putInt(STATUS_CODE_EXTRA, errorCode);
                    receiver.send(FINISHED, data);
                }
            }
        }
    }

    /**
     * This is used for logging purposes.
     */
    public String intVerbToStringVerb(int verb) {
        // Used only in the debug log.
        String stringVerb = "GET";
        switch(verb) {
            case GET:
                stringVerb = "GET";
                break;
            case POST:
                stringVerb = "POST";
                break;
            case PUT:
                stringVerb = "PUT";
                break;
            case DELETE:
                stringVerb = "DELETE";
                break;
        }
        return stringVerb;
    }

    /**
     * If the environment is DEVO, then we will need to load the truststore to make that call.
     *
     * @param context The context of the application
     * @return The HttpClient to use with this set of HTTP calls
     */
    private HttpClient getClient(Context context) {

        // Outside DEVO this is a default client with the timeouts. In DEVO it trusts the bundled
        // BKS store, and only https on port 443 is registered with its connection manager.
        DefaultHttpClient client = null;

        HttpParams params = new BasicHttpParams();
        // This sets up the timeout for try to connect to the host
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_ESTABLISHED_TO);
        // This sets up the timeout for receiving data on an already established connection
        HttpConnectionParams.setSoTimeout(params, WAITING_FOR_DATA_TO);
        try {
            if (!AuthenticationManager.isDevo(context)) {
                client = new DefaultHttpClient(params);
            } else {
                KeyStore trustStore = KeyStore.getInstance(BKS);
                InputStream trustStoreStream = context.getResources().openRawResource(R.raw.truststore);
                trustStore.load(trustStoreStream, PASSWORD.toCharArray());

                SchemeRegistry registry = new SchemeRegistry();
                SSLSocketFactory socketFactory = new SSLSocketFactory(trustStore);
                registry.register(new Scheme(HTTPS, socketFactory, PORT));
                ClientConnectionManager mgr = new ThreadSafeClientConnManager(params, registry);
                client = new DefaultHttpClient(mgr, params);
            }
        } catch (Exception e) {
            // Any failure loading the trust store falls back to the default client with the same
            // timeouts and no log.
            client = new DefaultHttpClient(params);
        }
        return client;
    }

}
