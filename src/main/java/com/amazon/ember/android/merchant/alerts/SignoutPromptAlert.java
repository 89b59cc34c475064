/*
 * Asks the user to confirm sign-out, then runs it. Confirming cancels the prompt, shows
 * SigningOutAlert and starts logout with a listener built around the host activity and that
 * spinner. On completion the listener resets the merchant flag and the stored marketplace, gets a
 * new AuthenticationManager, broadcasts the signed-out action, finishes the activity and starts
 * LaunchActivity. On failure the spinner is dismissed and a toast appears. showDialog adds the
 * prompt at once under the tag "dialog" and logs any exception.
 */
package com.amazon.ember.android.merchant.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.amazon.ember.android.merchant.launch.LaunchActivity;
import com.amazon.ember.android.merchant.localization.MarketplaceManager;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.merchant.android.R;
import com.amazon.identity.auth.device.api.MAPAccountManager;

public class SignoutPromptAlert extends DialogFragment {

	public static SignoutPromptAlert newInstance() {
		return new SignoutPromptAlert();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(R.string.alert_dialog_sign_out_prompt)
				.setNegativeButton(R.string.alert_dialog_cancel, null)
				.setPositiveButton(R.string.alert_dialog_sign_out,
						signoutListener())
				.create();
	}

	private DialogInterface.OnClickListener signoutListener() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// getActivity() is read during this click, and the activity and spinner are handed
				// to the listener, which later works through them rather than through this
				// fragment.
				dialog.cancel();
				DialogFragment signingOut = SigningOutAlert.newInstance();
				signingOut.show(getFragmentManager(), "dialog");
				AuthenticationManager
						.getInstance(getActivity().getApplicationContext()).amazonAccountManager
						.logout(new Bundle(),
								signoutMAPListener(getActivity(), signingOut));
			}
		};
	}

	private MAPAccountManager.MAPAccountManagerListener signoutMAPListener(
			final Activity activity, final DialogFragment signingOut) {
		return new MAPAccountManager.MAPAccountManagerListener() {
			// Forced update and auth error take SigningOutAlert down and say the sign-out failed.
			// The user stays signed in and the activity stays open.
			@Override
			public void onForceUpdate(Bundle results) {
				onAuthError(results);
			}

			@Override
			public void onAuthError(Bundle results) {
				// Posted, so it runs on the main thread after SigningOutAlert has been added.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						signingOut.dismiss();
						Toast.makeText(activity, R.string.alert_dialog_unable, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onComplete(Bundle results) {
				// Resets the stored merchant check and the current marketplace before
				// LaunchActivity is started at the end.
				LaunchActivity.setMerchantValidated(activity, false);
				MarketplaceManager.INSTANCE
						.clearCurrentMarketplace(activity);
				AuthenticationManager
						.getNewInstance(activity.getApplicationContext());
				// Receivers registered for the signedOut string as their action learn that
				// sign-out finished.
				activity.sendBroadcast(new Intent(activity
						.getString(R.string.signedOut)));
				activity.finish();
				activity.startActivity(new Intent(activity,
						LaunchActivity.class));

			}
		};
	}

	public static void showDialog(final SherlockFragmentActivity activity) {
		try {
			DialogFragment newFragment = SignoutPromptAlert.newInstance();
			newFragment.show(activity.getSupportFragmentManager(), "dialog");
		} catch (Exception e) {
			ALog.error(e);
		}
	}
}
