package com.amazon.ember.android.merchant.localization;

import com.amazon.ember.merchant.android.R;

/**
 * Marketplace model class for holding all the endpoint information
 */
public enum Marketplace {

    //*******************************************
    // US Development
    //*******************************************

    US_DEVO(
        "US",
        "United States Development",
        "https://ember-mobile.integ.amazon.com",
        "https://local.integ.amazon.com",
        "http://www.amazon.com",
        "development.amazon.com",
        "http://www.amazon.com",
        "embermerch",
        "amzn_device_us",
        "/geography/national",
        R.drawable.icon_flag_us,
        "$",
        "USD"
    ),

    //*******************************************
    // UK Development
    //*******************************************

    GB_DEVO(
        "GB",
        "United Kingdom Development",
        "https://ember-mobile-eu.integ.amazon.com",
        "https://local-uk.integ.amazon.com",
        "http://www.amazon.co.uk",
        "uk-development.amazon.com",
        "http://www.amazon.co.uk",
        "embermerch",
        "amzn_device_uk",
        "/geography/national-uk",
        R.drawable.icon_flag_gb,
        "\u00A3",
        "GBP"
    ),

    //*******************************************
    // US
    //*******************************************

    US(
        "US",
        "United States",
        "https://local-mobile.amazon.com",
        "https://local.amazon.com",
        "http://www.amazon.com",
        ".amazon.com",
        "http://www.amazon.com",
        "embermerch",
        "amzn_device_us",
        "/geography/national",
        R.drawable.icon_flag_us,
        "$",
        "USD"
    ),

    //*******************************************
    // UK
    //*******************************************

    GB(
        "GB",
        "United Kingdom",
        "https://local-mobile.amazon.co.uk",
        "https://local.amazon.co.uk",
        "http://www.amazon.co.uk",
        ".amazon.co.uk",
        "http://www.amazon.co.uk",
        "embermerch",
        "amzn_device_uk",
        "/geography/National-UK",
        R.drawable.icon_flag_gb,
        "\u00A3",
        "GBP"
    );

    //*******************************************
    // US Development
    //*******************************************

    /** US development marketplace code */
    public static final String marketplaceCodeUS_DEVO = "US";
    /** US development display name */
    public static final String displayNameUS_DEVO = "United States Development";
    /** US development service endpoint URL */
    public static final String serviceEndpointUS_DEVO = "https://ember-mobile.integ.amazon.com";
    /** US development website endpoint URL */
    public static final String websiteEndpointUS_DEVO = "https://local.integ.amazon.com";
    /** US development website cookies domain */
    public static final String websiteCookiesDomainUS_DEVO = "http://www.amazon.com";
    /** US development auth cookies domain */
    public static final String authCookiesDomainUS_DEVO = "development.amazon.com";
    /** US development identity endpoint URL */
    public static final String identityEndpointUrlUS_DEVO = "http://www.amazon.com";
    /** US development pageId */
    public static final String pageIdUS_DEVO = "embermerch";
    /** US development Assoc Handle */
    public static final String assocHandleUS_DEVO = "amzn_device_us";
    /** US development national deals url path */
    public static final String nationalDealsPathUS_DEVO = "/geography/national";
    /** US development flag icon resource id */
    public static final int flagIconUS_DEVO = R.drawable.icon_flag_us;

    //*******************************************
    // UK Development
    //*******************************************

    /** UK development marketplace code */
    public static final String marketplaceCodeGB_DEVO = "GB";
    /** UK development display name */
    public static final String displayNameGB_DEVO = "United Kingdom Development";
    /** UK development service endpoint URL */
    public static final String serviceEndpointGB_DEVO = "https://ember-mobile-eu.integ.amazon.com";
    /** UK development website endpoint URL */
    public static final String websiteEndpointGB_DEVO = "https://local-uk.integ.amazon.com";
    /** UK development website cookies domain */
    public static final String websiteCookiesDomainGB_DEVO = "http://www.amazon.co.uk";
    /** UK development auth cookies domain */
    public static final String authCookiesDomainGB_DEVO = "uk-development.amazon.com";
    /** UK development identity endpoint URL */
    public static final String identityEndpointUrlGB_DEVO = "http://www.amazon.co.uk";
    /** UK development pageId */
    public static final String pageIdGB_DEVO = "embermerch";
    /** UK development assoc handle */
    public static final String assocHandleGB_DEVO = "amzn_device_uk";
    /** UK development national deals url path */
    public static final String nationalDealsPathGB_DEVO = "/geography/national-uk";
    /** UK development flag icon resource id */
    public static final int flagIconGB_DEVO = R.drawable.icon_flag_gb;

    //*******************************************
    // US
    //*******************************************

    /** US marketplace code */
    public static final String marketplaceCodeUS = "US";
    /** US display name */
    public static final String displayNameUS = "United States";
    /** US service endpoint URL */
    public static final String serviceEndpointUS = "https://local-mobile.amazon.com";
    /** US website endpoint URL */
    public static final String websiteEndpointUS = "https://local.amazon.com";
    /** US website cookies domain */
    public static final String websiteCookiesDomainUS = "http://www.amazon.com";
    /** US auth cookies domain */
    public static final String authCookiesDomainUS = ".amazon.com";
    /** US identity endpoint URL */
    public static final String identityEndpointUrlUS = "http://www.amazon.com";
    /** US pageId */
    public static final String pageIdUS = "embermerch";
    /** US Assoc Handle */
    public static final String assocHandleUS = "amzn_device_us";
    /** US national deals url path */
    public static final String nationalDealsPathUS = "/geography/national";
    /** US marketplace flag icon resource id */
    public static final int flagIconUS = R.drawable.icon_flag_us;

    //*******************************************
    // UK
    //*******************************************

    /** UK marketplace code */
    public static final String marketplaceCodeGB = "GB";
    /** UK display name */
    public static final String displayNameGB = "United Kingdom";
    /** UK service endpoint URL */
    public static final String serviceEndpointGB = "https://local-mobile.amazon.co.uk";
    /** UK website endpoint URL */
    public static final String websiteEndpointGB = "https://local.amazon.co.uk";
    /** UK website cookies domain */
    public static final String websiteCookiesDomainGB = "http://www.amazon.co.uk";
    /** UK auth cookies domain */
    public static final String authCookiesDomainGB = ".amazon.co.uk";
    /** UK identity endpoint URL */
    public static final String identityEndpointUrlGB = "http://www.amazon.co.uk";
    /** UK pageId */
    public static final String pageIdGB = "embermerch";
    /** UK assoc handle */
    public static final String assocHandleGB = "amzn_device_uk";
    /** UK national deals url path */
    public static final String nationalDealsPathGB = "/geography/National-UK";
    /** UK marketplace flag icon resource id */
    public static final int flagIconGB = R.drawable.icon_flag_gb;

    //*******************************************
    // Currency symbol and code
    //*******************************************

    /** US Currency symbol */
    public static final String currencyUS = "$";
    /** US Currency code */
    public static final String currencyCodeUS = "USD";
    /** UK Currency symbol */
    public static final String currencyGB = "\u00A3";
    /** UK Currency code */
    public static final String currencyCodeGB = "GBP";

    /**
     * Set once per constant by the constructor, but public and non-final. An assignment changes
     * the value for every user of that constant for the life of the process. The static constants
     * above repeat the same values, and nothing ties the two together, so a change to one must be
     * made in both.
     */
    public String marketplaceCode;
    public String displayName;
    /**
     * Development constants point at integ hosts. Production constants point at public hosts.
     */
    public String serviceEndpoint;
    public String websiteEndpoint;
    public String websiteCookiesDomain;
    /**
     * Production values start with a dot (".amazon.com") so the cookie covers every subdomain.
     * Development values name one host without a leading dot.
     */
    public String authCookiesDomain;
    /**
     * All four constants currently use the same site as their website cookies domain.
     */
    public String identityEndpointUrl;
    public String pageId;
    public String assocHandle;
    /**
     * GB uses "/geography/National-UK" and GB_DEVO uses "/geography/national-uk". Each static
     * constant repeats its entry's case exactly.
     */
    public String nationalDealsPath;
    /**
     * An R.drawable resource id, passed directly to ImageView.setImageResource by the list
     * adapter.
     */
    public int flagIcon;
    public String currencySymbol;
    public String currencyCode;

    /**
     * All arguments are positional, and most are Strings. Swapping two of them in a constant still
     * compiles, so the order must match this list exactly: code, name, service, website, website
     * cookie domain, auth cookie domain, identity URL, pageId, assoc handle, deals path, icon,
     * symbol, currency code.
     */
    Marketplace(
        String marketplaceCode,
        String displayName,
        String serviceEndpoint,
        String websiteEndpoint,
        String websiteDomain,
        String authDomain,
        String identityEndpointUrl,
        String pageId,
        String assocHandle,
        String nationalDealsPath,
        int flagIcon,
        String currencySymbol,
        String currencyCode
    ) {
        this.marketplaceCode = marketplaceCode;
        this.displayName = displayName;
        this.serviceEndpoint = serviceEndpoint;
        this.websiteEndpoint = websiteEndpoint;
        // The websiteDomain and authDomain parameters fill the fields whose names end in
        // CookiesDomain.
        this.websiteCookiesDomain = websiteDomain;
        this.authCookiesDomain = authDomain;
        this.identityEndpointUrl = identityEndpointUrl;
        this.pageId = pageId;
        this.assocHandle = assocHandle;
        this.nationalDealsPath = nationalDealsPath;
        this.flagIcon = flagIcon;
        this.currencySymbol = currencySymbol;
        this.currencyCode = currencyCode;
    }

    /**
     * The output spans several lines and leaves out flagIcon, currencySymbol and currencyCode.
     * valueOf and name() use the constant name, so this override does not affect lookups.
     */
    @Override
    public String toString() {
        // Example first line for GB: "Marketplace Code: GB".
        return String.format("Marketplace Code: %s\n" +
            "DisplayName: %s\n" +
            "ServiceEndpoint: %s\n" +
            "WebsiteEndpoint: %s\n" +
            "WebsiteCookiesDomain: %s\n" +
            "AuthCookiesDomain: %s\n" +
            "IdentityEndpointUrl: %s\n" +
            "PageId: %s\n" +
            "AssocHandle: %s\n" +
            "NationalDealsPath: %s\n",
            this.marketplaceCode,
            this.displayName,
            this.serviceEndpoint,
            this.websiteEndpoint,
            this.websiteCookiesDomain,
            this.authCookiesDomain,
            this.identityEndpointUrl,
            this.pageId,
            this.assocHandle,
            this.nationalDealsPath
        );
    }
}
