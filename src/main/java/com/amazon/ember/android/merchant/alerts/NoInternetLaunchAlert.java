/*
 * Shows a network-unavailable dialog whose buttons either retry sign-in or finish the host
 * activity. showDialog waits 250 ms on this class's own worker thread, then posts the task to the
 * main thread. There it adds the fragment under the tag "dialog" only if no fragment already has
 * that tag. A null activity, or any exception while showing, leaves nothing shown.
 */
package com.amazon.ember.android.merchant.alerts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.merchant.android.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class NoInternetLaunchAlert extends DialogFragment {
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();    
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
        	.setTitle(R.string.alert_dialog_network_unavailable)	
            .setMessage(R.string.alert_dialog_please_connect)
            .setPositiveButton(R.string.alert_dialog_retry,
                new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                // Retry asks the shared account manager to sign in again with the host
	                // activity, and the alert closes as with any alert button.
	                AuthenticationManager.getInstance(getActivity()).amazonAccountManager.signIn(getActivity());
                }
            })
            .setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	// Cancel finishes the host activity instead of only closing the alert.
                	getActivity().finish();
                }
            })
            .create();		
	}	
	
	public static void showDialog(final FragmentActivity activity) {
		final Runnable task = new Runnable(){
			public void run() {
				try {
					if(activity != null){
						if(activity.getSupportFragmentManager().findFragmentByTag("dialog") == null){
				    		DialogFragment newFragment = new NoInternetLaunchAlert();
							newFragment.show(activity.getSupportFragmentManager(), "dialog");
				    	}
					}
				} catch(Exception e) {
					//Do nothing
				}
			}
		};
		NoInternetAlert.showOnUiThreadLater(worker, task);
	}
}
