/*
 * Wraps the deal list with the common notice; the list is held by reference and is null, not
 * empty, when never set.
 */
package com.amazon.ember.mobile.merchant;

import com.amazon.ember.mobile.model.CommonOutput;
import java.util.List;

/**
 * The merchant's deals.
 */
public class MerchantDealsOutput extends CommonOutput {
    private List<MerchantDeal> merchantDeals;

    public List<MerchantDeal> getMerchantDeals() {
        return merchantDeals;
    }

    public void setMerchantDeals(List<MerchantDeal> merchantDeals) {
        this.merchantDeals = merchantDeals;
    }
}
