package com.amazon.ember.android.merchant.alerts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.amazon.ember.merchant.android.R;

/**
 * Loading spinner. It cannot be cancelled by the user and is removed only through dismissDialog.
 */
public class UpdatingAlert extends DialogFragment {
	/**
	 * The spinner's own tag, so dismissDialog finds it even under an alert shown as "dialog".
	 */
	private static final String TAG = "updating";

    public static UpdatingAlert newInstance() {
    	return new UpdatingAlert();
    }
    
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		setCancelable(false);
	    ProgressDialog dialog = new ProgressDialog(getActivity());
	    dialog.setMessage(getString(R.string.alert_dialog_loading));
	    dialog.setIndeterminate(true);
	    return dialog;
	}	
	
	/**
	 * Runs at once on the caller's thread. Any existing "dialog" fragment or spinner stops it
	 * from showing.
	 */
	public static void showDialog(final FragmentActivity activity) {
		if(activity != null){
			if(activity.getSupportFragmentManager().findFragmentByTag("dialog") == null && activity.getSupportFragmentManager().findFragmentByTag(TAG) == null){
	    		DialogFragment newFragment = new UpdatingAlert();
				newFragment.show(activity.getSupportFragmentManager(), TAG);
	    	}
		}
	}		

	public static void dismissDialog(final FragmentActivity activity) {
		try {
			if(activity != null){
				if(activity.getSupportFragmentManager().findFragmentByTag(TAG) != null){
			    	UpdatingAlert newFragment = (UpdatingAlert) activity.getSupportFragmentManager().findFragmentByTag(TAG);
					newFragment.dismiss();
		    	}
			}
		} catch(Exception e) {
			//Do nothing
		}			
	}		
}
