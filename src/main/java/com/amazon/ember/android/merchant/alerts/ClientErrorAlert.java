/*
 * Differs from ServiceErrorAlert only in message(), which returns the client-error string
 * resource. showDialog passes a new instance to the inherited static show.
 */
package com.amazon.ember.android.merchant.alerts;

import android.support.v4.app.FragmentActivity;

import com.amazon.ember.merchant.android.R;

/**
 * Shown like ServiceErrorAlert, for a request that failed on this device, with a single OK button
 * that only dismisses it.
 */
public class ClientErrorAlert extends ServiceErrorAlert {

	@Override
	int message() {
		return R.string.alert_dialog_client_error;
	}

	public static void showDialog(final FragmentActivity activity) {
		show(activity, new ClientErrorAlert());
	}
}
