/*
 * Three counts added to the common service notice; as ints they read 0 when never set, so a
 * missing field looks like zero sold rather than unknown.
 */
package com.amazon.ember.mobile.merchant;

import com.amazon.ember.mobile.model.CommonOutput;

/**
 * How many of a deal's vouchers were sold and redeemed, and how many are left to redeem.
 */
public class MerchantDealPerformanceOutput extends CommonOutput {
    private int totalSold;
    private int totalRedeemedByMerchant;
    /**
     * Stored as sent, not derived from the other two, so it need not equal totalSold minus
     * totalRedeemedByMerchant.
     */
    private int totalLeftToRedeemByMerchant;

    public int getTotalSold() {
        return totalSold;
    }

    public void setTotalSold(int totalSold) {
        this.totalSold = totalSold;
    }

    public int getTotalRedeemedByMerchant() {
        return totalRedeemedByMerchant;
    }

    public void setTotalRedeemedByMerchant(int totalRedeemedByMerchant) {
        this.totalRedeemedByMerchant = totalRedeemedByMerchant;
    }

    public int getTotalLeftToRedeemByMerchant() {
        return totalLeftToRedeemByMerchant;
    }

    public void setTotalLeftToRedeemByMerchant(int totalLeftToRedeemByMerchant) {
        this.totalLeftToRedeemByMerchant = totalLeftToRedeemByMerchant;
    }
}
