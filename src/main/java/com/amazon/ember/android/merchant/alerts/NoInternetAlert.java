package com.amazon.ember.android.merchant.alerts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.amazon.ember.merchant.android.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Dialog saying the network is unavailable. Its Settings button opens the system wireless settings
 * screen.
 */
public class NoInternetAlert extends DialogFragment {
    /**
     * One scheduler thread per class, shared by all showDialog calls. Tasks run one at a time, in
     * the order they were scheduled.
     */
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();    
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
        	.setTitle(R.string.alert_dialog_network_unavailable)	
            .setMessage(R.string.alert_dialog_please_connect)
            .setPositiveButton(R.string.alert_dialog_settings,
                new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int whichButton) {
	                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                }
            })
            .setNegativeButton(R.string.alert_dialog_cancel, null)
            .create();		
	}	
	
	/**
	 * Shows the dialog 250 ms after the call. The checks run when the task fires. A null activity
	 * or an existing "dialog" fragment means nothing is shown, and exceptions are dropped.
	 */
	public static void showDialog(final FragmentActivity activity) {
		final Runnable task = new Runnable(){
			public void run() {
				try {
					if(activity != null){
						// Every alert in this package but the loading spinner uses the tag
						// "dialog", so any one of them already showing blocks this one.
						if(activity.getSupportFragmentManager().findFragmentByTag("dialog") == null){
				    		DialogFragment newFragment = new NoInternetAlert();
							newFragment.show(activity.getSupportFragmentManager(), "dialog");
				    	}
					}
				} catch(Exception e) {
					//do nothing
				}
			}
		};
		showOnUiThreadLater(worker, task);
	}	

	/**
	 * Runs the task on the UI thread, where the fragment manager is read and changed, 250 ms
	 * after the call. The worker only waits out the delay.
	 */
	static void showOnUiThreadLater(ScheduledExecutorService worker, final Runnable task) {
		worker.schedule(new Runnable() {
			public void run() {
				new Handler(Looper.getMainLooper()).post(task);
			}
		}, 250, TimeUnit.MILLISECONDS);
	}
}
