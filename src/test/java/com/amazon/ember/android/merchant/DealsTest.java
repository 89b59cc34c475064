/*
 * Tests of the Your Offers tab, the deal performance screen and the deals content provider. The
 * offers tests sign in, open the dashboard and run the queued services, so the loaded deals reach
 * both the provider and the list. Swapping the served data covers an account with no deals, a
 * service notice and a forced quit. Performance tests open DealPerformanceActivity with a
 * performance path extra and read its counts after its one service has run. The provider test
 * counts change notifications for inserts and deletes.
 */
package com.amazon.ember.android.merchant;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.amazon.ember.android.merchant.deals.DealPerformanceActivity;
import com.amazon.ember.android.merchant.deals.YourDealsIntentService;
import com.amazon.ember.android.merchant.deals.YourDealsProvider;
import com.amazon.ember.android.merchant.tabs.ParentTabActivity;
import com.amazon.ember.merchant.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: Your Offers; job 8: a deal's performance; the deals provider's rules. */
public class DealsTest extends AppTestBase {

    /**
     * A service response template whose single %s sets forceQuit: false shows the notice in place
     * of the offers, and true makes its OK button exit the app. The account still carries one
     * deal, so a stored count of 0 shows the notice stopped the load, not that the account was
     * empty.
     */
    private static final String NOTICE = "{\"metadata\": {\"forceQuit\": %s, \"forcedMessageTitle\": \"Scheduled maintenance\","
            + " \"forcedMessageText\": \"Redemptions pause at midnight.\", \"forcedMessageURL\": \"https://status.example/\"},"
            + " \"accounts\": {\"merchant@shop.example\": {\"merchant\": true, \"deals\": [{\"id\": \"1\", \"title\": \"Deal\"}]}}}";

    /**
     * Signs in as the merchant and opens the dashboard, which lands on Your Offers on a first
     * visit. It then runs the queued services so the deal load has finished before any assertion.
     */
    private ParentTabActivity offers() throws Exception {
        signIn(MERCHANT);
        ParentTabActivity tabs = open(ParentTabActivity.class, null);
        runServices();
        return tabs;
    }

    /**
     * Counts every row the provider returns for its content URI. The cursor is closed in finally,
     * so a failing count still releases it.
     */
    private int storedDeals() {
        Cursor cursor = app.getContentResolver().query(YourDealsProvider.CONTENT_URI, null, null, null, null);
        try {
            return cursor.getCount();
        } finally {
            cursor.close();
        }
    }

    @Test
    public void offersAreLoadedIntoTheProviderAndListed() throws Exception {
        ParentTabActivity tabs = offers();
        // The default served data gives this merchant three deals, and the provider and the list
        // adapter must agree on that count.
        assertEquals(3, storedDeals());
        ListView deals = (ListView) tabs.findViewById(R.id.deals);
        assertEquals(View.VISIBLE, deals.getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.loadingDeals).getVisibility());
        assertEquals(3, deals.getAdapter().getCount());
        // Row 1 has only a start date, so it shows a "Start date:" label and no " - " separator.
        // Row 2 has both dates and shows "Run date:" with the range.
        String noEnd = texts(deals.getAdapter().getView(1, null, deals));
        assertTrue(noEnd, noEnd.startsWith("Half-price spa day at Serenity\nLocal\nStart date:\nDec 1, 2026\n") && !noEnd.contains(" - "));
        assertTrue(texts(deals.getAdapter().getView(2, null, deals)).contains("Run date:\nJun 1, 2026\n - \nAug 1, 2026"));

        // Menu.FIRST is the refresh item, and it starts YourDealsIntentService again.
        shadowOf(tabs).clickMenuItem(Menu.FIRST);
        assertEquals("Refresh loads the offers again", YourDealsIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void merchantWithoutDealsSeesTheEmptyView() throws Exception {
        serveData("{\"accounts\": {\"merchant@shop.example\": {\"merchant\": true, \"deals\": []}}}");
        ParentTabActivity tabs = offers();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.emptyDeals).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.deals).getVisibility());
    }

    @Test
    public void failedLoadShowsTheServiceErrorAndKeepsTheList() throws Exception {
        // A shopper account makes the load fail. The service error alert appears, but the list
        // stays visible and is not swapped for the empty view.
        signIn(SHOPPER);
        ParentTabActivity tabs = open(ParentTabActivity.class, null);
        runServices();
        assertTrue(alertText().contains("service is unavailable"));
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.deals).getVisibility());
    }

    @Test
    public void serviceNoticeIsShownInsteadOfTheOffers() throws Exception {
        serveData(String.format(NOTICE, "false"));
        offers();
        String alert = alertText();
        assertTrue(alert, alert.contains("Scheduled maintenance") && alert.contains("Redemptions pause at midnight.")
                && alert.contains("More info"));
        assertEquals(0, storedDeals());
    }

    @Test
    public void forceQuitNoticeClosesTheApp() throws Exception {
        serveData(String.format(NOTICE, "true"));
        ParentTabActivity tabs = offers();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent exit = nextActivity();
        assertTrue(exit.getBooleanExtra(ParentTabActivity.ACTION_EXIT, false));
        assertTrue(tabs.isFinishing());
    }

    @Test
    public void tappedOfferOpensItsFigures() throws Exception {
        ParentTabActivity tabs = offers();
        // Tapping row 0 passes that deal's performance path as the extra that
        // DealPerformanceActivity reads.
        shadowOf((ListView) tabs.findViewById(R.id.deals)).performItemClick(0);
        Intent performance = nextActivity();
        assertEquals("/merchant/deals/101/performance", performance.getStringExtra(DealPerformanceActivity.DEAL_PERFORMANCE_URL));

        DealPerformanceActivity figures = open(DealPerformanceActivity.class, performance);
        // Exactly one service runs, the performance load. Its counts are 3 sold and 1 redeemed,
        // and 1 of 3 is 33.3 per cent, shown as 33%.
        assertEquals(1, runServices());
        assertEquals(View.VISIBLE, figures.findViewById(R.id.statsSection).getVisibility());
        assertEquals("3", text(figures, R.id.vouchersSold));
        assertEquals("1", text(figures, R.id.redeemedCount));
        assertEquals("1", text(figures, R.id.unredeemedCount));
        assertEquals("33%", text(figures, R.id.percentage));
    }

    @Test
    public void figuresCircleStopsAnimatingOnceDetached() throws Exception {
        signIn(MERCHANT);
        DealPerformanceActivity figures = open(DealPerformanceActivity.class, new Intent(app, DealPerformanceActivity.class)
                .putExtra(DealPerformanceActivity.DEAL_PERFORMANCE_URL, "/merchant/deals/101/performance"));
        runServices();
        View circle = figures.findViewById(R.id.progressCircle);
        // Drawing the view once starts its animation, and removing it from its parent detaches it.
        // After 100 ms of idling, the main looper must report Duration.ZERO, meaning no animation
        // frame is still queued.
        circle.draw(new Canvas(Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888)));
        ((ViewGroup) circle.getParent()).removeView(circle);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("no animation tick is left", Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void figuresForAnUnknownAccountShowThe403Alert() throws Exception {
        signIn("stranger@mail.example");
        DealPerformanceActivity figures = open(DealPerformanceActivity.class,
                new Intent(app, DealPerformanceActivity.class).putExtra("dealPerformanceUrl", "/merchant/deals/101/performance"));
        // An account the service does not know gets the signed-out alert, and the stats section
        // stays hidden.
        runServices();
        assertTrue(alertText().contains("You have been signed out"));
        assertEquals(View.GONE, figures.findViewById(R.id.statsSection).getVisibility());
    }

    @Test
    public void providerStoresDeletesAndNotifies() {
        ContentResolver resolver = app.getContentResolver();
        // A one-element array, so the anonymous observer can increment a count the test then
        // reads.
        final int[] changes = {0};
        // Passing true also reports changes to URIs under CONTENT_URI, such as single rows.
        resolver.registerContentObserver(YourDealsProvider.CONTENT_URI, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        for (String id : new String[] {"a", "b", "c"}) {
            ContentValues values = new ContentValues();
            values.put("_id", id);
            values.put("title", "Deal " + id);
            resolver.insert(YourDealsProvider.CONTENT_URI, values);
        }
        // Three inserts give three notifications, and each of the two deletes adds one more,
        // making five at the end.
        assertEquals(3, changes[0]);
        assertEquals(1, resolver.delete(YourDealsProvider.CONTENT_URI, "_id = ?", new String[] {"a"}));
        assertEquals(2, storedDeals());
        // The two rows left after deleting "a" are both removed.
        assertEquals("a null selection deletes every row", 2, resolver.delete(YourDealsProvider.CONTENT_URI, null, null));
        assertEquals(0, storedDeals());
        assertEquals(5, changes[0]);
    }
}
