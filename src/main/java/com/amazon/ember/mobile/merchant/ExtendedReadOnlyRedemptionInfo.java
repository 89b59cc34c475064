/*
 * Carries voucher details read from the service as getter and setter pairs, with no checks or
 * conversion. Every field starts null, or false for refunded, until set, and nothing ties the
 * fields to each other, so a caller reading a date or URL must handle null. Together with
 * ExtendedWritableRedemptionInfo it makes up an ExtendedVoucher.
 */
package com.amazon.ember.mobile.merchant;

/**
 * The part of a voucher that only the service changes. Dates are service date text (see
 * DateHelper); the URLs are paths on the service endpoint.
 */
public class ExtendedReadOnlyRedemptionInfo {
    private String customerName;
    private String voucherCode;
    private String dealTitle;
    /**
     * Free text; nothing here limits it to a fixed set of values.
     */
    private String promoType;
    private String optionId;
    private String optionTitle;
    /**
     * Raw text; DateHelper's formatters turn it into display text and hand back text they cannot
     * parse unchanged.
     */
    private String startDate;
    private String expirationDate;
    private String redemptionDate;
    /**
     * Whether the voucher counts as refunded is read from the flag below; this class never checks
     * that this date and the flag agree.
     */
    private String refundedDate;
    private boolean refunded;
    private String voucherUpdateUrl;
    /**
     * Same form as voucherUpdateUrl; MerchantDeal carries a field of the same name.
     */
    private String dealPerformanceUrl;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public void setDealTitle(String dealTitle) {
        this.dealTitle = dealTitle;
    }

    public String getPromoType() {
        return promoType;
    }

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionTitle() {
        return optionTitle;
    }

    public void setOptionTitle(String optionTitle) {
        this.optionTitle = optionTitle;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public String getRedemptionDate() {
        return redemptionDate;
    }

    public void setRedemptionDate(String redemptionDate) {
        this.redemptionDate = redemptionDate;
    }

    public String getRefundedDate() {
        return refundedDate;
    }

    public void setRefundedDate(String refundedDate) {
        this.refundedDate = refundedDate;
    }

    public boolean isRefunded() {
        return refunded;
    }

    public void setRefunded(boolean refunded) {
        this.refunded = refunded;
    }

    public String getVoucherUpdateUrl() {
        return voucherUpdateUrl;
    }

    public void setVoucherUpdateUrl(String voucherUpdateUrl) {
        this.voucherUpdateUrl = voucherUpdateUrl;
    }

    public String getDealPerformanceUrl() {
        return dealPerformanceUrl;
    }

    public void setDealPerformanceUrl(String dealPerformanceUrl) {
        this.dealPerformanceUrl = dealPerformanceUrl;
    }
}
