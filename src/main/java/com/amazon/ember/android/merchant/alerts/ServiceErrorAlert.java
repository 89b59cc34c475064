/*
 * Shows a one-button alert for a server error, with text taken from message(), so subclasses reuse
 * the dialog with another string. show is the shared path: it takes a fragment already built on
 * the caller's thread and, 250 ms later on this class's single worker thread, adds it under the
 * tag "dialog". Any exception is logged. Unlike the no-internet alerts, it does not look for an
 * existing "dialog" fragment first.
 */
package com.amazon.ember.android.merchant.alerts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.merchant.android.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ServiceErrorAlert extends DialogFragment {
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();    
    
    public static ServiceErrorAlert newInstance() {
    	return new ServiceErrorAlert();
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
            .setMessage(message())
            .setPositiveButton(R.string.alert_dialog_ok, null)
            .create();		
	}
	
	/**
	 * The text of the dialog. Subclasses show another text the same way.
	 */
	int message() {
		return R.string.alert_dialog_status_500;
	}

	public static void showDialog(final FragmentActivity activity) {
		show(activity, ServiceErrorAlert.newInstance());
	}

	static void show(final FragmentActivity activity, final DialogFragment newFragment) {
		Runnable task = new Runnable(){
			public void run() {
				try {					
				    FragmentManager fragmentManager = activity.getSupportFragmentManager();
					newFragment.show(fragmentManager, "dialog");
				} catch(Exception e) {
					ALog.error(e);
				}
			}
		};
		worker.schedule(task, 250, TimeUnit.MILLISECONDS);
	}
}
