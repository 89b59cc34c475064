/*
 * Shows and removes a non-cancelable verifying spinner. Both methods run at once on the caller's
 * thread and use the tag "dialog" that the other alerts also use.
 */
package com.amazon.ember.android.merchant.alerts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.amazon.ember.merchant.android.R;

public class VerifyingMerchantAlert extends DialogFragment {

    public static VerifyingMerchantAlert newInstance() {
    	return new VerifyingMerchantAlert();
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(false);
	    ProgressDialog dialog = new ProgressDialog(getActivity());
	    dialog.setMessage(getString(R.string.alert_dialog_verifying));
	    dialog.setIndeterminate(true);
	    return dialog;
	}

	public static void showDialog(final FragmentActivity activity) {
		if(activity != null){
			// If any other alert already holds "dialog", nothing is shown. Unlike dismissDialog,
			// exceptions here reach the caller.
			if(activity.getSupportFragmentManager().findFragmentByTag("dialog") == null){
	    		DialogFragment newFragment = new VerifyingMerchantAlert();
				newFragment.show(activity.getSupportFragmentManager(), "dialog");
	    	}
		}
	}

	public static void dismissDialog(final FragmentActivity activity) {
		try {
			if(activity != null){
				if(activity.getSupportFragmentManager().findFragmentByTag("dialog") != null){
					// The cast assumes the "dialog" fragment is this spinner. If another alert
					// holds the tag, the ClassCastException is swallowed below and nothing is
					// dismissed.
					VerifyingMerchantAlert newFragment = (VerifyingMerchantAlert) activity.getSupportFragmentManager().findFragmentByTag("dialog");
					newFragment.dismiss();
		    	}
			}
		} catch(Exception e) {
			//Do nothing
		}
	}
}
