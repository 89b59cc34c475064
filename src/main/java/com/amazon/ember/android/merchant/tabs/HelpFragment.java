/*
 * Shows the help tab: the app version, a sign-in or sign-out button, support e-mail and phone
 * buttons, and a link to the legal list. onCreateView inflates the layout. onActivityCreated fills
 * the version label, applies the GB support text and attaches the click handlers. onResume runs
 * after both and chooses which of the sign-in and sign-out buttons is visible from the
 * authentication state. Sign-in calls the account manager directly, while sign-out first opens a
 * confirmation dialog fragment.
 */
package com.amazon.ember.android.merchant.tabs;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.amazon.ember.android.merchant.alerts.SignoutPromptAlert;
import com.amazon.ember.android.merchant.legal.LegalListActivity;
import com.amazon.ember.android.merchant.localization.MarketplaceManager;
import com.amazon.ember.android.merchant.utils.ALog;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.EmberButton;
import com.amazon.ember.android.merchant.utils.EmberTextView;
import com.amazon.ember.merchant.android.R;

public class HelpFragment extends SherlockFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.help_view, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so coming back to the tab after the
        // authentication state has changed shows the matching button.
        if (AuthenticationManager.getInstance(getActivity().getApplicationContext()).isAuthenticated()) {
            showSignOutView();
        } else {
            showSignInView();
        }
    }

    /**
     * Reads the versionName of this app's own package from the PackageManager. If the lookup
     * throws NameNotFoundException, the marker string NOT_FOUND is returned instead, so callers
     * never have to catch the exception.
     */
    public static String getApplicationVersionName(Context context) {
        String appVersion = "NOT_FOUND";
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException exception) {
        }
        return appVersion;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is available here because onCreateView already returned the inflated layout.
        // For a versionName of 1.2 the label reads "v1.2".
        EmberTextView versionLabel = (EmberTextView) getView().findViewById(R.id.appVersion);
        versionLabel.setText("v" + getApplicationVersionName(getActivity().getApplicationContext()));

        setHasOptionsMenu(true);

        EmberButton signIn = (EmberButton) getView().findViewById(R.id.signIn);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Authentication is checked again at click time, so a tap on a button that is
                // still showing after the state changed does not start a second sign-in.
                if (!AuthenticationManager.getInstance(getActivity()).isAuthenticated()) {
                    AuthenticationManager.getInstance(getActivity()).amazonAccountManager.signIn(getActivity());
                }
            }
        });
        EmberButton signOut = (EmberButton) getView().findViewById(R.id.signOut);
        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });

        final EmberButton supportEmail = (EmberButton) getView().findViewById(R.id.supportEmail);
        supportEmail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The address is the button's text at click time, so the GB override below also
                // changes where the mail goes. ACTION_SENDTO with a mailto: URI targets e-mail
                // apps, and any launch failure, such as no app handling the intent, is only
                // logged.
                Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + supportEmail.getText()));
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getActivity().startActivity(it);
                } catch (Exception ex) {
                    ALog.error("EMAIL ERROR- " + ex.getMessage(), ex);
                }
            }
        });

        final EmberButton supportPhone = (EmberButton) getView().findViewById(R.id.supportPhoneNumber);
        supportPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call directly instead of opening the dialer. The number
                // is the button's text when it is tapped, and a launch failure is only logged.
                Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + supportPhone.getText()));
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    getActivity().startActivity(it);
                } catch (Exception ex) {
                    ALog.error("TELPHONE ERROR- " + ex.getMessage(), ex);
                }
            }
        });

        final EmberButton legalLink = (EmberButton) getView().findViewById(R.id.legalLink);
        // Only the GB marketplace replaces the availability text, the support number and the
        // support address. Other marketplaces keep the values from the layout. This runs before
        // any click can happen, so the listeners above read the replaced text.
        if (MarketplaceManager.INSTANCE.getCurrentMarketplace(getActivity()).marketplaceCode.equals("GB")) {
            EmberTextView available = (EmberTextView) getView().findViewById(R.id.available);
            available.setText("Available Monday - Friday 9 a.m. - 5p.m., excluding public holidays");
            supportPhone.setText("0808 157 0123");
            supportEmail.setText("support@merchant.example");
        }
        legalLink.setOnClickListener(new View.OnClickListener() {@Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LegalListActivity.class);
                startActivity(intent);
            }
        });


    }


    private void showSignInView() {
        // Must run after the view exists, which is always true from onResume on. INVISIBLE rather
        // than GONE keeps the hidden button's space in the layout, so the screen does not shift
        // when the two buttons swap.
        View signOut = getView().findViewById(R.id.signOut);
        signOut.setVisibility(View.INVISIBLE);
        View signIn = getView().findViewById(R.id.signIn);
        signIn.setVisibility(View.VISIBLE);
    }

    private void showSignOutView() {
        View signIn = getView().findViewById(R.id.signIn);
        signIn.setVisibility(View.INVISIBLE);
        View signOut = getView().findViewById(R.id.signOut);
        signOut.setVisibility(View.VISIBLE);

    }

    /**
     * The sign-out itself is left to the SignoutPromptAlert dialog fragment, which is shown under
     * the tag "dialog" in the activity's support fragment manager.
     */
    private void showDialog() {
        SignoutPromptAlert newFragment = SignoutPromptAlert.newInstance();
        newFragment.show(getActivity().getSupportFragmentManager(), "dialog");
    }
}
