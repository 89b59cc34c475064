package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.amazon.identity.auth.device.AccountManagerConstants;
import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.AuthPortalSignInActivity;
import com.amazon.identity.auth.device.CallingApplicationInfo;
import com.amazon.identity.auth.device.LibraryInfo;
import com.amazon.identity.auth.device.endpoint.OpenIdRequest;
import com.amazon.identity.auth.device.token.TokenManager;
import com.amazon.identity.auth.device.utils.MAPLog;

/**
 * Entry point for the account APIs. The constructor stores the context, options, name and version
 * in CallingApplicationInfo, and every method below reads them from there, so an instance must be
 * built before any other call.
 */
public class MAPAccountManager {
	private final static String LOG_TAG = MAPAccountManager.class.getName();

	/**
	 * Error callbacks shared by all listeners; errors arrive as bundles built by
	 * AuthError.getErrorBundle.
	 */
	public interface MAPAccountManagerErrorListener {
		public void onAuthError(Bundle bundle);
		public void onForceUpdate(Bundle bundle);
	}

	public interface MAPAccountManagerListener extends MAPAccountManagerErrorListener {
		public void onComplete(Bundle bundle);
	}

    /**
     * Create the account manager and store the calling application information.
	 *
	 * @param pkgName name of the calling application
	 * @param appVersion version of the calling application
	 * @param context The context in which to create the account manager
	 * @param clientContext Additional client identifying information
     */
	public MAPAccountManager(String pkgName, String appVersion, Context context, Bundle clientContext) {
		MAPLog.pii(LOG_TAG, "MAPAccountManager: appName=" + pkgName + " appVer=" + appVersion + " libVer="
				+ LibraryInfo.getVersionName() + ":" + LibraryInfo.getVersion(), "options=" + clientContext);

        // initialize context
		CallingApplicationInfo.setContext(context);
		CallingApplicationInfo.setOptions(clientContext);
		CallingApplicationInfo.setAppName(pkgName);
		CallingApplicationInfo.setAppVersion(appVersion);

		// getPackageName reads the context stored by setContext above, so this log must stay after
		// it.
		MAPLog.i(LOG_TAG, "MAPAccountManager: callingPackage=" + getPackageName());
	}

	/**
	 * Start the Sign In workflow (using the stored client options),
	 * returning the result to the calling activity.
	 *
	 * @param activity calling activity receiving result code for operation completion
	 */
	public void signIn(Activity activity) {
		MAPLog.i(LOG_TAG, "SignIn : activityTitle=[" + activity.getTitle() + "] pkg=" + getPackageName());
		final Intent intent = new Intent(CallingApplicationInfo.getContext(), AuthPortalSignInActivity.class);
		// The stored options go in first, so the requestType put next replaces any requestType key
		// they carry.
		intent.putExtras(CallingApplicationInfo.getOptions());

		intent.putExtra( "requestType", OpenIdRequest.REQUEST_TYPE.SIGN_IN);
		// createAccount also uses request code 100, so the caller cannot tell the two results
		// apart by code alone.
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * Sign In with a listener. Not yet implemented; always throws.
	 *
	 * @param options client options
	 * @param eventHandler listener
	 */
	public void signIn(Bundle options, MAPAccountManagerListener eventHandler) {
		MAPLog.pii(LOG_TAG, "SignIn: pkg=" + getPackageName(), "options=" + options);
		throw new AssertionError("signIn MAPAccountManagerListener is not yet implemented");
	}

	/**
	 * Obtain requested tokens from the token manager.
	 * The activity is only used for logging.
	 *
	 * @param activity calling activity
	 * @param options client options
	 * @param eventHandler listener to receive callback on getToken completion
	 */
	public void getToken(Activity activity, Bundle options, MAPAccountManagerListener eventHandler) {
		MAPLog.pii(LOG_TAG, "GetToken : activityTitle=[" + activity.getTitle() + "] pkg=" + getPackageName(), "options=" + options);
		getToken(options, eventHandler);
	}

	/**
	 * Any Exception from the token manager is turned into an ERROR_UNKNOWN callback on onAuthError
	 * instead of being thrown, so eventHandler must not be null.
	 */
	public void getToken(Bundle options, MAPAccountManagerListener eventHandler) {
		MAPLog.pii(LOG_TAG, "GetToken : pkg=" + getPackageName(), "options=" + options);
		try {
			TokenManager.getInstance().getToken(options, eventHandler);
		}
		catch (Exception e) {
			MAPLog.e(LOG_TAG, "Unexpected Exception for getToken:" + e.toString());
			Bundle bundle = AuthError.getErrorBundle(new AuthError(e.getMessage(), e, AuthError.ERROR_TYPE.ERROR_UNKNOWN));
			eventHandler.onAuthError(bundle);
		}
	}

	/**
	 * Obtain requested cookies from the token manager.
	 * The activity is only used for logging.
	 *
	 * @param activity calling activity
	 * @param options client options
	 * @param eventHandler listener to receive callback on getCookies completion
     */
	public void getCookies(Activity activity, Bundle options, MAPAccountManagerListener eventHandler) {
		MAPLog.pii(LOG_TAG, "GetCookies: activityTitle=[" + activity.getTitle() + "] pkg=" + getPackageName(), "options=" + options);
		// Unlike the two-argument overload, this call has no try/catch, so exceptions from the
		// token manager reach the caller.
		TokenManager.getInstance().getCookies(options, eventHandler);

	}
	
	/**
	 * Exceptions are reported as ERROR_UNKNOWN through onAuthError, as in getToken, so
	 * eventHandler must not be null.
	 */
	public void getCookies(Bundle options, MAPAccountManagerListener eventHandler) {
		MAPLog.pii(LOG_TAG, "GetCookies: pkg=" + getPackageName(), "options=" + options);
		try {
			TokenManager.getInstance().getCookies(options, eventHandler);
		}
		catch (Exception e) {
			MAPLog.e(LOG_TAG, "Unexpected Exception for getCookies:" + e.toString());
			Bundle bundle = AuthError.getErrorBundle(new AuthError(e.getMessage(), e, AuthError.ERROR_TYPE.ERROR_UNKNOWN));
			eventHandler.onAuthError(bundle);
		}

    }

	/**
	* Check if the device is authenticated, falling back to the SSO
	* registration state when Identity SSO exists.
	*
	* @return true or false.
	*/
	public boolean isAuthenticated() {
		boolean bIsAuthenticated = TokenManager.isAuthenticated();
		
        // The registration state is asked for only when Identity SSO exists and the local check
        // said no. An AuthError there counts as not authenticated.
        if (LibraryInfo.doesIdentitySSOExist()) {
        	if (!bIsAuthenticated) {
                try {
                	bIsAuthenticated = TokenManager.getInstance().isRegistered();
                } catch (AuthError e) {
                	MAPLog.e(LOG_TAG, "Unable to get DCP information", e);
                	bIsAuthenticated = false;
                }
        	}
        }

		MAPLog.i(LOG_TAG, "IsAuthenticated=" + bIsAuthenticated + " pkg=" + getPackageName());
        return bIsAuthenticated;
	}

	/**
	* Check if the app is in single sign on (SSO) mode.
	*
	* @return true or false.
	*/
    public boolean isSSO() {
    	boolean bIsSSO = LibraryInfo.doesIdentitySSOExist();
		MAPLog.i(LOG_TAG, "IsSSO=" + bIsSSO + " pkg=" + getPackageName());
        return bIsSSO;
	}

	/**
	 * Log out through the token manager. The options are only logged.
	 *
     * @param options client options
     * @param eventHandler handler to notify logout completion
	 */
	public void logout(Bundle options, MAPAccountManagerListener eventHandler) {
		MAPLog.pii(LOG_TAG, "Logout pkg=" + getPackageName(), "options=" + options);
		TokenManager.getInstance().logout(eventHandler, false);
	}

	/**
	 * Log out through the token manager. The options and the activity
	 * are only logged.
	 *
     * @param options client options
     * @param activity calling activity
     * @param eventHandler handler to notify logout completion
	 */
	public void logout(Bundle options, Activity activity, MAPAccountManagerListener eventHandler) {
		MAPLog.pii(LOG_TAG, "Logout activityTitle=[" + activity.getTitle() + "] pkg=" + getPackageName(), "options=" + options);
		TokenManager.getInstance().logout(eventHandler, false);
	}

	/**
	 * Sets the state for the calling application.
	 *
	 * @param overrideAppState State to set for the application
	 */
	public void setOverrideAppState(AccountManagerConstants.OVERIDE_APP_STATE overrideAppState) {
		MAPLog.i(LOG_TAG, "SetOverrideAppState : overrideAppState=" + overrideAppState + " pkg=" + getPackageName());
		// This is a static call, so the state is not held by this instance.
		LibraryInfo.setOverrideAppState(overrideAppState);
	}

    /**
     * Start the account creation workflow (using the stored client options),
     * returning the result to the calling activity.
     *
     * @param activity The foreground activity to use.
     */
    public void createAccount(Activity activity) {
    	MAPLog.i(LOG_TAG, "CreateAccount : activityTitle=[" + activity.getTitle() + "] pkg=" + getPackageName());
		final Intent intent = new Intent(CallingApplicationInfo.getContext(), AuthPortalSignInActivity.class);
		intent.putExtras(CallingApplicationInfo.getOptions());

		intent.putExtra( "requestType", OpenIdRequest.REQUEST_TYPE.REGISTER);
		activity.startActivityForResult(intent, 100);
	}

    /**
     * Request to confirm credential by signing into an Amazon account.
     * An optional "directedid" option selects the account to confirm.
     *
     * @param activity The foreground activity to use.
     * @param options specific options, may be null
     */
    public void confirmCredential(Activity activity, Bundle options) {
    	// A null options becomes an empty bundle, so the log and getString below need no null
    	// checks.
    	if (options == null) {
			options = new Bundle();
		}

		MAPLog.i(LOG_TAG, "Confirm Credential called : activityTitle=[" + activity.getTitle() + "] pkg=" + getPackageName() + " options="
				+ options.toString());
       	final Intent intent = new Intent(CallingApplicationInfo.getContext(), AuthPortalSignInActivity.class);
       	// The stored options may already hold a "directedid". It is replaced only when the caller
       	// passes a non-empty one; otherwise the stored value stays in the intent.
       	intent.putExtras(CallingApplicationInfo.getOptions());

       	intent.putExtra( "requestType", OpenIdRequest.REQUEST_TYPE.CONFIRM_CREDENTIAL);
        
		final String directedId =  options.getString("directedid");
		if(!TextUtils.isEmpty(directedId)){
			intent.putExtra("directedid", directedId);
		}
		// Request code 200 keeps confirm-credential results apart from sign-in and create-account,
		// which use 100.
		activity.startActivityForResult(intent, 200);
    }

	/**
	 * Never returns null or empty: "[N/A]" is used when no context is stored yet or its package
	 * name is empty, so logs work before the constructor runs.
	 */
	private String getPackageName() {
		String pkgName = null;

		final Context context = CallingApplicationInfo.getContext();
		if (context != null) {
			pkgName = context.getPackageName();
		}

		if (TextUtils.isEmpty(pkgName)) {
			pkgName = "[N/A]";
		}

		return pkgName;
	}

}
