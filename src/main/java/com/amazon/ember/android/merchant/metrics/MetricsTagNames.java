/*
 * String constants for metric tags. Most are path fragments under /merchant/, and
 * TAG_UNVERIFIED_MERCHANT is a plain word. endOperation matches tags with equals, so starting and
 * ending an operation must use the same string.
 */
package com.amazon.ember.android.merchant.metrics;

public class MetricsTagNames {
    public static final String TAG_MERCHANT_DATA = "/merchant/";
    public static final String TAG_UNVERIFIED_MERCHANT = "UnverifiedMerchant";

    public static final String TAG_REDEEM = "/merchant/redemptionInfo/redeem";
    public static final String TAG_UNREDEEM = "/merchant/redemptionInfo/unredeem";
    public static final String TAG_UPDATE = "/merchant/redemptionInfo/update";
    public static final String TAG_VOUCHERS_SCAN = "/merchant/vouchers/scan";
    public static final String TAG_VOUCHERS_SEARCH = "/merchant/vouchers/search";
    public static final String TAG_VOUCHER_DETAILS = "/merchant/redemptionInfo";
    public static final String TAG_MERCHANT_DEALS = "/merchant/deals";
}
