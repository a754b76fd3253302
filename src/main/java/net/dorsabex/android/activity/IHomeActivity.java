/*
 * Hosts every page and the shared screen parts around them, and pages drive those parts through
 * public methods. onCreate binds views, builds the left drawer from the login state, starts
 * loading three interstitials and, for a logged-in user, asks for the ad-points limit.
 * onPostCreate then opens the first page through PageManager, and onNewIntent opens pages that
 * later pushes name. Clicks in the left drawer index leftDrawerItems, so that list and the adapter
 * are rebuilt together. When an ad closes, the callbacks read flags a page set beforehand to
 * decide whether to request points and whether to return home.
 */
package net.dorsabex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mivonia.exception.ExceptionMapper;
import com.mivonia.model.KeyValueBooleanPair;
import com.mivonia.model.ProfileResponse;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.dorsabex.android.R;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.commons.IApplication;
import net.dorsabex.android.commons.IConstants;
import net.dorsabex.android.commons.MobileProfile;
import net.dorsabex.android.exception.DefaultExceptionHandler;
import net.dorsabex.android.fragment.BaseFragment;
import net.dorsabex.android.manager.LoginManager;
import net.dorsabex.android.manager.MissionManager;
import net.dorsabex.android.manager.PageManager;
import net.dorsabex.android.manager.PageManagerFragment;
import net.dorsabex.android.model.ClientData;
import net.dorsabex.android.retrofit.RestManager;
import net.dorsabex.android.retrofit.RetrofitCallback;
import net.dorsabex.android.retrofit.service.AuthService;
import net.dorsabex.android.retrofit.service.UserService;
import net.dorsabex.android.util.helper.SharedPrefHelper;
import net.dorsabex.android.util.image.CircleTransform;
import net.dorsabex.android.widget.CustomAboutDialog;
import net.dorsabex.android.widget.CustomLanguageDialog;
import net.dorsabex.android.widget.IProgressDialog;
import net.dorsabex.android.widget.RobotoTextView;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

import retrofit.client.Response;

/**
 * The main activity that holds every page: the toolbar, the page container, the left drawer menu,
 * the right drawer league filter, the mission hint, the loading dialog and the interstitial ads.
 */
public class IHomeActivity extends AppCompatActivity {

    /**
     * Facebook placement id and the two AdMob unit ids, each passed once to its interstitial in
     * initAds.
     */
    private static final String FB_PLACEMENT_ID = "YOUR_FB_PLACEMENT_ID";
    private static final String VIDEO_AD_UNIT_ID = "YOUR_VIDEO_AD_UNIT_ID";
    private static final String TEXT_AND_IMAGE_AD_UNIT_ID = "YOUR_TEXT_AND_IMAGE_AD_UNIT_ID";

    private DrawerLayout mDrawerLayout;
    private Toolbar toolbar;
    private View toolbarShadow;
    private ActionBarDrawerToggle drawerToggle;
    private RelativeLayout hintRL;
    private ListView leftDrawerLV;
    /**
     * League filter list of the right drawer. The activity only holds it; pages reach it through
     * getLeagueFilterLV.
     */
    private ListView leagueFilterLV;
    /**
     * OK and Clear All buttons of the right drawer, also reached through getters.
     */
    private RobotoTextView rightMenuLeagueOKTV;
    private RobotoTextView rightMenuLeagueClearAllTV;
    /**
     * Created on the first showLoadingDialog and reused after that.
     */
    private IProgressDialog loadingDialog;
    /**
     * Page that receives back presses once both drawers are closed; null until a page calls
     * setActiveFragment.
     */
    private BaseFragment activeFragment;
    /**
     * String resource ids of the left drawer rows in list order. A click's position indexes this
     * list, so it must match the adapter built from it.
     */
    private final List<Integer> leftDrawerItems = new ArrayList<Integer>();

    /**
     * Fully qualified to tell it apart from the AdMob InterstitialAd imported above.
     */
    private com.facebook.ads.InterstitialAd fbInterstitialAd;
    /**
     * Two AdMob interstitials built the same way by newInterstitialAd; pages fetch the one they
     * show through the getters.
     */
    private InterstitialAd justVideoInterstitialAd;
    private InterstitialAd textAndImageInterstitialAd;
    /**
     * The number of the next page visit, from 1: BaseFragment shows an interstitial on the 2nd and every 10th.
     */
    private int visitedPageCount = 1;
    /**
     * Set by a page before it shows an ad the user watches for points; onAdClosed reads it and
     * clears it.
     */
    private boolean fromEarnPoint;
    /**
     * Set before the ad that follows a played coupon; onAdClosed clears it, together with justAd,
     * and opens home.
     */
    private boolean fromActiveCoupon;
    /**
     * Used together with fromActiveCoupon to skip the points request, so the ad is shown without a
     * reward.
     */
    private boolean justAd;
    /**
     * Server answer from getUserClickLimit. It is false until that answer arrives, and it stays
     * false for guests or when the call fails.
     */
    private boolean hasLimit;
    private boolean isOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before the rest of setup, so an uncaught exception from any thread, setup
        // included, goes to DefaultExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler(this));
        // Handed to PageManager before any page opens; every openFragment call in this class comes
        // after this point.
        PageManager.setActivity(this);
        setContentView(R.layout.home_activity);

        // ClientData lives on the application object, so it outlasts this activity.
        ClientData clientData = ((IApplication) getApplication()).getClientData();
        // Metrics are measured only while none are stored, so a recreated activity reuses the
        // first measurement.
        if (clientData.getMetrics() == null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            clientData.setMetrics(displayMetrics);
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarShadow = findViewById(R.id.toolbarShadow);
        hintRL = (RelativeLayout) findViewById(R.id.hintRL);
        leftDrawerLV = (ListView) findViewById(R.id.leftDrawerLV);
        leagueFilterLV = (ListView) findViewById(R.id.leagueFilterLV);
        rightMenuLeagueOKTV = (RobotoTextView) findViewById(R.id.rightMenuLeagueOKTV);
        rightMenuLeagueClearAllTV = (RobotoTextView) findViewById(R.id.rightMenuLeagueClearAllTV);

        setSupportActionBar(toolbar);
        // The toggle ties the toolbar's navigation button to the left drawer; registering it as a
        // listener keeps its icon in step with drawer slides.
        drawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // The right drawer starts locked closed, so it can't be swiped open until
        // unLockRightDrawerMenu runs.
        lockRightDrawerMenu();

        leftDrawerLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                closeLeftMenu();
                // Position maps straight to a resource id because the adapter's titles were built
                // from leftDrawerItems in the same order.
                onLeftDrawerItemClicked(leftDrawerItems.get(position));
            }
        });
        findViewById(R.id.leftDrawerLoginTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLeftMenu();
                // The header buttons reuse the row ids, so Login and Sign Up take the same path as
                // their list rows.
                onLeftDrawerItemClicked(R.string.drawerLogin);
            }
        });
        findViewById(R.id.leftDrawerSignUpTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLeftMenu();
                onLeftDrawerItemClicked(R.string.drawerSingUp);
            }
        });
        // The drawer is built here and rebuilt after logout, so its rows match the login state at
        // each point.
        initLeftDrawer();
        // Ads start loading now, so one can be ready by the time a page asks to show it.
        initAds();

        // Guests never send this request, so hasLimit stays false for them.
        if (LoginManager.isUserLogin(this)) {
            getUserClickLimit();
        }
    }

    /**
     * Opens the first page once the activity has set its own title, so that the page's title
     * stands: Login after an expired session, the page that a push names, or else home.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Matches the toggle icon to the drawer state restored by the framework.
        drawerToggle.syncState();
        // An expired token wins over a push: an intent with both isExpireToken and a page tag
        // opens Login, with the third argument false, as the Login drawer row also does.
        if (getIntent().getBooleanExtra("isExpireToken", false)) {
            PageManager.openFragment(PageManagerFragment.LOGIN, Animation.UNDEFINED, false, null);
        } else if (getIntent().hasExtra(IConstants.PAGE_TAG)) {
            openPushPage(getIntent());
        } else {
            PageManager.openFragment(PageManagerFragment.UP_TO_YOU, Animation.UNDEFINED, true, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls see the push extras instead of the launch intent.
        setIntent(intent);
        // An intent without a page tag only replaces the stored intent and opens nothing.
        if (intent.hasExtra(IConstants.PAGE_TAG)) {
            openPushPage(intent);
        }
    }

    /**
     * Opens the page that a push names, its data handed to the page's bundle key.
     */
    private void openPushPage(Intent intent) {
        PageManagerFragment page = PageManagerFragment.fromValue(intent.getStringExtra(IConstants.PAGE_TAG));
        // NumberUtils.toLong returns 0 for a missing or non-numeric value, so PAGE_DATA "42"
        // becomes 42 and a missing value becomes 0.
        long pageData = NumberUtils.toLong(intent.getStringExtra(IConstants.PAGE_DATA));
        Bundle bundle = new Bundle();
        // Only pages that take an id or a flag get a bundle entry; every other page opens with an
        // empty bundle.
        switch (page) {
            case SHOW_COUPON:
                bundle.putLong("couponId", pageData);
                break;
            case USER_PROFILE:
                bundle.putLong("userId", pageData);
                break;
            case GAME:
                bundle.putLong("gameId", pageData);
                break;
            case EARN_POINT:
                // The earn-point page gets a flag instead of the numeric data, which is ignored
                // for it.
                bundle.putBoolean("fromPush", true);
                break;
            default:
                break;
        }
        PageManager.openFragment(page, Animation.UNDEFINED, true, bundle);
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the press first, left before right, then the active page; the
        // default back runs only when no page has been set.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeLeftMenu();
        } else if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else if (activeFragment != null) {
            activeFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /* =====================================
     *             LEFT DRAWER
     * =====================================
     */

    /**
     * Redraws the header and the items of the left drawer for the login state saved in prefs.
     */
    public void initLeftDrawer() {
        boolean login = LoginManager.isUserLogin(this);
        ImageView photoIV = (ImageView) findViewById(R.id.leftDrawerPhotoIV);
        RobotoTextView nickNameTV = (RobotoTextView) findViewById(R.id.leftDrawerNickNameTV);
        // The photo saved under fbPhotoUrl is shown only while logged in; a blank or missing one
        // falls back to the empty logo.
        String photoUrl = SharedPrefHelper.getStringFromShared(this, "fbPhotoUrl");
        if (login && StringUtils.isNotBlank(photoUrl)) {
            // Scaled down to fit 400x400 if larger, center-cropped and made circular before it is
            // shown.
            Picasso.with(this).load(photoUrl).resize(400, 400).onlyScaleDown().centerCrop().transform(new CircleTransform()).into(photoIV);
        } else {
            photoIV.setImageResource(R.drawable.ic_logo_empty);
        }
        // Nickname from LoginManager, falling back to the saved full name when it is empty; guests
        // see an empty name.
        nickNameTV.setText(login ? StringUtils.defaultIfEmpty(getNickName(), SharedPrefHelper.getStringFromShared(this, "full_name")) : "");
        findViewById(R.id.leftDrawerLoginTV).setVisibility(login ? View.GONE : View.VISIBLE);
        findViewById(R.id.leftDrawerSignUpTV).setVisibility(login ? View.GONE : View.VISIBLE);
        // The header opens the user's own profile only when logged in; passing null removes a
        // listener left by an earlier call.
        findViewById(R.id.leftDrawerHeaderLL).setOnClickListener(!login ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLeftMenu();
                Bundle bundle = new Bundle();
                // The user id is read from prefs at click time, not when the drawer was built.
                bundle.putLong("userId", SharedPrefHelper.getLongFromShared(IHomeActivity.this, "userId"));
                PageManager.openFragment(PageManagerFragment.USER_PROFILE, Animation.UNDEFINED, true, bundle);
            }
        });

        // Cleared first because this method runs again after logout; without the clear, rows would
        // pile up.
        leftDrawerItems.clear();
        // Example: a guest gets 3 + 7 + 3 + 2 = 15 rows ending with Login and Sign Up, while a
        // logged-in user gets 3 + 2 + 7 + 2 + 3 + 1 = 18 rows ending with Logout.
        addLeftDrawerItems(R.string.drawerUpToYou, R.string.drawerMatches, R.string.drawerPlaying);
        if (login) {
            addLeftDrawerItems(R.string.drawerDailyCoupons, R.string.drawerFollowingsCoupons);
        }
        addLeftDrawerItems(R.string.drawerBestCoupons, R.string.BestOfFragmentTitle, R.string.FinishedMatchResultFragmentTitle,
                R.string.drawerStandingsList, R.string.drawerUserRecommend, R.string.UserSearchFragmentTitle, R.string.StoreFragmentTitle);
        if (login) {
            addLeftDrawerItems(R.string.DailyMissionsFragmentTitle, R.string.drawerEarnPoint);
        }
        addLeftDrawerItems(R.string.drawerHowToPlay, R.string.drawerAbout, R.string.drawerLanguage);
        if (login) {
            addLeftDrawerItems(R.string.drawerLogout);
        } else {
            addLeftDrawerItems(R.string.drawerLogin, R.string.drawerSingUp);
        }

        // Titles follow the order of leftDrawerItems, which keeps the position-to-id lookup in the
        // click listener correct.
        List<String> titles = new ArrayList<String>();
        for (int item : leftDrawerItems) {
            titles.add(getString(item));
        }
        leftDrawerLV.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }

    /**
     * Appends the ids in argument order and keeps duplicates.
     */
    private void addLeftDrawerItems(int... items) {
        for (int item : items) {
            leftDrawerItems.add(item);
        }
    }

    /**
     * About, Language and Logout act in place. Every other id opens a page, with the third
     * argument false only for Login.
     */
    private void onLeftDrawerItemClicked(int item) {
        if (item == R.string.drawerAbout) {
            new CustomAboutDialog().show();
        } else if (item == R.string.drawerLanguage) {
            new CustomLanguageDialog().show();
        } else if (item == R.string.drawerLogout) {
            logout();
        } else {
            PageManager.openFragment(getLeftDrawerPage(item), Animation.UNDEFINED, item != R.string.drawerLogin, null);
        }
    }

    /**
     * Returns the page for a drawer row id. UpToYou, and any id not listed below, falls through to
     * UP_TO_YOU.
     */
    private PageManagerFragment getLeftDrawerPage(int item) {
        if (item == R.string.drawerMatches) {
            return PageManagerFragment.PROGRAM;
        } else if (item == R.string.drawerPlaying) {
            return PageManagerFragment.LIVE_SCORES;
        } else if (item == R.string.drawerDailyCoupons) {
            return PageManagerFragment.DAILY_COUPONS;
        } else if (item == R.string.drawerFollowingsCoupons) {
            return PageManagerFragment.FOLLOWINGS_COUPONS;
        } else if (item == R.string.drawerBestCoupons) {
            return PageManagerFragment.BEST_COUPONS;
        } else if (item == R.string.BestOfFragmentTitle) {
            return PageManagerFragment.BEST_OF;
        } else if (item == R.string.FinishedMatchResultFragmentTitle) {
            return PageManagerFragment.FINISHED_MATCH;
        } else if (item == R.string.drawerStandingsList) {
            return PageManagerFragment.STANDINGS_LIST;
        } else if (item == R.string.drawerUserRecommend) {
            return PageManagerFragment.USER_RECOMMEND;
        } else if (item == R.string.UserSearchFragmentTitle) {
            return PageManagerFragment.USER_SEARCH;
        } else if (item == R.string.StoreFragmentTitle) {
            return PageManagerFragment.STORE_ITEM_LIST;
        } else if (item == R.string.DailyMissionsFragmentTitle) {
            return PageManagerFragment.DAILY_MISSIONS;
        } else if (item == R.string.drawerEarnPoint) {
            return PageManagerFragment.EARN_POINT;
        } else if (item == R.string.drawerHowToPlay) {
            return PageManagerFragment.HOW_TO_PLAY;
        } else if (item == R.string.drawerLogin) {
            return PageManagerFragment.LOGIN;
        } else if (item == R.string.drawerSingUp) {
            return PageManagerFragment.REGISTER;
        }
        return PageManagerFragment.UP_TO_YOU;
    }

    private void logout() {
        // The local session, drawer and page history are cleared only after the server confirms.
        // On failure the user stays logged in and sees the error message.
        RetrofitCallback<Void> logoutCallback = new RetrofitCallback<Void>() {
            @Override
            public void onSuccess(Void result, Response response) {
                LoginManager.deleteUser(IHomeActivity.this);
                initLeftDrawer();
                // History is cleared before home opens, so home becomes the first page after
                // logout.
                PageManager.clearHistory();
                PageManager.openFragment(PageManagerFragment.UP_TO_YOU, Animation.UNDEFINED, true, null);
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                // The message goes to whichever page is active when the answer arrives.
                PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
            }
        };
        AuthService authService = RestManager.getInstance().getService(AuthService.class);
        // Facebook sessions log out with their access token and others with the plain call; both
        // use the one callback above.
        if (LoginManager.isUserLoginWithFB(this)) {
            authService.logoutFB(LoginManager.getAccessToken(this), logoutCallback);
        } else {
            authService.logout(logoutCallback);
        }
    }

    public void showOrHideLeftDrawer() {
        // Toggle that honors lockDrawerMenu: a locked-closed drawer is not opened, but an open one
        // still closes.
        if (isDrawerOpen()) {
            closeLeftMenu();
        } else if (mDrawerLayout.getDrawerLockMode(GravityCompat.START) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public boolean isDrawerOpen() {
        // Checks only the left drawer; the right drawer has its own methods.
        return mDrawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeLeftMenu() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Locks the left drawer closed, which blocks both swiping and showOrHideLeftDrawer until
     * unLockDrawerMenu runs.
     */
    public void lockDrawerMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
    }

    public void unLockDrawerMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
    }

    /* =====================================
     *             RIGHT DRAWER
     * =====================================
     */

    public void showOrHideRightDrawer() {
        // Unlike the left toggle, this opens the right drawer even while it is locked closed,
        // since locking blocks only the user's swipe.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.END)) {
            mDrawerLayout.closeDrawer(GravityCompat.END);
        } else {
            mDrawerLayout.openDrawer(GravityCompat.END);
        }
    }

    public void lockRightDrawerMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
    }

    public void unLockRightDrawerMenu() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
    }

    /**
     * Getters expose the right drawer's list and buttons so that a page can fill and wire them.
     */
    public ListView getLeagueFilterLV() {
        return leagueFilterLV;
    }

    public RobotoTextView getRightMenuLeagueOKTV() {
        return rightMenuLeagueOKTV;
    }

    public RobotoTextView getRightMenuLeagueClearAllTV() {
        return rightMenuLeagueClearAllTV;
    }

    /* =====================================
     *             PAGES
     * =====================================
     */

    public void setActiveFragment(BaseFragment activeFragment) {
        // The page set here receives back presses from onBackPressed once both drawers are closed.
        this.activeFragment = activeFragment;
    }

    public void showLoadingDialog() {
        // Created lazily and reused, so repeated calls show a single dialog.
        if (loadingDialog == null) {
            loadingDialog = new IProgressDialog(this);
        }
        // Skipped while the activity is finishing and when the dialog is already visible, so
        // overlapping loads don't stack dialogs.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        // Does nothing if the dialog was never created or is already hidden, so calls need not
        // pair with shows.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public String getNickName() {
        // Read from LoginManager on each call, not cached in this activity.
        return LoginManager.getUserNickName(this);
    }

    public void setOwner(boolean isOwner) {
        this.isOwner = isOwner;
    }

    public void shareCoupon(String url) {
        // Shares the URL as plain text through the system chooser, titled with the share string.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, url);
        startActivity(Intent.createChooser(share, getString(R.string.share)));
    }

    /**
     * Starts the app again through Splash, which applies the saved language, half a second after
     * this activity has finished.
     */
    public void reOpenHalfSecondLater() {
        // Posted on a Handler for the calling thread's looper. It uses the application context and
        // NEW_TASK because this activity may already be finished when the runnable runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), Splash.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }, 500);
    }

    /* =====================================
     *             PUSH
     * =====================================
     */

    /**
     * Registers the device for push and sends its key to the server.
     */
    public void registerPush() {
        // GCM registration blocks on the network, so it runs on a new thread, and its result is
        // passed back to the UI thread for saving and for the server call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String regId = GoogleCloudMessaging.getInstance(IHomeActivity.this).register(MobileProfile.GCM_PROJECT_NUMBER);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // regId is saved in prefs before the server call and is kept whatever
                            // that call returns; both callbacks ignore the outcome.
                            SharedPrefHelper.putStringToShared(IHomeActivity.this, "regId", regId);
                            UserService userService = RestManager.getInstance().getService(UserService.class);
                            userService.userPushIdRegister(regId, IConstants.BET_WARS, IApplication.getVersionName(), new RetrofitCallback<Void>() {
                                @Override
                                public void onSuccess(Void result, Response response) {
                                }

                                @Override
                                public void onFailure(ExceptionMapper error) {
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    // A registration failure is only logged; nothing is saved or sent.
                    IApplication.exceptionLog(e);
                }
            }
        }).start();
    }

    /* =====================================
     *             ADS
     * =====================================
     */

    private void initAds() {
        // The Facebook interstitial takes the same close and click paths as the two AdMob ads; its
        // display, error and load events are left empty.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(this, FB_PLACEMENT_ID);
        fbInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloads before onAdClosed runs, so the next ad is loading while the page reacts.
                fbInterstitialAd.loadAd();
                onAdClosed();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Clicks on any of the three ads go to onAdClickedByUser.
                onAdClickedByUser();
            }
        });
        fbInterstitialAd.loadAd();

        // Both AdMob ads differ only in their unit id.
        justVideoInterstitialAd = newInterstitialAd(VIDEO_AD_UNIT_ID);
        textAndImageInterstitialAd = newInterstitialAd(TEXT_AND_IMAGE_AD_UNIT_ID);
    }

    /**
     * Builds an AdMob interstitial that starts loading at once, reloads after each close and then
     * hands off to the activity's onAdClosed.
     */
    private InterstitialAd newInterstitialAd(String adUnitId) {
        // Final so the listener can reload this same instance.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // Qualified with IHomeActivity.this because the listener's own onAdClosed hides
                // the activity's method.
                IHomeActivity.this.onAdClosed();
            }

            @Override
            public void onAdClicked() {
                onAdClickedByUser();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    /**
     * After an ad that the user watched for points the server gives them; after the ad that
     * follows a played coupon the home page opens.
     */
    private void onAdClosed() {
        // Example: with fromActiveCoupon and justAd both true, no points request is sent, both
        // flags are cleared and home opens. With every flag false, a close only reloads the ad.
        if (fromEarnPoint) {
            // Cleared before the request, so a later ad close does not earn points again.
            fromEarnPoint = false;
            earnAdPoint();
        } else if (fromActiveCoupon) {
            // justAd set means the ad after the coupon is shown without a reward.
            if (!justAd) {
                earnAdPoint();
            }
            fromActiveCoupon = false;
            justAd = false;
            PageManager.openFragment(PageManagerFragment.UP_TO_YOU, Animation.UNDEFINED, true, null);
        }
    }

    /**
     * Asks the server to credit a watched ad. On success the toast shows the point value from the
     * returned profile; on failure it shows the server's message.
     */
    private void earnAdPoint() {
        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.getUserAdWatch(new RetrofitCallback<ProfileResponse>() {
            @Override
            public void onSuccess(ProfileResponse profileResponse, Response response) {
                // The toast goes to whichever page is active when the answer arrives, which may
                // not be the page that showed the ad.
                PageManager.getActiveFragment().printToastMessage(getString(R.string.earn_point_success_msg, String.valueOf(profileResponse.getPoint())));
            }

            @Override
            public void onFailure(ExceptionMapper error) {
                PageManager.getActiveFragment().printToastMessage(error.getErrorMessage());
            }
        });
    }

    private void onAdClickedByUser() {
        // Only logged-in users have clicks counted, both in the local mission counter and on the
        // server; the server's answer is ignored.
        if (LoginManager.isUserLogin(this)) {
            MissionManager.getInstance(this).updateAdClickCount();
            UserService userService = RestManager.getInstance().getService(UserService.class);
            userService.getUserAdClick(new RetrofitCallback<ProfileResponse>() {
                @Override
                public void onSuccess(ProfileResponse profileResponse, Response response) {
                }

                @Override
                public void onFailure(ExceptionMapper error) {
                }
            });
        }
    }

    /**
     * Asks the server whether the user may still earn points from ads today.
     */
    public void getUserClickLimit() {
        UserService userService = RestManager.getInstance().getService(UserService.class);
        userService.getUserClickLimit(new RetrofitCallback<KeyValueBooleanPair>() {
            @Override
            public void onSuccess(KeyValueBooleanPair keyValueBooleanPair, Response response) {
                // Stored for pages to read through isHasLimit; a failure leaves the earlier value
                // in place.
                hasLimit = keyValueBooleanPair.isEntity();
            }

            @Override
            public void onFailure(ExceptionMapper error) {
            }
        });
    }

    /* =====================================
     *             GETTER  SETTER
     * =====================================
     */

    public DrawerLayout getmDrawerLayout() {
        return mDrawerLayout;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public View getToolbarShadow() {
        return toolbarShadow;
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return drawerToggle;
    }

    public RelativeLayout getHintRL() {
        return hintRL;
    }

    public com.facebook.ads.InterstitialAd getFbInterstitialAd() {
        return fbInterstitialAd;
    }

    public InterstitialAd getJustVideoInterstitialAd() {
        return justVideoInterstitialAd;
    }

    public InterstitialAd getTextAndImageInterstitialAd() {
        return textAndImageInterstitialAd;
    }

    public int getVisitedPageCount() {
        return visitedPageCount;
    }

    /**
     * No range check; the caller supplies the next visit number.
     */
    public void setVisitedPageCount(int visitedPageCount) {
        this.visitedPageCount = visitedPageCount;
    }

    /**
     * Must be set before the ad is shown, since onAdClosed reads it only when the ad closes.
     */
    public void setFromEarnPoint(boolean fromEarnPoint) {
        this.fromEarnPoint = fromEarnPoint;
    }

    public void setFromActiveCoupon(boolean fromActiveCoupon) {
        this.fromActiveCoupon = fromActiveCoupon;
    }

    /**
     * Takes effect only together with fromActiveCoupon, and is cleared only in that branch of
     * onAdClosed.
     */
    public void setJustAd(boolean justAd) {
        this.justAd = justAd;
    }

    /**
     * False until getUserClickLimit succeeds.
     */
    public boolean isHasLimit() {
        return hasLimit;
    }
}
