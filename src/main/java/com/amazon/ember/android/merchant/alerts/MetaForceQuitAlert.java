/*
 * Reuses MetaNotForceQuitAlert's title, message and link layout. It changes only two things: the
 * dialog cannot be cancelled, and OK sends the dashboard an exit request and finishes the current
 * activity.
 */
package com.amazon.ember.android.merchant.alerts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.amazon.ember.android.merchant.tabs.ParentTabActivity;

/**
 * The service's notice when the app must not go on: OK closes the app, through the dashboard's
 * ACTION_EXIT.
 */
public class MetaForceQuitAlert extends MetaNotForceQuitAlert {

	@Override
	public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
		// Set before the base builds the dialog, so back cannot dismiss the notice without
		// quitting.
		setCancelable(false);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	DialogInterface.OnClickListener onOk() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent exit = new Intent(getActivity(), ParentTabActivity.class);
				exit.putExtra(ParentTabActivity.ACTION_EXIT, true);
				// CLEAR_TOP brings an existing dashboard forward and removes the activities above
				// it. ACTION_EXIT is then handled there.
				exit.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(exit);
				// Finishes the activity hosting this alert as well, so it does not stay behind the
				// dashboard.
				getActivity().finish();
			}
		};
	}

	public static void showDialog(final FragmentActivity activity, String title, String message, String uri) {
		show(new MetaForceQuitAlert(), activity, title, message, uri);
	}
}
