/*
 * Shows a one-button timeout alert. showDialog hands its task and this class's own worker to
 * NoInternetAlert.showOnUiThreadLater. After 250 ms the task runs on the main thread and adds the
 * fragment under "dialog" only when no fragment holds that tag. A null activity or any exception
 * shows nothing.
 */
package com.amazon.ember.android.merchant.alerts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.amazon.ember.merchant.android.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class TimeoutErrorAlert extends DialogFragment {
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();  
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
            .setMessage(R.string.alert_dialog_timeout)
            .setNegativeButton(R.string.alert_dialog_ok, null)
            .create();		
	}	
	
	public static void showDialog(final FragmentActivity activity) {
		final Runnable task = new Runnable(){
			public void run() {
				try {
					if(activity != null){
						if(activity.getSupportFragmentManager().findFragmentByTag("dialog") == null){
				    		DialogFragment newFragment = new TimeoutErrorAlert();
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
