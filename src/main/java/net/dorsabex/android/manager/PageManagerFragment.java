/*
 * Maps each screen of the app to an enum constant that builds that screen's fragment and describes
 * how the screen is presented. A caller picks a constant, either directly or by passing an
 * external page key to fromValue. It then calls getPageFragmentFor with a Bundle to get a new
 * BaseFragment that carries that Bundle as its arguments. The same constant also answers
 * getPageName, getMenuType, getPushPageTags and preparePageData. In every constant shown, the page
 * name equals the constant's identifier, the push tags are empty and the page data is null. No
 * state is shared between constants or between calls, so the methods can be called in any order.
 */
package net.dorsabex.android.manager;

import android.content.Context;
import android.os.Bundle;

import net.dorsabex.android.fragment.AboutUsFragment;
import net.dorsabex.android.fragment.ActiveCouponFragment;
import net.dorsabex.android.fragment.BaseFragment;
import net.dorsabex.android.fragment.BestCouponsFragment;
import net.dorsabex.android.fragment.BestOfFragment;
import net.dorsabex.android.fragment.ChangePasswordFragment;
import net.dorsabex.android.fragment.CommentsFragment;
import net.dorsabex.android.fragment.CouponsFragment;
import net.dorsabex.android.fragment.DailyCouponsFragment;
import net.dorsabex.android.fragment.DailyMissionsFragment;
import net.dorsabex.android.fragment.EarnPointFragment;
import net.dorsabex.android.fragment.FinishedMatchResultFragment;
import net.dorsabex.android.fragment.FollowListFragment;
import net.dorsabex.android.fragment.FollowingsCouponsFragment;
import net.dorsabex.android.fragment.GameFragment;
import net.dorsabex.android.fragment.HowToPlayFragment;
import net.dorsabex.android.fragment.LiveScoresFragment;
import net.dorsabex.android.fragment.LoginFragment;
import net.dorsabex.android.fragment.MatchResultsFragment;
import net.dorsabex.android.fragment.MostPlayedGamesFragment;
import net.dorsabex.android.fragment.ProfileUpdateFragment;
import net.dorsabex.android.fragment.ProgramFragment;
import net.dorsabex.android.fragment.RegisterFragment;
import net.dorsabex.android.fragment.SelectPhotoFragment;
import net.dorsabex.android.fragment.ShowCouponFragment;
import net.dorsabex.android.fragment.StandingsFragment;
import net.dorsabex.android.fragment.StandingsListFragment;
import net.dorsabex.android.fragment.StoreItemDetailFragment;
import net.dorsabex.android.fragment.StoreItemListFragment;
import net.dorsabex.android.fragment.UpToYouFragment;
import net.dorsabex.android.fragment.UserCommentsFragment;
import net.dorsabex.android.fragment.UserPerformanceFragment;
import net.dorsabex.android.fragment.UserProfileFragment;
import net.dorsabex.android.fragment.UserRecommendFragment;
import net.dorsabex.android.fragment.UserSearchFragment;
import net.dorsabex.android.util.data.PageData;

/**
 * Each constant has its own class body that overrides the abstract methods declared near the end.
 * The behaviour for a page is therefore chosen by calling the method on the constant itself, not
 * by branching on the constant somewhere else.
 */
public enum PageManagerFragment {
    /**
     * LOGIN is one of the constants whose menu type has a dedicated MENU_TYPE value. The others
     * are PROGRAM, GAME and USER_PROFILE, plus UP_TO_YOU through SETTINGS; every remaining
     * constant reports NONE.
     */
    LOGIN {
        // Every constant implements this method the same way: create the page's own fragment
        // subclass, attach params, and return it typed as BaseFragment.
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            // A new fragment is created on every call, so two navigations to the same page never
            // share an instance. Android only accepts setArguments before a fragment is attached,
            // and a fresh instance always meets that rule.
            BaseFragment fragment = new LoginFragment();
            // The caller's Bundle becomes the fragment's arguments. If params is null, the
            // fragment has no arguments, and reading the keys it expects is left to the fragment
            // itself.
            fragment.setArguments(params);
            return fragment;
        }

        // The hard-coded string matches the constant's identifier, so it equals name() here. It is
        // not derived from name(), so renaming the constant would not change the text returned.
        @Override
        public String getPageName() {
            return "LOGIN";
        }

        // Reporting MENU_TYPE.LOGIN lets menu code tell the login screen apart from REGISTER,
        // which reports NONE.
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.LOGIN;
        }

        // Each call returns a new zero-length array. A caller looping over the tags runs zero
        // iterations, and writing into the array cannot affect any other call.
        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        // Every constant returns null here, so a caller gets no prepared PageData from this enum
        // and has to accept null as the normal result.
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * REGISTER has the same fragment and tag behaviour as LOGIN but reports MENU_TYPE.NONE.
     * fromValue has no key that returns it, so code must name the constant to reach it.
     */
    REGISTER {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new RegisterFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "REGISTER";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * fromValue returns PROGRAM for the exact key "program". Combined with its own PROGRAM menu
     * type, this makes it one of the pages both reachable by key and marked for the menu.
     */
    PROGRAM {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new ProgramFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "PROGRAM";
        }

        @Override
        public MENU_TYPE getMenuType() {
            // PROGRAM is the only constant that reports this menu value.
            return MENU_TYPE.PROGRAM;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * GAME is returned by fromValue only for the lowercase key "game". getPageName returns "GAME",
     * so passing that result back into fromValue gives UP_TO_YOU, not GAME.
     */
    GAME {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new GameFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "GAME";
        }

        @Override
        public MENU_TYPE getMenuType() {
            // GAME is the only constant that reports MENU_TYPE.GAME.
            return MENU_TYPE.GAME;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * COUPONS is separate from SHOW_COUPON and ACTIVE_COUPON. The key "Coupon" in fromValue leads
     * to SHOW_COUPON, never to this constant.
     */
    COUPONS {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new CouponsFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "COUPONS";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * ACTIVE_COUPON builds ActiveCouponFragment. fromValue has no key for it, and it reports no
     * dedicated menu type.
     */
    ACTIVE_COUPON {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new ActiveCouponFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "ACTIVE_COUPON";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * COMMENTS builds CommentsFragment. It is a different page from USER_COMMENTS further down,
     * which builds UserCommentsFragment.
     */
    COMMENTS {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new CommentsFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "COMMENTS";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * fromValue returns USER_PROFILE for the capitalised key "Profile". The lowercase "profile"
     * matches nothing and falls through to UP_TO_YOU.
     */
    USER_PROFILE {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new UserProfileFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "USER_PROFILE";
        }

        @Override
        public MENU_TYPE getMenuType() {
            // USER_PROFILE is the only constant that reports this menu value.
            return MENU_TYPE.USER_PROFILE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * FOLLOW_LIST builds FollowListFragment and is reached only by naming the constant.
     * FOLLOWINGS_COUPONS is a separate page.
     */
    FOLLOW_LIST {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new FollowListFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "FOLLOW_LIST";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * fromValue returns BEST_OF for the camel-case key "bestOf". BEST_COUPONS below has no key of
     * its own.
     */
    BEST_OF {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new BestOfFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "BEST_OF";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * BEST_COUPONS builds BestCouponsFragment. No fromValue key leads here, because "bestOf"
     * selects BEST_OF.
     */
    BEST_COUPONS {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new BestCouponsFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "BEST_COUPONS";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * The constant name differs from its fragment class, which is FinishedMatchResultFragment.
     * MATCH_RESULTS further down is a separate page built from MatchResultsFragment.
     */
    FINISHED_MATCH {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new FinishedMatchResultFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "FINISHED_MATCH";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * LIVE_SCORES builds LiveScoresFragment. fromValue has no key for it, and it reports no
     * dedicated menu type.
     */
    LIVE_SCORES {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new LiveScoresFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "LIVE_SCORES";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * USER_SEARCH builds UserSearchFragment and is reached only by naming the constant.
     */
    USER_SEARCH {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new UserSearchFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "USER_SEARCH";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * fromValue returns SHOW_COUPON for the key "Coupon" with a capital C. A key of "coupon" fails
     * the case-sensitive comparison and yields UP_TO_YOU.
     */
    SHOW_COUPON {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new ShowCouponFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "SHOW_COUPON";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * PROFILE_UPDATE builds ProfileUpdateFragment. It is a separate page from USER_PROFILE and has
     * no fromValue key.
     */
    PROFILE_UPDATE {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new ProfileUpdateFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "PROFILE_UPDATE";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * MOST_PLAYED_GAMES builds MostPlayedGamesFragment. The key "game" leads to GAME, not here.
     */
    MOST_PLAYED_GAMES {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new MostPlayedGamesFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "MOST_PLAYED_GAMES";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * SELECT_PHOTO builds SelectPhotoFragment. fromValue has no key for it, and it reports no
     * dedicated menu type.
     */
    SELECT_PHOTO {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new SelectPhotoFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "SELECT_PHOTO";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * USER_PERFORMANCE builds UserPerformanceFragment and is reached only by naming the constant.
     */
    USER_PERFORMANCE {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new UserPerformanceFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "USER_PERFORMANCE";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * CHANGE_PASSWORD builds ChangePasswordFragment. fromValue has no key for it, and it reports
     * no dedicated menu type.
     */
    CHANGE_PASSWORD {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new ChangePasswordFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "CHANGE_PASSWORD";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * HOW_TO_PLAY builds HowToPlayFragment and is reached only by naming the constant.
     */
    HOW_TO_PLAY {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new HowToPlayFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "HOW_TO_PLAY";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * UP_TO_YOU is what fromValue returns for any key it does not recognise, including null. An
     * unexpected or misspelled key therefore opens this page rather than failing.
     */
    UP_TO_YOU {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new UpToYouFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "UP_TO_YOU";
        }

        @Override
        public MENU_TYPE getMenuType() {
            // UP_TO_YOU is the only constant that reports SETTINGS, so the settings menu entry is
            // tied to this page alone.
            return MENU_TYPE.SETTINGS;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * fromValue returns DAILY_COUPONS for the camel-case key "dailyCoupons".
     */
    DAILY_COUPONS {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new DailyCouponsFragment();
            fragment.setArguments(params);
            return fragment;
        }
        
        @Override
        public String getPageName() {
            return "DAILY_COUPONS";
        }
        
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }
        
        @Override
        public String[] getPushPageTags() {
            // new String[]{} produces the same empty array as the new String[0] used by the
            // earlier constants, so the two forms can be swapped freely.
            return new String[]{};
        }
        
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * MATCH_RESULTS builds MatchResultsFragment and has no fromValue key. It is distinct from
     * FINISHED_MATCH.
     */
    MATCH_RESULTS {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new MatchResultsFragment();
            fragment.setArguments(params);
            return fragment;
        }
        
        @Override
        public String getPageName() {
            return "MATCH_RESULTS";
        }
        
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }
        
        @Override
        public String[] getPushPageTags() {
            return new String[]{};
        }
        
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * fromValue returns EARN_POINT for the all-lowercase key "earnpoint". Unlike keys such as
     * "dailyMissions", this one has no capital letter, so "earnPoint" would fall through to
     * UP_TO_YOU.
     */
    EARN_POINT {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new EarnPointFragment();
            fragment.setArguments(params);
            return fragment;
        }
        
        @Override
        public String getPageName() {
            return "EARN_POINT";
        }
        
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }
        
        @Override
        public String[] getPushPageTags() {
            return new String[]{};
        }
        
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * USER_COMMENTS builds UserCommentsFragment, separate from the COMMENTS page, and is reached
     * only by naming the constant.
     */
    USER_COMMENTS {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new UserCommentsFragment();
            fragment.setArguments(params);
            return fragment;
        }
        
        @Override
        public String getPageName() {
            return "USER_COMMENTS";
        }
        
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }
        
        @Override
        public String[] getPushPageTags() {
            return new String[]{};
        }
        
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * ABOUT_US builds AboutUsFragment. fromValue has no key for it, and it reports no dedicated
     * menu type.
     */
    ABOUT_US {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new AboutUsFragment();
            fragment.setArguments(params);
            return fragment;
        }
        
        @Override
        public String getPageName() {
            return "ABOUT_US";
        }
        
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }
        
        @Override
        public String[] getPushPageTags() {
            return new String[]{};
        }
        
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * USER_RECOMMEND builds UserRecommendFragment and is reached only by naming the constant.
     */
    USER_RECOMMEND {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new UserRecommendFragment();
            fragment.setArguments(params);
            return fragment;
        }
        
        @Override
        public String getPageName() {
            return "USER_RECOMMEND";
        }
        
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }
        
        @Override
        public String[] getPushPageTags() {
            return new String[]{};
        }
        
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * STANDINGS_LIST and STANDINGS below build different fragments, StandingsListFragment and
     * StandingsFragment. Neither has a fromValue key.
     */
    STANDINGS_LIST {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new StandingsListFragment();
            fragment.setArguments(params);
            return fragment;
        }
        
        @Override
        public String getPageName() {
            return "STANDINGS_LIST";
        }
        
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }
        
        @Override
        public String[] getPushPageTags() {
            return new String[]{};
        }
        
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    STANDINGS {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new StandingsFragment();
            fragment.setArguments(params);
            return fragment;
        }
        
        @Override
        public String getPageName() {
            return "STANDINGS";
        }
        
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }
        
        @Override
        public String[] getPushPageTags() {
            return new String[]{};
        }
        
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * FOLLOWINGS_COUPONS builds FollowingsCouponsFragment, a different page from FOLLOW_LIST, and
     * has no fromValue key.
     */
    FOLLOWINGS_COUPONS {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new FollowingsCouponsFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "FOLLOWINGS_COUPONS";
        }
        
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }
        
        @Override
        public String[] getPushPageTags() {
            return new String[]{};
        }
        
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * fromValue returns STORE_ITEM_LIST for the key "store", so store links from outside land on
     * the list rather than on a single item.
     */
    STORE_ITEM_LIST {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new StoreItemListFragment();
            fragment.setArguments(params);
            return fragment;
        }

        @Override
        public String getPageName() {
            return "STORE_ITEM_LIST";
        }

        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }

        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }

        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * STORE_ITEM_DETAIL has no fromValue key. It is reached only by naming the constant, with the
     * Bundle passed to getPageFragmentFor as the fragment's arguments.
     */
    STORE_ITEM_DETAIL {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new StoreItemDetailFragment();
            fragment.setArguments(params);
            return fragment;
        }
        
        @Override
        public String getPageName() {
            return "STORE_ITEM_DETAIL";
        }
        
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }
        
        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }
        
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    },
    /**
     * fromValue returns DAILY_MISSIONS for the camel-case key "dailyMissions". This is the last
     * constant before the list is closed.
     */
    DAILY_MISSIONS {
        @Override
        public BaseFragment getPageFragmentFor(Bundle params) {
            BaseFragment fragment = new DailyMissionsFragment();
            fragment.setArguments(params);
            return fragment;
        }
        
        @Override
        public String getPageName() {
            return "DAILY_MISSIONS";
        }
        
        @Override
        public MENU_TYPE getMenuType() {
            return MENU_TYPE.NONE;
        }
        
        @Override
        public String[] getPushPageTags() {
            return new String[0];
        }
        
        @Override
        public PageData preparePageData(Context context, Bundle params) {
            return null;
        }
    }
    /**
     * The semicolon closes the constant list. A new page goes before it, and its body must
     * implement all five abstract methods or the enum will not compile.
     */
    ;

    /**
     * Converts an external page key into a constant by testing exact, case-sensitive string
     * matches in order, and returns UP_TO_YOU when nothing matches. The keys are not the constant
     * names: "store" gives STORE_ITEM_LIST, "Profile" gives USER_PROFILE, and "STORE_ITEM_LIST"
     * gives UP_TO_YOU. Constants without a key here can never come from this method.
     */
    public static PageManagerFragment fromValue(String name) {
        // Calling equals on the literal, not on name, means a null name does not throw. A null
        // simply fails every comparison and reaches the final else.
        if ("Coupon".equals(name)) {
            return SHOW_COUPON;
        } else if ("Profile".equals(name)) {
            return  USER_PROFILE;
        } else if ("game".equals(name)) {
            return  GAME;
        } else if ("bestOf".equals(name)) {
            return  BEST_OF;
        } else if ("dailyCoupons".equals(name)) {
            return DAILY_COUPONS;
        } else if ("program".equals(name)) {
            return PROGRAM;
        } else if ("earnpoint".equals(name)) {
            return EARN_POINT;
        } else if ("dailyMissions".equals(name)) {
            return DAILY_MISSIONS;
        } else if ("store".equals(name)) {
            return STORE_ITEM_LIST;
        } else {
            // The fallback also covers the empty string and any value whose letter case differs
            // from the listed keys. For example, "Store" returns UP_TO_YOU even though "store"
            // would return STORE_ITEM_LIST.
            return UP_TO_YOU;
        }
    }

    /**
     * Each constant must build and return a new fragment for its own page, with params set as that
     * fragment's arguments.
     */
    public abstract BaseFragment getPageFragmentFor(Bundle params);

    /**
     * Returns a fixed text label for the page. In the shown constants it matches the identifier,
     * but it is not a key that fromValue accepts.
     */
    public abstract String getPageName();

    /**
     * Tells menu code which dedicated menu entry, if any, this page belongs to. Pages without one
     * return NONE.
     */
    public abstract MENU_TYPE getMenuType();
    
    /**
     * Returns tags for push handling. Every shown constant returns an empty array, so callers
     * should expect zero tags.
     */
    public abstract String[] getPushPageTags();
    
    /**
     * Receives a Context and the page's Bundle. Every shown constant ignores both and returns
     * null.
     */
    public abstract PageData preparePageData(Context context, Bundle params);

    /**
     * Menu categories that getMenuType can return. Apart from NONE, each value is used by exactly
     * one page constant.
     */
    public static enum MENU_TYPE {
    	/**
    	 * NONE is returned by every page that has no dedicated menu entry, including REGISTER and
    	 * all coupon, store and standings pages.
    	 */
    	NONE,
        /**
         * SETTINGS is used only by UP_TO_YOU, which is also the page fromValue falls back to.
         */
        SETTINGS,
        /**
         * LOGIN is used only by the LOGIN page constant.
         */
        LOGIN,
        /**
         * PROGRAM, GAME and USER_PROFILE are each used only by the page constant of the same name.
         */
        PROGRAM,
        GAME,
        USER_PROFILE;
    }
}
