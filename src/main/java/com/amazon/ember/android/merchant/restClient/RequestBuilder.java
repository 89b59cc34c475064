package com.amazon.ember.android.merchant.restClient;

import android.content.Context;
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

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds parameters and headers to be sent to the server;
 * addresses tries to retrieve authentication tokens or otherwise takes appropriate response;
 * configures request with params and headers as per the type of request;
 * makes intern calls respective to get, post, put and delete requests
 */
public class RequestBuilder {

    /**
     * Key used in shared preferences to represent the application instance id.
     */
    private static final String APP_ID_KEY = "ApplicationInstanceIdentifier";

    /**
     * Holds the request most recently built. Each of get, post, put and delete replaces it before
     * setupHeaders, which writes headers into this field, so one builder should build only one
     * request at a time.
     */
    public HttpRequestBase request = null;

    /**
     * GET and POST parameters.
     */
    public Bundle parameters;

    /**
     * Whether or not this request needs to be authenticated.
     */
    public Authentication authType;
    /**
     * Mutex on accessing the access token to ensure that only the first thread causes the access
     * token to get gotten from Amazon and all other threads block and then ultimately use the
     * access token from the first thread.
     */
    public static Semaphore mutex = new Semaphore(1);

    /**
     * Raw JSON body, sent only by put.
     */
    public String jsonObject;

    /**
     * Determines what is needed to make the request with, if authentication is needed.
     */
    public enum Authentication {
        /**
         * Requires that valid tokens are provided with the request.
         */
        REQUIRES,

        /**
         * Does not require that valid tokens are provided, but if tokens exist use them.
         */
        DESIRES,

        /**
         * Does not require tokens and ignores all tokens.
         */
        NONE,
    }

    /**
     * Constructor, with params.
     *
     * @param context
     * @param authType
     * @param params
     */
    public RequestBuilder(Context context, Authentication authType, Bundle params, String jsonObject) {
        // The context argument is not stored; each build method takes its own.
        this.authType = authType;
        this.parameters = params;
        this.jsonObject = jsonObject;
    }

    /**
     * Parameters go into the query string.
     */
    public HttpGet get(Context context, Uri uri) {
        request = new HttpGet();
        setupHeaders(context, uri);
        attachQuery(request, uri, parameters);
        return (HttpGet) request;
    }

    /**
     * Parameters go into the query string, as in get.
     */
    public HttpDelete delete(Context context, Uri uri) {
        request = new HttpDelete();
        setupHeaders(context, uri);
        attachQuery(request, uri, parameters);
        return (HttpDelete) request;
    }

    /**
     * Parameters go into the body as a JSON object, not into the query.
     */
    public HttpPost post(Context context, Uri uri) {
        request = new HttpPost();
        setupHeaders(context, uri);

        try {
            request.setURI(new URI(uri.toString()));
        } catch (URISyntaxException e) {
            Log.e("EmberRequest", "URI syntax was incorrect: " + uri.toString());
        }

        HttpPost postRequest = (HttpPost) request;

        if (parameters != null) {
            try {
                // Every value is sent as a string.
                StringEntity se = new StringEntity(paramsAsJson(parameters).toString(), "UTF-8");
                postRequest.setEntity(se);
            } catch (UnsupportedCharsetException e) {

            }
        }

        return postRequest;
    }

    /**
     * Parameters are not used here; the body is jsonObject.
     */
    public HttpPut put(Context context, Uri uriInput) {
        request = new HttpPut();
        setupHeaders(context, uriInput);

        try {
            URL url = new URL(uriInput.toString());
            String nullFragment = null;
            // The path and query go in decoded, and the multi-argument URI constructor quotes
            // characters that are illegal in each part, so "/a b" and "/a%20b" both become
            // "/a%20b". Any fragment is dropped.
            URI uri = new URI(url.getProtocol(), url.getAuthority(), uriInput.getPath(), uriInput.getQuery(), nullFragment);
            System.out.println("URI " + uri.toString() + " is OK");
            request.setURI(uri);
        } catch (MalformedURLException e) {
            System.out.println("URL " + uriInput.toString() + " is a malformed URL");
        } catch (URISyntaxException e) {
            System.out.println("URI " + uriInput.toString() + " is a malformed URL");
        }

        HttpPut putRequest = (HttpPut) request;

        putRequest.setHeader("Accept", "application/json");
        putRequest.setHeader("Content-type", "application/json");

        if (jsonObject != null) {
            StringEntity se = null;
            try {
                se = new StringEntity(jsonObject, "UTF-8");
            } catch (UnsupportedCharsetException e) {
                ALog.error(e);
            }
            putRequest.setEntity(se);
        }

        return putRequest;
    }

    /**
     * Helper function used to transfer attached parameters to the query of the URL.
     *
     * @param request
     * @param uri
     * @param params
     */
    public static void attachQuery(HttpRequestBase request, Uri uri, Bundle params) {
        try {
            if (params == null) {
                request.setURI(new URI(uri.toString()));
            } else {
                Uri.Builder uriBuilder = uri.buildUpon();

                for (BasicNameValuePair param : paramsToList(params)) {
                    uriBuilder.appendQueryParameter(param.getName(), param.getValue());
                }

                uri = uriBuilder.build();
                request.setURI(new URI(uri.toString()));
            }
        } catch (URISyntaxException e) {
            Log.e("EmberRequest", "URI syntax was incorrect: " + uri.toString());
        }
    }

    /**
     * Converts and returns parameters as an array.
     *
     * @param params Bundle representation of the parameters
     * @return Array representation
     */
    public static List<BasicNameValuePair> paramsToList(Bundle params) {
        // Pairs follow the Bundle's key set order, which is not fixed. Null values are left out,
        // and the others use toString, so an int 5 becomes "5".
        ArrayList<BasicNameValuePair> formList = new ArrayList<BasicNameValuePair>(params.size());
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                formList.add(new BasicNameValuePair(key, value.toString()));
            }
        }
        return formList;
    }

    public static JSONObject paramsAsJson(Bundle params) {
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (value != null) {
                try {
                    // Stored as a string, so an int 5 is sent as "5" rather than 5. A key whose
                    // put fails is dropped.
                    json.put(key, value.toString());
                } catch (JSONException e) {

                }
            }
        }
        return json;
    }

    /**
     * Getter method for obtaining the device's application id.
     *
     * @param context The context to get the device app id from.
     * @return The application id.
     */
    public static final String getApplicationId(Context context) {
        // Generated once and persisted, so later calls return the same UUID until preferences are
        // cleared.
        String appId = SharedPreferenceManager.getPreference(context, APP_ID_KEY, null);
        if (appId == null) {
            appId = UUID.randomUUID().toString();
            SharedPreferenceManager.setPreference(context, APP_ID_KEY, appId);
        }
        ALog.info("ApplicationID: " + appId);
        return appId;
    }

    /**
     * Getter for the string that represents the Android device's platform and version.
     *
     * @param context The application context.
     * @return The device platform string.
     */
    public static final String getDevicePlatformString(Context context) {
        String basePlatform = "android";
        // Runs of whitespace become one underscore, so model "Nexus 5" with version code 12 gives
        // "android Nexus_5 12".
        String deviceType = Build.MODEL.replaceAll("\\s+", "_");
        int appVersion = getApplicationVersionCode(context);

        return basePlatform + " " + deviceType + " " + appVersion;
    }

    /**
     * Retrieve the application's version code.
     *
     * @param context The current application context.
     * @return The version code of the application.
     */
    public static final int getApplicationVersionCode(Context context) {
        // Stays -1 when the package lookup fails.
        int appVersionCode = -1;
        try {
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersionCode;
    }

    /**
     * Helper that puts all of the authentication tokens/metrics/etc
     */
    private void setupHeaders(Context context, Uri uri) {
        request.addHeader("x-amz-device-platform", getDevicePlatformString(context));
        request.addHeader("x-amz-instance-id", getApplicationId(context));
        // Metrics are serialized here, before clearClosedMetrics runs at the end, so each closed
        // metric rides in one request header and is then dropped. Clearing earlier would lose it.
        request.addHeader("ember-metrics", getMetricsAsJson(context));
        request.setHeader("Content-Type", "application/json");
        request.setHeader("Accept", "application/json");

        // NONE never fetches a token. For both DESIRES and REQUIRES, the request is built without
        // the token header if no token arrives.
        if (authType == Authentication.DESIRES || authType == Authentication.REQUIRES) {
            String accessToken = null;
            boolean acquired = false;
            long time = System.currentTimeMillis();
            try {
                // Token fetches are serialized across all builders. With three concurrent
                // authenticated requests each waiting the full five seconds, the last one could
                // wait about fifteen seconds.
                mutex.acquire();
                acquired = true;
                ALog.debug(String.format("Getting the access token for [%s]", uri.toString()));
                accessToken = getAccessToken(context);

            } catch (InterruptedException e) {
                ALog.error(e);
            } finally {
                ALog.debug(String.format("Got the access token for request [%s] after [%s]" +
                                " milliseconds",
                        uri.toString(), String.valueOf(System.currentTimeMillis() - time)));

                if (acquired) {
                    mutex.release();
                }
            }

            if (!TextUtils.isEmpty(accessToken)) {
                request.addHeader("x-amz-access-token", accessToken);
            }
        }

        // Must stay after the ember-metrics header is added.
        MetricsCollector.getInstance().clearClosedMetrics();
    }

    /**
     * Retrieves the access token.
     *
     * @return The access token.
     */
    private String getAccessToken(Context context) {
        // Auth errors and forced updates both yield a null token; only onComplete supplies one.
        final TokenContainer tokenContainer = new TokenContainer();

        Bundle tokenOptions = new Bundle();
        tokenOptions.putSerializable(
                "tokentype",
                AccountManagerConstants.GetTokenParams.TOKEN_TYPE.ACCESS_TOKEN);

        AuthenticationManager authenticationManager = AuthenticationManager
                .getInstance(context);

        MAPAccountManager mapAccountManager = authenticationManager.amazonAccountManager;

        mapAccountManager.getToken(tokenOptions, new MAPAccountManager.MAPAccountManagerListener() {
            @Override
            public void onAuthError(Bundle bundle) {
                tokenContainer.setToken(null);
            }

            @Override
            public void onForceUpdate(Bundle bundle) {
                tokenContainer.setToken(null);
            }

            @Override
            public void onComplete(Bundle bundle) {
                tokenContainer.setToken(bundle
                        .getString("com.amazon.identity.token.accessToken"));
            }
        });

        // Blocks for at most five seconds while the token is fetched
        return tokenContainer.waitForToken(5000L);
    }

    /**
     * Retrieves the metrics as a JSON string.
     *
     * @param context The application context.
     * @return The metrics in JSON.
     */
    private String getMetricsAsJson(Context context) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Without this adapter, Gson would write the collector's fields directly, open events
        // included.
        gsonBuilder.registerTypeAdapter(MetricsCollector.class, new MetricsSerializer());
        Gson gson = gsonBuilder.create();
        return gson.toJson(MetricsCollector.getInstance());
    }
}
