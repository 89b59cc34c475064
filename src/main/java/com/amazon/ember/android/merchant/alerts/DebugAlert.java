/*
 * Builds a dialog that cannot be cancelled, with production and development buttons that share one
 * listener. The choice is passed to AuthenticationManager.useDevo, and then sign-in starts on a
 * freshly created manager for the hosting activity.
 */
package com.amazon.ember.android.merchant.alerts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;

import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.merchant.android.R;

/**
 * Debug builds only: lets the user pick the production or the development environment before
 * signing in. The choice is stored, a fresh AuthenticationManager picks it up, and sign-in starts.
 */
public class DebugAlert extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Back and outside taps are ignored, so sign-in waits for an environment choice.
		setCancelable(false);
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The negative button is the development one, so which tells the two buttons
				// apart. The choice is stored before the new manager is created, so that manager
				// reads it.
				AuthenticationManager.useDevo(getActivity(), which == Dialog.BUTTON_NEGATIVE);
				AuthenticationManager.getNewInstance(getActivity().getApplicationContext()).amazonAccountManager.signIn(getActivity());
			}
		};
		return new AlertDialog.Builder(getActivity())
            .setMessage(R.string.alert_dialog_environment)
            .setPositiveButton(R.string.alert_dialog_production, listener)
            .setNegativeButton(R.string.alert_dialog_development, listener)
            .create();
	}

	/**
	 * Shows at once on the caller's thread. Exceptions are logged.
	 */
	public static void showDialog(final FragmentActivity activity) {
		try {
			// Throws if the fragment manager can no longer commit, for example after state was
			// saved. That case is caught and only logged, so no dialog appears.
			new DebugAlert().show(activity.getSupportFragmentManager(), "dialog");
		} catch (Exception e) {
			ALog.error(e);
		}
	}
}
