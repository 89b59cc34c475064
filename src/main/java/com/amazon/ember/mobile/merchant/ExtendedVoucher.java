/*
 * Splits a voucher into the service-owned details and the part the merchant sets. Either half is
 * null until set, so code reading through a getter must check first, and the getters return the
 * held objects themselves, so changes through them alter this voucher.
 */
package com.amazon.ember.mobile.merchant;

/**
 * A customer's voucher as the merchant sees it.
 */
public class ExtendedVoucher {
    private ExtendedReadOnlyRedemptionInfo readOnlyRedemptionInfo;
    private ExtendedWritableRedemptionInfo writableRedemptionInfo;

    public ExtendedReadOnlyRedemptionInfo getReadOnlyRedemptionInfo() {
        return readOnlyRedemptionInfo;
    }

    public void setReadOnlyRedemptionInfo(ExtendedReadOnlyRedemptionInfo readOnlyRedemptionInfo) {
        this.readOnlyRedemptionInfo = readOnlyRedemptionInfo;
    }

    public ExtendedWritableRedemptionInfo getWritableRedemptionInfo() {
        return writableRedemptionInfo;
    }

    public void setWritableRedemptionInfo(ExtendedWritableRedemptionInfo writableRedemptionInfo) {
        this.writableRedemptionInfo = writableRedemptionInfo;
    }
}
