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

/**
 * Dialog for a request that failed on this device, with a single OK button that only dismisses
 * it.
 */
public class ClientErrorAlert extends DialogFragment {
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();    
    
    public static ClientErrorAlert newInstance() {
    	ClientErrorAlert frag = new ClientErrorAlert();
        return frag;
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
            .setMessage(R.string.alert_dialog_client_error)
            .setPositiveButton(R.string.alert_dialog_ok, null)
            .create();		
	}
	
	/**
	 * Shows after 250 ms on this class's scheduler thread. There is no check for an existing
	 * "dialog" fragment, so each call adds one. Exceptions, including from a null activity, are
	 * logged.
	 */
	public static void showDialog(final FragmentActivity activity) {
		Runnable task = new Runnable(){
			public void run() {
				try {					
				    FragmentManager fragmentManager = activity.getSupportFragmentManager();
					DialogFragment newFragment = ClientErrorAlert.newInstance();
					newFragment.show(fragmentManager, "dialog");
				} catch(Exception e) {
					ALog.error(e);
				}
			}
		};
		worker.schedule(task, 250, TimeUnit.MILLISECONDS);
	}
}
