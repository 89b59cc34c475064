/*
 * Shows a one-button alert for a 403 status response. showDialog builds the fragment and, 250 ms
 * later on this class's single worker thread, adds it under the tag "dialog" without checking for
 * one already shown. Exceptions are logged.
 */
package com.amazon.ember.android.merchant.alerts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.merchant.android.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Status403Alert extends DialogFragment {
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();    
    
    public static Status403Alert newInstance() {
    	return new Status403Alert();
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
            .setMessage(R.string.alert_dialog_status_403)
            .setPositiveButton(R.string.alert_dialog_ok, null)
            .create();		
	}
	
	public static void showDialog(final SherlockFragmentActivity activity) {
		Runnable task = new Runnable(){
			public void run() {
				try {					
				    FragmentManager fragmentManager = activity.getSupportFragmentManager();
					DialogFragment newFragment = Status403Alert.newInstance();
					newFragment.show(fragmentManager, "dialog");
				} catch(Exception e) {
					ALog.error(e);
				}
			}
		};
		// The worker is a static single-thread executor, so tasks from repeated calls run one at a
		// time, each after its own 250 ms delay.
		worker.schedule(task, 250, TimeUnit.MILLISECONDS);
	}
}
