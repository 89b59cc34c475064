package com.amazon.ember.mobile.merchant;

import com.amazon.ember.mobile.model.CommonOutput;

/**
 * The answer to a voucher's redemption update. Only its notice is read.
 */
public class UpdateMerchantRedemptionInfoOutput extends CommonOutput {
}
