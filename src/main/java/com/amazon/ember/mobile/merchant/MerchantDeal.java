/*
 * A getter and setter bean for one deal as the service lists it, with every field null until set
 * and no checks. Dates are kept as the service's text; turning them into display form is left to
 * DateHelper, whose formatters hand back text they cannot parse.
 */
package com.amazon.ember.mobile.merchant;

/**
 * One of the merchant's deals. The URLs are paths on the service endpoint.
 */
public class MerchantDeal {
    private String title;
    private String promoType;
    private String startDate;
    /**
     * Held apart from voucherEndDate; nothing here orders the two or checks that either is set.
     */
    private String endDate;
    private String voucherEndDate;
    /**
     * Unlike dealPerformanceUrl, which ExtendedReadOnlyRedemptionInfo also carries, this path
     * appears only on the deal.
     */
    private String voucherSearchUrl;
    private String dealPerformanceUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPromoType() {
        return promoType;
    }

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getVoucherEndDate() {
        return voucherEndDate;
    }

    public void setVoucherEndDate(String voucherEndDate) {
        this.voucherEndDate = voucherEndDate;
    }

    public String getVoucherSearchUrl() {
        return voucherSearchUrl;
    }

    public void setVoucherSearchUrl(String voucherSearchUrl) {
        this.voucherSearchUrl = voucherSearchUrl;
    }

    public String getDealPerformanceUrl() {
        return dealPerformanceUrl;
    }

    public void setDealPerformanceUrl(String dealPerformanceUrl) {
        this.dealPerformanceUrl = dealPerformanceUrl;
    }
}
