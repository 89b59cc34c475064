/*
 * Tells the user the signed-in account has no merchant association in the current marketplace and
 * offers two ways out: change country or try again. The message is the UK variant when the current
 * marketplace code is "GB" and the US variant for any other code. Both buttons share one
 * ClickListener, which branches on the button id. Change-country starts a picker for a result.
 * Try-again logs out and, once logout completes, signs in again with the same activity. showDialog
 * shows the fragment under the tag "dialog" 250 ms after the call, running the task on this
 * class's single worker thread.
 */
package com.amazon.ember.android.merchant.alerts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.amazon.ember.android.merchant.localization.ChangeCountryActivity;
import com.amazon.ember.android.merchant.localization.Marketplace;
import com.amazon.ember.android.merchant.localization.MarketplaceManager;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.merchant.android.R;
import com.amazon.identity.auth.device.api.MAPAccountManager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NotAMerchantAccountAlert extends DialogFragment {
    /**
     * Request code sent with the ChangeCountryActivity launch, so the host activity can match the
     * result it gets back.
     */
    public static final int PICK_MARKETPLACE_REQUEST_CODE = 0;
    
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();       

    public static NotAMerchantAccountAlert newInstance() {
    	return new NotAMerchantAccountAlert();
    }
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {		
		int dialogStringResource = R.string.alert_dialog_no_association_us;
		Marketplace currentMarketplace = MarketplaceManager.INSTANCE.getCurrentMarketplace(getActivity().getApplicationContext());		
		// Example: code "GB" selects alert_dialog_no_association_uk, while "US" or any other code
		// keeps the US string. The current marketplace is dereferenced here, so it must not be
		// null.
		if(currentMarketplace.marketplaceCode.equals("GB")){
			dialogStringResource = R.string.alert_dialog_no_association_uk;
		}		
		ClickListener onClickListener = new ClickListener(getActivity());
		return new AlertDialog.Builder(getActivity())
            .setMessage(dialogStringResource)                
            .setNegativeButton(R.string.alert_dialog_try_again, onClickListener)
            .setPositiveButton(R.string.alert_dialog_change_country, onClickListener)
            .create();		
	}
	
	public static void showDialog(final SherlockFragmentActivity activity) {
		Runnable task = new Runnable(){
			public void run() {
				try {			
				    FragmentManager fragmentManager = activity.getSupportFragmentManager();
					DialogFragment newFragment = NotAMerchantAccountAlert.newInstance();
					// No check for an existing "dialog" fragment is made, so this is shown
					// whatever else is up. Exceptions from show are logged, not rethrown.
					newFragment.show(fragmentManager, "dialog");
				} catch(Exception e) {
					ALog.error(e);
				}
			}
		};
		worker.schedule(task, 250, TimeUnit.MILLISECONDS);
	}

	private static class ClickListener implements DialogInterface.OnClickListener {
		private Activity activity;
		
		ClickListener(Activity parentActivity){
			this.activity = parentActivity;
		}

		@Override
        public void onClick(DialogInterface dialog, int which) {        	
			if(which == Dialog.BUTTON_POSITIVE){
				Intent intent = new Intent(activity.getApplicationContext(), ChangeCountryActivity.class);
				// The launch is made from the activity, not the fragment, so the result goes to
				// the activity's onActivityResult.
				activity.startActivityForResult(intent, PICK_MARKETPLACE_REQUEST_CODE);
				
			} else if(which == Dialog.BUTTON_NEGATIVE){
				// Try again signs out first, and the listener below decides what follows from how
				// logout ends.
				AuthenticationManager.getInstance(activity.getApplicationContext()).amazonAccountManager.logout(new Bundle(), new MAPAccountManager.MAPAccountManagerListener() {
					@Override
	                public void onForceUpdate(Bundle results) { 
						// A forced update or an auth error ends the flow: the activity is finished
						// and a long toast shows the alert_dialog_unable text. runOnUiThread keeps
						// both on the main thread whatever thread the callback arrives on.
						Runnable runnable = new Runnable() {
							public void run() {
								activity.finish();
								Toast toast = Toast.makeText(activity, R.string.alert_dialog_unable, Toast.LENGTH_LONG);
								toast.show();
							}
						};
						activity.runOnUiThread(runnable);								
					}                    
	                @Override
	                public void onAuthError(Bundle results) { 
						Runnable runnable = new Runnable() {
							public void run() {
								activity.finish();
								Toast toast = Toast.makeText(activity, R.string.alert_dialog_unable, Toast.LENGTH_LONG);
								toast.show();								
							}
						};
						activity.runOnUiThread(runnable);							
					}
	                @Override
	                public void onComplete(Bundle results) {
	                	// Only a completed logout leads to a fresh sign-in with the same activity.
	                	AuthenticationManager.getInstance(activity.getApplicationContext()).amazonAccountManager.signIn(activity);
	                }
	            });				
				
			}
		}
	}
}
