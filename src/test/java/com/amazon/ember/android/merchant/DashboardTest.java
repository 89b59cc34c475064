/*
 * Robolectric tests that drive the dashboard's tab activity. They cover which tab opens on the
 * first visit and on later visits, how switching tabs detaches the old fragment and reattaches the
 * same one, that the selected tab survives recreation, and that an exit extra finishes the
 * activity. The Help tab tests follow each contact, legal, sign-in and sign-out control to the
 * intent it starts. Sign-out is followed through its confirmation dialog to the cleared token, the
 * reset first-visit flag and the started clean-up service. Every check reads the shown fragment
 * from the content container and changes tabs through the support action bar.
 */
package com.amazon.ember.android.merchant;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.amazon.ember.android.merchant.launch.LaunchActivity;
import com.amazon.ember.android.merchant.legal.LegalListActivity;
import com.amazon.ember.android.merchant.localization.MarketplaceManager;
import com.amazon.ember.android.merchant.receivers.SignoutIntentService;
import com.amazon.ember.android.merchant.tabs.HelpFragment;
import com.amazon.ember.android.merchant.tabs.ParentTabActivity;
import com.amazon.ember.android.merchant.tabs.RedeemFragment;
import com.amazon.ember.android.merchant.tabs.YourDealsFragment;
import com.amazon.ember.android.merchant.utils.SharedPreferenceManager;
import com.amazon.ember.merchant.android.R;
import com.amazon.identity.auth.device.AuthPortalSignInActivity;
import com.amazon.identity.auth.device.token.TokenManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the dashboard's tabs; job 9: Help. */
public class DashboardTest extends AppTestBase {

    /**
     * Returns whichever fragment currently fills the activity's content container, so tests check
     * the visible tab by its class and not only by the action bar index.
     */
    private static Fragment content(ParentTabActivity tabs) {
        return tabs.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Selects a tab by action bar index and then settles, so the pending fragment transaction has
     * run before the caller reads the content. It returns the same activity so calls can be
     * chained, as in select(open(...), 2).
     */
    private static ParentTabActivity select(ParentTabActivity tabs, int index) {
        tabs.getSupportActionBar().setSelectedNavigationItem(index);
        settle();
        return tabs;
    }

    @Test
    public void firstVisitOpensYourOffersAndLaterVisitsOpenRedeem() {
        // Tab order used throughout: index 0 is Redeem, 1 is Your Offers and 2 is Help. The first
        // open lands on index 1, while a second open of the same class lands on 0, so the first
        // visit records something that changes the default.
        signIn(MERCHANT);
        ParentTabActivity first = open(ParentTabActivity.class, null);
        assertEquals(1, first.getSupportActionBar().getSelectedNavigationIndex());
        assertTrue(content(first) instanceof YourDealsFragment);

        ParentTabActivity later = open(ParentTabActivity.class, null);
        assertEquals(0, later.getSupportActionBar().getSelectedNavigationIndex());
        assertTrue(content(later) instanceof RedeemFragment);
    }

    @Test
    public void tabListenerDetachesTheOldTabAndAttachesTheSameFragmentAgain() {
        ParentTabActivity tabs = open(ParentTabActivity.class, null);
        Fragment offers = content(tabs);
        // The fragment captured while index 1 was shown must only be detached when Help takes
        // over, not removed, because reselecting tab 1 has to bring back that same instance.
        select(tabs, 2);
        assertTrue(content(tabs) instanceof HelpFragment);
        assertTrue(offers.isDetached());
        select(tabs, 1);
        assertSame(offers, content(tabs));
        assertFalse(offers.isDetached());
    }

    @Test
    public void selectedTabSurvivesRecreation() {
        // Built through an ActivityController instead of open, so the test can recreate this exact
        // activity and check that index 2 is restored.
        ActivityController<ParentTabActivity> controller = Robolectric.buildActivity(ParentTabActivity.class).setup();
        select(controller.get(), 2);
        controller.recreate();
        // Settling after recreate lets the restored fragment transaction finish before the content
        // is read.
        settle();
        assertEquals(2, controller.get().getSupportActionBar().getSelectedNavigationIndex());
        assertTrue(content(controller.get()) instanceof HelpFragment);
    }

    @Test
    public void exitExtraClosesTheDashboard() {
        Intent exit = new Intent(app, ParentTabActivity.class).putExtra(ParentTabActivity.ACTION_EXIT, true);
        assertTrue(open(ParentTabActivity.class, exit).isFinishing());
    }

    @Test
    public void helpShowsTheVersionAndContactsAndSignsOutAfterThePrompt() throws Exception {
        signIn(MERCHANT);
        // Marking the merchant validated and the first visit done puts Help in its signed-in
        // state. The sign-out below must clear the validation and set the first-visit flag back.
        LaunchActivity.setMerchantValidated(app, true);
        SharedPreferenceManager.setBooleanPreference(app, "isFirstTime", false);
        ParentTabActivity tabs = select(open(ParentTabActivity.class, null), 2);
        assertEquals("v1.0", text(tabs, R.id.appVersion));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.signOut).getVisibility());
        assertEquals(View.INVISIBLE, tabs.findViewById(R.id.signIn).getVisibility());

        tabs.findViewById(R.id.supportEmail).performClick();
        Intent mail = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:help@merchant.example"), mail.getData());
        tabs.findViewById(R.id.supportPhoneNumber).performClick();
        Intent call = nextActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:1-877-555-0123"), call.getData());
        tabs.findViewById(R.id.legalLink).performClick();
        assertEquals(LegalListActivity.class.getName(), nextActivity().getComponent().getClassName());

        // Sign-out first shows a confirmation. Only its positive button clears the token, finishes
        // the dashboard and starts LaunchActivity.
        tabs.findViewById(R.id.signOut).performClick();
        settle();
        assertTrue(alertText().contains("Do you want to sign out?"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(TokenManager.isAuthenticated());
        assertFalse(LaunchActivity.isMerchantValidated(app));
        assertTrue(tabs.isFinishing());
        assertEquals(LaunchActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Job 12: the signed-out broadcast resets the first visit and starts the clean-up.
        assertTrue(SharedPreferenceManager.getBooleanPreference(app, "isFirstTime", false));
        // Started services are taken in order until SignoutIntentService turns up. If it was never
        // started, getNextStartedService eventually returns null and the loop fails on
        // getComponent instead of passing silently.
        Intent cleanUp = shadowOf(app).getNextStartedService();
        while (!cleanUp.getComponent().getClassName().equals(SignoutIntentService.class.getName())) {
            cleanUp = shadowOf(app).getNextStartedService();
        }
    }

    @Test
    public void signedOutHelpOffersSignInAndGbGetsItsOwnContacts() {
        // Choosing GB before opening, with nobody signed in, shows the signed-out Help tab with
        // the GB contact details and availability text.
        MarketplaceManager.INSTANCE.updateCurrentMarketplace(app, "GB");
        ParentTabActivity tabs = select(open(ParentTabActivity.class, null), 2);
        assertEquals(View.INVISIBLE, tabs.findViewById(R.id.signOut).getVisibility());
        assertEquals("0808 157 0123", text(tabs, R.id.supportPhoneNumber));
        assertEquals("support@merchant.example", text(tabs, R.id.supportEmail));
        assertTrue(text(tabs, R.id.available).contains("excluding public holidays"));

        // Sign-in from Help is started for a result, not as a plain activity, so it is read from
        // the tab activity's own result requests.
        tabs.findViewById(R.id.signIn).performClick();
        assertEquals(AuthPortalSignInActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
