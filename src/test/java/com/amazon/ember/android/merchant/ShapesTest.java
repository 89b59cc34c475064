/*
 * Checks the value semantics and JSON mapping of the service's model classes. Small helpers build
 * categories, currency amounts in cents, purchases and metadata notices through their setters. The
 * tests then show that equal fields give equal objects and hash codes, and that compareTo is
 * decided by the first field that differs, with a null field sorting first. Metadata inherited by
 * an output class is compared after its own fields. EmberObjectMapper reads a voucher response
 * that contains an unknown property, leaves out nulls when writing, and reads its own output back.
 */
package com.amazon.ember.android.merchant;

import com.amazon.ember.android.merchant.client.EmberObjectMapper;
import com.amazon.ember.mobile.category.Category;
import com.amazon.ember.mobile.deal.details.DealDetailsOutput;
import com.amazon.ember.mobile.merchant.ExtendedReadOnlyRedemptionInfo;
import com.amazon.ember.mobile.merchant.ExtendedVoucher;
import com.amazon.ember.mobile.merchant.MerchantVouchersExtendedOutput;
import com.amazon.ember.mobile.model.Metadata;
import com.amazon.ember.mobile.model.purchase.RestaurantPurchase;
import com.amazon.ember.mobile.promotions.CreatePromotion;
import com.amazon.ember.mobile.restaurants.GetRestaurantsInput;
import com.amazon.embershared.Currency;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 16: the service's data shapes. */
public class ShapesTest {

    private static Category category(int count, String name, String... asins) {
        Category category = new Category();
        category.setCount(count);
        category.setDisplayName(name);
        // With no asins given, the list is set to null rather than an empty list, so category(2,
        // "Spa") and category(2, "Spa", ...) differ in that field.
        category.setAsins(asins.length == 0 ? null : Arrays.asList(asins));
        return category;
    }

    /**
     * The amount is a count of cents, as the parameter says; dollars(4250) is what the JSON
     * "amount": 4250 with "USD" must equal.
     */
    private static Currency dollars(long cents) {
        Currency currency = new Currency();
        currency.setAmount(cents);
        currency.setCode("USD");
        return currency;
    }

    private static RestaurantPurchase purchase(String status, long total) {
        RestaurantPurchase purchase = new RestaurantPurchase();
        purchase.setOrderStatus(status);
        purchase.setTotal(dollars(total));
        return purchase;
    }

    private static Metadata notice(boolean forceQuit, String title) {
        Metadata metadata = new Metadata();
        metadata.setForceQuit(forceQuit);
        metadata.setForcedMessageTitle(title);
        return metadata;
    }

    @Test
    public void equalShapesCompareAsZeroAndHashAlike() {
        // Two separately built categories with the same list contents are equal, so list fields
        // compare by content and not by identity.
        assertEquals(category(2, "Spa", "B1", "B2"), category(2, "Spa", "B1", "B2"));
        assertEquals(category(2, "Spa", "B1").hashCode(), category(2, "Spa", "B1").hashCode());
        assertEquals(purchase("Complete", 1250), purchase("Complete", 1250));
        assertEquals(purchase("Complete", 1250).hashCode(), purchase("Complete", 1250).hashCode());
        GetRestaurantsInput first = new GetRestaurantsInput();
        first.setSearchTerms("pizza");
        GetRestaurantsInput second = new GetRestaurantsInput();
        second.setSearchTerms("pizza");
        assertEquals(first, second);
        assertEquals(first.hashCode(), second.hashCode());
        CreatePromotion promotion = new CreatePromotion();
        promotion.setImageUrl("http://img.example/a.png");
        CreatePromotion same = new CreatePromotion();
        same.setImageUrl("http://img.example/a.png");
        assertEquals(promotion, same);
        assertEquals(promotion.hashCode(), same.hashCode());
    }

    @Test
    public void theFirstDifferingFieldDecidesAndNullComesFirst() {
        // Count is compared before the display name: 1 versus 2 gives a negative result even
        // though "Zoo" sorts after "Art".
        assertTrue(category(1, "Zoo").compareTo(category(2, "Art")) < 0);
        // With equal counts the name decides, and a null name orders before any non-null one; the
        // reverse call on the next line gives a positive result.
        assertTrue(category(2, null).compareTo(category(2, "Art")) < 0);
        assertTrue(category(2, "Art").compareTo(category(2, null)) > 0);
        // Comparing with a null argument returns exactly -1, not just some negative value.
        assertEquals(-1, category(2, "Art").compareTo(null));
        // Purchases that differ only in total (1250 versus 1300 cents) are unequal, so the nested
        // Currency takes part in equality.
        assertNotEquals(purchase("Complete", 1250), purchase("Complete", 1300));
        assertTrue(purchase(null, 1250).compareTo(purchase("Complete", 1250)) < 0);

        DealDetailsOutput plain = new DealDetailsOutput();
        DealDetailsOutput withNotice = new DealDetailsOutput();
        withNotice.setMetadata(notice(false, "Maintenance"));
        // Both outputs have all their own fields null, so only the metadata set through the parent
        // decides, and the null metadata orders first.
        assertTrue("the inherited notice decides last", plain.compareTo(withNotice) < 0);
        assertFalse(plain.equals(withNotice));
        DealDetailsOutput sameNotice = new DealDetailsOutput();
        sameNotice.setMetadata(notice(false, "Maintenance"));
        assertEquals(withNotice, sameNotice);
        assertEquals(withNotice.hashCode(), sameNotice.hashCode());
        // forceQuit is compared before the title: false sorts before true even though "B" sorts
        // after "A".
        assertTrue(notice(false, "B").compareTo(notice(true, "A")) < 0);
    }

    @Test
    public void voucherResponseMapsToTheMerchantShapes() throws Exception {
        // The JSON includes an extra property, "somethingNew", that the model does not declare;
        // reading must ignore it rather than fail.
        String json = "{\"extendedVouchers\": [{\"readOnlyRedemptionInfo\": {\"customerName\": \"Jane Doe\","
                + " \"voucherCode\": \"BC-1001\", \"promoType\": \"DAILY\", \"refunded\": true,"
                + " \"voucherUpdateUrl\": \"/merchant/vouchers/BC-1001\", \"somethingNew\": 1},"
                + " \"writableRedemptionInfo\": {\"redeemed\": true, \"redeemedBy\": \"AK\","
                + " \"totalSpend\": {\"amount\": 4250, \"code\": \"USD\"}}}],"
                + " \"metadata\": {\"forceQuit\": true, \"forcedMessageTitle\": \"Update\", \"forcedMessageURL\": \"https://a.example\"}}";
        MerchantVouchersExtendedOutput output = EmberObjectMapper.getInstance().readValue(json, MerchantVouchersExtendedOutput.class);
        ExtendedVoucher voucher = output.getExtendedVouchers().get(0);
        ExtendedReadOnlyRedemptionInfo info = voucher.getReadOnlyRedemptionInfo();
        assertEquals("Jane Doe", info.getCustomerName());
        assertEquals("/merchant/vouchers/BC-1001", info.getVoucherUpdateUrl());
        assertTrue(info.isRefunded());
        // A property absent from the JSON reads as null.
        assertNull(info.getRedemptionDate());
        assertTrue(voucher.getWritableRedemptionInfo().isRedeemed());
        assertEquals(dollars(4250), voucher.getWritableRedemptionInfo().getTotalSpend());
        assertTrue(output.getMetadata().isForceQuit());
        assertEquals("https://a.example", output.getMetadata().getForcedMessageURL());

        // Writing the parsed voucher and reading it back must keep the nested read-only and
        // writable parts intact.
        String written = EmberObjectMapper.getInstance().writeValueAsString(voucher);
        assertFalse("nulls are left out", written.contains("redemptionDate"));
        ExtendedVoucher again = EmberObjectMapper.getInstance().readValue(written, ExtendedVoucher.class);
        assertEquals("AK", again.getWritableRedemptionInfo().getRedeemedBy());
        assertEquals("BC-1001", again.getReadOnlyRedemptionInfo().getVoucherCode());
    }
}
