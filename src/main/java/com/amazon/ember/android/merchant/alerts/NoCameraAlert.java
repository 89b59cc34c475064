/*
 * Builds a dialog that cannot be cancelled, with a single OK button that finishes the activity
 * hosting it.
 */
package com.amazon.ember.android.merchant.alerts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.merchant.android.R;

/**
 * Tells the user that the app needs a camera. OK closes the host activity, and with it the app.
 */
public class NoCameraAlert extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Back cannot dismiss it, so OK is the only way out.
		setCancelable(false);
		return new AlertDialog.Builder(getActivity())
            .setMessage(R.string.alert_dialog_no_camera)
            .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Finishes only the hosting activity. Whether the app closes depends on what
                    // lies below it.
                    getActivity().finish();
                }
            })
            .create();
	}

	/**
	 * Shows at once on the caller's thread. Exceptions are logged.
	 */
	public static void showDialog(final FragmentActivity activity) {
		try {
			new NoCameraAlert().show(activity.getSupportFragmentManager(), "dialog");
		} catch (Exception e) {
			ALog.error(e);
		}
	}
}
