/*
 * Tests of the legal page list, the in-app web view and the country picker. Each legal row maps to
 * a page URL with app query parameters, which is passed to WebViewActivity as its start URL extra.
 * The GB marketplace adds a cookie-policy row, moving the later rows down by one. The web view
 * tests cover the app cookie, the handling of tel: links, blanking on error and finishing without
 * a URL. The picker tests cover storing the chosen marketplace with RESULT_OK, and the development
 * marketplaces.
 */
package com.amazon.ember.android.merchant;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.amazon.ember.android.merchant.legal.LegalListActivity;
import com.amazon.ember.android.merchant.localization.ChangeCountryActivity;
import com.amazon.ember.android.merchant.localization.Marketplace;
import com.amazon.ember.android.merchant.localization.MarketplaceManager;
import com.amazon.ember.android.merchant.tabs.WebViewActivity;
import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.merchant.android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the legal pages and the web view; job 11: changing the country. */
public class LegalAndCountryTest extends AppTestBase {

    private ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /**
     * Clicks a row and returns the start URL of the activity it started. Each call uses up that
     * started intent, so the next call only sees its own.
     */
    private String openedUrl(ListView legal, int position) {
        shadowOf(legal).performItemClick(position);
        return nextActivity().getStringExtra(WebViewActivity.PARAM_START_URL);
    }

    @Test
    public void legalListOpensEachPageWithTheVersionQuery() {
        ListView legal = list(open(LegalListActivity.class, null));
        // The US list has four rows, and the license agreement is at index 2.
        assertEquals(4, legal.getAdapter().getCount());
        assertEquals("License Agreement", legal.getAdapter().getItem(2));
        assertEquals("https://local.amazon.com/terms?p=android-merchant&vn=1.0&vc=1", openedUrl(legal, 0));
        assertEquals("https://local.amazon.com/mobileapp/licenseAgreement?p=android-merchant&vn=1.0&vc=1", openedUrl(legal, 2));
        assertEquals("https://local.amazon.com/mobileapp/thirdPartyLicensing?p=android-merchant&vn=1.0&vc=1", openedUrl(legal, 3));
    }

    @Test
    public void gbListAddsTheCookiesPage() {
        MarketplaceManager.INSTANCE.updateCurrentMarketplace(app, "GB");
        ListView legal = list(open(LegalListActivity.class, null));
        // The GB list has five rows. The cookie policy takes index 2 and pushes the license
        // agreement to index 3.
        assertEquals(5, legal.getAdapter().getCount());
        assertEquals("https://local.amazon.co.uk/cookiepolicy?p=android-merchant&vn=1.0&vc=1", openedUrl(legal, 2));
        assertEquals("https://local.amazon.co.uk/mobileapp/licenseAgreement?p=android-merchant&vn=1.0&vc=1", openedUrl(legal, 3));
    }

    @Test
    public void webViewLoadsThePageWithTheAppCookieDialsAndBlanksErrors() {
        String url = "https://local.amazon.com/terms?p=android-merchant";
        WebViewActivity page = open(WebViewActivity.class, new Intent(app, WebViewActivity.class).putExtra("startUrl", url));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Loading the page must also set the app's cookie for the site.
        assertTrue(CookieManager.getInstance().getCookie("https://local.amazon.com").contains("amazon_local_mobile_application=true"));

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tel: link is handled by starting an ACTION_DIAL intent and returning true. An https
        // link returns false and loads in the view itself.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:18005550100"));
        Intent dial = nextActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:18005550100"), dial.getData());
        assertFalse(client.shouldOverrideUrlLoading(web, "https://local.amazon.com/privacy"));

        // A load error replaces the page with an empty HTML body and shows an alert.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "lookup failed", url);
        settle();
        assertEquals("<html><body></body></html>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(alertText().contains("The page could not be loaded."));

        // Opened without a start URL, the activity finishes at once.
        assertTrue("no page to load", open(WebViewActivity.class, null).isFinishing());
    }

    @Test
    public void pickingAnotherCountryStoresItAndReturnsOk() {
        ChangeCountryActivity change = open(ChangeCountryActivity.class, null);
        ListView countries = list(change);
        assertEquals(2, countries.getAdapter().getCount());
        View us = countries.getAdapter().getView(0, null, countries);
        View gb = countries.getAdapter().getView(1, null, countries);
        assertEquals("United States", texts(us).trim());
        // Only the current country, US by default, shows its check mark.
        assertEquals(View.VISIBLE, us.findViewById(R.id.checkmark).getVisibility());
        assertEquals(View.INVISIBLE, gb.findViewById(R.id.checkmark).getVisibility());

        shadowOf(countries).performItemClick(0);
        // Tapping the current country leaves the picker open. Picking the other one stores it,
        // sets RESULT_OK and finishes.
        assertFalse("the current country changes nothing", change.isFinishing());
        shadowOf(countries).performItemClick(1);
        assertEquals(Marketplace.GB, MarketplaceManager.INSTANCE.getCurrentMarketplace(app));
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertTrue(change.isFinishing());
    }

    @Test
    public void developmentBuildsListTheDevelopmentMarketplaces() {
        // Turning on the development switch makes US_DEVO the current marketplace, and the picker
        // then offers GB_DEVO as its second row.
        AuthenticationManager.useDevo(app, true);
        assertEquals(Marketplace.US_DEVO, MarketplaceManager.INSTANCE.getCurrentMarketplace(app));
        ListView countries = list(open(ChangeCountryActivity.class, null));
        assertEquals(Marketplace.GB_DEVO, countries.getAdapter().getItem(1));
    }
}
