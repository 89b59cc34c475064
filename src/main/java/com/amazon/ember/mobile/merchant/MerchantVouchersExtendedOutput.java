/*
 * Wraps the matching vouchers with the common notice; the list stays null when never set, and the
 * test helper reads its first entry as the match.
 */
package com.amazon.ember.mobile.merchant;

import com.amazon.ember.mobile.model.CommonOutput;
import java.util.List;

/**
 * The merchant's vouchers that match a search.
 */
public class MerchantVouchersExtendedOutput extends CommonOutput {
    private List<ExtendedVoucher> extendedVouchers;

    public List<ExtendedVoucher> getExtendedVouchers() {
        return extendedVouchers;
    }

    public void setExtendedVouchers(List<ExtendedVoucher> extendedVouchers) {
        this.extendedVouchers = extendedVouchers;
    }
}
