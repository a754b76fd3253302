/*
 * Shared string constants: locale codes, external link bases, keys for passing a page tag and its
 * data, and application and zone ids for external services.
 */
package net.dorsabex.android.commons;

public class IConstants {
    public static final String BET_WARS = "dorsabex";

    public static final String EN_LOCALE = "EN";
    public static final String TR_LOCALE = "TR";

    public static final String FACEBOOK_PAGE_LINK = "https://www.facebook.com/sampleapppage/";
    /**
     * Ends at "id=", so a package name has to be appended to form a store details link.
     */
    public static final String MARKET_LINK = "market://details?id=";

    public static final String PAGE_TAG = "PAGE_TAG";
    public static final String PAGE_DATA = "PAGE_DATA";

    public static final String MINT_APP_ID_PROD = "YOUR_MINT_APP_ID_PROD";
    public static final String MINT_APP_ID_TEST = "YOUR_MINT_APP_ID_TEST";

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String ZONE_ID = "YOUR_ZONE_ID";
}
