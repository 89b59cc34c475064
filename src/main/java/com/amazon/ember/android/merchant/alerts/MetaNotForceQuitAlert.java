/*
 * Keeps title, message and link in fragment arguments, which show fills in and onCreateDialog
 * reads back, so a recreated dialog shows the same notice. Subclasses change OK through onOk and
 * reuse show, as MetaForceQuitAlert does.
 */
package com.amazon.ember.android.merchant.alerts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.merchant.android.R;

/**
 * Shows the service's notice: its title, its message and, when there is one, a button that opens
 * its link. OK only dismisses it, and the screen goes on.
 */
public class MetaNotForceQuitAlert extends DialogFragment {
	/**
	 * Argument keys written by show and read by onCreateDialog.
	 */
	private static final String TITLE = "title";
	private static final String MESSAGE = "msg";
	private static final String URI = "uri";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Final so the neutral button's listener can use it.
		final String uri = getArguments().getString(URI);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
            .setTitle(getArguments().getString(TITLE))
            .setMessage(getArguments().getString(MESSAGE))
            .setPositiveButton(R.string.alert_dialog_ok, onOk());
		// A null or empty link means no More Info button.
		if (!TextUtils.isEmpty(uri)) {
			builder.setNeutralButton(R.string.alert_dialog_more_info, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_VIEW lets whichever app handles the link's scheme open it.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
				}
			});
		}
		return builder.create();
	}

	/**
	 * What OK does. Null only dismisses the dialog.
	 */
	DialogInterface.OnClickListener onOk() {
		return null;
	}

	public static void showDialog(final FragmentActivity activity, String title, String message, String uri) {
		show(new MetaNotForceQuitAlert(), activity, title, message, uri);
	}

	/**
	 * Package-visible so subclasses show their own instance with the same arguments. A failure to
	 * show, for example after the activity saved its state, is logged and the notice is not shown.
	 */
	static void show(DialogFragment alert, FragmentActivity activity, String title, String message, String uri) {
		Bundle args = new Bundle();
		args.putString(TITLE, title);
		args.putString(MESSAGE, message);
		args.putString(URI, uri);
		alert.setArguments(args);
		try {
			alert.show(activity.getSupportFragmentManager(), "dialog");
		} catch (Exception e) {
			ALog.error(e);
		}
	}
}
