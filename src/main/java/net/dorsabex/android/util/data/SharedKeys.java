/*
 * Holds the string keys used to store and read user, mission, counter and tooltip values through
 * SharedPrefHelper. CrashlyticsHelper, for example, reads USER_ID, EMAIL and NICKNAME by these
 * keys. Interface fields are implicitly public static final, so the constants can be used without
 * an instance.
 */
package net.dorsabex.android.util.data;

public interface SharedKeys {
    //For user
    String TOKEN = "authToken";
    String REG_ID = "regId";
    String PROVIDER = "provider";
    String NICKNAME = "nickname";
    String FULL_NAME = "full_name";
    String USER_ID = "userId";
    String EMAIL = "email";
    String PASS = "pass";
    String FB_LOGIN = "fbLogin";
    String FB_ID = "fbId";
    String GPLUS_LOGIN = "gplusLogin";
    /**
     * The constant name and its value differ here, so search by the string when tracing where this
     * entry is written.
     */
    String PHOTO_URL = "fbPhotoUrl";
    String TEAM = "team";
    String USER_LANGUAGE = "user_language";
    String APP_LANGUAGE = "app_language";

    /**
     * Names here mix styles: most use snake_case values, while the user keys above mostly use
     * camelCase, so copy each value exactly.
     */
    String DAY_OF_YEAR = "day_of_year";
    String COUPON_RATE = "coupon_rate";
    String MATCH_COUNT = "match_count";
    String MISSION_RENEW = "mission_renew";
    String MISSION_COMPLETED = "mission_completed";
    String MISSION_COMMENT_COUNT = "mission_comment_count";
    String MISSION_COUPON_COUNT = "mission_coupon_count";
    String MISSION_RANDOM_COUPON_COUNT = "mission_random_coupon_count";
    String MISSION_RANDOM_COMMENT_COUNT = "mission_random_comment_count";
    String MISSION_AD_CLICK_COUNT = "mission_ad_click_count";
    String MISSION_RANDOM_AD_CLICK_COUNT = "mission_random_ad_click_count";

    String DAILY_COUPON = "daily_coupon";
    String COUPON_MIVONIA_COUNT = "coupon_mivonia_count";
    String LIVE_SCORE_PAGE_VISITED_COUNT = "live_score_page_visited_count";
    String CDN_URL = "cdn_url";

    //Tooltips
    String GAME_TOOLTIP = "game_tooltip";
    String BEST_OF_TOOLTIP = "best_of_tooltip";
    String UP_TO_YOU_TOOLTIP = "up_to_you_tooltip";
    String PROGRAM_TOOLTIP = "program_tooltip";
    String COUPON_TOOLTIP = "coupon_tooltip";
    String DRAWER_PROFILE_TOOLTIP = "drawer_profile_tooltip";
}
