/*
 * A mutable bean whose fields start false and null; the three values are independent, so marking a
 * voucher redeemed does not by itself fill redeemedBy or totalSpend.
 */
package com.amazon.ember.mobile.merchant;

import com.amazon.embershared.Currency;

/**
 * The part of a voucher that the merchant sets when redeeming: whether it is redeemed, who
 * redeemed it and the customer's total bill.
 */
public class ExtendedWritableRedemptionInfo {
    private boolean redeemed;
    private String redeemedBy;
    /**
     * Null until set; as a Currency the amount is whole cents, not a decimal.
     */
    private Currency totalSpend;

    public boolean isRedeemed() {
        return redeemed;
    }

    public void setRedeemed(boolean redeemed) {
        this.redeemed = redeemed;
    }

    public String getRedeemedBy() {
        return redeemedBy;
    }

    public void setRedeemedBy(String redeemedBy) {
        this.redeemedBy = redeemedBy;
    }

    public Currency getTotalSpend() {
        return totalSpend;
    }

    public void setTotalSpend(Currency totalSpend) {
        this.totalSpend = totalSpend;
    }
}
