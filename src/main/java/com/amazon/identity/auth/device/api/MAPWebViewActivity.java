package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.amazon.identity.auth.device.utils.MAPLog;

/**
 * This is a abstract class that aids in implementing the MAP web view
 * authentication flow.  All an application needs to do is expose the
 * webview used for authentication.
 * <br/>
 * Alternatively, the client application may directly call
 * {@link MAPWebViewHelper} static methods from within its onCreate,
 * onActivityResult and shouldOverrideUrlLoading.
 *
 */
public abstract class MAPWebViewActivity extends Activity
{
    private final static String LOG_TAG = MAPWebViewActivity.class.getName();

    /**
     * Obtain the WebView used for authentication.
     *
     * @return the {@link WebView} used for authentication.
     */
	public abstract WebView getWebView();

    /**
     * super.onCreate runs first, as Activity requires, before the helper sets up the flow on this
     * activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MAPLog.i(LOG_TAG, "MAPWebViewActivity onCreate");
        MAPWebViewHelper.handleOnCreate(this);
    }

    /**
     * Obtain the authentication listener
     *
     * @return a listener to update on authentication
     */
    public MAPWebViewHelper.MAPUserAuthenticatedListener getUserAuthenticatedListener() {
    	// The default listener only logs. Subclasses override this method to react to sign-in
    	// results.
    	return new MAPWebViewHelper.MAPUserAuthenticatedListener() {
            @Override
            public void onUserAuthenticated() {
            	MAPLog.i(LOG_TAG, "onUserAuthenticated");
            }

			@Override
			public void onAuthError(Bundle bundle) {
				MAPLog.i(LOG_TAG, "onAuthError");
			}
			
			@Override
			public void onForceUpdate(Bundle bundle) {
				MAPLog.i(LOG_TAG, "onForceUpdate");
			}
            
        };
    }

    /**
     * Obtain the confirm credential listener
     *
     * @return a listener to update on confirm credential
     */
    public MAPWebViewHelper.MAPUserConfirmCredentialListener getUserConfirmCredentialListener() {
    	// The default listener only logs, including on cancel. Override it to act on confirmation
    	// results.
    	return new MAPWebViewHelper.MAPUserConfirmCredentialListener() {
            @Override
            public void onUserConfirmed() {
            	MAPLog.i(LOG_TAG, "onUserAuthenticated");
            }

			@Override
			public void onAuthError(Bundle bundle) {
				MAPLog.i(LOG_TAG, "onAuthError");
			}
			
			@Override
			public void onForceUpdate(Bundle bundle) {
				MAPLog.i(LOG_TAG, "onForceUpdate");
			}
			
			@Override
			public void onActivityCanceled() {
				MAPLog.i(LOG_TAG, "onActionCancelled");
			}
        };
    }

    /**
     * getWebView and the listener getters are called when a result arrives, so the web view must
     * still be available then.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        MAPLog.i(LOG_TAG, "MAPWebViewActivity onActivityResult");
        // login complete
        if (requestCode == 10001) {
    		MAPWebViewHelper.handleActivityResult(requestCode, resultCode, data, getWebView(), getUserAuthenticatedListener());
    	}
        
        // confirm credential complete
        if (requestCode == 10002) {
        	MAPWebViewHelper.handleActivityResult(requestCode, resultCode,data, getWebView(), getUserConfirmCredentialListener());
    	}
    }


    /**
     * Set whether options are parsed from the URL.
     */
    protected void setParseOptionsFromURL(Boolean parseFromURL) {
        // PARSE_URL is a static field on the helper, so this setting applies to every user of
        // MAPWebViewHelper in the process, not just this activity.
        MAPWebViewHelper.PARSE_URL = parseFromURL;
    }
}
