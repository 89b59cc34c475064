package com.amazon.ember.android.merchant.launch;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.amazon.ember.android.merchant.alerts.ClientErrorAlert;
import com.amazon.ember.android.merchant.alerts.DebugAlert;
import com.amazon.ember.android.merchant.alerts.NoCameraAlert;
import com.amazon.ember.android.merchant.alerts.NoInternetLaunchAlert;
import com.amazon.ember.android.merchant.alerts.NotAMerchantAccountAlert;
import com.amazon.ember.android.merchant.alerts.ServiceErrorAlert;
import com.amazon.ember.android.merchant.alerts.Status403Alert;
import com.amazon.ember.android.merchant.alerts.TimeoutErrorAlert;
import com.amazon.ember.android.merchant.alerts.VerifyingMerchantAlert;
import com.amazon.ember.android.merchant.localization.MarketplaceManager;
import com.amazon.ember.android.merchant.metrics.MetricsCollector;
import com.amazon.ember.android.merchant.restClient.RequestExecutorService;
import com.amazon.ember.android.merchant.restClient.ResponseActivity;
import com.amazon.ember.android.merchant.tabs.ParentTabActivity;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.SharedPreferenceManager;
import com.amazon.ember.merchant.android.R;
import com.amazon.identity.auth.device.api.MAPAccountManager;

/**
 * The launching activity for the application. Starts the sign-in if the user is not
 * signed in and authenticated, otherwise the user is routed directly to the merchant
 * dashboard.
 * If the merchant account has not been validated yet, it is verified with the
 * service first; if the user is not a merchant, an alert dialog is shown.
 */
public class LaunchActivity extends ResponseActivity
{
	private static final String IS_MERCHANT_VALIDATED_KEY = "isMerchantValidated";
	private static final String MERCHANT_URI_PATH = "/merchant/";

	/**
	 * Get whether or not the merchant has been validated before.
	 * @param context The application or activity context, may be <code>null</code>.
	 * @return Whether or not the merchant has been validated; <code>false</code> if
	 *           no context is given.
	 */
	static public boolean isMerchantValidated(final Context context) {
		boolean result = false;

		// Extract the merchant validation status
		if (context != null) {
			result = SharedPreferenceManager.getBooleanPreference(context, IS_MERCHANT_VALIDATED_KEY, false);
		}

		return result;
	}

	/**
	 * Set the status of merchant validation.
	 * @param context The application or activity context; nothing is stored if it is
	 *           <code>null</code>.
	 * @param isMerchantValidated <code>true</code> if the merchant has been validated,
	 *           <code>false</code> otherwise.
	 */
	static public void setMerchantValidated(final Context context, final boolean isMerchantValidated) {
		// If a context is given, set the validation status
		if (context != null) {
			SharedPreferenceManager.setBooleanPreference(context, IS_MERCHANT_VALIDATED_KEY, isMerchantValidated);
		}
	}

	/**
	 * Invoked when this activity is launched.  If there is an authenticated user, then
	 * the dashboard will be presented.  Otherwise, the account picker will be
	 * displayed to the user.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Nothing else in onCreate runs on a device without a camera: no action bar setup and no
		// authentication check happen before the alert.
		super.onCreate(savedInstanceState);

		// If there is no camera, don't allow the app to continue
		if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)){
			NoCameraAlert.showDialog(this);
		}
		else{
			final ActionBar actionBar = getSupportActionBar(); 
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
			actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
			actionBar.setLogo(R.drawable.logo);
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setHomeButtonEnabled(false);

			// Determine the user's state
			final boolean userAuthenticated = AuthenticationManager.getInstance(this).isAuthenticated();
			// In this class the stored flag is only ever set to true, and only after a 200
			// response, so one successful verification keeps later launches on the direct
			// dashboard route.
			final boolean merchantValidated = isMerchantValidated(this);
			final boolean isDebug = getResources().getBoolean(R.bool.isDebug);

			// If the user is not authenticated and the app is in a debug state, show the
			// debugging dialog
			if(!userAuthenticated && isDebug){
				// This branch comes first, so an unauthenticated debug build shows the debug
				// dialog instead of sign-in. An authenticated debug build follows the normal
				// branches.
				DebugAlert.showDialog(this);
			}
			// The user is authenticated and the merchant has been validated, just go to
			// the dashboard
			else if (userAuthenticated && merchantValidated) {
				// Finishing first removes this activity from the back stack, so pressing back on
				// the dashboard leaves the app instead of returning here.
				finish();
				final Intent launchDashboard = new Intent(this, ParentTabActivity.class);
				startActivity(launchDashboard);
			}
			// The user is authenticated and the merchant has not been validated, launch the
			// merchant service to perform the validation and go to the dashboard
			else if(userAuthenticated && !merchantValidated){
				// No navigation happens here; the outcome of the verification request decides
				// where the user goes.
				getMerchantData();
			}
			// The user is not authenticated, so launch the account picker
			else{
				AuthenticationManager.getInstance(this).amazonAccountManager.signIn(this);
			}
		}
	}
	
	/**
	 * Called when the sign-in activity (request code 100) or the country picker
	 * (NotAMerchantAccountAlert.PICK_MARKETPLACE_REQUEST_CODE) completes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		if (requestCode == 100)
		{
			if (resultCode == RESULT_OK)	
			{
				this.sendBroadcast(new Intent(getString(R.string.signedIn)));			
				// After a fresh sign-in, verification runs without looking at the stored flag, so
				// even a previously validated merchant is checked again.
				getMerchantData();
			}
			else
			{
				if (data != null)
				{
					// If the user pressed back from the account picker, and there was no internet connection, the data will be non-null 
					// and the no internet dialog should be shown.
					NoInternetLaunchAlert.showDialog(this);
				}
				else
				{
					// Otherwise the sign-in was cancelled, so simply finish() this activity.
					finish();
				}
			}
		}
		else if (requestCode == NotAMerchantAccountAlert.PICK_MARKETPLACE_REQUEST_CODE){
			// If no other country was picked, show the alert again, otherwise verify the
			// merchant in the new one
			if (resultCode == RESULT_OK) {
				getMerchantData();
			}
			else {
				NotAMerchantAccountAlert.showDialog(this);
			}
		}
	}
	
	/**
	 * The merchant needs to be verified, so start the request executor to do so. On
	 * success, this activity is launched again and routes the user to the dashboard.
	 */
	private void getMerchantData(){
		// Start the metrics operation for verifying the merchant
		MetricsCollector.getInstance().addMetricsForOperation(MERCHANT_URI_PATH);

		final Intent intent = new Intent(this, RequestExecutorService.class);
		// The path is appended directly, so an endpoint "X" gives "X/merchant/". An endpoint that
		// ends in a slash would produce a doubled slash.
		intent.setData(Uri.parse(AuthenticationManager.getEndpoint(this) + MERCHANT_URI_PATH));
		intent.putExtra(RequestExecutorService.RECEIVER_EXTRA, getResultReceiver());
        intent.putExtra(RequestExecutorService.AUTHENTICATION_EXTRA, RequestExecutorService.REQUIRES);
        startService(intent);
	}
	
	@Override
	public void onLoading(int requestCode,  String result){
		VerifyingMerchantAlert.showDialog(this);
	}
	
	@Override
    public void onResult(int requestCode, String result, int statusCode){
		// The verifying dialog shown in onLoading is dismissed before any outcome is handled, so
		// the dialogs below don't stack on top of it.
		VerifyingMerchantAlert.dismissDialog(this);

		// If the service succeeded in attempting to verify the merchant account, remember
		// this result and send the user to the dashboard
		if (statusCode == 200) {
			// The second argument is false only here; every other outcome passes true.
			MetricsCollector.getInstance().endOperation(MERCHANT_URI_PATH, false);

			// Remember that the merchant has been verified
			setMerchantValidated(this, true);

			finish();
						
			// The relaunched instance finds an authenticated user with a validated merchant and
			// routes straight to the dashboard.
			final Intent intent = new Intent(this, LaunchActivity.class);
			startActivity(intent);
		} else if (statusCode == 404) {
			// The merchant has not been verified, show a helpful alert
			MetricsCollector.getInstance().addMetricsForEvent("UnverifiedMerchant");
			MetricsCollector.getInstance().endOperation(MERCHANT_URI_PATH, true);
			NotAMerchantAccountAlert.showDialog(this);
		} else {
			// Any status other than 200 or 404 ends up here. Nothing is stored, so the next launch
			// tries verification again.
			ServiceErrorAlert.showDialog(this);
			MetricsCollector.getInstance().endOperation(MERCHANT_URI_PATH, true);
		}
	}

	@Override
	public void onError(int requestCode, String result) {
		MetricsCollector.getInstance().endOperation(MERCHANT_URI_PATH, true);
		VerifyingMerchantAlert.dismissDialog(this);
		ClientErrorAlert.showDialog(this);
	}

	@Override
	public void onNoNetwork(int requestCode, String result) {
		MetricsCollector.getInstance().endOperation(MERCHANT_URI_PATH, true);
		VerifyingMerchantAlert.dismissDialog(this);
		NoInternetLaunchAlert.showDialog(this);
	}

	@Override
	public void onTimeout(int requestCode, String result) {
		MetricsCollector.getInstance().endOperation(MERCHANT_URI_PATH, true);
		VerifyingMerchantAlert.dismissDialog(this);
		TimeoutErrorAlert.showDialog(this);
	}

	/* 
     * Sign the user out and show an error dialog when the user's authentication is invalid.
     */
    @Override
    public void onAuthenticationRequired(int requestCode, String result) {

    	// This is counted under the same event name as the 404 case.
    	MetricsCollector.getInstance().addMetricsForEvent("UnverifiedMerchant");
    	MetricsCollector.getInstance().endOperation(MERCHANT_URI_PATH, true);
    	VerifyingMerchantAlert.dismissDialog(this);
    	
        final Bundle options = new Bundle();
        AuthenticationManager.getInstance(this).amazonAccountManager.logout(options, new MAPAccountManager.MAPAccountManagerListener() {

        	@Override
            public void onComplete(final Bundle results) {
                // The marketplace is cleared before the sign-out broadcast goes out and before the
                // alert is shown.
                MarketplaceManager.INSTANCE.clearCurrentMarketplace(LaunchActivity.this);
                LaunchActivity.this.sendBroadcast(new Intent(LaunchActivity.this.getString(R.string.signedOut)));
            	Status403Alert.showDialog(LaunchActivity.this);
            }

            @Override
            public void onForceUpdate(final Bundle results) {
                // Both failure callbacks post their work through runOnUiThread, because they
                // finish the activity and show a Toast.
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        LaunchActivity.this.finish();
            		    Toast.makeText(LaunchActivity.this, R.string.alert_dialog_unable, Toast.LENGTH_LONG).show();                    }    
                };
                
                LaunchActivity.this.runOnUiThread(runnable);
            }

            @Override
            public void onAuthError(final Bundle results) {
            	final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        LaunchActivity.this.finish();
            		    Toast.makeText(LaunchActivity.this, R.string.alert_dialog_unable, Toast.LENGTH_LONG).show();                    }    
                };
                
                LaunchActivity.this.runOnUiThread(runnable);
            }
        });
    }
    
    @Override
    public void onClientError(int requestCode, String result) {

    	MetricsCollector.getInstance().endOperation(MERCHANT_URI_PATH, true);
    	VerifyingMerchantAlert.dismissDialog(this);
		ClientErrorAlert.showDialog(this);
		
    }
}
