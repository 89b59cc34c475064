package com.amazon.ember.android.merchant.client;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.ember.android.merchant.metrics.MetricsCollector;
import com.amazon.ember.android.merchant.metrics.MetricsSerializer;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.SharedPreferenceManager;
import com.amazon.identity.auth.device.AccountManagerConstants;
import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;

/**
 * EmberRequest deals with the gory details of creating and configuring an 
 * HttpRequest for data services.
 *
 */
public class EmberRequest {
    /**
     * An identifying key for the Application ID
     */
	private static final String APP_ID_KEY = "ApplicationInstanceIdentifier";
    /**
     * The constructed Http Request
     */
	public HttpRequestBase request = null;
    /**
     * Denotes the need for authentication for this request
     */
    public Authentication authType;
    /**
     * A collection of the params to be constructed into the request
     */
    public Bundle parameters;
	
    /**
     * Controls whether setupHeaders asks the account manager for an access token. NONE skips the
     * lookup entirely.
     */
    public static enum Authentication {
        /**
         * The request requires that the user is logged in, and will return an error otherwise
         */
        REQUIRES,
        /**
         * The request desires that the user is logged in, but will execute regardless
         */
        DESIRES,
        /**
         * The request does not need authentication
         */
        NONE
    }

    /**
     * Parameters may be null. Each builder method then sends no query string or body.
     */
    public EmberRequest(Context context, Authentication authType, Bundle parameters) {
        this.authType = authType;
        this.parameters = parameters;
    }

    /**
     * Build an HTTP Get request
     * @param context 
     * @param uri 
     * @return
     */
    public HttpGet get(Context context, Uri uri,Bundle headers) {
        // Headers must be added before the query is attached. setupHeaders also clears closed
        // metrics, so each request carries them once.
        request = new HttpGet();
        setupHeaders(context);
        attachQuery(request, uri, parameters);
        return (HttpGet) request;
    }

    /**
     * Builds an HTTP Delete Request
     * @param context
     * @param uri
     * @return
     */
    public HttpDelete delete(Context context, Uri uri) {
        request = new HttpDelete();
        setupHeaders(context);
        attachQuery(request, uri, parameters);
        return (HttpDelete) request;
    }

    /**
     * Builds an HTTP Post request
     * @param context
     * @param uri
     * @return
     * @throws URISyntaxException 
     * @throws UnsupportedEncodingException 
     */
    public HttpPost post(Context context, Uri uri) throws URISyntaxException, UnsupportedEncodingException {
        // Unlike GET and DELETE, parameters go into a URL-encoded form body, not the query string.
        request = new HttpPost();
        setupHeaders(context);
        // Don't attach params for POST request
        request.setURI(new URI(uri.toString()));
        HttpPost postRequest = (HttpPost) request;
        if (parameters != null) {
          UrlEncodedFormEntity e = new UrlEncodedFormEntity(paramsToList(parameters));
            postRequest.setEntity(e);
            // The form body replaces the JSON content type that setupHeaders set.
            postRequest.setHeader(e.getContentType());
        }
        return postRequest;
    }

    /**
     * Builds an HTTP Put requests
     * @param context
     * @param uri
     * @return
     * @throws UnsupportedEncodingException 
     * @throws URISyntaxException 
     */
    public HttpPut put(Context context, Uri uri) throws UnsupportedEncodingException, URISyntaxException {
        // Same as post(): parameters go into a form body, not the query string.
        request = new HttpPut();
        setupHeaders(context);
        // Don't attach params for PUT request
        request.setURI(new URI(uri.toString()));
        HttpPut putRequest = (HttpPut) request;
        if (parameters != null) {
          UrlEncodedFormEntity e = new UrlEncodedFormEntity(paramsToList(parameters));
          putRequest.setEntity(e);
          putRequest.setHeader(e.getContentType());
        }

        return putRequest;
    }

    /**
     * Helper method for building a URI query
     * @param uri
     * @param params
     */
    private void attachQuery(HttpRequestBase request, Uri uri, Bundle params) {
        // If the URI cannot be parsed, the request keeps no URI and the error is only logged.
        try {
          if (params == null) {
            request.setURI(new URI(uri.toString()));
          } 
          else {
            // Uri.Builder encodes each name and value. For example, {q: "a b"} becomes
            // ...?q=a%20b.
            Uri.Builder b = uri.buildUpon();
            for (BasicNameValuePair param : paramsToList(params)) {
                b.appendQueryParameter(param.getName(), param.getValue());
            }
            uri = b.build();
            request.setURI(new URI(uri.toString()));
          }
        } 
        catch (URISyntaxException e) {
          Log.e("EmberRequest", "URI syntax was incorrect: "+uri.toString());
        }
    }
    

    /**
     * Converts a bundle of parameters into a collection of name/value pairs
     * @param params
     * @return
     */
    private List<BasicNameValuePair> paramsToList(Bundle params) {
        // Null values are dropped, so the list may be shorter than the bundle. Other values are
        // sent as their toString() form.
        ArrayList<BasicNameValuePair> formList = new ArrayList<BasicNameValuePair>(params.size());
        for (String key : params.keySet()) {
            Object value = params.get(key);
            // if the value is null, don't use the parameter
            if (value != null) {
                formList.add(new BasicNameValuePair(key, value.toString()));
            }
        }
        return formList;
    }

    /** Returns the Application ID, creating one if necessary */
    private final String getApplicationId(Context context) {
        // The identifier is generated once and persisted, so it stays the same across launches
        // until preferences are cleared.
        String appId = SharedPreferenceManager.getPreference(context, APP_ID_KEY, null);
        if (appId == null) {
            appId = UUID.randomUUID().toString();
            SharedPreferenceManager.setPreference(context, APP_ID_KEY, appId);
        }
        ALog.info("ApplicationID: "+appId);
        return appId;
    }

    /**
     * Returns the device platform string for this device
     * @param context
     * @return
     */
    private final String getDevicePlatformString(Context context) {
        // Whitespace runs in the model become underscores, so the header keeps three
        // space-separated fields. For example, model "Nexus 7" with version code 12 gives "android
        // Nexus_7 12".
        String deviceType = "android";
        String deviceModel = Build.MODEL.replaceAll("\\s+", "_");
        int versionCode = getApplicationVersionCode(context);

        StringBuilder devicePlatform = new StringBuilder();
        devicePlatform.append(deviceType).append(" ").append(deviceModel)
                .append(" ").append(versionCode);

        return devicePlatform.toString();
    }
    
    /** Retrieves the version code for this app */
    private final int getApplicationVersionCode(Context context) {
        // Stays -1 if the package lookup fails.
        int versionCode = -1;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException nnfe) {
        }

        return versionCode;
    }

    /**
     * Sets up the headers required for data services
     * In particular, the access token, the device id and the device type
     * @param context
     */
    private void setupHeaders(Context context) {
        request.addHeader("x-amz-device-platform", getDevicePlatformString(context));
        request.addHeader("x-amz-instance-id", getApplicationId(context));
        request.addHeader("Content-Type", "application/json");
        // Metrics are serialized before being cleared at the end of this method. Reordering would
        // send empty metrics.
        request.addHeader("ember-metrics", getMetricsAsJson());
        request.setHeader("Content-Type", "application/json");
        request.setHeader("Accept", "application/json");

        // A missing or empty token leaves the header off and does not stop the request. Whether to
        // reject it is left to the server.
        if (authType == Authentication.DESIRES || authType == Authentication.REQUIRES) {
            String accessToken = getAccessToken(context);
            if (!TextUtils.isEmpty(accessToken)) {
                request.addHeader("x-amz-access-token", accessToken);
            }
        }
        // Clear metrics to get ready for the next request
        MetricsCollector.getInstance().clearClosedMetrics();
    }

    
    /**
     * Retrieves the user's access token from the account manager
     * This method blocks until the async call returns
     * @param context
     * @return
     */
    private String getAccessToken(Context context) {
       
     	// Blocks the calling thread until one of the listener callbacks below fires.
     	final TokenContainer tokenContainer = new TokenContainer();
         
        Bundle getTokenOptions = new Bundle();
        getTokenOptions.putSerializable("tokentype", AccountManagerConstants.GetTokenParams.TOKEN_TYPE.ACCESS_TOKEN);
        AuthenticationManager.getInstance(context).amazonAccountManager.getToken(getTokenOptions, new MAPAccountManager.MAPAccountManagerListener() {
            
            @Override
            public void onAuthError(Bundle result)
            {
               // A null token still unblocks the waiter, because tokenSet is what ends the wait,
               // not the token value.
               tokenContainer.setToken(null);
            }

            @Override
            public void onForceUpdate(Bundle result)
            {
            	tokenContainer.setToken(null);
            }

            @Override
            public void onComplete(Bundle result)
            {
            	tokenContainer.setToken(result.getString("com.amazon.identity.token.accessToken"));
            
            }
        });
        return tokenContainer.waitForToken();
    }
    
    /**
     * Helper class that encapsulates async behavior waiting for the callback to 
     * finish.
     *
     */
    private static class TokenContainer {
        /**
         * Separate from token so that a null result still counts as delivered.
         */
        private boolean tokenSet;
        private String token;
        
        public synchronized void setToken(String token) {
            tokenSet = true;
            this.token = token;
            // Wakes waitForToken, which rechecks tokenSet in a loop to guard against spurious
            // wakeups.
            notifyAll();
        }
        
        public synchronized String waitForToken() {
            while(!tokenSet) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // On interrupt, returns whatever token is set, which is null if no callback
                    // has arrived.
                    break;
                }
            }
            return token;
        }
    };
    
    /**
     * Builds a JSON string representation of the metrics collected from the user's actions
     * @return The metrics as Json
     */
    private String getMetricsAsJson() {
        // A new Gson is built per call with the custom serializer for the shared MetricsCollector.
        GsonBuilder builder= new GsonBuilder();
        builder.registerTypeAdapter(MetricsCollector.class, new MetricsSerializer());
        
        Gson gson = builder.create();
        return gson.toJson(MetricsCollector.getInstance());
    }

}
