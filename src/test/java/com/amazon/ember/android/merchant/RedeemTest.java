/*
 * Tests of voucher redemption by camera scan and by text search. Scan tests take the Redeem
 * fragment's camera by reflection and feed it a synthetic preview frame. Decoding a code releases
 * the camera and opens VoucherListActivity with that code as its query and the static list type
 * set to SCAN. Search tests go through VoucherSearchActivity's length check and clear button and
 * end at the same list in SEARCH mode. The list itself jumps straight to details for a single
 * match, shows a not-found view for none, lists several, and caches the picked voucher as
 * SelectedVoucher.
 */
package com.amazon.ember.android.merchant;

import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amazon.ember.android.merchant.metrics.MetricsCollector;
import com.amazon.ember.android.merchant.metrics.MetricsEvent;
import com.amazon.ember.android.merchant.tabs.ParentTabActivity;
import com.amazon.ember.android.merchant.tabs.RedeemFragment;
import com.amazon.ember.android.merchant.utils.CacheManager;
import com.amazon.ember.android.merchant.vouchers.VoucherDetailsActivity;
import com.amazon.ember.android.merchant.vouchers.VoucherListActivity;
import com.amazon.ember.android.merchant.vouchers.VoucherSearchActivity;
import com.amazon.ember.merchant.android.R;
import com.amazon.ember.mobile.merchant.ExtendedVoucher;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: redeem by scan; job 4: search. */
public class RedeemTest extends AppTestBase {

    /** A camera preview frame (NV21) showing the code as a Code 128 barcode. */
    private static byte[] frame(String code, int width, int height) {
        // The barcode is width - 40 wide and half the frame tall. It is placed 20 pixels in from
        // the left with its top at a quarter of the height, so it sits centred. The NV21 buffer
        // holds width*height luma bytes plus half as many chroma bytes. All bytes start at 128,
        // then every luma byte becomes 0 on a bar and 255 elsewhere. For 640x480 that is 460800
        // bytes, with a 600x240 barcode starting at x 20, y 120.
        BitMatrix bars = new Code128Writer().encode(code, BarcodeFormat.CODE_128, width - 40, height / 2);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int bx = x - 20;
                int by = y - height / 4;
                boolean black = bx >= 0 && by >= 0 && bx < bars.getWidth() && by < bars.getHeight() && bars.get(bx, by);
                frame[y * width + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }

    /**
     * Opens the voucher list with the query extra and runs its service, so the results are in
     * before the caller checks them.
     */
    private VoucherListActivity lookUp(String query) throws Exception {
        VoucherListActivity list = open(VoucherListActivity.class, new Intent(app, VoucherListActivity.class).putExtra("query", query));
        runServices();
        return list;
    }

    @Test
    public void scannedCodeOfOneVoucherOpensItsDetails() throws Exception {
        signIn(MERCHANT);
        ParentTabActivity tabs = open(ParentTabActivity.class, null);
        tabs.getSupportActionBar().setSelectedNavigationItem(0);
        settle();
        RedeemFragment redeem = (RedeemFragment) tabs.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The fragment's camera field is read by reflection, both to confirm the preview runs and
        // to size the frame to the preview.
        Camera camera = ReflectionHelpers.getField(redeem, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Once the frame decodes, the fragment must release the camera and start the list with the
        // read code.
        shadowOf(camera).invokePreviewCallback(frame("BC-1001", size.width, size.height));
        assertTrue("the camera is let go once a code is read", shadowOf(camera).isReleased());

        Intent lookup = nextActivity();
        assertEquals(VoucherListActivity.class.getName(), lookup.getComponent().getClassName());
        assertEquals("BC-1001", lookup.getStringExtra("query"));
        assertEquals(VoucherListActivity.VoucherListContext.SCAN, VoucherListActivity.type);

        // A code that matches exactly one voucher skips the list. The activity finishes, opens the
        // details and caches that voucher.
        VoucherListActivity list = lookUp("BC-1001");
        assertTrue(list.isFinishing());
        assertEquals(VoucherDetailsActivity.class.getName(), nextActivity().getComponent().getClassName());
        ExtendedVoucher selected = CacheManager.load(app, CacheManager.CacheKey.SelectedVoucher, ExtendedVoucher.class);
        assertEquals("BC-1001", selected.getReadOnlyRedemptionInfo().getVoucherCode());
        // The loop keeps the last event tagged with the scan path. If there is none, scan stays
        // null and the assertion below fails on it.
        MetricsEvent scan = null;
        for (MetricsEvent event : MetricsCollector.getInstance().currentContext().getMetrics()) {
            scan = "/merchant/vouchers/scan".equals(event.getTag()) ? event : scan;
        }
        assertTrue("the lookup is timed", scan.isClosed() && !scan.isFailed());
    }

    @Test
    public void scanDecodeFindsTheCodeOrNothing() {
        // Calls RedeemFragment's static decode through reflection. A frame of only 255 bytes
        // contains no bars, so decode returns null.
        assertEquals("PB-3001", RedeemFragment_decode(frame("PB-3001", 640, 480), 640, 480));
        byte[] blank = new byte[640 * 480 * 3 / 2];
        Arrays.fill(blank, (byte) 255);
        assertNull(RedeemFragment_decode(blank, 640, 480));
    }

    private static String RedeemFragment_decode(byte[] frame, int width, int height) {
        return ReflectionHelpers.callStaticMethod(RedeemFragment.class, "decode",
                ReflectionHelpers.ClassParameter.from(byte[].class, frame),
                ReflectionHelpers.ClassParameter.from(int.class, width),
                ReflectionHelpers.ClassParameter.from(int.class, height));
    }

    @Test
    public void codeThatMatchesNothingShowsTheNotFoundView() throws Exception {
        signIn(MERCHANT);
        // A query with no match shows the error block with the query quoted, and "try again"
        // finishes the list.
        VoucherListActivity list = lookUp("ZZ-9999");
        assertEquals(View.VISIBLE, list.findViewById(R.id.errorCaseBlock).getVisibility());
        assertEquals("Voucher not found", text(list, R.id.errorTitle));
        assertEquals("No voucher matched \"ZZ-9999\".", text(list, R.id.errorBody));
        list.findViewById(R.id.tryAgainButton).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void recreatedListSendsItsQueryOnce() throws Exception {
        signIn(MERCHANT);
        // Recreating the list must not send the lookup again, so the second run count is still 1,
        // and the restored list still shows three rows.
        ActivityController<VoucherListActivity> list = Robolectric.buildActivity(VoucherListActivity.class,
                new Intent(app, VoucherListActivity.class).putExtra("query", "jane")).setup();
        assertEquals(1, runServices());
        list.recreate();
        assertEquals(1, runServices());
        assertEquals(3, ((ListView) list.get().findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    public void severalMatchesAreListedAndATappedOneOpensItsDetails() throws Exception {
        signIn(MERCHANT);
        VoucherListActivity list = lookUp("jane");
        ListView vouchers = (ListView) list.findViewById(android.R.id.list);
        assertEquals(3, vouchers.getAdapter().getCount());
        String row = texts(vouchers.getAdapter().getView(2, null, vouchers));
        assertTrue(row, row.contains("Jane Doe\nSP-2001\nSpa day for one\nOffer Type: Local\nOffer Start Date: Dec 1, 2026"));

        shadowOf(vouchers).performItemClick(2);
        // A request started from a fragment carries the fragment's index in its upper 16 bits, so
        // masking with 0xffff recovers the fragment's own request code, 1.
        assertEquals("the fragment's request 1", 1, shadowOf(list).getNextStartedActivityForResult().requestCode & 0xffff);
        assertEquals("SP-2001", CacheManager.load(app, CacheManager.CacheKey.SelectedVoucher, ExtendedVoucher.class)
                .getReadOnlyRedemptionInfo().getVoucherCode());
    }

    @Test
    public void searchRefusesShortQueriesAndListsInSearchMode() {
        ParentTabActivity tabs = open(ParentTabActivity.class, null);
        tabs.getSupportActionBar().setSelectedNavigationItem(0);
        settle();
        tabs.findViewById(R.id.searchVouchersButton).performClick();
        Intent searchIntent = nextActivity();
        assertEquals(VoucherSearchActivity.class.getName(), searchIntent.getComponent().getClassName());

        VoucherSearchActivity search = open(VoucherSearchActivity.class, searchIntent);
        EditText field = (EditText) search.findViewById(R.id.searchEditText);
        // "ab" is one character short of the three-character minimum. The clear button shows
        // whenever the field has text.
        field.setText("ab");
        assertEquals(View.VISIBLE, search.findViewById(R.id.clearButton).getVisibility());
        search.findViewById(R.id.searchButton).performClick();
        assertEquals("Enter at least 3 characters", ShadowToast.getTextOfLatestToast());
        assertNotNull("the field shakes", field.getAnimation());
        assertNull(nextActivity());

        search.findViewById(R.id.clearButton).performClick();
        // Clearing empties the field and hides the button again.
        assertEquals("", field.getText().toString());
        assertEquals(View.GONE, search.findViewById(R.id.clearButton).getVisibility());
        field.setText("Jane");
        search.findViewById(R.id.searchButton).performClick();
        Intent results = nextActivity();
        assertEquals("Jane", results.getStringExtra("query"));
        // VoucherListActivity.type is static, so it holds whichever mode started the list last:
        // SEARCH here, where the scan test saw SCAN.
        assertEquals(VoucherListActivity.VoucherListContext.SEARCH, VoucherListActivity.type);
    }
}
