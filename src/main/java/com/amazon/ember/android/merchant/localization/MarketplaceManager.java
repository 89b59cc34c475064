package com.amazon.ember.android.merchant.localization;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.ember.android.merchant.utils.AuthenticationManager;
import com.amazon.ember.android.merchant.utils.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Marketplace manager class can be used in tracking currently assigned marketplace info.
 */
public enum MarketplaceManager {

    /**
     * A single enum constant gives one shared instance. All state lives in shared preferences, not
     * in fields.
     */
    INSTANCE;

    /**
     * Preference key for the saved code. Renaming it drops every user's stored choice, and they
     * fall back to the locale.
     */
    private static final String SAVED_MARKETPLACE_KEY = "savedMarketplaceKey";

    /**
     * Returns the current marketplace. Looks up the saved marketplace code if it exists. If empty, then
     * look up the locale. If supported, return it, otherwise default to the US.
     *
     * @param context an activity context
     * @return the marketplace model to which the user is currently subscribed.
     */
    public Marketplace getCurrentMarketplace(final Context context) {
        Marketplace savedMarketplace;
        // Both a missing value and an empty value lead to the locale branch.
        String marketplaceCode = SharedPreferenceManager.getPreference(context, SAVED_MARKETPLACE_KEY, null);
        if (!TextUtils.isEmpty(marketplaceCode)) {
            // A saved code other than "GB" resolves to the US entry of the current build kind.
            savedMarketplace = getMarketplaceForMarketplaceCode(context, marketplaceCode);
        } else {
            // Only a supported locale country is persisted; for example, "GB" is saved and later
            // calls skip the locale. An unsupported country such as "FR" gives US and saves
            // nothing, so the locale is checked again on every call.
            String currentLocale = context.getResources().getConfiguration().locale.getCountry();
            boolean isLocaleSupported = isSupportedMarketplace(currentLocale);
            if (isLocaleSupported) {
                updateCurrentMarketplace(context, currentLocale);
                savedMarketplace = getMarketplaceForMarketplaceCode(context, currentLocale);
            } else {
                savedMarketplace = getMarketplaceForMarketplaceCode(context, "US");
            }
        }
        return savedMarketplace;
    }

    /**
     * Returns a list of all of the supported marketplaces.  If the application is a
     * development build, only the development marketplaces are returned.
     *
     * @param context an activity context
     * @return all supported marketplaces
     */
    public List<Marketplace> getAllMarketplaces(final Context context) {
        // Development builds list only the development pair, and production builds list only the
        // production pair.
        boolean isDevo = AuthenticationManager.isDevo(context);
        List<Marketplace> marketplaces = new ArrayList<Marketplace>();
        if (isDevo) {
            marketplaces.add(Marketplace.US_DEVO);
            marketplaces.add(Marketplace.GB_DEVO);
        } else {
            marketplaces.add(Marketplace.US);
            marketplaces.add(Marketplace.GB);
        }
        return marketplaces;
    }

    /**
     * Saves the selected marketplace.
     * @param context an activity context
     * @param marketplaceCode the marketplace to save
     */
    public void updateCurrentMarketplace(final Context context, final String marketplaceCode) {
        SharedPreferenceManager.setPreference(context, SAVED_MARKETPLACE_KEY, marketplaceCode);
    }

    /**
     * Removes saved current marketplace value from shared preference
     * @param context an activity context
     */
    public void clearCurrentMarketplace(final Context context) {
        // Writing null marks the value as unset, so getCurrentMarketplace goes back to the locale.
        SharedPreferenceManager.setPreference(context, SAVED_MARKETPLACE_KEY, null);
    }

    /**
     * Returns the marketplace associated with a given marketplace code
     *
     * @param context an activity context
     * @param marketplaceCode string codename for a marketplace e.g. GB or US
     * @return the {@link Marketplace} definition that the code refers to.
     */
    private Marketplace getMarketplaceForMarketplaceCode(final Context context, final String marketplaceCode) {
        // Returns production US even on a development build.
        if (TextUtils.isEmpty(marketplaceCode)) {
            return Marketplace.US;
        }
        boolean isDevo = AuthenticationManager.isDevo(context);
        if (isDevo) {
            // The match is exact and case-sensitive. Any other code, including "gb", maps to the
            // US entry of the same kind.
            return marketplaceCode.equals(Marketplace.GB_DEVO.marketplaceCode) ? Marketplace.GB_DEVO : Marketplace.US_DEVO;
        } else {
            return marketplaceCode.equals(Marketplace.GB.marketplaceCode) ? Marketplace.GB : Marketplace.US;
        }
    }

    /**
     * Returns whether the locale is supported or not in Merchant App.
     *
     * @param marketplaceCode string codename for a marketplace e.g. GB or US
     * @return true, if marketplaceCode is supported.
     */
    public boolean isSupportedMarketplace(final String marketplaceCode) {
        // Since development and production codes are equal, this accepts "US" or "GB" in any case,
        // or a string containing "_US" or "_GB" in upper case. For example, "en_GB" is accepted
        // and "en_gb" is not.
        return !TextUtils.isEmpty(marketplaceCode)
                && (marketplaceCode.equalsIgnoreCase(Marketplace.GB_DEVO.marketplaceCode)
                || marketplaceCode.equalsIgnoreCase(Marketplace.GB.marketplaceCode)
                || marketplaceCode.equalsIgnoreCase(Marketplace.US.marketplaceCode)
                || marketplaceCode.equalsIgnoreCase(Marketplace.US_DEVO.marketplaceCode)
                || marketplaceCode.contains("_" + Marketplace.GB_DEVO.marketplaceCode)
                || marketplaceCode.contains("_" + Marketplace.GB.marketplaceCode)
                || marketplaceCode.contains("_" + Marketplace.US.marketplaceCode)
                || marketplaceCode.contains("_" + Marketplace.US_DEVO.marketplaceCode));
    }

    /**
     * @param context An activity context
     * @return true if the current locale's country matches any supported marketplace else returns false.
     */
    public boolean isCurrentLocaleSupported(final Context context) {
        // Only the country part is tested. For example, an en_GB locale gives "GB", and a
        // language-only locale gives "", which is rejected.
        final String currentLocale = context.getResources().getConfiguration().locale.getCountry();
        return isSupportedMarketplace(currentLocale);
    }
}
