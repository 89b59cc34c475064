/*
 * Shows a blocking spinner while sign-out runs. showDialog adds it at once on the caller's thread
 * under the tag "dialog" and logs any exception.
 */
package com.amazon.ember.android.merchant.alerts;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.merchant.android.R;

public class SigningOutAlert extends DialogFragment {

	public static SigningOutAlert newInstance() {
		return new SigningOutAlert();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Both the fragment and the dialog are made non-cancelable, and outside touches are
		// ignored, so neither back nor a tap closes it; only an explicit dismiss does.
		setCancelable(false);
		ProgressDialog dialog = new ProgressDialog(getActivity());
		dialog.setMessage(getString(R.string.alert_dialog_signing_out));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIndeterminate(true);
		return dialog;
	}

	public static void showDialog(final SherlockFragmentActivity activity) {
		try {
			DialogFragment newFragment = SigningOutAlert.newInstance();
			newFragment.show(activity.getSupportFragmentManager(), "dialog");
		} catch (Exception e) {
			ALog.error(e);
		}
	}
}
