/*
 * Keeps one shared holder for a MAPAccountManager built from the current marketplace's sign-in
 * values, with a devo or prod override read from shared preferences. isAuthenticated and isSSO ask
 * that manager and report false when it is absent. Static helpers read this app's package version,
 * build a readable device name, and create an application UUID and a numeric device id on first
 * use, storing both in shared preferences so later calls return the same values. Marketplace and
 * devo changes reach the account manager only when getNewInstance builds a new holder.
 */
package com.amazon.ember.android.merchant.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import com.amazon.ember.android.merchant.localization.Marketplace;
import com.amazon.ember.android.merchant.localization.MarketplaceManager;
import com.amazon.identity.auth.device.AccountManagerConstants;
import com.amazon.identity.auth.device.CallingApplicationInfo;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.util.Random;
import java.util.UUID;

/**
 * The AuthenticationManager handles authentication requests and authentication preferences.
 */
public class AuthenticationManager {

    /**
     * Public and replaceable through setAmazonAccountManager; isAuthenticated and isSSO report
     * false while it is null.
     */
    public MAPAccountManager amazonAccountManager;

    private static AuthenticationManager authManager;
    private static final String APP_ID_KEY = "ApplicationInstanceIdentifier";
    private static final String DEVICE_ID_KEY = "DeviceIdentifier";

    /**
     * The first call builds the instance with this context. Later calls only pass the new context
     * to CallingApplicationInfo and do not rebuild the account manager.
     */
    public static AuthenticationManager getInstance(Context context) {
        if (authManager == null) {
            authManager = new AuthenticationManager(context);
        } else {
            CallingApplicationInfo.setContext(context);
        }
        return authManager;
    }

    // Discards any existing instance and creates a fresh one.
    public static AuthenticationManager getNewInstance(Context context) {
        if (authManager == null) {
            authManager = new AuthenticationManager(context);
        } else {
            // Drops the old holder and its account manager, so the branch below builds a new one
            // from the current marketplace and devo preference.
            authManager.amazonAccountManager = null;
            authManager = null;
            if (authManager == null) {
                authManager = new AuthenticationManager(context);
            } else {
                CallingApplicationInfo.setContext(context);
            }
        }
        return authManager;
    }

    private AuthenticationManager(Context context) {
        initAmazonAccountManager(context);
    }

    public final boolean isAuthenticated() {
        return amazonAccountManager == null ? false : amazonAccountManager.isAuthenticated();
    }

    public final boolean isSSO() {
        return amazonAccountManager == null ? false : amazonAccountManager.isSSO();
    }

    public static String getApplicationVersionName(Context context) {
        // Returned unchanged when the package manager cannot find this app's own package.
        String name = "NOT_FOUND";
        try {
            PackageInfo pInfo;
            String packageName = context.getPackageName();
            pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            name = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
        }

        return name;
    }

    public static int getApplicationVersionCode(Context context) {
        // -1 plays the same role for the version code when the package lookup fails.
        int versionCode = -1;
        try {
            PackageInfo pInfo;
            String packageName = context.getPackageName();
            pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException nnfe) {
        }
        return versionCode;
    }

    /**
     * Returns the consumer-visible name for the user's device, in this case <Manufacturer> <Model>. For example, Motorola Droid
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The prefix check is case-sensitive. E.g. maker "samsung" and model "SM-G900" give
        // "Samsung SM-G900", while a model that already starts with the maker is used alone.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        // Only the first character is upper-cased; the rest of the string is kept as given.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getApplicationId(Context context) {
        String applicationId = SharedPreferenceManager.getPreference(context, APP_ID_KEY, null);
        // The UUID is made only when none is stored, so it stays the same until the app's
        // preferences are cleared.
        if (applicationId == null) {
            applicationId = UUID.randomUUID().toString();
            SharedPreferenceManager.setPreference(context, APP_ID_KEY, applicationId);
        }
        ALog.info("ApplicationID: " + applicationId);
        return applicationId;
    }

    /**
     * Sets up the {@link AuthenticationManager#amazonAccountManager}.
     *
     * @param context
     *            The Application Context
     */
    @SuppressWarnings("deprecation")
    private void initAmazonAccountManager(Context context) {
        String packageName = context.getPackageName();
        String applicationVersion = getApplicationVersionName(context);

        Bundle options = new Bundle();
        // Requests an access token and a medium spinner, centred and without fade, for the sign-in
        // screens.
        options.putSerializable("tokentype", AccountManagerConstants.GetTokenParams.TOKEN_TYPE.ACCESS_TOKEN);
        options.putSerializable("progressbar_state", AccountManagerConstants.GetUIParams.PROGRESSBAR_STATE.SPINNER_MEDIUM);
        options.putSerializable("progressbar_position", AccountManagerConstants.GetUIParams.SCREEN_POSITION.CENTER_CENTER);
        options.putBoolean("progressbar_fade", false);

        // The marketplace is read once here, so its page id, association handle, cookie domain and
        // identity endpoint are fixed for this instance.
        Marketplace currentCustomerMarketplace = MarketplaceManager.INSTANCE.getCurrentMarketplace(context);

        options.putString("com.amazon.identity.ap.pageid", currentCustomerMarketplace.pageId);
        options.putString("com.amazon.identity.ap.assoc_handle", currentCustomerMarketplace.assocHandle);
        options.putString("com.amazon.identity.ap.domain", currentCustomerMarketplace.authCookiesDomain);
        options.putString("com.amazon.identity.ap.identity", currentCustomerMarketplace.identityEndpointUrl);

        amazonAccountManager = new MAPAccountManager(packageName, applicationVersion, context, options);

        // The stored devo flag forces the development or the production state; the default is
        // production.
        if (isDevo(context)) {
            amazonAccountManager.setOverrideAppState(AccountManagerConstants.OVERIDE_APP_STATE.FORCE_DEVO);
        } else {
            amazonAccountManager.setOverrideAppState(AccountManagerConstants.OVERIDE_APP_STATE.FORCE_PROD);
        }

        // Creates Android's CookieSyncManager singleton, which must exist before
        // CookieSyncManager.getInstance is used.
        CookieSyncManager.createInstance(context);
    }

    public void setAmazonAccountManager(MAPAccountManager mapAccountManager) {
        amazonAccountManager = mapAccountManager;
    }

    public static boolean isDevo(Context context) {
        return SharedPreferenceManager.getBooleanPreference(context, "devo", false);
    }

    public static String getEndpoint(Context context) {
        return MarketplaceManager.INSTANCE.getCurrentMarketplace(context).serviceEndpoint;

    }

    /**
     * Draws each character independently and uniformly from the given set, with a new Random on
     * each call.
     */
    private static String getStringOfLength(int length, char[] numbers) {
        Random ran = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            sb.append(numbers[ran.nextInt(numbers.length)]);
        }
        return sb.toString();
    }

    public static String getDeviceId(Context context) {
        String deviceId = SharedPreferenceManager.getPreference(context, DEVICE_ID_KEY, null);

        // Builds digits in the form NNN-NNNNNNN-NNNNNNN, stored so that later calls return the
        // same id.
        if (deviceId == null) {
            char[] numbers = "0123456789".toCharArray();
            StringBuffer sb = new StringBuffer();
            sb.append(getStringOfLength(3, numbers));
            sb.append("-" + getStringOfLength(7, numbers));
            sb.append("-" + getStringOfLength(7, numbers));
            deviceId = sb.toString();
            SharedPreferenceManager.setPreference(context, DEVICE_ID_KEY, deviceId);
        }
        return deviceId;
    }

    /**
     * Only stores the flag. An existing instance keeps its override until getNewInstance builds a
     * new one.
     */
    public static void useDevo(Context context, boolean useDevo) {
        SharedPreferenceManager.setBooleanPreference(context, "devo", useDevo);
    }
}
